/*
 * Robolectric tests for SurveyDetails, started with the surveyor extras: sizes and opacities come
 * from a default AppSettings, the surveyor text from fixed strings. One test checks what the form
 * shows, edits it and checks the extras that save returns. Another checks that cancel and back
 * return RESULT_CANCELED. The last checks that the generated SurveyorFormBinding maps its fields
 * to the form's ids.
 */
package com.fenrania.pam.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.fenrania.pam.AppSettings;
import com.fenrania.pam.R;
import com.fenrania.pam.databinding.SurveyorFormBinding;
import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.SurveySettingKeys;

/** SurveyDetails started as ProgramSettings' "surveyor_edit_page" button starts it. */
@RunWith(RobolectricTestRunner.class)
public class SurveyDetailsTest {

    /**
     * Expected values are read from this same default instance, so the tests keep passing if the
     * defaults change.
     */
    private final AppSettings settings = new AppSettings();
    private final SurveySettingKeys extraKeys = new SurveySettingKeys();

    // the extras of ProgramSettings' surveyor intent
    private SurveyDetails start() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SurveyDetails.class);
        i.putExtra(extraKeys.mapZoomKey, settings.mapZoom);
        i.putExtra(extraKeys.pointMarkerSizeKey, settings.pointMarkerSize);
        i.putExtra(extraKeys.lineWidthKey, settings.lineWidth);
        i.putExtra(extraKeys.textSizeKey, settings.textSize);
        i.putExtra(extraKeys.iconSizeKey, settings.iconSize);
        i.putExtra(extraKeys.strokeWidthKey, settings.strokeWidth);
        i.putExtra(extraKeys.appNameKey, settings.appName);
        i.putExtra(extraKeys.displayNameKey, "Ann Lee");
        i.putExtra(extraKeys.companyNameKey, "Acme");
        i.putExtra(extraKeys.companyAddressKey, "1 Main St");
        i.putExtra(extraKeys.labelOpacityKey, settings.labelOpacity);
        i.putExtra(extraKeys.markerOpacityKey, settings.markerOpacity);
        // setup() runs onCreate, so the form has been filled from these extras before any test
        // reads it.
        return Robolectric.buildActivity(SurveyDetails.class, i).setup().get();
    }

    private static String text(Activity a, int id) {
        // The cast covers EditText fields as well, since EditText extends TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSurveyorAndSizesAndSaveReturnsTheEdits() {
        SurveyDetails a = start();
        assertEquals("Ann Lee", text(a, R.id.surveyor_name));
        assertEquals("Acme", text(a, R.id.surveyor_company_name));
        assertEquals("1 Main St", text(a, R.id.surveyor_address));
        // Ids and settings do not line up by name: lane_width shows strokeWidth, road_font_width
        // shows markerOpacity and railroad_width shows pointMarkerSize.
        assertEquals(String.valueOf(settings.strokeWidth), text(a, R.id.lane_width));
        assertEquals(String.valueOf(settings.markerOpacity), text(a, R.id.road_font_width));
        assertEquals(String.valueOf(settings.pointMarkerSize), text(a, R.id.railroad_width));
        // The template spinner starts on "PaM"; selecting index 1 below makes save return "Sierra
        // Leone" as appName.
        assertEquals("PaM", ((MaterialSpinner) a.findViewById(R.id.survey_template)).getText().toString());

        ((TextView) a.findViewById(R.id.street_width)).setText("8");
        ((TextView) a.findViewById(R.id.road_font_width)).setText("35.5");
        ((TextView) a.findViewById(R.id.railroad_width)).setText("6");
        ((TextView) a.findViewById(R.id.highway_width)).setText("4x");   // not a number: saved as 0
        ((MaterialSpinner) a.findViewById(R.id.survey_template)).setSelectedIndex(1);
        // Traced through the asserts below: street_width 8 becomes lineWidth 8, road_font_width
        // 35.5 becomes markerOpacity 35.5, railroad_width 6 becomes pointMarkerSize 6,
        // highway_width "4x" becomes textSize 0, and lane_width, left alone, returns strokeWidth
        // unchanged.
        a.findViewById(R.id.save_button).performClick();

        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent r = shadowOf(a).getResultIntent();
        assertEquals(8f, r.getFloatExtra(extraKeys.lineWidthKey, 0), 0);
        assertEquals(35.5f, r.getFloatExtra(extraKeys.markerOpacityKey, 0), 0);
        // The -1 fallback shows that textSize was really written as 0 rather than left out.
        assertEquals(0f, r.getFloatExtra(extraKeys.textSizeKey, -1), 0);
        assertEquals(settings.strokeWidth, r.getFloatExtra(extraKeys.strokeWidthKey, 0), 0);
        assertEquals(6f, r.getFloatExtra(extraKeys.pointMarkerSizeKey, -1), 0);
        assertEquals("Sierra Leone", r.getStringExtra(extraKeys.appNameKey));
    }

    @Test
    public void cancelAndBackDiscardTheEdits() {
        for (int button : new int[]{R.id.cancel_button, R.id.backImageView}) {
            // A fresh activity for each button, since the previous one has already finished.
            SurveyDetails a = start();
            ((TextView) a.findViewById(R.id.street_width)).setText("8");
            a.findViewById(button).performClick();
            assertTrue(a.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        }
    }

    @Test
    public void surveyorFormBindingHoldsTheFormsViews() {
        SurveyDetails a = start();
        // Inflating with no parent builds a separate copy of the form, so this checks only that
        // the binding's fields point at views with the expected ids.
        SurveyorFormBinding binding = SurveyorFormBinding.inflate(LayoutInflater.from(a));
        assertEquals(R.id.lane_width, binding.laneWidth.getId());
        assertEquals(R.id.survey_template, binding.surveyTemplate.getId());
        assertEquals(R.id.progressbar_view, binding.progressbarView.getId());
    }
}
