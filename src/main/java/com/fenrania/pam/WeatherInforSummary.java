/*
 * Holds hourly series of wind speed, temperature, time and description text alongside current
 * conditions as public mutable fields; every list starts empty, the description empty and each
 * number at zero.
 */
package com.fenrania.pam;

import java.util.ArrayList;

public class WeatherInforSummary{
	public ArrayList<Integer> windSpeedHourly = new ArrayList<>();
    public ArrayList<Integer> temperatureHourly = new ArrayList<>();
    public ArrayList<String> timeSeries = new ArrayList<>();
    public ArrayList<String> descriptionSeries = new ArrayList<>();
    public ArrayList<String> outputString = new ArrayList<>();
    public String currentDescription = "";
    public int currentTemperature = 0;
    public int currentWindSpeed = 0;
    public int currentWindDirection = 0;
    public int currentHumidity = 0;
}
