/*
 * Opens OnlineSaveUtilityPin with only the lats and lons extras. It checks that the first point is
 * shown, that the pin-type spinner offers three entries with Commercial preselected, that
 * disconnect starts on Yes, and that the save button closes the screen.
 */
package com.fenrania.pam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** OnlineSaveUtilityPin (no caller in the code) opened with the points it reads, "lats" and "lons". */
@RunWith(RobolectricTestRunner.class)
public class OnlineSaveUtilityPinTest {

    @Test
    public void opensWithFirstPointAndPinTypesAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineSaveUtilityPin.class);
        // Two points are passed, but only the first pair is expected on screen.
        intent.putExtra("lats", new ArrayList<>(Arrays.asList(8.484, 8.485)));
        intent.putExtra("lons", new ArrayList<>(Arrays.asList(-13.2344, -13.2350)));
        Activity a = Robolectric.buildActivity(OnlineSaveUtilityPin.class, intent).setup().get();

        // The displayed text matches Double.toString of the first latitude.
        assertEquals("8.484", ((TextView) a.findViewById(R.id.latitude)).getText().toString());
        assertEquals("-13.2344", ((TextView) a.findViewById(R.id.longitude)).getText().toString());
        Spinner pinType = a.findViewById(R.id.spinner_pin_type);
        assertEquals(3, pinType.getCount());
        assertEquals("Commercial", pinType.getSelectedItem());
        assertEquals("Yes", ((Spinner) a.findViewById(R.id.spinner_disconnect)).getSelectedItem());

        a.findViewById(R.id.online_save_button).performClick();
        assertTrue(a.isFinishing());
    }
}
