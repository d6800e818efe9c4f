/*
 * Shows the stored details of one property. It looks up the PolygonID extra in a list of polygon
 * IDs and, at the matching index, reads the address, approval date, value, area and owner from
 * parallel lists passed in the same intent. These values fill text views, a spinner is filled with
 * fixed property types, and the back view closes the activity.
 */
package com.fenrania.pam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.ArrayList;

public class PropertiesActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        ArrayList<Double> lats = new ArrayList<>();
        ArrayList<Double> lons = new ArrayList();

        lats = (ArrayList<Double>) intent.getSerializableExtra("lats");
        lons = (ArrayList<Double>) intent.getSerializableExtra("lons");
        String PolID = intent.getStringExtra("PolygonID");

        // These lists are indexed in step with propertyPolygonID, so each must have an entry at
        // any index where the ID matches.
        ArrayList<String> propertyApprovedOn = (ArrayList<String>) intent.getExtras().getSerializable("propertyApprovedOn");
        ArrayList<String> propertyApprovedBy = (ArrayList<String>) intent.getExtras().getSerializable("propertyApprovedBy");
        ArrayList<String> propertyPolygonID = intent.getExtras().getStringArrayList("propertyPolygonID");
        ArrayList<String> propertyLastModified = (ArrayList<String>) intent.getExtras().getSerializable("propertyLastModified");
        ArrayList<String> propertyAddresses = intent.getExtras().getStringArrayList("propertyAddresses");
        ArrayList<Double> propertyAreas = (ArrayList) intent.getSerializableExtra("PolygonsArea");
        ArrayList<Double> propertyValues = (ArrayList<Double>) intent.getSerializableExtra("propertyValues");
        ArrayList<String> propertyOwnedBy = (ArrayList<String>) intent.getExtras().getSerializable("propertyOwnedBy");


        // Query the display metrics of the screen
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // The layout is set before any findViewById below, which would otherwise return null.
        setContentView(R.layout.properties);

        // Defaults shown when no polygon ID matches: empty text and 0.
        String ownedby = "";
        double area = 0;
        double value = 0;
        String modified = "";
        String address = "";
        // The loop does not stop at a match, so if the ID occurs more than once the last
        // occurrence wins.
        for (int i = 0; i < propertyPolygonID.size(); ++i) {
            if (propertyPolygonID.get(i).equals(PolID)) {
                address = propertyAddresses.get(i);
                // The approved-on view shows the date from propertyApprovedOn, not from
                // propertyLastModified.
                modified = propertyApprovedOn.get(i);
                area = propertyAreas.get(i);
                value = propertyValues.get(i);
                ownedby = propertyOwnedBy.get(i);
            }
        }
        TextView streetNumberText = (TextView) findViewById(R.id.street_address);
        streetNumberText.setText(address);
        streetNumberText = (TextView) findViewById(R.id.property_approved_on);
        streetNumberText.setText(modified);
        streetNumberText = (TextView) findViewById(R.id.property_value_amount);
        // Value and area are truncated to whole numbers, so 1520.75 is shown as 1520.
        streetNumberText.setText(String.valueOf((int) value));
        streetNumberText = (TextView) findViewById(R.id.property_area_value);
        streetNumberText.setText(String.valueOf((int) area));

        streetNumberText = (TextView) findViewById(R.id.online_save_owned_by);
        streetNumberText.setText(ownedby);


        MaterialSpinner spinner = (MaterialSpinner) findViewById(R.id.spinner_properties_type);
        // Fixed list of property types offered in the spinner.
        String propTypes[] = {"Residential", "Apartments", "Business", "Bar/Restaurant", "Restricted",
                "Hospital", "Police Station", "School", "National Park", "Bank", "Church", "Mosque",
                "Petrol Station", "Library", "Pharmacy", "Hotel", "Market", "Commercial", "Institution"};

        ArrayAdapter<String> adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, propTypes);
        spinner.setAdapter(adapter);


        // The back button is looked up through the window's root view and simply finishes the
        // activity.
        View okButton = getWindow().getDecorView().getRootView().findViewById(R.id.backImageView);

        //cancel activity
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PropertiesActivity.this.finish();
            }
        });

    }
}
