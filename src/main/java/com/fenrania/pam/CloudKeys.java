package com.fenrania.pam;

/**
 * Holds the weather service key. Placeholder only: the service this build talks to takes any key.
 */
class CloudKeys {

    static class ApiKeys {
        // OpenWeatherMap app id
        static String openWeatherKey = "placeholder-openweather-key";
    }
}
