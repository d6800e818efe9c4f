/*
 * Opens the help screen with no extras and checks that the help text is not empty and that the
 * build number and build date views show fixed values. It then presses OK and expects the activity
 * to finish.
 */
package com.fenrania.pam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** HelpPopup started as the main screen's "help" menu starts it (no extras). */
@RunWith(RobolectricTestRunner.class)
public class HelpPopupTest {

    @Test
    public void showsHelpAndBuildAndOkCloses() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HelpPopup.class);
        HelpPopup a = Robolectric.buildActivity(HelpPopup.class, i).setup().get();
        assertTrue(((TextView) a.findViewById(R.id.help_popup_text)).getText().length() > 0);
        assertEquals("1910", ((TextView) a.findViewById(R.id.build_textNum)).getText().toString());
        assertEquals("15-July-2021", ((TextView) a.findViewById(R.id.buildDate)).getText().toString());

        // Clicking OK closes the screen, which isFinishing then reports.
        a.findViewById(R.id.online_save_ok_button).performClick();
        assertTrue(a.isFinishing());
    }
}
