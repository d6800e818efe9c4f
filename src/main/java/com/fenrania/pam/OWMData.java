/*
 * Holds the WeatherInforSummary passed to its constructor, with no logic.
 */
package com.fenrania.pam;

class OWMData {
    WeatherInforSummary weatherInforSummary;
    OWMData(WeatherInforSummary WeatherInforSummary){
        this.weatherInforSummary = WeatherInforSummary;
    }
}
