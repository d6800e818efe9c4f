/*
 * Fetches a weather forecast and the current weather and parses both on the background thread, so
 * onPostExecute only forwards the finished OWMData2 to the delegate. doInBackground downloads the
 * two URLs, appends the raw texts to the summary's outputString list (forecast first), and then
 * has parseWeather read that list and fill the hourly lists and current values. All steps share
 * the one WeatherInforSummary field, so parsing must follow both appends.
 */
package com.fenrania.pam;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMyWeatherInformationV2 extends AsyncTask<Object, String, OWMData2> {

    String forecastData;
    String url;
    ArrayList <Integer> temperature;
    ArrayList <Integer> windSpeed;
    ArrayList <String> description;
    int humidity;
    int windDirection;
    ArrayList <String> timeSeries;
    /**
     * One summary per task. doInBackground both fills and parses it before wrapping it in
     * OWMData2.
     */
    WeatherInforSummary weatherInforSummary = new WeatherInforSummary();
    public AsyncResponse delegate;

    public GetMyWeatherInformationV2(AsyncResponse delegate){
        this.delegate = delegate;
    }

    @Override
    protected void onPostExecute(OWMData2 callParam) {
        // Runs on the UI thread with the result that doInBackground returned, so the delegate may
        // update views.
        delegate.processFinish(callParam);
    }

    /* parses the hourly forecast (first entry) and the current weather (second entry) */
    public void parseWeather(ArrayList<String> jsonData){

        // Index 0 must be the forecast body and index 1 the current-weather body, which is the
        // order doInBackground appends them.
        String jsonWeather = jsonData.get(0);
        // The lists are recreated before parsing, so a forecast that fails to parse, such as an
        // empty body after a failed fetch, leaves them empty rather than null.
        try {
            //retrieve data regarding weather

            weatherInforSummary.temperatureHourly = new ArrayList<Integer>();
            weatherInforSummary.windSpeedHourly = new ArrayList<Integer>();
            weatherInforSummary.timeSeries = new ArrayList<String>();
            weatherInforSummary.descriptionSeries = new ArrayList<String>();

            JSONObject jObject = new JSONObject(jsonWeather);
            JSONArray forecastHourly = jObject.getJSONArray("list");

            for (int i = 0; i < forecastHourly.length(); i++) {
                //retrieve data regarding weather
                int hourlyTemp = forecastHourly.getJSONObject(i).getJSONObject("main").getInt("temp")-273;
                int hourlyWindSpeed = forecastHourly.getJSONObject(i).getJSONObject("wind").getInt("speed");
                String description = forecastHourly.getJSONObject(i).getJSONArray("weather").getJSONObject(0).getString("description");
                String time = forecastHourly.getJSONObject(i).getString("dt_txt");

                // The four values are read before any add, so a failing entry adds to none of the
                // lists and they keep equal length.
                weatherInforSummary.temperatureHourly.add(hourlyTemp);
                weatherInforSummary.windSpeedHourly.add(hourlyWindSpeed);
                weatherInforSummary.timeSeries.add(time);
                weatherInforSummary.descriptionSeries.add(description);;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Parsed separately from the forecast, so either body can fail without stopping the other.
        // Fields assigned before a missing key keep their new values.
        String jsonDataWeather = jsonData.get(1);
        JSONObject jObjectWeather;
        try {
            jObjectWeather = new JSONObject(jsonDataWeather);
            weatherInforSummary.currentTemperature = jObjectWeather.getJSONObject("main").getInt("temp")-273;
            weatherInforSummary.currentHumidity = jObjectWeather.getJSONObject("main").getInt("humidity");
            weatherInforSummary.currentWindSpeed = jObjectWeather.getJSONObject("wind").getInt("speed");
            weatherInforSummary.currentWindDirection = jObjectWeather.getJSONObject("wind").getInt("deg");
            weatherInforSummary.currentDescription = jObjectWeather.getJSONArray("weather").getJSONObject(0).getString("description");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    @Override
    protected OWMData2 doInBackground(Object... inputObj) {

        // inputObj must hold at least two objects, the forecast URL then the current-weather URL.
        url = inputObj[0].toString();
        String currentWeatherUrl = inputObj[1].toString();
        HttpFetcher httpFetcher = new HttpFetcher();
        // A failed fetch is only logged, so the empty string remains and parseWeather's JSON parse
        // of it fails.
        forecastData = "";
        try {
            forecastData = httpFetcher.fetchUrl(url);
        } catch (IOException e) {
            e.printStackTrace();
        }

        String currentWeatherData = "";
        try {
            currentWeatherData = httpFetcher.fetchUrl(currentWeatherUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // parseWeather below replaces these three lists with freshly parsed ones.
        weatherInforSummary.temperatureHourly = temperature;
        weatherInforSummary.windSpeedHourly = windSpeed;
        weatherInforSummary.descriptionSeries = description;
        weatherInforSummary.outputString.add(forecastData);
        weatherInforSummary.outputString.add(currentWeatherData);
        weatherInforSummary.currentWindDirection = windDirection;
        // Runs on the background thread. It reads entries 0 and 1 of outputString, which the two
        // adds above have just filled.
        parseWeather(weatherInforSummary.outputString);
        OWMData2 output = new OWMData2(weatherInforSummary);
        return output;
    }

    public interface AsyncResponse {
        void processFinish(OWMData2 output);
    }


}
