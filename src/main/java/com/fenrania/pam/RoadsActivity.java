/*
 * Shows one surveyed path, picked by "MarkerID" out of many parallel lists in the launching
 * intent. It displays the path's length and altitude range in the user's length unit, an elevation
 * profile and its read-only metadata. A delete checkbox is enabled only for the creator of an
 * unapproved path. Pressing back writes the path's fields and the delete flag onto the launching
 * intent and returns RESULT_OK. onActivityResult applies edits returned for request code 20 and
 * redraws the fields, and the soil button averages the path's coordinates, downloads soil data and
 * opens SoilInformationPopup with it.
 */
package com.fenrania.pam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.util.ArrayList;

public class RoadsActivity extends Activity
{
    LinearLayout progressBar;
    /**
     * Set in onCreate when the signed-in account created the path and the path is not approved; it
     * gates the delete checkbox.
     */
    boolean canDelete = false;
    /**
     * Returned as "deleteReturnProperties"; it becomes true only when canDelete holds and the box
     * is checked.
     */
    boolean deleteRequested = false;
    PolygonGeometry calculator = new PolygonGeometry();
    UnitConverter unitConverter = new UnitConverter();
    AppSettings settings = new AppSettings();
    String notAvailableText = "Not available";
    TextHelper dateFormatter = new TextHelper();
    ArrayList<Double> latitudes = new ArrayList<>();
    ArrayList<Double> longitudes = new ArrayList<>();
    /**
     * The path record built from the intent lists at markerID; populateFields reads every
     * displayed value from it.
     */
    LocalDataType property = new LocalDataType();
    LocalDataType tempProperty = new LocalDataType();

    String tag = "RoadsActivity";
    Context context;
    Intent intent;
    /**
     * Results that come back with this request code are copied into property by onActivityResult.
     */
    final int editRequestCode = 20;
    /**
     * Returned as "updateReturnProperties"; this class leaves it false.
     */
    boolean updateReturnProperties = false;
    boolean canUserUpdate = false;

    /**
     * Treats the input as meters and converts it to the preferred unit when that unit is exactly
     * "km", "cm", "ft" or "mi". Any other value, such as "m", returns the input unchanged. The
     * value passes through float, so float precision applies, and the unit string must be non-null
     * before the comparisons run.
     */
    private double convertLength(double length)
    {
        if(settings.userCredentialsPreferredLengthUnit.compareTo("km") == 0)
        {
            length = unitConverter.metersToKilometers((float)length);
        }
        else if (settings.userCredentialsPreferredLengthUnit.compareTo("cm") == 0)
        {
            length = unitConverter.metersToCentimeters((float)length);
        }
        else if (settings.userCredentialsPreferredLengthUnit.compareTo("ft") == 0)
        {
            length = unitConverter.metersToFeet((float)length);
        }
        else if (settings.userCredentialsPreferredLengthUnit.compareTo("mi") == 0)
        {
            length = unitConverter.metersToMiles((float)length);
        }

        return length;
    }

