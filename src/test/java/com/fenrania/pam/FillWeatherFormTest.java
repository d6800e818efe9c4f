/*
 * Starts the weather screen with a fixed three-step hourly forecast and current readings, then
 * checks the shown values after unit conversion and the points plotted on the temperature and wind
 * graphs. It also checks that tapping a graph point shows that step's time and description. start
 * puts the extras into one intent, builds the activity to visible and idles the main looper.
 * tapPoint turns a data point into screen pixels and sends a touch there. The current wind speed,
 * given in m/s, becomes km/h or cm/s according to LengthUnit, and the temperature becomes °F when
 * the unit is Farenheit.
 */
package com.fenrania.pam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.Viewport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** FillWeatherForm (weather_display) started as MapsActivity's loadWeather starts it. */
@RunWith(RobolectricTestRunner.class)
public class FillWeatherFormTest {

    // the extras of loadWeather, from GetMyWeatherInformationV2's summary (°C and m/s, whole numbers)
    private static Activity start(String lengthUnit, String temperatureUnit) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FillWeatherForm.class);
        intent.putExtra("WindSpeedHourly", new ArrayList<>(Arrays.asList(2, 5, 3)));
        intent.putExtra("TemperatureHourly", new ArrayList<>(Arrays.asList(26, 31, 28)));
        intent.putExtra("DescriptionHourly", new ArrayList<>(Arrays.asList("light rain", "scattered clouds", "clear sky")));
        intent.putExtra("timeHourly", new ArrayList<>(Arrays.asList("2021-07-15 12:00:00", "2021-07-15 15:00:00", "2021-07-15 18:00:00")));
        intent.putExtra("humidity", 78);
        intent.putExtra("windDirection", 230);
        intent.putExtra("CurrentTemperature", 30);
        intent.putExtra("CurrentDescription", "scattered clouds");
        intent.putExtra("CurrentWindSpped", 10);
        intent.putExtra("LengthUnit", lengthUnit);
        intent.putExtra("TemperatureUnit", temperatureUnit);
        intent.putExtra("UserCoordinateType", "Lat/Long");
        Activity a = Robolectric.buildActivity(FillWeatherForm.class, intent).setup().visible().get();
        // Idling the main looper runs work posted during setup, so texts and graphs are filled
        // before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // draws the graph as the screen would, then taps where its point x sits
    private static void tapPoint(GraphView graph, double x, double y) {
        graph.draw(new Canvas(Bitmap.createBitmap(graph.getWidth(), graph.getHeight(), Bitmap.Config.ARGB_8888)));
        Viewport v = graph.getViewport();
        // Linear map from data to pixels: for x = 4 on an axis from 0 to 8, px is the content left
        // plus half the content width.
        float px = (float) (graph.getGraphContentLeft() + (x - v.getMinX(false)) / (v.getMaxX(false) - v.getMinX(false)) * graph.getGraphContentWidth());
        // Uses maxY minus y because screen y grows downward, so the highest value lands at the
        // content top.
        float py = (float) (graph.getGraphContentTop() + (v.getMaxY(false) - y) / (v.getMaxY(false) - v.getMinY(false)) * graph.getGraphContentHeight());
        long t = SystemClock.uptimeMillis();
        graph.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px, py, 0));
        // A down and an up at the same spot 50 ms apart make a tap rather than a drag.
        graph.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, px, py, 0));
    }

    @Test
    public void showsCurrentWeatherAndTappedForecastPoints() {
        Activity a = start("km", "Centigrade");

        assertEquals("Temperature (°C)", text(a, R.id.temperature_name_text));
        assertEquals("30", text(a, R.id.temperature));
        assertEquals("Wind speed (km/h)", text(a, R.id.wind_speed_text));
        // 10 m/s times 3.6 gives 36 km/h.
        assertEquals("36", text(a, R.id.wind_speed));
        assertEquals("78", text(a, R.id.humidity));
        assertEquals("230", text(a, R.id.wind_direction));
        assertEquals("scattered clouds", text(a, R.id.description));

        GraphView temperatureGraph = a.findViewById(R.id.temperature_graph);
        GraphView windGraph = a.findViewById(R.id.windspeed_graph);
        // The highest x of 8, divided by 4, plus 1 gives 3, so the three hourly values sit at x =
        // 0, 4 and 8.
        assertEquals(3, temperatureGraph.getSeries().get(0).getHighestValueX() / 4 + 1, 0);
        assertEquals(31, temperatureGraph.getSeries().get(0).getHighestValueY(), 0);
        assertEquals(18, windGraph.getSeries().get(0).getHighestValueY(), 0); // 5 m/s in km/h

        // x = 4, with the peak of 31, is the second forecast step, so that step's time and
        // description are shown.
        tapPoint(temperatureGraph, 4, 31);
        assertEquals("2021-07-15 15:00:00", text(a, R.id.future_time_text_value));
        assertEquals("scattered clouds", text(a, R.id.future_time_description_value));

        // x = 8 is the third step, whose wind of 3 m/s plots at 10.8 km/h.
        tapPoint(windGraph, 8, 3 * 3.6);
        assertEquals("2021-07-15 18:00:00", text(a, R.id.future_time_text_value));
        assertEquals("clear sky", text(a, R.id.future_time_description_value));

        a.findViewById(R.id.backImageView).performClick();
        assertTrue(a.isFinishing());
    }

    // Fahrenheit converts the current value and the graph; cm gives cm/s
    @Test
    public void fahrenheitAndCentimetresPerSecond() {
        Activity a = start("cm", "Farenheit");
        assertEquals("Temperature (°F)", text(a, R.id.temperature_name_text));
        // 30 °C times 1.8 plus 32 gives 86. The highest graph point, 31 °C, gives 87.8.
        assertEquals("86", text(a, R.id.temperature));
        assertEquals("Wind speed (cm/s)", text(a, R.id.wind_speed_text));
        // 10 m/s is 1000 cm/s.
        assertEquals("1000", text(a, R.id.wind_speed));
        GraphView temperatureGraph = a.findViewById(R.id.temperature_graph);
        assertEquals(87.8, temperatureGraph.getSeries().get(0).getHighestValueY(), 0.01);
    }
}
