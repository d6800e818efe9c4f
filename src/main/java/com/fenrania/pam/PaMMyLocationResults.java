/*
 * Detail screen for one place out of several passed as parallel lists in the launching intent.
 * Names, distances, notes, addresses and types share an index, and CurrentMarkerId picks which
 * entry to show. The distance is passed through convertDistance for the LengthUnit extra and
 * printed with one decimal, and the back image closes the screen.
 */
package com.fenrania.pam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public class PaMMyLocationResults extends Activity
{

    /**
     * Replaced by the LengthUnit extra in onCreate; m itself matches no branch below and would
     * leave the value unconverted.
     */
    String distanceUnit = "m";
    UnitConverter unitsConverter = new UnitConverter();

    /**
     * Converts by exact match on km, cm, ft or mi, and any other unit returns the value as given.
     * A null unit throws at compareTo.
     */
    private double convertDistance(double distance){
        if (distanceUnit.compareTo("km") == 0) {
            distance = unitsConverter.metersToKilometers((float)distance);
        }else  if (distanceUnit.compareTo("cm") == 0) {
            distance = unitsConverter.metersToCentimeters((float)distance);
        }else if (distanceUnit.compareTo("ft") == 0) {
            distance = unitsConverter.metersToFeet((float)distance);
        }else if (distanceUnit.compareTo("mi") == 0) {
            distance = unitsConverter.metersToMiles((float)distance);
        }

        return distance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent mps = getIntent();
        Bundle bundle = mps.getExtras();

        ArrayList<String> nameList = bundle.getStringArrayList("Name");
        ArrayList<Double> distanceList;
        distanceList = (ArrayList<Double>) mps.getSerializableExtra("Distance");
        ArrayList<Integer> markerIdsList;
        markerIdsList = (ArrayList<Integer>) mps.getSerializableExtra("MarkerIds");
        ArrayList<String> notesList = bundle.getStringArrayList("Notes");
        ArrayList<String> addressList = bundle.getStringArrayList("Address");
        ArrayList<String> typeList = bundle.getStringArrayList("Type");

        // Index into every list; it defaults to 0 when absent, and each list must hold at least
        // index+1 entries or get throws IndexOutOfBoundsException.
        int placeNumber = mps.getIntExtra("CurrentMarkerId", 0);
        distanceUnit = mps.getStringExtra("LengthUnit");

        String nameSingle = nameList.get(placeNumber);
        String type = typeList.get(placeNumber);
        double distanceSingle = distanceList.get(placeNumber);
        String address = addressList.get(placeNumber);
        String notesSingle = notesList.get(placeNumber);

        setContentView(R.layout.places_info);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        TextView txt = findViewById(R.id.distance_text);
        txt.setText("Distance away (" + distanceUnit + ")");

        TextView nameTextView = findViewById(R.id.place_name);
        nameTextView.setText(nameSingle);

        TextView typeTextView = findViewById(R.id.type);
        typeTextView.setText(type);

        TextView notesEditText = findViewById(R.id.notes);
        notesEditText.setText(notesSingle);

        TextView distanceTextView = findViewById(R.id.distance);
        // One decimal in the default locale, e.g. 1234.56 left unconverted shows 1234.6.
        String disValStr = String.format("%.1f", convertDistance(distanceSingle));
        distanceTextView.setText(disValStr);

        TextView addressEditText = findViewById(R.id.address);
        // String.valueOf turns a null address into the text null rather than failing.
        addressEditText.setText(String.valueOf(address));

        View view = getWindow().getDecorView().getRootView();

        findViewById(R.id.backImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
