/*
 * Smoke test that DirectionPopup comes up without finishing when given a "lats" list of two
 * floats.
 */
package com.fenrania.pam.activities;

import static org.junit.Assert.assertFalse;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** DirectionPopup (nothing starts it) opened with the one extra it reads. */
@RunWith(RobolectricTestRunner.class)
public class DirectionPopupTest {

    @Test
    public void opens() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DirectionPopup.class);
        // An ArrayList is Serializable, so this picks the putExtra(String, Serializable) overload
        // and the floats travel boxed.
        intent.putExtra("lats", new ArrayList<>(Arrays.asList(8.65f, 8.66f)));
        DirectionPopup a = Robolectric.buildActivity(DirectionPopup.class, intent).setup().get();
        // An exception in onCreate would already have thrown out of setup(); this adds that the
        // activity did not close itself.
        assertFalse(a.isFinishing());
    }
}
