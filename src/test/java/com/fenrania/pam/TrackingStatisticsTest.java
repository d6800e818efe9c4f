/*
 * Starts TrackingStatistics with a three-point track, an elapsed time and a top speed, and checks
 * the length, average speed, top speed and duration it shows against figures worked from
 * PolygonGeometry's path length. It then checks that the back image finishes the activity.
 */
package com.fenrania.pam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** TrackingStatistics (tracking_statistics) started as MapsActivity starts it when tracking stops. */
@RunWith(RobolectricTestRunner.class)
public class TrackingStatisticsTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsLengthSpeedsAndDurationOfTheTrack() {
        // The points are 0.001 degrees of latitude apart on one meridian, so the path is about 2 ×
        // 111 m.
        ArrayList<Double> lats = new ArrayList<>(Arrays.asList(8.4800, 8.4810, 8.4820));
        ArrayList<Double> lons = new ArrayList<>(Arrays.asList(-13.2300, -13.2300, -13.2300));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrackingStatistics.class);
        intent.putExtra("lats", lats);
        intent.putExtra("lons", lons);
        // 100500 ms is shown as "h: 0 m: 1 s: 40", so the 500 ms remainder is dropped.
        intent.putExtra("dt", 100500L);
        intent.putExtra("maxSpeed", 3.5);

        Activity a = Robolectric.buildActivity(TrackingStatistics.class, intent).setup().get();

        // Working the length with PolygonGeometry makes the expected texts follow its exact value
        // rather than a rounded constant.
        double length = new PolygonGeometry().pathLength(lats, lons);
        assertTrue(length > 200 && length < 240); // 0.002 degrees of latitude
        // The length is shown in whole metres, truncated by the int cast.
        assertEquals(String.valueOf((int) length), text(a, R.id.text_total_length));
        // The average speed is the length over the 100 whole seconds, with one decimal: 222 m
        // would show as "2.2".
        assertEquals(String.format("%.1f", length / 100), text(a, R.id.average_speed_txt));
        // The maxSpeed extra is shown as given.
        assertEquals("3.5", text(a, R.id.top_speed_txt));
        assertEquals("h: 0 m: 1 s: 40", text(a, R.id.duration_text));
        a.findViewById(R.id.backImageView).performClick();
        assertTrue(a.isFinishing());
    }
}
