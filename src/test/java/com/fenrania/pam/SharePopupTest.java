/*
 * Opens SharePopup directly with coordinate extras, then checks which message it shows and that
 * its close button finishes it. An empty list brings up the no-file text, and a two-value list
 * brings up the wrong-data text instead. shows() walks the window's view tree recursively and
 * compares each TextView's text with the expected string.
 */
package com.fenrania.pam;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** SharePopup: nothing starts it; it opens with the "lats"/"lons" extras of a share. */
@RunWith(RobolectricTestRunner.class)
public class SharePopupTest {

    /**
     * The same list goes into both extras, so the latitude and longitude counts always match; only
     * the count differs between the cases.
     */
    private static Activity open(ArrayList<Double> lats) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharePopup.class);
        intent.putExtra("lats", lats);
        intent.putExtra("lons", lats);
        return Robolectric.buildActivity(SharePopup.class, intent).setup().get();
    }

    private static boolean shows(View v, String text) {
        // contentEquals compares character by character against any CharSequence, so a styled or
        // non-String text still matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        // Returns false for a view that is neither a matching TextView nor a group with a matching
        // descendant.
        return false;
    }

    @Test
    public void opensNoFileOrWrongDataMessageAndCloses() {
        // With no coordinates at all, the popup must show the no-file message.
        Activity noFile = open(new ArrayList<>());
        assertTrue(shows(noFile.getWindow().getDecorView(), noFile.getString(R.string.share_no_file_text)));
        noFile.findViewById(R.id.wrong_popup_close).performClick();
        // Closing must finish the popup activity.
        assertTrue(noFile.isFinishing());

        // With two values, the wrong-data message must appear, and the next assertion checks that
        // the no-file message does not appear as well.
        Activity wrongData = open(new ArrayList<>(Arrays.asList(8.48, 8.49)));
        assertTrue(shows(wrongData.getWindow().getDecorView(), wrongData.getString(R.string.share_wrong_data_text)));
        assertFalse(shows(wrongData.getWindow().getDecorView(), wrongData.getString(R.string.share_no_file_text)));
        wrongData.findViewById(R.id.wrong_popup_close).performClick();
        assertTrue(wrongData.isFinishing());
    }
}
