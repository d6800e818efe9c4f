/*
 * Displays the current weather and an hourly forecast passed in through the launching Intent,
 * converting temperatures and wind speeds into the user's preferred units. onCreate reads every
 * extra and picks unit labels from the two preference strings. It then fills the text views and
 * plots hourly temperature and wind speed as two line graphs whose x values are spaced four apart.
 * Tapping a point on either graph divides its x by four to get back the hour index and shows that
 * entry's time and description, so the hourly lists must stay index-aligned. convertWindSpeed
 * serves both the current reading and the wind graph.
 */
package com.fenrania.pam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.BaseSeries;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.jjoe64.graphview.series.OnDataPointTapListener;
import com.jjoe64.graphview.series.Series;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FillWeatherForm extends Activity {

    /**
     * Holds the two unit preference strings, which are only set in onCreate from the Intent, so
     * convertWindSpeed must not run before that.
     */
    AppSettings unitSettings = new AppSettings();

    TextView futureTimeText;
    TextView futureTimeDescription;
    /**
     * Kept as fields rather than locals because the graph tap listeners read them after onCreate
     * returns; entry i belongs to the point plotted at x = 4*i.
     */
    ArrayList timeHourly;
    ArrayList descriptionHourly;

    /**
     * These defaults stand when a preference matches none of the recognised names; an unknown
     * length unit keeps m/s and leaves the value unconverted.
     */
    String temperatureUnit = "C";
    String windSpeedUnit = "m/s";
    UnitConverter temperatureConverter = new UnitConverter();
    /**
     * Converts metres per second to the preferred length unit: km and mi give per-hour rates, cm
     * and ft give per-second rates, matching the labels chosen in onCreate. For 10 m/s, km gives
     * 10/1000*3600 = 36, cm gives 1000, ft gives 32.808 and mi gives about 22.37. The comparison
     * is case-sensitive, and a null preference makes compareTo throw.
     */
    public double convertWindSpeed(double windSpeedms){

        if (unitSettings.userCredentialsPreferredLengthUnit.compareTo("km")==0){
            return windSpeedms / 1000 * 60*60;
        }else if (unitSettings.userCredentialsPreferredLengthUnit.compareTo("cm")==0){
            return windSpeedms * 100;
        }else if (unitSettings.userCredentialsPreferredLengthUnit.compareTo("ft")==0){
            return windSpeedms * 3.2808f;
        }else if (unitSettings.userCredentialsPreferredLengthUnit.compareTo("mi")==0){
            return windSpeedms / (1609.344f) * (60*60);
        }else {
            // Revert to meters which is the default set unit.
            return windSpeedms;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Intent intent = getIntent();

        // Both lists have size() called on them later, so a missing extra, which comes back null,
        // stops onCreate.
        ArrayList temperatureHourly = intent.getIntegerArrayListExtra("TemperatureHourly");
        ArrayList windSpeedHourly = intent.getIntegerArrayListExtra("WindSpeedHourly");
        descriptionHourly = intent.getStringArrayListExtra("DescriptionHourly");
        timeHourly = intent.getStringArrayListExtra("timeHourly");
        int windDirection = intent.getIntExtra("windDirection", 0);
        int humidity = intent.getIntExtra("humidity", 0);
        String description = intent.getStringExtra("CurrentDescription"); //The key argument here must match that used in the other activity
        int temperature = intent.getIntExtra("CurrentTemperature",0);
        // The literal key "CurrentWindSpped" must match the sender's spelling exactly, or the
        // default 0 is shown.
        int windSpeedMetric = intent.getIntExtra("CurrentWindSpped",0);
        // These two strings drive every unit decision below and are compared without a null check,
        // so the sender must supply both.
        unitSettings.userCredentialsPreferredLengthUnit = intent.getStringExtra("LengthUnit");
        unitSettings.userCredentialsPrefferedTemperatureUnit = intent.getStringExtra("TemperatureUnit");

        // The layout must be set before any findViewById call; lookups made earlier return null.
        setContentView(R.layout.weather_display);

        TextView temperature_name_text = (TextView) findViewById((R.id.temperature_name_text));

        // Only the exact spellings "Centigrade" and "Farenheit" are recognised; anything else
        // keeps the default label C.
        if (unitSettings.userCredentialsPrefferedTemperatureUnit.compareTo("Centigrade")==0) {
            temperatureUnit = "C";
        }else if (unitSettings.userCredentialsPrefferedTemperatureUnit.compareTo("Farenheit")==0){
            temperatureUnit = "F";
        }



        temperature_name_text.setText(String.valueOf("Temperature (°"+temperatureUnit+")"));

        TextView wind_speed_text = (TextView) findViewById((R.id.wind_speed_text));

        if (unitSettings.userCredentialsPreferredLengthUnit.compareTo("km")==0){
            windSpeedUnit = "km/h";
        }else if (unitSettings.userCredentialsPreferredLengthUnit.compareTo("cm")==0){
            windSpeedUnit = "cm/s";
        }else if (unitSettings.userCredentialsPreferredLengthUnit.compareTo("ft")==0){
            windSpeedUnit = "ft/s";
        }else if (unitSettings.userCredentialsPreferredLengthUnit.compareTo("mi")==0){
            windSpeedUnit = "mi/h";
        }


        wind_speed_text.setText(String.valueOf("Wind speed ("+windSpeedUnit+")"));

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);




        final TextView temperatureObject = (TextView) findViewById(R.id.temperature);
        // The value is converted separately from the label, and the int cast drops any fraction
        // rather than rounding.
        if (unitSettings.userCredentialsPrefferedTemperatureUnit.compareTo("Farenheit") == 0) {
            // Convert to farenheit from centigrade.

            temperatureObject.setText(String.valueOf((int) temperatureConverter.celsiusToFahrenheit(temperature)));
        } else{
            temperatureObject.setText(String.valueOf(temperature));

        }
        TextView windSpeedObject = (TextView) findViewById(R.id.wind_speed);

        // Truncated the same way: 5 m/s in km gives 18, but 3 m/s in mi gives 6.71, shown as 6.
        windSpeedObject.setText(String.valueOf((int) convertWindSpeed(windSpeedMetric)));
        TextView humidityObject = (TextView) findViewById(R.id.humidity);
        humidityObject.setText(String.valueOf(humidity));

        TextView windDirectionObject = (TextView) findViewById(R.id.wind_direction);
        windDirectionObject.setText(String.valueOf(windDirection));
        TextView descriptionObject = (TextView) findViewById(R.id.description);

        descriptionObject.setText(String.valueOf( description));

         futureTimeText = (TextView) findViewById(R.id.future_time_text_value);

         futureTimeDescription = (TextView) findViewById(R.id.future_time_description_value);

        GraphView temperatureGraph = (GraphView) findViewById(R.id.temperature_graph);
        LineGraphSeries<DataPoint> series = new LineGraphSeries<DataPoint>();


        GraphView windSpeedGraph = (GraphView) findViewById(R.id.windspeed_graph);
        LineGraphSeries<DataPoint> series2 = new LineGraphSeries<DataPoint>();

        String currentDateandTime = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss").format(new Date());

        // x = 4*i places entry i at hour 4i from midnight, so the third entry (i = 2) sits at x =
        // 8. The cap passed to appendData equals the list size, so no point is dropped. Wind speed
        // is converted in both branches, and only temperature depends on the Fahrenheit choice.
        // windSpeedHourly is indexed with temperatureHourly's bound, so it needs at least as many
        // entries.
        if (unitSettings.userCredentialsPrefferedTemperatureUnit.compareTo("Farenheit")==0){
            for (int i =0; i<temperatureHourly.size(); i++) {
                series.appendData(new DataPoint(i * 4, temperatureConverter.celsiusToFahrenheit((int) temperatureHourly.get(i))), true, temperatureHourly.size());
                series2.appendData(new DataPoint(i * 4, convertWindSpeed((int) windSpeedHourly.get(i))), true, windSpeedHourly.size());

            }
        }else{
            for (int i =0; i<temperatureHourly.size(); i++) {
                series.appendData(new DataPoint(i * 4, (int) temperatureHourly.get(i)), true, temperatureHourly.size());
                series2.appendData(new DataPoint(i * 4, convertWindSpeed((int) windSpeedHourly.get(i))), true, windSpeedHourly.size());
            }
        }

        temperatureGraph.addSeries(series);

        temperatureGraph.setTitle("Temperature (" + temperatureUnit + ") hours from midnight");
        windSpeedGraph.addSeries(series2);

        windSpeedGraph.setTitle("Wind speed (" + windSpeedUnit + ") hours from midnight");

        windSpeedGraph.getGridLabelRenderer().setHorizontalAxisTitle("Time - hrs from midnight");
        series2.setOnDataPointTapListener(new OnDataPointTapListener() {
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {


                // Reverses the x = 4*i mapping: a tap at x = 12 gives index 3, and timeHourly and
                // descriptionHourly must both have an entry there.
                int i = (int) dataPoint.getX()/4;
                futureTimeText.setText((String) timeHourly.get(i));
                futureTimeDescription.setText((String) descriptionHourly.get(i));
            }
        });
        // Uses the same mapping as the wind graph, so taps on either graph update the same two
        // text views.
        series.setOnDataPointTapListener(new OnDataPointTapListener() {
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {


                int i = (int) dataPoint.getX()/4;
                futureTimeText.setText((String) timeHourly.get(i));
                futureTimeDescription.setText((String) descriptionHourly.get(i));
            }
        });

        final View rootView = getWindow().getDecorView().getRootView();
        // The back image only closes the screen and sets no result.
        View backHeader = findViewById(R.id.backImageView);
        backHeader.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        finish();
                    }
                });



    }
}
