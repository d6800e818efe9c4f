/*
 * Opens PropertiesActivity through Robolectric with an intent carrying parallel per-property
 * lists, then checks which entries the screen displays and that the back button finishes it. The
 * lists are indexed alike, so the position of PolygonID "p2" in propertyPolygonID, index 1,
 * selects the second value of every other list.
 */
package com.fenrania.pam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** PropertiesActivity (nothing starts it) opened with the extras it reads. */
@RunWith(RobolectricTestRunner.class)
public class PropertiesActivityTest {

    @Test
    public void opensWithTheMatchingPropertyAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PropertiesActivity.class);
        intent.putExtra("lats", new ArrayList<>(Arrays.asList(8.65, 8.66, 8.66)));
        intent.putExtra("lons", new ArrayList<>(Arrays.asList(-10.95, -10.95, -10.94)));
        intent.putExtra("PolygonID", "p2");
        intent.putExtra("propertyPolygonID", new ArrayList<>(Arrays.asList("p1", "p2")));
        intent.putExtra("propertyAddresses", new ArrayList<>(Arrays.asList("1 Hill Road", "12 Main Street")));
        intent.putExtra("propertyApprovedOn", new ArrayList<>(Arrays.asList("", "20240201_090000")));
        intent.putExtra("propertyApprovedBy", new ArrayList<>(Arrays.asList("", "chief@mail.example")));
        intent.putExtra("propertyLastModified", new ArrayList<>(Arrays.asList("", "")));
        intent.putExtra("PolygonsArea", new ArrayList<>(Arrays.asList(120.0, 480.7)));
        intent.putExtra("propertyValues", new ArrayList<>(Arrays.asList(900.0, 1500.0)));
        intent.putExtra("propertyOwnedBy", new ArrayList<>(Arrays.asList("F. Bangura", "A. Kamara")));
        // setup() runs create, start and resume, so the views are already filled from the extras
        // when the assertions read them.
        PropertiesActivity a = Robolectric.buildActivity(PropertiesActivity.class, intent).setup().get();

        assertEquals("12 Main Street", ((TextView) a.findViewById(R.id.street_address)).getText().toString());
        assertEquals("20240201_090000", ((TextView) a.findViewById(R.id.property_approved_on)).getText().toString());
        // A value of 1500.0 is shown as "1500" and an area of 480.7 as "480", so the fraction is
        // dropped rather than rounded, since rounding would give 481.
        assertEquals("1500", ((TextView) a.findViewById(R.id.property_value_amount)).getText().toString());
        assertEquals("480", ((TextView) a.findViewById(R.id.property_area_value)).getText().toString());
        assertEquals("A. Kamara", ((TextView) a.findViewById(R.id.online_save_owned_by)).getText().toString());

        a.findViewById(R.id.backImageView).performClick();
        // Idling the main looper runs whatever the click posted, so the finish has taken effect
        // before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }
}
