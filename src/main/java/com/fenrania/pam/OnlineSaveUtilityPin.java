/*
 * Form screen for a utility pin. It fills a pin-type spinner with Commercial, Residential and
 * Municipal, fills a Yes/No disconnect spinner, and shows the first latitude and longitude passed
 * in. It sizes its window to 99% of the display. Both buttons only call finish, so nothing entered
 * is sent back and the caller receives the default RESULT_CANCELED.
 */
package com.fenrania.pam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

public class OnlineSaveUtilityPin extends Activity
{
    LinearLayout progressbarLayout;
    app.config.RecordColumns databasePropertiesDataType = new app.config.RecordColumns();
    AppSettings userCredentials = new AppSettings();
    UnitConverter unitsConverter = new UnitConverter();
    String googleCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.utility_pin_save);

        Intent mps = getIntent();

        ArrayList<Double> selectedLatsArrayList = new ArrayList<>();
        ArrayList<Double> selectedLonsArrayList = new ArrayList<>();

        // The lats and lons extras must be non-empty ArrayLists of Double; get(0) below throws if
        // either is missing or empty, and only the first point is shown.
        selectedLatsArrayList = (ArrayList<Double>) mps.getSerializableExtra("lats");
        selectedLonsArrayList = (ArrayList<Double>) mps.getSerializableExtra("lons");

        Spinner spinner = findViewById(R.id.spinner_pin_type);
        // Spinner positions follow this array order, so position 0 is Commercial.
        String [] itemsPinTypes = new String[]{"Commercial", "Residential", "Municipal"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, itemsPinTypes);
        spinner.setAdapter(adapter);

        Spinner spinnerDisconnect = findViewById(R.id.spinner_disconnect);
        String [] itemsDisconnect = new String[]{"Yes", "No"};
        ArrayAdapter<String> adapterDisconnect = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, itemsDisconnect);
        spinnerDisconnect.setAdapter(adapterDisconnect);

        TextView latitude = findViewById(R.id.latitude);
        latitude.setText(String.valueOf(selectedLatsArrayList.get(0)));

        TextView longitude = findViewById(R.id.longitude);
        longitude.setText(String.valueOf(selectedLonsArrayList.get(0)));

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // Shrinks the window to 99% of the screen in both directions, truncating, e.g. a 1080x2340
        // display gives 1069x2316.
        getWindow().setLayout((int)(width*.99), (int)(height*.99));

        View view = getWindow().getDecorView().getRootView();
        // Save and cancel behave alike: each just closes the activity without setting a result.
        Button yesBtn = view.findViewById(R.id.online_save_button);
        yesBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Button noBtn = view.findViewById(R.id.online_save_cancel_button);
        noBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
