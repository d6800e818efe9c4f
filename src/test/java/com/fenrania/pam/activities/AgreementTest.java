/*
 * Robolectric tests for Agreement: each test starts the activity afresh, clicks one of its two
 * buttons, and checks that it finishes with RESULT_OK and an "Accept" int extra of 1 for the agree
 * button or 0 for the disagree button.
 */
package com.fenrania.pam.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fenrania.pam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Agreement started as the main screen starts it (no extras). */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest {

    private Agreement start() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Agreement.class);
        // setup() drives the activity through create, start and resume, so the layout and its
        // click listeners exist before a test clicks.
        return Robolectric.buildActivity(Agreement.class, i).setup().get();
    }

    private static void assertAnswer(Agreement a, int accept) {
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The -1 default makes a missing extra fail this check instead of passing as a decline of
        // 0.
        assertEquals(accept, shadowOf(a).getResultIntent().getIntExtra("Accept", -1));
    }

    @Test
    public void acceptReturnsOne() {
        Agreement a = start();
        a.findViewById(R.id.agree_button).performClick();
        assertAnswer(a, 1);
    }

    @Test
    public void declineReturnsZero() {
        Agreement a = start();
        a.findViewById(R.id.disagree_button).performClick();
        assertAnswer(a, 0);
    }
}