    /**
     * Writes every view from property. It runs in onCreate and again after an edit result, so it
     * re-installs the spinner items and listeners each time.
     */
    private void populateFields()
    {
        ((TextView) findViewById(R.id.value_text_name)).setText(String.valueOf("Value (" + settings.userCurrency + ")"));

        TextView textView = (TextView)findViewById(R.id.property_name);
        textView.setText(property.name);
        textView.setMovementMethod(new ScrollingMovementMethod());

        textView = (TextView)findViewById(R.id.property_notes);
        textView.setText(property.reason);
        textView.setMovementMethod(new ScrollingMovementMethod());

        final MaterialSpinner dropdown_pin_type = (MaterialSpinner) findViewById(R.id.spinner_properties_type);
        dropdown_pin_type.setItems("Residential","Apartments","Business","Bar/Restaurant","Restricted","Hospital","Police Station","School","National Park","Farm","Bank","Church","Mosque","Petrol Station","Library","Pharmacy","Hotel","Market");
        // Shows the stored type, and the listener below puts it back after any selection, so the
        // type cannot be changed here.
        dropdown_pin_type.setText(property.kmlType);
        dropdown_pin_type.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item)
            {
                // The type is read-only here; revert any selection
                dropdown_pin_type.setText(property.kmlType);
            }
        });

        TextView text = (TextView)findViewById(R.id.online_save_owned_by);
        text.setText(property.owner);

        textView = (TextView)findViewById(R.id.online_save_created_by);
        textView.setText(property.createdBy);
        textView.setMovementMethod(new ScrollingMovementMethod());

        text = (TextView)findViewById(R.id.online_save_created_on);
        TextView text2 = (TextView)findViewById(R.id.online_save_last_modified_on);
        text.setText(dateFormatter.normalizeDateString(property.createdOn));
        text.setMovementMethod(new ScrollingMovementMethod());
        text2.setText(dateFormatter.normalizeDateString(property.lastModified));

        TextView tv = (TextView)findViewById(R.id.property_save_last_modified_by);
        tv.setText(property.lastModifiedBy);
        tv.setMovementMethod(new ScrollingMovementMethod());

        text2.setMovementMethod(new ScrollingMovementMethod());

        TextView tv1 = (TextView)findViewById(R.id.property_approved_by);
        tv1.setText(property.approvedBy);
        tv1.setMovementMethod(new ScrollingMovementMethod());

        TextView tv2 = (TextView)findViewById(R.id.property_approved_on);
        tv2.setText(dateFormatter.normalizeDateString(property.approvedOn));
        tv2.setMovementMethod(new ScrollingMovementMethod());

        ((TextView)findViewById(R.id.address)).setText(property.combinedStringAddress);

        CheckBox cb = ((CheckBox)findViewById(R.id.properties_approved_checkbox));
        // The box mirrors property.approved; the click listener flips each user toggle back, so
        // the shown state keeps matching the record.
        cb.setChecked(property.approved);

        cb.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CheckBox cb = (CheckBox) v;

                // Undo the user's toggle so the approval state stays unchanged
                if(cb.isChecked())
                    cb.setChecked(false);
                else
                    cb.setChecked(true);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Other request codes and results other than RESULT_OK leave property untouched.
        if(requestCode == editRequestCode)
        {
            if(resultCode == RESULT_OK)
            {
                // Bundle.getString yields null for a missing key, so owner, reason and type become
                // null when absent. The numeric and boolean extras below fall back to their
                // current values instead.
                property.owner = data.getExtras().getString("propertyOwner");
                property.reason = data.getExtras().getString("propertyReason");
                property.value = data.getDoubleExtra("propertyValue",property.value);
                // Read as a double, then narrowed to float to fit amountPaid.
                property.amountPaid = (float)data.getDoubleExtra("propertyTaxPaid", property.amountPaid);
                property.kmlType = data.getExtras().getString("propertyType");
                property.paid = data.getBooleanExtra("isPropertyTaxPaid",property.paid);

                populateFields();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        DisplayMetrics dm = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(dm);

        setContentView(R.layout.roads_on_map);

        // These two strings drive convertLength and the unit and currency labels.
        settings.userCredentialsPreferredLengthUnit = intent.getStringExtra("LengthUnit");
        settings.userCurrency = intent.getStringExtra("Currency");

        // Defaults to -1 when missing, and every list below is indexed by it, so a missing ID
        // makes the first get throw an IndexOutOfBoundsException.
        final int markerID = intent.getIntExtra("MarkerID",-1);
        canUserUpdate = intent.getBooleanExtra("CanUserUpdate",false);
        settings.accountName = intent.getStringExtra("UserEmail");
        // Each extra is a list with one entry per path, and all of them must hold an entry at
        // markerID.
        ArrayList<String> polygonNames = intent.getExtras().getStringArrayList("PolygonsNames");
        ArrayList<String> approvedOnString = (ArrayList<String>)intent.getExtras().getSerializable("propertyApprovedOn");
        ArrayList<String> approvedByString = (ArrayList<String>)intent.getExtras().getSerializable("propertyApprovedBy");
        ArrayList<String> lastModified =  (ArrayList<String>)intent.getExtras().getSerializable("propertyLastModified");
        ArrayList<String> lastModifiedOn =  (ArrayList<String>)intent.getExtras().getSerializable("propertyLastModifiedOn");
        ArrayList<String> propertyAddresses = intent.getExtras().getStringArrayList("propertyAddresses");
        ArrayList<Integer> propertyValues = (ArrayList<Integer>)intent.getSerializableExtra("propertyValues");
        ArrayList<Float> propertyAmountPaid =  (ArrayList<Float>)intent.getSerializableExtra("propertyAmountPaid");
        ArrayList<Boolean> propertyApproved = (ArrayList<Boolean>)intent.getSerializableExtra("propertyApproved");
        ArrayList<String> createdOnString = (ArrayList<String>)intent.getExtras().getSerializable("propertyCreatedOn");
        ArrayList<String> createdByString = (ArrayList<String>)intent.getExtras().getSerializable("propertyCreatedBy");
        ArrayList<String> propertyOwnedBy =  (ArrayList<String>)intent.getExtras().getSerializable("propertyOwnedBy");
        ArrayList<String> propertyReasons = (ArrayList<String>)intent.getExtras().getSerializable("propertyReason");
        ArrayList<String> propertyTypes = (ArrayList<String>)intent.getExtras().getSerializable("propertyType");
        ArrayList<String> propertyGuids = (ArrayList<String>)intent.getExtras().getSerializable("propertyGuids");
        ArrayList<String> propertyAddress1 = (ArrayList<String>)intent.getExtras().getSerializable("propertyAddress1");
        ArrayList<String> propertyAddress2 = (ArrayList<String>)intent.getExtras().getSerializable("propertyAddress2");
        ArrayList<String> propertyAddress3 = (ArrayList<String>)intent.getExtras().getSerializable("propertyAddress3");
        ArrayList<String> propertyAddress4 = (ArrayList<String>)intent.getExtras().getSerializable("propertyAddress4");
        ArrayList<Integer> propertyNumberOfOccupants = (ArrayList<Integer>)intent.getExtras().getSerializable("propertyOccupants");
        ArrayList<ArrayList<Double>> propertiesLongitude = (ArrayList<ArrayList<Double>>) intent.getSerializableExtra("propertyDataArrayLon");
        ArrayList<ArrayList<Double>> propertiesLatitude = (ArrayList<ArrayList<Double>>) intent.getSerializableExtra("propertyDataArrayLat");
        ArrayList<ArrayList<Double>> propertiesAltitude = (ArrayList<ArrayList<Double>>) intent.getSerializableExtra("propertyDataArrayAlt");
        ArrayList<Float> propertyBuildingHeight =  (ArrayList<Float>) intent.getSerializableExtra("propertyBuildingHeights");
        ArrayList<Boolean> propertiesMakePublic = (ArrayList<Boolean>) intent.getSerializableExtra("propertyMakePublic");
        ArrayList<Boolean> propertiesPaid = (ArrayList<Boolean>) intent.getSerializableExtra("propertyPaid");

        property.name = polygonNames.get(markerID);
        property.kmlType = propertyTypes.get(markerID);
        property.combinedStringAddress = propertyAddresses.get(markerID);
        property.approved = propertyApproved.get(markerID);
        property.approvedBy = approvedByString.get(markerID);
        property.approvedOn = approvedOnString.get(markerID);
        property.createdOn = createdOnString.get(markerID);
        property.createdBy = createdByString.get(markerID);
        // The keys cross over: the modification date comes from "propertyLastModifiedOn" and the
        // modifier from "propertyLastModified".
        property.lastModified=lastModifiedOn.get(markerID);
        property.lastModifiedBy=lastModified.get(markerID);
        property.address_1 = propertyAddress1.get(markerID);
        property.address_2 = propertyAddress2.get(markerID);
        property.address_3 = propertyAddress3.get(markerID);
        property.address_4 = propertyAddress4.get(markerID);
        property.owner = propertyOwnedBy.get(markerID);
        property.value=propertyValues.get(markerID);
        property.buildingHeight = propertyBuildingHeight.get(markerID);
        property.reason = propertyReasons.get(markerID);
        property.makePublic = propertiesMakePublic.get(markerID);
        property.numbeOfOccupants = propertyNumberOfOccupants.get(markerID);
        // The altitude list needs at least as many entries as the latitude list, because the graph
        // loop indexes it by waypoint.
        property.latitude.addAll(propertiesLatitude.get(markerID));
        property.longitude.addAll(propertiesLongitude.get(markerID));
        property.altitude.addAll(propertiesAltitude.get(markerID));
        property.guid = propertyGuids.get(markerID);
        property.amountPaid = propertyAmountPaid.get(markerID);
        property.paid = propertiesPaid.get(markerID);

        context = getApplicationContext();

        // Overwrites the combined address taken from "propertyAddresses" with the four parts
        // joined by ", ". For example, "1 High St", "Town", "Region" and "Country" become "1 High
        // St, Town, Region, Country".
        property.combinedStringAddress = property.address_1 + ", " + property.address_2 + ", " + property.address_3 + ", " + property.address_4;

        // The working copies feed the length calculation, the graph's point count and the
        // soil-query averages.
        latitudes.addAll(property.latitude);
        longitudes.addAll(property.longitude);

        progressBar = (LinearLayout)RoadsActivity.this.findViewById(R.id.progressbar_view);

        // The length is converted from meters and then truncated: in "m", 1534.7 shows as 1534.
        int pathLengthInt = (int)convertLength(calculator.pathLength(latitudes,longitudes));
        ((TextView)findViewById(R.id.property_road_length)).setText(String.valueOf(pathLengthInt));

        GraphView graph = (GraphView) findViewById(R.id.graph);
        LineGraphSeries<DataPoint> series = new LineGraphSeries<>();

        // Adds one point per waypoint, with x as the waypoint index and y as the converted
        // altitude. The maximum point count equals the waypoint count, so no point is dropped.
        for(int waypointID = 0; waypointID < latitudes.size(); ++waypointID)
        {
            series.appendData(new DataPoint(waypointID,convertLength(property.altitude.get(waypointID))), true, latitudes.size());
        }

        graph.addSeries(series);

        graph.setTitle("Terrain elevation (" + settings.userCredentialsPreferredLengthUnit + ")");

        CheckBox cb = (CheckBox) findViewById(R.id.properties_delete_checkbox);

        // Only the creator may delete a path that has not been approved yet
        if((property.createdBy.trim().replaceAll(" ","").compareTo(settings.accountName) == 0) && !property.approved)
        {
            canDelete = true;
        }

        // Starts unchecked each time; the delete decision is read again when back is pressed.
        cb.setChecked(false);

        // Paths that cannot be deleted get a checkbox that ignores taps.
        if(!canDelete)
            cb.setClickable(false);
        else
        {
            cb.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    CheckBox cb = (CheckBox) v;

                    if(cb.isChecked())
                        Toast.makeText(context,"You are about a delete this object.",Toast.LENGTH_SHORT).show();
                }
            });
        }

        if(canDelete && cb.isChecked())
        {
            deleteRequested = true;
        }

        populateFields();

        // The only place this class sets a result. Every exit through this button returns
        // RESULT_OK, with the delete flag telling the caller whether to remove the path.
        findViewById(R.id.backImageView).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                CheckBox cb = (CheckBox) findViewById(R.id.properties_delete_checkbox);

                if (canDelete && cb.isChecked())
                    deleteRequested = true;

                // The launching intent is reused as the result, so all the input extras travel
                // back alongside these.
                intent.putExtra("deleteCreatedBy",property.createdBy);
                intent.putExtra("deleteObjectID",markerID);
                intent.putExtra("deleteFeatureType", property.kmlType);
                intent.putExtra("deleteCreatedOn", property.createdOn);
                intent.putExtra("deleteFeatureValue",property.value);
                intent.putExtra("deleteFeatureOwner", property.owner);
                intent.putExtra("guid", property.guid);
                intent.putExtra("Address_1",property.address_1);
                intent.putExtra("Address_2",property.address_2);
                intent.putExtra("Address_3",property.address_3);
                intent.putExtra("Address_4",property.address_4);
                intent.putExtra("deleteReturnProperties", deleteRequested);
                intent.putExtra("updateReturnProperties", updateReturnProperties);

                // Tags the returned record as a path for the caller.
                intent.putExtra("ObjectType","Paths");
                intent.putExtra("Reason",property.reason);
                intent.putExtra("Name",property.name);
                intent.putExtra("NumberOfOccupants",property.numbeOfOccupants);
                intent.putExtra("Building_Height",property.buildingHeight);
                intent.putExtra("AmountPaid",property.amountPaid);
                intent.putExtra("Paid",property.paid);
                intent.putExtra("Approved",property.approved);
                intent.putExtra("ApprovedOn",property.approvedOn);
                intent.putExtra("ApprovedBy",property.approvedBy);
                intent.putExtra("MakePublic",property.makePublic);

                setResult(RESULT_OK, intent);
                finish();
            }
        });

        ((TextView) findViewById(R.id.road_length_text)).setText("Length (" + settings.userCredentialsPreferredLengthUnit + ")");
        ((TextView) findViewById(R.id.altitude_diff_text)).setText("Alt. Diff. (" + settings.userCredentialsPreferredLengthUnit + ")");

        // Measured on a copy of the altitudes, converted, then truncated: a 37.8 range in "m"
        // shows as 37.
        int range = (int)convertLength(calculator.range(new ArrayList<>(property.altitude)));
        ((TextView) findViewById(R.id.properties_area_altitude_difference)).setText(String.valueOf(range));

        final Button soilInfo = (Button) RoadsActivity.this.getWindow().getDecorView().getRootView().findViewById(R.id.soil_info_button);

        soilInfo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Shown until the download callback hides it.
                progressBar.setVisibility(View.VISIBLE);

                // Slot 0 gets the mean latitude and slot 1 the mean longitude; slot 2 stays null.
                Object[] coordinates = new Object[3];
                RouteGeometry averager = new RouteGeometry();
                coordinates[0] = averager.averageDouble(latitudes);
                coordinates[1] = averager.averageDouble(longitudes);

                // When the download finishes, this hides the progress bar and passes each soil
                // value and its unit to the popup.
                DownloadSoilInfoThread soilInfoThread = new DownloadSoilInfoThread(new DownloadSoilInfoThread.AsyncResponse()
                {
                    @Override
                    public void processFinish(SoilInformation output)
                    {
                        progressBar.setVisibility(View.GONE);
                        Intent soilInfoDisplayPopup = new Intent(getApplicationContext(),SoilInformationPopup.class);
                        soilInfoDisplayPopup.putExtra("acrisols",output.acrisols);
                        soilInfoDisplayPopup.putExtra("fluvisols",output.fluvisols);
                        soilInfoDisplayPopup.putExtra("cambisols",output.cambisols);
                        soilInfoDisplayPopup.putExtra("luvisols",output.luvisols);
                        soilInfoDisplayPopup.putExtra("arenosols",output.arenosols);
                        soilInfoDisplayPopup.putExtra("gleysols",output.gleysols);
                        soilInfoDisplayPopup.putExtra("bdodValue",output.bdodValue);
                        soilInfoDisplayPopup.putExtra("bdodUnit",output.bdodUnit);
                        soilInfoDisplayPopup.putExtra("ocdValue",output.ocdValue);
                        soilInfoDisplayPopup.putExtra("ocdUnit",output.ocdUnit);
                        soilInfoDisplayPopup.putExtra("cfvoValue",output.cfvoValue);
                        soilInfoDisplayPopup.putExtra("cfvoUnit",output.cfvoUnit);
                        soilInfoDisplayPopup.putExtra("clayValue",output.clayValue);
                        soilInfoDisplayPopup.putExtra("clayUnit",output.clayUnit);
                        soilInfoDisplayPopup.putExtra("nitrogenValue",output.nitrogenValue);
                        soilInfoDisplayPopup.putExtra("nitrogenUnit",output.nitrogenUnit);
                        soilInfoDisplayPopup.putExtra("ocsValue",output.ocsValue);
                        soilInfoDisplayPopup.putExtra("ocsUnit",output.ocsUnit);
                        soilInfoDisplayPopup.putExtra("phh2oValue",output.phh2oValue);
                        soilInfoDisplayPopup.putExtra("phh2oUnit",output.phh2oUnit);
                        soilInfoDisplayPopup.putExtra("sandValue",output.sandValue);
                        soilInfoDisplayPopup.putExtra("sandUnit",output.sandUnit);
                        soilInfoDisplayPopup.putExtra("siltValue",output.siltValue);
                        soilInfoDisplayPopup.putExtra("siltUnit",output.siltUnit);
                        soilInfoDisplayPopup.putExtra("socValue",output.socValue);
                        soilInfoDisplayPopup.putExtra("socUnit",output.socUnit);
                        soilInfoDisplayPopup.putExtra("cecValue",output.cecValue);
                        soilInfoDisplayPopup.putExtra("cecUnit",output.cecUnit);
                        soilInfoDisplayPopup.putExtra("ParentWindowName","Cloud Upload");

                        startActivity(soilInfoDisplayPopup);
                    }
                });
                // Each tap starts a new download with the averaged coordinates.
                soilInfoThread.execute(coordinates);
            }
        });
    }
}
