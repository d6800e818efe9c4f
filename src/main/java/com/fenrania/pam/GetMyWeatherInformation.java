/*
 * Fetches a weather forecast and the current weather in the background, then turns the two JSON
 * bodies into a WeatherInforSummary. doInBackground downloads both URLs and appends the raw texts
 * to the summary's outputString list, forecast first. onPostExecute runs on the UI thread: it
 * copies that list, lets parseWeather fill the hourly lists and current values of the same
 * summary, and passes a new OWMData to the delegate's processFinish. Both stages write to the one
 * summary field, so the downloads must finish before parsing reads entries 0 and 1.
 */
package com.fenrania.pam;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMyWeatherInformation extends AsyncTask<Object, String, OWMData> {

    String forecastData;
    String url;
    ArrayList <Integer> temperature;
    ArrayList <Integer> windSpeed;
    ArrayList <String> description;
    int humidity;
    int windDirection;
    ArrayList <String> timeSeries;
    /**
     * A single summary per task, filled in two stages: raw texts first, parsed values later. Both
     * OWMData objects are built from this same instance.
     */
    WeatherInforSummary weatherInforSummary = new WeatherInforSummary();
    public AsyncResponse delegate;

    public GetMyWeatherInformation(AsyncResponse delegate){
        this.delegate = delegate;
    }

   /**
    * This overload is not the AsyncTask callback, so the framework never calls it. It calls
    * doInBackground directly on the caller's thread, so both fetches run there, and then parses
    * and delivers like the override below.
    */
   protected void onPostExecute(Object... callParam) {
        ArrayList<String> list = new ArrayList<>();
        list.addAll(doInBackground(callParam).weatherInforSummary.outputString);
        parseWeather(list);
        OWMData output2 = new OWMData(weatherInforSummary);
       delegate.processFinish(output2);
    }

    @Override
    protected void onPostExecute(OWMData result) {
        // The copy keeps the order of outputString: index 0 holds the forecast text and index 1
        // the current-weather text.
        ArrayList<String> list = new ArrayList<>();
        list.addAll(result.weatherInforSummary.outputString);
        parseWeather(list);
        OWMData output2 = new OWMData(weatherInforSummary);
        delegate.processFinish(output2);
    }

    /* parses the hourly forecast (first entry) and the current weather (second entry) */
    public void parseWeather(ArrayList<String> jsonData){

        // A list with fewer than two entries throws IndexOutOfBoundsException here or at the
        // second get below.
        String jsonWeather = jsonData.get(0);
        // The four lists are recreated before parsing, so a bad or empty forecast body leaves them
        // empty rather than holding old data. An empty string is what a failed fetch leaves.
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

                // All four values are read before any add, so an entry that throws adds nothing
                // and the lists stay equal in length, index i meaning the same slot in each.
                weatherInforSummary.temperatureHourly.add(hourlyTemp);
               weatherInforSummary.windSpeedHourly.add(hourlyWindSpeed);
                weatherInforSummary.timeSeries.add(time);
                weatherInforSummary.descriptionSeries.add(description);;
            }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The current-weather body is parsed in its own try so a broken forecast does not stop
            // it. If a key is missing, the fields set before it keep their new values and the rest
            // keep their old ones.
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
   protected OWMData doInBackground(Object... inputObj) {

        // Expects the forecast URL first and the current-weather URL second; toString is called on
        // each.
        url = inputObj[0].toString();
        String currentWeatherUrl = inputObj[1].toString();
        HttpFetcher httpFetcher = new HttpFetcher();
        // A failed fetch is only logged, so the empty string stays and parsing it later fails with
        // a JSONException.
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
       weatherInforSummary.temperatureHourly = temperature;
       weatherInforSummary.windSpeedHourly = windSpeed;
        weatherInforSummary.descriptionSeries = description;
        // parseWeather reads index 0 as the forecast and index 1 as current weather, so these
        // two adds must stay in this order.
        weatherInforSummary.outputString.add(forecastData);
        weatherInforSummary.outputString.add(currentWeatherData);
        // parseWeather overwrites this with the wind "deg" value when the current-weather body
        // parses.
        weatherInforSummary.currentWindDirection = windDirection;

        OWMData output = new OWMData(weatherInforSummary);
        return output;
    }

    public interface AsyncResponse {
        void processFinish(OWMData output);
    }


}
