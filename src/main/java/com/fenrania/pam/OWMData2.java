/*
 * Holds the WeatherInforSummary passed to its constructor, with no logic.
 */
package com.fenrania.pam;

class OWMData2 {
    WeatherInforSummary weatherInforSummary;
    OWMData2(WeatherInforSummary WeatherInforSummary){
        this.weatherInforSummary = WeatherInforSummary;
    }
}
