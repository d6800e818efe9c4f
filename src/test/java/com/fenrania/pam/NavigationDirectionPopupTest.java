/*
 * Starts NavigationDirectionPopup with one route's extras, a distance of 12.345 km and a time of
 * 3725 s. It checks the distance, time and source shown: Google with km for type 0, and Open
 * Source with metres for type 1.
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

/** NavigationDirectionPopup (navigation_direction_summary) started as MapsActivity's direction button starts it. */
@RunWith(RobolectricTestRunner.class)
public class NavigationDirectionPopupTest {

    // the extras of a found route: distance in km (GetDirectionsData*: metres / 1000), time in seconds
    private static Activity start(int searchDatabaseType, String lengthUnit) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationDirectionPopup.class);
        intent.putExtra("TotalDistance", 12.345);
        // 3725 s is 3600 + 120 + 5, which is shown as "h: 1 m: 2 s: 5".
        intent.putExtra("TotalTime", 3725.0);
        intent.putExtra("SearchDatabaseType", searchDatabaseType);
        intent.putExtra("LengthUnit", lengthUnit);
        intent.putExtra("SearchDataBaseType", searchDatabaseType);
        return Robolectric.buildActivity(NavigationDirectionPopup.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsDistanceTimeAndSourceOfAGoogleRoute() {
        Activity a = start(0, "km");
        assertEquals("Total distance (km)", text(a, R.id.nav_total_dis_text));
        // 12.345 km is shown with one decimal as 12.3.
        assertEquals("12.3", text(a, R.id.nav_total_dis_val));
        assertEquals("h: 1 m: 2 s: 5", text(a, R.id.nav_total_time_val));
        assertEquals("Google", text(a, R.id.nav_source_val));
        a.findViewById(R.id.backImageView).performClick();
        assertTrue(a.isFinishing());
    }

    // any other data source is the open route service; metres pass through unconverted
    @Test
    public void openRouteServiceRouteInMetres() {
        Activity a = start(1, "m");
        // In metres the km value is multiplied by 1000, so 12.345 becomes 12345.0 in a double's
        // string form.
        assertEquals("12345.0", text(a, R.id.nav_total_dis_val));
        assertEquals("Open Source", text(a, R.id.nav_source_val));
    }
}
