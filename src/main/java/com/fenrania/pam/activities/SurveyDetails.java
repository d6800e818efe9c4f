/*
 * Edits survey settings. onCreate copies float and string values from the intent extras, under the
 * keys in SurveySettingKeys, into an AppSettings object and shows them in the form's text fields.
 * Save parses each field with parseFloatOrZero and writes it back under a key on the same intent,
 * then finishes with RESULT_OK. Cancel and the back image finish without setting a result. Fields
 * are paired with keys by the code rather than by their names, for example lane_width with
 * strokeWidthKey and highway_width with textSizeKey, so the load and save sections must be changed
 * together.
 */
package com.fenrania.pam.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenrania.pam.AppSettings;
import com.fenrania.pam.R;
import com.jaredrummler.materialspinner.MaterialSpinner;

import app.config.SurveySettingKeys;

import java.util.Arrays;

public class SurveyDetails extends Activity {
    Intent intent;
    String TAG = "SurveyDetails";

    /**
     * A fresh AppSettings whose initial float values serve as defaults for any extras the caller
     * did not send.
     */
    AppSettings surveyData = new AppSettings();
    SurveySettingKeys extraKeys = new SurveySettingKeys();

    /**
     * Turns field text into a Float without throwing on bad input, e.g. "2.5" gives 2.5 while
     * "abc" or "" gives 0.0, so a cleared field saves as zero.
     */
    public static Float parseFloatOrZero(String text) {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return 0.0F;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        intent = getIntent();  // gets the previously created intent

        // getFloatExtra returns its second argument when the key is absent, so a missing extra
        // keeps the AppSettings default.
        surveyData.lineWidth = intent.getFloatExtra(extraKeys.lineWidthKey, surveyData.lineWidth);
        surveyData.strokeWidth = intent.getFloatExtra(extraKeys.strokeWidthKey, surveyData.strokeWidth);
        surveyData.iconSize = intent.getFloatExtra(extraKeys.iconSizeKey, surveyData.iconSize);
        surveyData.textSize = intent.getFloatExtra(extraKeys.textSizeKey, surveyData.textSize);

        surveyData.pointMarkerSize = intent.getFloatExtra(extraKeys.pointMarkerSizeKey, surveyData.pointMarkerSize);
        surveyData.mapZoom = intent.getFloatExtra(extraKeys.mapZoomKey, surveyData.mapZoom);

        // String extras have no fallback: a missing key yields null in surveyData.
        surveyData.displayName = intent.getStringExtra(extraKeys.displayNameKey);
        surveyData.companyAddress = intent.getStringExtra(extraKeys.companyAddressKey);
        surveyData.companyName = intent.getStringExtra(extraKeys.companyNameKey);
        surveyData.appName = intent.getStringExtra(extraKeys.appNameKey);
        surveyData.labelOpacity = intent.getFloatExtra(extraKeys.labelOpacityKey, surveyData.labelOpacity);
        surveyData.markerOpacity = intent.getFloatExtra(extraKeys.markerOpacityKey, surveyData.markerOpacity);

        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        setContentView(R.layout.surveyor_form);
        TextView name = (TextView) findViewById(R.id.surveyor_name);
        name.setText(surveyData.displayName);

        TextView address = (TextView) findViewById(R.id.surveyor_address);
        address.setText(surveyData.companyAddress);

        TextView company = (TextView) findViewById(R.id.surveyor_company_name);
        company.setText(surveyData.companyName);

        TextView lane_width = (TextView) findViewById(R.id.lane_width);
        // The lane field shows strokeWidth, and the save handler writes it back under
        // strokeWidthKey.
        lane_width.setText(String.valueOf(surveyData.strokeWidth));

        TextView street_width = (TextView) findViewById(R.id.street_width);
        street_width.setText(String.valueOf(surveyData.lineWidth));

        TextView highway_width = (TextView) findViewById(R.id.highway_width);
        highway_width.setText(String.valueOf(surveyData.textSize));

        TextView multilate_width = (TextView) findViewById(R.id.multilate_width);
        multilate_width.setText(String.valueOf(surveyData.iconSize));

        TextView river_width = (TextView) findViewById(R.id.river_width);
        river_width.setText(String.valueOf(surveyData.mapZoom));

        TextView road_font_width = (TextView) findViewById(R.id.road_font_width);
        road_font_width.setText(String.valueOf(surveyData.pointMarkerSize));

        // This is the same view as above, so its text ends up as markerOpacity, the value save
        // writes under markerOpacityKey.
        road_font_width = (TextView) findViewById(R.id.road_font_width);
        road_font_width.setText(String.valueOf(surveyData.markerOpacity));

        TextView coordinates_font_size = (TextView) findViewById(R.id.coordinates_font_size);
        coordinates_font_size.setText(String.valueOf(surveyData.labelOpacity));

        TextView railroad_width = (TextView) findViewById(R.id.railroad_width);
        // The railroad field is filled from pointMarkerSize.
        railroad_width.setText(String.valueOf(surveyData.pointMarkerSize));

        View view = (View) findViewById(R.id.backImageView);
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }
        });

        Button myButton = (Button) findViewById(R.id.save_button);
        myButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                TextView lane_width = (TextView) findViewById(R.id.lane_width);
                intent.putExtra(extraKeys.strokeWidthKey, parseFloatOrZero(lane_width.getText().toString()));

                TextView street_width = (TextView) findViewById(R.id.street_width);
                intent.putExtra(extraKeys.lineWidthKey, parseFloatOrZero(street_width.getText().toString()));

                TextView multilate_width = (TextView) findViewById(R.id.multilate_width);
                intent.putExtra(extraKeys.iconSizeKey, parseFloatOrZero(multilate_width.getText().toString()));

                TextView highway_width = (TextView) findViewById(R.id.highway_width);
                intent.putExtra(extraKeys.textSizeKey, parseFloatOrZero(highway_width.getText().toString()));

                TextView river_width = (TextView) findViewById(R.id.river_width);
                intent.putExtra(extraKeys.mapZoomKey, parseFloatOrZero(river_width.getText().toString()));

                TextView railroad_width = (TextView) findViewById(R.id.railroad_width);
                // The railroad text is stored under two keys, railroadWidth and
                // pointMarkerSizeKey, so both receive the same parsed number.
                intent.putExtra(extraKeys.railroadWidth, parseFloatOrZero(railroad_width.getText().toString()));
                intent.putExtra(extraKeys.pointMarkerSizeKey, parseFloatOrZero(railroad_width.getText().toString()));

                MaterialSpinner spinner = (MaterialSpinner) findViewById(R.id.survey_template);
                // The spinner's visible text, either "PaM" or "Sierra Leone", is returned under
                // appNameKey.
                intent.putExtra(extraKeys.appNameKey, spinner.getText().toString());

                TextView road_font_width = (TextView) findViewById(R.id.road_font_width);
                intent.putExtra(extraKeys.markerOpacityKey, parseFloatOrZero(road_font_width.getText().toString()));

                TextView coordinates_font_size = (TextView) findViewById(R.id.coordinates_font_size);
                intent.putExtra(extraKeys.labelOpacityKey, parseFloatOrZero(coordinates_font_size.getText().toString()));

                // The result intent still holds every extra it arrived with, now overwritten by
                // the edited values.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        myButton = (Button) findViewById(R.id.cancel_button);
        myButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // No setResult here, so the caller receives Android's default RESULT_CANCELED with
                // no data.
                finish();
            }
        });

        MaterialSpinner spinner = (MaterialSpinner) findViewById(R.id.survey_template);
        String[] listItems = {"PaM", "Sierra Leone"};
        spinner.setItems(listItems);

        // Preselects the template matching the incoming appName; if the name is null or not in the
        // list, indexOf gives -1 and the spinner keeps its default selection.
        int selectedIndex = Arrays.asList(listItems).indexOf(surveyData.appName);
        if (selectedIndex > -1)
            spinner.setSelectedIndex(selectedIndex);
    }
}
