/*
 * Opens a road in RoadsActivity through helpers shared with RoadsActivityTest, presses its soil
 * button, waits for the popup intent and opens SoilInformationPopup with it. The expected class
 * values are fetched separately from the SoilGrids classification endpoint for the same centre
 * point and compared with the six class fields. The property labels, the sand value carried by the
 * intent and the sum of sand, clay and silt are checked next, then the back button.
 */
package com.fenrania.pam;

import static com.fenrania.pam.RoadsActivityTest.USER;
import static com.fenrania.pam.RoadsActivityTest.awaitStarted;
import static com.fenrania.pam.RoadsActivityTest.roadIntent;
import static com.fenrania.pam.RoadsActivityTest.roads;
import static com.fenrania.pam.RoadsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** SoilInformationPopup as RoadsActivity's soil button opens it, with DownloadSoilInfoThread's values. */
@RunWith(RobolectricTestRunner.class)
public class SoilInformationPopupTest {

    @Test
    public void showsClassesAndPropertiesOfThePoint() throws Exception {
        RoadsActivity road = Robolectric.buildActivity(RoadsActivity.class, roadIntent(roads(USER, false), 1, "m")).setup().get();
        road.findViewById(R.id.soil_info_button).performClick();
        // The popup intent is taken from what the road activity started; it carries the downloaded
        // soil values as extras.
        Intent popupIntent = awaitStarted(road);

        SoilInformationPopup popup = Robolectric.buildActivity(SoilInformationPopup.class, popupIntent).setup().get();

        // what SoilGrids answers for the centre of the path (mean of its three vertices)
        String point = "lon=" + ((-13.23 - 13.23 - 13.22) / 3) + "&lat=" + ((8.48 + 8.49 + 8.49) / 3);
        Map<String, Integer> classes = new HashMap<>();
        JSONArray probs = new JSONObject(new HttpFetcher().fetchUrl(
                "https://rest.soilgrids.org/soilgrids/v2.0/classification/query?" + point + "&number_classes=5"))
                .getJSONArray("wrb_class_probability");
        // Each entry of wrb_class_probability is a [name, percent] pair, and number_classes=5
        // limits the reply to five entries.
        for (int i = 0; i < probs.length(); i++)
            classes.put(probs.getJSONArray(i).getString(0), probs.getJSONArray(i).getInt(1));
        int[] ids = {R.id.acrisols_value, R.id.fluvisols_value, R.id.cambisols_value, R.id.luvisols_value, R.id.arenosols_value, R.id.gleysols_value};
        String[] names = {"Acrisols", "Fluvisols", "Cambisols", "Luvisols", "Arenosols", "Gleysols"};
        int shown = 0;
        // ids and names are parallel arrays: each field id is checked against the class name at
        // the same index.
        for (int i = 0; i < ids.length; i++) {
            // a class outside the five most probable keeps the layout's "-"
            String expected = classes.containsKey(names[i]) ? String.valueOf(classes.get(names[i])) : "-";
            assertEquals(names[i], expected, text(popup, ids[i]));
            if (classes.containsKey(names[i])) shown++;
        }
        // At least one of the six named classes must be among the five returned; otherwise the
        // loop would pass with every field showing "-".
        assertTrue(shown > 0);

        assertEquals("Bdod (cg/cm³) mean", text(popup, R.id.bdod_name));
        assertEquals("PhH2O (pH*10) mean", text(popup, R.id.phh2o_name));
        // The shown sand value must equal the intent's sandValue extra, read as 0 when it is
        // absent.
        assertEquals(String.valueOf(popupIntent.getIntExtra("sandValue", 0)), text(popup, R.id.sand_value));
        int sand = Integer.parseInt(text(popup, R.id.sand_value));
        int clay = Integer.parseInt(text(popup, R.id.clay_value));
        int silt = Integer.parseInt(text(popup, R.id.silt_value));
        // A delta of 2 allows each of the three values to have been rounded, so a sum from 998 to
        // 1002 passes.
        assertEquals(1000, sand + clay + silt, 2); // g/kg of the top layer

        popup.findViewById(R.id.backImageView).performClick();
        // The back button finishes the popup with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(popup).getResultCode());
        assertTrue(popup.isFinishing());
    }
}
