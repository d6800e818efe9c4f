/*
 * Starts PaMMyLocationResults with parallel per-place lists: names, types, addresses, notes and
 * distances. CurrentMarkerId selects which index is shown. The test checks that every field shows
 * the entries at that index, that the distance label carries the LengthUnit, and that the back
 * image closes the screen.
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

/** PaMMyLocationResults (places_info) started as DrawingFunctions' place-marker click starts it. */
@RunWith(RobolectricTestRunner.class)
public class PaMMyLocationResultsTest {

    /**
     * Reads a TextView's text as a String.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheTappedPlace() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaMMyLocationResults.class);
        intent.putExtra("MapObjectType", 200);
        intent.putExtra("Distance", new ArrayList<>(Arrays.asList(640.0, 1234.0)));
        // Index 1 selects the second entry of every list, so the lists must line up by position.
        intent.putExtra("CurrentMarkerId", 1);
        intent.putExtra("Name", new ArrayList<>(Arrays.asList("Albert Academy", "Connaught Hospital")));
        // MarkerIds is an empty list, yet the screen still opens and shows the selected index.
        intent.putExtra("MarkerIds", new ArrayList<>());
        intent.putExtra("Type", new ArrayList<>(Arrays.asList("school", "hospital")));
        intent.putExtra("Address", new ArrayList<>(Arrays.asList("Berry St, Freetown", "Wallace Johnson St, Freetown")));
        intent.putExtra("Notes", new ArrayList<>(Arrays.asList("", "24h")));
        intent.putExtra("LengthUnit", "km");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Activity a = Robolectric.buildActivity(PaMMyLocationResults.class, intent).setup().get();

        assertEquals("Connaught Hospital", text(a, R.id.place_name));
        assertEquals("hospital", text(a, R.id.type));
        assertEquals("24h", text(a, R.id.notes));
        assertEquals("Distance away (km)", text(a, R.id.distance_text));
        // The second distance, 1234.0, is expected as "1.2" under the km label.
        assertEquals("1.2", text(a, R.id.distance));
        assertEquals("Wallace Johnson St, Freetown", text(a, R.id.address));
        a.findViewById(R.id.backImageView).performClick();
        assertTrue(a.isFinishing());
    }
}
