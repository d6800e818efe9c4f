/*
 * Shows one selected polygon, either a restricted area or a land property, in a near-full-screen
 * window built from parallel lists passed as intent extras. onCreate finds the entry of polygonIDs
 * that matches the PolygonID extra and chooses the properties layout or the restricted-area layout
 * by its position. It then copies that record into localData and fills labels, read-only
 * checkboxes, a fixed type spinner and an elevation graph, converting lengths and areas to the
 * LengthUnit extra. For properties it also reuses the starting intent as the result, opens
 * TaxUpdateActivity for edits and fetches soil data for a popup. Edits come back through
 * onActivityResult, which updates localData and redraws the form with populateForm.
 */
package com.fenrania.pam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.config.SurveySettingKeys;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The selected record and the permission flags live in fields because the click listeners and
 * onActivityResult run after onCreate has returned and must see the same polygon and the same
 * decisions.
 */
public class RestrictedAreas extends Activity {

    /**
     * The intent that started this screen. In the property branch it also receives the result
     * extras and is handed to setResult, so the caller gets back its own extras plus the ones
     * added here.
     */
    Intent activityIntent;
    Context appContext;
    LinearLayout progressView;

    /**
     * Becomes true only in the property branch, when the creator name with spaces removed equals
     * the CurrentUserLocal extra and the record is not approved. It decides whether the delete
     * checkbox is clickable and whether a tick on it counts.
     */
    boolean canDelete = false;
    /**
     * Returned to the caller as deleteReturnProperties. It is set to true only in the back
     * handler, and only when canDelete holds and the delete box is ticked at that moment.
     */
    boolean deleteRequested = false;
    /**
     * Read from the CanUserUpdate extra, defaulting to false. Either this flag or the record's
     * public flag reveals value and owner, and this flag alone lets the user open the tax update
     * screen.
     */
    boolean canUpdate;

    PolygonGeometry geometry = new PolygonGeometry();
    UnitConverter unitConverter = new UnitConverter();
    AppSettings settings = new AppSettings();
    SurveySettingKeys extraKeys = new SurveySettingKeys();
    /**
     * Request code for TaxUpdateActivity. Inside the anonymous listener this name refers to this
     * field, and onActivityResult ignores any result carrying a different code.
     */
    final int requestCode = 20;

    /**
     * Shown in place of value and owner whenever the record is not public and the user has no
     * update rights.
     */
    String notAvailableText = "Not available";
    TextHelper dateFormatter = new TextHelper();
    /**
     * Replaced in onCreate by copies of the selected polygon's vertex lists. The soil button
     * averages them, and localData keeps references to the same lists for the update screen.
     */
    ArrayList latitudes = new ArrayList();
    ArrayList longitudes = new ArrayList();
    /**
     * Working copy of the selected record. onCreate fills it, onActivityResult overwrites the
     * edited fields, and populateForm, the back handler and the update button read it.
     */
    LocalDataType localData = new LocalDataType();

    /**
     * Converts a length treated as meters to the preferred unit by exact string match on km, cm,
     * ft or mi. Any other unit, such as "m", returns the input unchanged. The value is narrowed to
     * float for the converter, so it keeps only about seven significant digits. The unit field
     * must not be null, because compareTo is called on it.
     */
    private double convertToSelectedUnit(double distance) {
        if (settings.userCredentialsPreferredLengthUnit.compareTo("km") == 0)
            distance = unitConverter.metersToKilometers((float) distance);
        else if (settings.userCredentialsPreferredLengthUnit.compareTo("cm") == 0)
            distance = unitConverter.metersToCentimeters((float) distance);
        else if (settings.userCredentialsPreferredLengthUnit.compareTo("ft") == 0)
            distance = unitConverter.metersToFeet((float) distance);
        else if (settings.userCredentialsPreferredLengthUnit.compareTo("mi") == 0)
            distance = unitConverter.metersToMiles((float) distance);

        return distance;
    }

    /**
     * Redraws the property form's editable fields from localData after onActivityResult has copied
     * in the edits. It is only reached after the update screen, which only the properties layout
     * offers, so the views it looks up belong to that layout. Perimeter, area, graph and address
     * keep the values set in onCreate.
     */
    private void populateForm() {
        TextView value_name = (TextView) findViewById(R.id.value_text_name);
        value_name.setText(String.valueOf("Value (" + settings.userCurrency + ")"));

        TextView properties_notes = (TextView) findViewById(R.id.properties_notes);
        properties_notes.setText(localData.reason);
        // Scrolling movement lets long notes scroll inside their fixed-size view instead of being
        // cut off.
        properties_notes.setMovementMethod(new ScrollingMovementMethod());

        final MaterialSpinner dropdown_pin_type = (MaterialSpinner) findViewById(R.id.spinner_properties_type);
        dropdown_pin_type.setItems("Residential","Apartments", "Business", "Bar/Restaurant", "Restricted",
                "Hospital", "Police Station","School","National Park","Farm","Bank","Church","Mosque",
                "Petrol Station","Library","Pharmacy","Hotel","Market");
        // The spinner text comes straight from kmlType, so a type that is not in the item list is
        // still shown exactly as stored.
        dropdown_pin_type.setText(localData.kmlType);
        dropdown_pin_type.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                // Any pick is undone by restoring the stored type, so the spinner only displays
                // the type. A new type can only arrive from the update screen.
                dropdown_pin_type.setText(localData.kmlType);
            }
        });

        TextView property_value_amount = (TextView) findViewById(R.id.property_value_amount);
        // Value and owner are revealed when the record is public or the user may update; otherwise
        // the placeholder text is shown instead.
        if (localData.makePublic == true || canUpdate) {
            property_value_amount.setText(String.valueOf(localData.value));
        } else
            property_value_amount.setText(String.valueOf(notAvailableText));


        TextView online_save_owned_by = (TextView) findViewById(R.id.online_save_owned_by);
        if (localData.makePublic == true || canUpdate) {
            online_save_owned_by.setText(localData.owner);
        } else
            online_save_owned_by.setText(notAvailableText);

        TextView onlineSaveLastModifiedon = (TextView) findViewById(R.id.online_save_last_modifiedon);
        // In this method lastModified holds the local timestamp that onActivityResult wrote in
        // yyyyMMdd_HHmmss form, and normalizeDateString formats it for display.
        onlineSaveLastModifiedon.setText(dateFormatter.normalizeDateString(localData.lastModified));

        TextView property_save_last_modified = (TextView) findViewById(R.id.property_save_last_modified);
        // After an edit this is the account name from the UserEmail extra, because
        // onActivityResult records the current user as the last modifier.
        property_save_last_modified.setText(localData.lastModifiedBy);
        property_save_last_modified.setMovementMethod(new ScrollingMovementMethod());

        onlineSaveLastModifiedon.setMovementMethod(new ScrollingMovementMethod());


        CheckBox tax_paid_checkbox = (CheckBox) findViewById(R.id.tax_paid_checkbox);
        tax_paid_checkbox.setChecked(localData.paid);
        // Android toggles a CheckBox before it calls the click listener, so flipping the box back
        // here leaves it at the loaded value. In effect the box only displays the paid state.
        tax_paid_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                if (cb.isChecked()) {
                    cb.setChecked(false);
                } else {
                    cb.setChecked(true);
                }
            }
        });

        CheckBox properties_approved_checkbox = (CheckBox) findViewById(R.id.properties_approved_checkbox);
        properties_approved_checkbox.setChecked(localData.approved);
        // Same revert-on-click pattern, so the approval state cannot be changed from this screen.
        properties_approved_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                if (cb.isChecked()) {
                    cb.setChecked(false);
                } else {
                    cb.setChecked(true);
                }
            }
        });

    }

    /**
     * Converts an area treated as square meters, choosing the squared unit from the length unit.
     * km selects square kilometers, cm square centimeters, ft square feet and mi square miles. Any
     * other unit, for example "m", returns the area unchanged. As in convertToSelectedUnit, the
     * value is narrowed to float and the unit must not be null.
     */
    public double convertToUnit(double area) {
        if (settings.userCredentialsPreferredLengthUnit.compareTo("km") == 0)
            area = unitConverter.squareMetersToSquareKilometers((float) area);
        else if (settings.userCredentialsPreferredLengthUnit.compareTo("cm") == 0)
            area = unitConverter.squareMetersToSquareCentimeters((float) area);
        else if (settings.userCredentialsPreferredLengthUnit.compareTo("ft") == 0)
            area = unitConverter.squareMetersToSquareFeet((float) area);
        else if (settings.userCredentialsPreferredLengthUnit.compareTo("mi") == 0)
            area = unitConverter.squareMetersToSquareMiles((float) area);

        return area;
    }

    /**
     * Receives the edited record from TaxUpdateActivity. Only a result with request code 20 and
     * RESULT_OK is applied; a cancelled update leaves localData and the form untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {

            // Strings are read with getExtras().getString, so a missing key sets the field to
            // null. The numeric and boolean reads fall back to the current localData value
            // instead.
            localData.owner = data.getExtras().getString("propertyOwner");
            localData.reason = data.getExtras().getString("propertyReason");
            localData.value =  data.getDoubleExtra("propertyValue",localData.value);
            // amountPaid is stored as a float, so the double read from the extra is narrowed.
            localData.amountPaid = (float) data.getDoubleExtra("propertyTaxPaid",localData.amountPaid);
            localData.kmlType = data.getExtras().getString("propertyType");
            localData.paid  = data.getBooleanExtra("isPropertyTaxPaid",localData.paid);
            // The editor is recorded as the account name from the UserEmail extra and the time as
            // a local timestamp in yyyyMMdd_HHmmss form. Both are set before populateForm redraws,
            // so the new values appear at once.
            localData.lastModifiedBy = settings.accountName;
            SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd_HHmmss");
            localData.lastModified = s.format(new Date());

            populateForm();

        }
    }

    /**
     * Reads every list extra up front, then chooses a layout and fills it. The restricted lists
     * and the RestrictedDataArray lists are indexed by position in polygonIDs, and the property
     * lists by that position minus the restricted count. If a list is shorter than the selected
     * index, get throws and the screen fails to open.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        activityIntent = getIntent();
        // Per-vertex altitudes for each restricted area, one inner list per area; only the
        // restricted branch reads them.
        final ArrayList<ArrayList<Double>> restricted_alt = (ArrayList<ArrayList<Double>>) activityIntent.getSerializableExtra("restrictedAlt");
        // This unit string drives both conversion methods and every unit label. It must be
        // present, because the conversions call compareTo on it.
        settings.userCredentialsPreferredLengthUnit = activityIntent.getStringExtra("LengthUnit");
        settings.userCurrency = activityIntent.getStringExtra("Currency");
        String poly_name = activityIntent.getStringExtra("PolygonID");
        canUpdate = activityIntent.getBooleanExtra("CanUserUpdate", false);
        settings.accountName = activityIntent.getStringExtra("UserEmail");

        // IDs, names and reasons cover both kinds of polygon in one list, restricted areas first.
        // polygonIDs is the list searched for the PolygonID extra.
        final ArrayList<String> reasons = (ArrayList<String>) getIntent().getExtras().getStringArrayList("PolygonsReasons");
        final ArrayList<String> polygonIDs = (ArrayList<String>) getIntent().getExtras().getStringArrayList("PolygonIDs");
        final ArrayList<String> polygonsNames = (ArrayList<String>) getIntent().getExtras().getStringArrayList("PolygonsNames");
        final ArrayList<Double> polygonsArea = (ArrayList<Double>) activityIntent.getSerializableExtra("PolygonsArea");
        final ArrayList<String> restrictedPolygonsAddresses = (ArrayList<String>) getIntent().getExtras().getStringArrayList("restrictedPolygonsAddress");
        final ArrayList<String> restrictedPolygonsCreatedOn = (ArrayList<String>) getIntent().getExtras().getStringArrayList("restrictedPolygonsCreatedOn");
        final ArrayList<String> restrictedPolygonsCreatedBy = (ArrayList<String>) getIntent().getExtras().getStringArrayList("restrictedPolygonsCreatedBy");
        final ArrayList<String> restrictedPolygonsLastModifiedOn = (ArrayList<String>) getIntent().getExtras().getStringArrayList("restrictedPolygonsLastModifiedOn");
        final ArrayList<String> restrictedPolygonsManagedBy = (ArrayList<String>) getIntent().getExtras().getStringArrayList("restrictedPolygonsManagedBy");
        final ArrayList<String> restrictedPolygonsApprovedOn = (ArrayList<String>) getIntent().getExtras().getStringArrayList("restrictedPolygonsApprovedOn");
        final ArrayList<String> restrictedPolygonsApprovedBy = (ArrayList<String>) getIntent().getExtras().getStringArrayList("restrictedPolygonsApprovedBy");
        final ArrayList<Boolean> restrictedPolygonsApproved = (ArrayList<Boolean>) getIntent().getSerializableExtra("restrictedPolygonsApproved");
        final ArrayList<Integer> restrictedPolygonsValue = (ArrayList<Integer>) getIntent().getSerializableExtra("restrictedPolygonsValue");

        // Property metadata lists. Each is indexed by property position, not by position in
        // polygonIDs.
        final ArrayList<String> propertyApprovedOn = (ArrayList<String>) getIntent().getExtras().getSerializable("propertyApprovedOn");
        final ArrayList<String> propertyApprovedBy = (ArrayList<String>) getIntent().getExtras().getSerializable("propertyApprovedBy");
        final ArrayList<String> propertyLastModified = (ArrayList<String>) getIntent().getExtras().getSerializable("propertyLastModified");
        final ArrayList<String> propertyLastModifiedOn = (ArrayList<String>) getIntent().getExtras().getSerializable("propertyLastModifiedOn");
        final ArrayList<String> propertyAddresses = (ArrayList<String>) activityIntent.getExtras().getStringArrayList("propertyAddresses");
        final ArrayList<Integer> propertyValues = (ArrayList<Integer>) getIntent().getSerializableExtra("propertyValues");
        final ArrayList<Boolean> propertyApproved = (ArrayList<Boolean>) getIntent().getSerializableExtra("propertyApproved");
        final ArrayList<String> propertyCreatedOn = (ArrayList<String>) getIntent().getExtras().getSerializable("propertyCreatedOn");
        final ArrayList<String> propertyCreatedBy = (ArrayList<String>) getIntent().getExtras().getSerializable("propertyCreatedBy");
        final ArrayList<String> propertyOwnedBy = (ArrayList<String>) getIntent().getExtras().getSerializable("propertyOwnedBy");
        final ArrayList<String> propertyReason = (ArrayList<String>) getIntent().getExtras().getSerializable("propertyReason");
        final ArrayList<String> propertyType = (ArrayList<String>) getIntent().getExtras().getSerializable("propertyType");
        final ArrayList<String> propertyGuid = (ArrayList<String>) getIntent().getExtras().getSerializable("propertyGuids");
        final ArrayList<String> propertyAddress_1 = (ArrayList<String>) getIntent().getExtras().getSerializable("propertyAddress1");
        final ArrayList<String> propertyAddress_2 = (ArrayList<String>) getIntent().getExtras().getSerializable("propertyAddress2");
        final ArrayList<String> propertyAddress_3 = (ArrayList<String>) getIntent().getExtras().getSerializable("propertyAddress3");
        final ArrayList<String> propertyAddress_4 = (ArrayList<String>) getIntent().getExtras().getSerializable("propertyAddress4");

        // Vertex longitudes and latitudes for each restricted area, one inner list per area,
        // indexed like polygonIDs.
        final ArrayList<ArrayList<Double>> restrictedDataArrayLon = (ArrayList<ArrayList<Double>>) activityIntent.getSerializableExtra("RestrictedDataArrayLon");
        final ArrayList<ArrayList<Double>> restrictedDataArrayLat = (ArrayList<ArrayList<Double>>) activityIntent.getSerializableExtra("RestrictedDataArrayLat");

        final ArrayList<Float> propertyBuildingHeight = (ArrayList<Float>) activityIntent.getSerializableExtra("propertyBuildingHeights");
        final ArrayList<Float> restrictedPolygonsBuildingHeight = (ArrayList<Float>) activityIntent.getSerializableExtra("restrictedBuildingHeights");
        final ArrayList<Boolean> restrictedPolygonsMakePublic = (ArrayList<Boolean>) activityIntent.getSerializableExtra("restrictedMakePublic");
        final ArrayList<Boolean> restrictedPolygonsPaid = (ArrayList<Boolean>) activityIntent.getSerializableExtra("restrictedPaid");
        final ArrayList<Float> restrictedPolygonsAmountPaid = (ArrayList<Float>) activityIntent.getSerializableExtra("restrictedAmountPaid");
        final ArrayList<Integer> restrictedPolygonsOccupants = (ArrayList<Integer>) activityIntent.getSerializableExtra("restrictedOccupants");
        final ArrayList<Boolean> propertyMakePublic = (ArrayList<Boolean>) activityIntent.getSerializableExtra("propertyMakePublic");
        // Compared with the record's creator to decide whether the current user may delete a
        // property.
        final String currentUserLocal = (String) activityIntent.getStringExtra("CurrentUserLocal");

        final ArrayList<Float> propertyAmountPaid = (ArrayList<Float>) activityIntent.getSerializableExtra("propertyAmountPaid");
        final ArrayList<Integer> propertyNumberOfOccupants = (ArrayList<Integer>) activityIntent.getExtras().getSerializable("propertyOccupants");
        final ArrayList<Boolean> propertyPaid = (ArrayList<Boolean>) activityIntent.getSerializableExtra("propertyPaid");

        appContext = getApplicationContext();
        // Number of restricted entries at the front of polygonIDs. With the default of 0, every
        // entry is treated as a property.
        int numberOfRestrictedObjects = activityIntent.getIntExtra("NumberOfRestrictedObjects", 0);

        // Display size in pixels, used at the end of each branch to size this window.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        int polygon_active = 0;

        // polygonIDs holds the restricted areas first and the properties after them, so an index
        // below numberOfRestrictedObjects is a restricted area and any higher index is a property. If an
        // ID appears twice, the later one wins. With no match the index stays 0, so the first
        // entry is shown.
        for (int i = 0; i < polygonIDs.size(); i++) {
            // equals is called on each list entry, so the entries must not be null. A null
            // PolygonID extra simply never matches.
            if (polygonIDs.get(i).equals(poly_name)) {
                polygon_active = i;
            }
        }

        // Property branch. The property lists start at zero, so entry j of polygonIDs maps to
        // property j - numberOfRestrictedObjects. For example, with 3 restricted areas, index 5 reads
        // property 2.
        if (polygon_active >= numberOfRestrictedObjects) {

            setContentView(R.layout.properties);

            // Container of the progress bar. The soil button shows it and the download callback
            // hides it.
            progressView = (LinearLayout) findViewById(R.id.progressbar_view);

            TextView perimeter_label = (TextView) findViewById(R.id.perimeter_text);
            // Unit labels use the raw unit string. An unrecognised unit is printed as given, while
            // the values beside it stay in meters.
            perimeter_label.setText("Perimeter (" + settings.userCredentialsPreferredLengthUnit + ")");

            TextView altitude_label = (TextView) findViewById(R.id.altitude_diff_text);
            altitude_label.setText("Alt. Diff. (" + settings.userCredentialsPreferredLengthUnit + ")");

            TextView area_label = (TextView) findViewById(R.id.area_text);
            area_label.setText("Area (" + settings.userCredentialsPreferredLengthUnit + "" + "\u00B2)");

            TextView value_name = (TextView) findViewById(R.id.value_text_name);
            value_name.setText(String.valueOf("Value (" + settings.userCurrency + ")"));

            View backImage = findViewById(R.id.backImageView);
            // This plain finish() listener is replaced further down when the same view gets the
            // listener that sets the result, because a view keeps only one click listener.
            backImage.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View arg0) {
                    finish();
                }
            });

            TextView buildingHeight = (TextView) findViewById(R.id.property_height);
            // The label set here is overwritten below with the numeric building height, because
            // both use the property_height view.
            buildingHeight.setText(String.valueOf("Building height (" + settings.userCredentialsPreferredLengthUnit + ")"));

            // Vertex and altitude lists for every property, each indexed by property position.
            final ArrayList<ArrayList<Double>> propertyAlt = (ArrayList<ArrayList<Double>>) activityIntent.getSerializableExtra("propertyAlt");
            final ArrayList<ArrayList<Double>> propertyDataArrayLon = (ArrayList<ArrayList<Double>>) activityIntent.getSerializableExtra("propertyDataArrayLon");
            final ArrayList<ArrayList<Double>> propertyDataArrayLat = (ArrayList<ArrayList<Double>>) activityIntent.getSerializableExtra("propertyDataArrayLat");
            final ArrayList<ArrayList<Double>> propertyDataArrayAlt = (ArrayList<ArrayList<Double>>) activityIntent.getSerializableExtra("propertyDataArrayAlt");

            // Defaults that remain when no ID matches in the loop below. Building height starts at
            // 10 and makePublic at true.
            String restricted_address = "";
            String restricted_createdBy = "";
            String restricted_owned_by = "";
            String restricted_buildingGuid = "";
            String restricted_buildingType = "";
            String restricted_reason = "";
            String restricted_approved_by_string_on = "";
            String restricted_approved_by_string_by = "";
            String restricted_modified_on_string_on = "";
            String restricted_created_on_string_on = "";
            String restricted_modified_on_string_by = "";
            String restricted_address_1 = "";
            String restricted_address_2 = "";
            String restricted_address_3 = "";
            String restricted_address_4 = "";


            float buildingHeightAmount = 10;
            boolean paidLocal = false;
            int numbOccupants = 0;
            float amountPaidLocal = 0;

            boolean approved = false;
            boolean makePublic = true;
            boolean restricted_approved = false;
            int propertyValue = 0;

            // Searches only the property part of polygonIDs. As in the first search the last match
            // wins, so index ends equal to polyIndex computed after the loop.
            for (int j= numberOfRestrictedObjects; j < polygonIDs.size(); j++) {

                if (polygonIDs.get(j).equals(poly_name)) {

                    int index = j-numberOfRestrictedObjects;

                    restricted_address = propertyAddresses.get(index);
                    restricted_buildingGuid = propertyGuid.get(index);
                    restricted_address_1 = propertyAddress_1.get(index);
                    restricted_address_2 = propertyAddress_2.get(index);
                    restricted_address_3 = propertyAddress_3.get(index);
                    restricted_address_4 = propertyAddress_4.get(index);

                    restricted_modified_on_string_by = propertyLastModified.get(index);

                    propertyValue = propertyValues.get(index);
                    restricted_approved_by_string_on = propertyApprovedOn.get(index);
                    restricted_approved_by_string_by = propertyApprovedBy.get(index);
                    restricted_modified_on_string_on = propertyLastModifiedOn.get(index);
                    restricted_created_on_string_on = propertyCreatedOn.get(index);
                    restricted_createdBy = propertyCreatedBy.get(index);
                    double areaTotal = polygonsArea.get(index);
                    restricted_approved = propertyApproved.get(index);
                    restricted_owned_by = propertyOwnedBy.get(index);
                    restricted_reason = propertyReason.get(index);
                    restricted_buildingType = propertyType.get(index);
                    // Each of these reads unboxes a Float, Boolean or Integer, so a null element
                    // in any of those lists throws here.
                    buildingHeightAmount= propertyBuildingHeight.get(index);
                    makePublic = propertyMakePublic.get(index);
                    paidLocal = propertyPaid.get(index);
                    amountPaidLocal = propertyAmountPaid.get(index);
                    numbOccupants = propertyNumberOfOccupants.get(index);
                    approved = propertyApproved.get(index);
                }

            }


            // When no ID matched and there are no restricted areas, polygon_active is 0. Then
            // polyIndex 0 draws the first property's shape, while the text fields keep the
            // defaults above.
            int polyIndex = polygon_active - numberOfRestrictedObjects;

            // new ArrayList copies the inner lists, so the later references to them do not share
            // the lists held in the extras.
            longitudes = new ArrayList<>(propertyDataArrayLon.get(polyIndex));
            latitudes = new ArrayList<>(propertyDataArrayLat.get(polyIndex));

            // Area is computed first in square meters. Acres are taken from that raw value, so
            // they must be computed before convertToUnit replaces area.
            double area = geometry.polygonArea(latitudes, longitudes);
            float acres = unitConverter.squareMetersToAcres((float) area);
            area = convertToUnit(area);

            // localData keeps references to the copied vertex lists rather than further copies.
            // These are the lists the update button sends to TaxUpdateActivity.
            localData.latitude = latitudes;
            localData.longitude = longitudes;
            localData.paid = paidLocal;
            localData.amountPaid = amountPaidLocal;
            localData.numbeOfOccupants = numbOccupants;
            localData.buildingHeight = buildingHeightAmount;
            localData.name = restricted_address;
            localData.reason = "";
            localData.owner = restricted_owned_by;
            localData.value = propertyValue;
            localData.guid = restricted_buildingGuid;
            localData.kmlType = restricted_buildingType;
            localData.reason = restricted_reason;
            localData.approved = approved;
            // approvedBy and approvedOn start empty here, and the back handler returns these
            // values. The approval texts on screen come straight from the property lists instead.
            localData.approvedBy = "";
            localData.approvedOn = "";
            localData.makePublic = makePublic;
            localData.createdBy = restricted_createdBy;
            localData.createdOn = restricted_created_on_string_on;
            localData.address_1 = restricted_address_1;
            localData.address_2 = restricted_address_2;
            localData.address_3 = restricted_address_3;
            localData.address_4 = restricted_address_4;

            // The path length is treated as meters, converted, then truncated by the int cast. For
            // example, 1234.7 with unit "m" passes through unchanged and is shown as 1234.
            int perimeter = (int) convertToSelectedUnit(geometry.pathLength(latitudes, longitudes));

            // The selected property's altitudes are copied into a raw list for range and for the
            // graph. The graph reads it by vertex count, so it needs at least as many entries as
            // latitudes.
            ArrayList altArray = new ArrayList();
            for (int index = 0; index < propertyAlt.get(polyIndex).size(); index++)
                altArray.add(propertyAlt.get(polyIndex).get(index));
            // The altitude range is converted and truncated to whole units in the same way as the
            // perimeter.
            int altitude = (int) convertToSelectedUnit(geometry.range(altArray));


            TextView propertiesPerimeterView = (TextView) findViewById(R.id.properties_area_perimeter);
            propertiesPerimeterView.setText(String.valueOf(perimeter));

            TextView propertiesAltitudeView = (TextView) findViewById(R.id.properties_area_altitude_difference);
            propertiesAltitudeView.setText(String.valueOf(altitude));

            TextView restrictedAreasAddress = (TextView) findViewById(R.id.street_address);
            restrictedAreasAddress.setText(restricted_address);

            TextView onlineSaveApprovedOn = (TextView) findViewById(R.id.property_approved_on);
            onlineSaveApprovedOn.setText(dateFormatter.normalizeDateString(restricted_approved_by_string_on));
            onlineSaveApprovedOn.setMovementMethod(new ScrollingMovementMethod());

            TextView value_text = (TextView) findViewById(R.id.property_value_amount);
            if (makePublic == true || canUpdate) {
                value_text.setText(String.valueOf(propertyValue));
            } else
                value_text.setText(String.valueOf(notAvailableText));


            TextView property_save_approved_by = (TextView) findViewById(R.id.property_save_approved_by);
            property_save_approved_by.setText(restricted_approved_by_string_by);
            property_save_approved_by.setMovementMethod(new ScrollingMovementMethod());

            TextView property_height_text = (TextView) findViewById(R.id.property_height);
            property_height_text.setText(String.valueOf(buildingHeightAmount));

            // One point per vertex: x is the vertex position and y its converted altitude.
            // appendData scrolls to the end and keeps at most latitudes.size() points, so every
            // vertex stays on the graph.
            GraphView graph = (GraphView) findViewById(R.id.graph);
            LineGraphSeries<DataPoint> pointSeries = new LineGraphSeries<DataPoint>();
            for (int index = 0; index < latitudes.size(); index++) {
                pointSeries.appendData(new DataPoint(index, convertToSelectedUnit((double) altArray.get(index))), true, latitudes.size());
            }
            graph.addSeries(pointSeries);
            graph.setTitle("Terrain elevation (" + settings.userCredentialsPreferredLengthUnit + ") ");

            final CheckBox properties_approved_checkbox = (CheckBox) findViewById(R.id.properties_approved_checkbox);
            // Read-only approval box, using the same revert-on-click pattern as in populateForm.
            properties_approved_checkbox.setChecked(approved);
            properties_approved_checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    if (cb.isChecked()) {
                        cb.setChecked(false);
                    } else {
                        cb.setChecked(true);
                    }
                }
            });

            final CheckBox properties_delete_checkbox = (CheckBox) findViewById(R.id.properties_delete_checkbox);
            // The creator name is trimmed and then has every space removed before an exact
            // compare, so "A B " matches "AB". An approved record can never be deleted.
            // currentUserLocal must not be null, because compareTo dereferences its argument.
            String testString = restricted_createdBy.trim();
            testString = testString.replaceAll(" ","");
            if (testString.compareTo(currentUserLocal)==0 && approved==false )
                canDelete = true;
            // The box always starts cleared. If deletion is not allowed it is made unclickable;
            // otherwise a tick only shows a warning toast, and the back handler reads the box
            // later.
            properties_delete_checkbox.setChecked(false);
            if (canDelete == false) {
                properties_delete_checkbox.setClickable(false);
            } else {
                properties_delete_checkbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox cb = (CheckBox) v;
                        if (cb.isChecked()) {
                            Toast.makeText(appContext, "You are about a delete this object.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }


            // The box was just cleared, so this leaves deleteRequested false and the first result
            // reports no deletion. The back handler checks the box again.
            if (canDelete == true && properties_delete_checkbox.isChecked())
                deleteRequested = true;

            TextView onlineSaveApprovedOnTV = (TextView) findViewById(R.id.property_approved_on);
            onlineSaveApprovedOnTV.setText(dateFormatter.normalizeDateString(restricted_approved_by_string_on));
            onlineSaveApprovedOnTV.setMovementMethod(new ScrollingMovementMethod());

            TextView area_text = (TextView) findViewById(R.id.property_area_value);
            // The converted area is truncated to whole units by the int cast.
            area_text.setText(String.valueOf((int) area));

            TextView acway = (TextView) findViewById(R.id.acre_value);
            // Acres are shown with two decimals; for example, 2.4711 is shown as "2.47".
            DecimalFormat df = new DecimalFormat("0.00");
            String angleFormated = df.format(acres);
            acway.setText(angleFormated);


            TextView createdOnTV = (TextView) findViewById(R.id.property_save_created_on);
            createdOnTV.setText(dateFormatter.normalizeDateString(restricted_created_on_string_on));
            createdOnTV.setMovementMethod(new ScrollingMovementMethod());

            TextView save_createdBy = (TextView) findViewById(R.id.prop_created_by_string_by);
            save_createdBy.setText(restricted_createdBy);
            save_createdBy.setMovementMethod(new ScrollingMovementMethod());

            // This view shows the last-modifier name taken from propertyLastModified.
            TextView created_by_user = (TextView) findViewById(R.id.property_save_last_modified);
            created_by_user.setText(restricted_modified_on_string_by);
            created_by_user.setMovementMethod(new ScrollingMovementMethod());

            TextView onlineSaveLastModifiedOn = (TextView) findViewById(R.id.online_save_last_modifiedon);
            onlineSaveLastModifiedOn.setText(dateFormatter.normalizeDateString(restricted_modified_on_string_on));
            onlineSaveLastModifiedOn.setMovementMethod(new ScrollingMovementMethod());


            TextView online_save_owned_by = (TextView) findViewById(R.id.online_save_owned_by);
            if (makePublic == true || canUpdate) {
                online_save_owned_by.setText(restricted_owned_by);
            } else
                online_save_owned_by.setText(notAvailableText);

            TextView properties_notes = (TextView) findViewById(R.id.properties_notes);
            properties_notes.setText(restricted_reason);

            // Captured by the spinner listener below, which restores it after any pick so the
            // displayed type stays fixed.
            String localPType = restricted_buildingType;

            final MaterialSpinner dropdown_type = (MaterialSpinner) findViewById(R.id.spinner_properties_type);
            // These choices only populate the dropdown; the listener below undoes any selection
            // made from it.
            String[] items = new String[]{"Residential", "Apartments", "Business", "Bar/Restaurant", "Restricted",
                    "Hospital", "Police Station","School","National Park","Bank","Church","Mosque","Petrol Station",
                    "Library","Pharmacy","Hotel","Market"};
            ArrayAdapter<String> spinnerPTypesArrayAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, items);
            dropdown_type.setAdapter(spinnerPTypesArrayAdapter1);
            dropdown_type.setText(localPType);
            dropdown_type.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
                @Override
                public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                    dropdown_type.setText(localPType);
                }
            });

            // Result extras are added to the starting intent and set as the result right away. If
            // the user leaves with the system back key, the caller still receives them with
            // deleteReturnProperties false.
            activityIntent.putExtra("deleteReturnProperties",deleteRequested);
            activityIntent.putExtra("deleteCreatedBy",restricted_createdBy);
            // deleteObjectID carries the position in polygonIDs, not the property position.
            activityIntent.putExtra("deleteObjectID",polygon_active);
            activityIntent.putExtra("deleteFeatureType",localPType);
            activityIntent.putExtra("deleteCreatedOn",restricted_created_on_string_on);
            activityIntent.putExtra("deleteCreatedBy",localData.createdBy);
            activityIntent.putExtra("LastModifiedOn",localData.lastModified);
            activityIntent.putExtra("LastModifiedBy",localData.lastModifiedBy);
            activityIntent.putExtra("deleteFeatureValue", localData.value);
            activityIntent.putExtra("deleteFeatureOwner",restricted_owned_by);
            activityIntent.putExtra("guid",restricted_buildingGuid);
            activityIntent.putExtra("Address_1",restricted_address_1);
            activityIntent.putExtra("Address_2",restricted_address_2);
            activityIntent.putExtra("Address_3",restricted_address_3);
            activityIntent.putExtra("Address_4",restricted_address_4);
            // updateReturnProperties is always false from this screen, and ObjectType marks the
            // record as Land.
            activityIntent.putExtra("updateReturnProperties",false);
            activityIntent.putExtra("ObjectType","Land");

            activityIntent.putExtra("Reason",localData.reason);
            activityIntent.putExtra("Name",localData.name);
            activityIntent.putExtra("NumberOfOccupants",localData.numbeOfOccupants);
            activityIntent.putExtra("Building_Height",localData.buildingHeight);
            activityIntent.putExtra("AmountPaid",localData.amountPaid);
            activityIntent.putExtra("Paid",localData.paid);

            setResult(RESULT_OK, activityIntent);

            // Sizes the window to 99% of the display in each direction, truncated to whole pixels;
            // for example, a width of 1080 gives 1069.
            getWindow().setLayout((int) (width * .99), (int) (height * .99));

            // Root view used to find the update and soil buttons.
            View view = getWindow().getDecorView().getRootView();

            View MapBtn = findViewById(R.id.backImageView);
            // Final back action. It works out deleteRequested from the delete box and refreshes
            // the record extras from localData, including any edits made in TaxUpdateActivity. It
            // then sets the result and closes the screen.
            MapBtn.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View arg0) {

                    // Only a ticked box combined with canDelete requests deletion; an unticked box
                    // leaves the earlier false value.
                    CheckBox cb = (CheckBox) findViewById(R.id.properties_delete_checkbox);
                    if (canDelete == true && cb.isChecked())
                        deleteRequested = true;

                    activityIntent.putExtra("deleteReturnProperties", deleteRequested);
                    activityIntent.putExtra("updateReturnProperties",false);
                    activityIntent.putExtra("ObjectType","Land");
                    activityIntent.putExtra("Reason",localData.reason);
                    activityIntent.putExtra("Name",localData.name);
                    activityIntent.putExtra("NumberOfOccupants",localData.numbeOfOccupants);
                    activityIntent.putExtra("Building_Height",localData.buildingHeight);
                    activityIntent.putExtra("AmountPaid",localData.amountPaid);
                    activityIntent.putExtra("Paid",localData.paid);

                    // Approval and visibility extras are added only here, so the result set in
                    // onCreate lacks them unless the user leaves through this view.
                    activityIntent.putExtra("Approved",localData.approved);
                    activityIntent.putExtra("ApprovedOn",localData.approvedOn);
                    activityIntent.putExtra("ApprovedBy",localData.approvedBy);
                    activityIntent.putExtra("MakePublic",localData.makePublic);

                    setResult(RESULT_OK, activityIntent);
                    finish();
                }

            });

            Button property_update = (Button) view.findViewById(R.id.payment_update);
            property_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Users without update rights only see a toast naming their account.
                    if (canUpdate == false)
                        Toast.makeText(appContext, settings.accountName + " cannot update land.", Toast.LENGTH_LONG).show();
                    else {
                        // The update screen gets the whole record, and its result returns through
                        // onActivityResult under the request code field.
                        Intent MainIntent = new Intent(getApplicationContext(), TaxUpdateActivity.class);
                        // The vertex lists sit in raw-typed fields, so they are cast to
                        // Serializable to select that putExtra overload.
                        MainIntent.putExtra("lats", (Serializable) localData.latitude);
                        MainIntent.putExtra("lons", (Serializable) localData.longitude);
                        MainIntent.putExtra("GUID", localData.guid);
                        MainIntent.putExtra("TaxAmountPaid", localData.amountPaid);
                        MainIntent.putExtra("Paid", localData.paid);
                        MainIntent.putExtra("Currency", settings.userCurrency);
                        MainIntent.putExtra(extraKeys.accountNameKey, settings.accountName);
                        MainIntent.putExtra(extraKeys.displayNameKey, settings.displayName);
                        MainIntent.putExtra("Name",localData.name);
                        MainIntent.putExtra("Type",localData.kmlType);
                        MainIntent.putExtra("Owner", localData.owner);
                        MainIntent.putExtra("CreatedOn", localData.createdOn);
                        MainIntent.putExtra("LastModifiedOn", localData.lastModified);
                        MainIntent.putExtra("LastModifiedBy", localData.lastModifiedBy);
                        MainIntent.putExtra("Make_Public", localData.makePublic);
                        MainIntent.putExtra("Building_Height", localData.buildingHeight);
                        MainIntent.putExtra("Value", localData.value);
                        MainIntent.putExtra("Reason", localData.reason);
                        MainIntent.putExtra("Address1", localData.address_1);
                        MainIntent.putExtra("Address2", localData.address_2);
                        MainIntent.putExtra("Address3", localData.address_3);
                        MainIntent.putExtra("Address4", localData.address_4);

                        startActivityForResult(MainIntent, requestCode);
                    }


                }
            });

            Button soil_button = (Button) view.findViewById(R.id.soil_info_button);
            soil_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The progress bar stays visible until the download callback hides it.
                    progressView.setVisibility(View.VISIBLE);

                    // The task receives the averaged latitude and longitude; the third slot stays empty
                    Object[] coordinates = new Object[3];
                    RouteGeometry averager = new RouteGeometry();
                    // The averages are taken over the selected polygon's copied vertex lists.
                    coordinates[0] = averager.averageDouble(latitudes);
                    coordinates[1] = averager.averageDouble(longitudes);

                    // processFinish receives the parsed SoilInformation, hides the progress bar
                    // and opens the popup with each soil value and unit as its own extra.
                    DownloadSoilInfoThread downloadSoilInfoThread= new DownloadSoilInfoThread(new DownloadSoilInfoThread.AsyncResponse() {
                        @Override
                        public void processFinish(SoilInformation soilInformation) {
                            progressView.setVisibility(View.GONE);

                            Intent intent = new Intent(getApplicationContext(), SoilInformationPopup.class);
                            intent.putExtra("acrisols", soilInformation.acrisols);
                            intent.putExtra("fluvisols", soilInformation.fluvisols);
                            intent.putExtra("cambisols", soilInformation.cambisols);
                            intent.putExtra("luvisols", soilInformation.luvisols);
                            intent.putExtra("arenosols", soilInformation.arenosols);
                            intent.putExtra("gleysols", soilInformation.gleysols);
                            intent.putExtra("bdodValue", soilInformation.bdodValue);
                            intent.putExtra("bdodUnit", soilInformation.bdodUnit);
                            intent.putExtra("ocdValue", soilInformation.ocdValue);
                            intent.putExtra("ocdUnit", soilInformation.ocdUnit);
                            intent.putExtra("cfvoValue", soilInformation.cfvoValue);
                            intent.putExtra("cfvoUnit", soilInformation.cfvoUnit);
                            intent.putExtra("clayValue", soilInformation.clayValue);
                            intent.putExtra("clayUnit", soilInformation.clayUnit);
                            intent.putExtra("nitrogenValue",soilInformation.nitrogenValue);
                            intent.putExtra("nitrogenUnit", soilInformation.nitrogenUnit);
                            intent.putExtra("ocsValue", soilInformation.ocsValue);
                            intent.putExtra("ocsUnit", soilInformation.ocsUnit);
                            intent.putExtra("phh2oValue", soilInformation.phh2oValue);
                            intent.putExtra("phh2oUnit", soilInformation.phh2oUnit);
                            intent.putExtra("sandValue", soilInformation.sandValue);
                            intent.putExtra("sandUnit", soilInformation.sandUnit);
                            intent.putExtra("siltValue", soilInformation.siltValue);
                            intent.putExtra("siltUnit", soilInformation.siltUnit);
                            intent.putExtra("socValue",soilInformation.socValue);
                            intent.putExtra("socUnit",soilInformation.socUnit);
                            intent.putExtra("cecValue",soilInformation.cecValue);
                            intent.putExtra("cecUnit",soilInformation.cecUnit);
                            // Tells the popup which window opened it.
                            intent.putExtra("ParentWindowName","Land Data");
                            startActivity(intent);

                        }
                    });
                    // The three-slot array is passed to execute as the task's argument.
                    downloadSoilInfoThread.execute(coordinates);
                }
            });


        } else {

            // Restricted-area layout: a read-only view with no update, delete or soil actions.
            setContentView(R.layout.restricted_area);

            /**
             * Initial values
             */
            String reason = "";
            String shortName_s = "";
            String address_string = "";
            String approved_by_string = "";
            String approved_on_string = "";
            String created_on_string = "";
            String modified_on_string = "";
            String owned_by_string = "";
            // Defaults that remain when no ID matches, as in the property branch.
            float buildingHeightAmount = 10;

            int restrictedAreaValue = 0;

            boolean approved = false;
            boolean makePublic = true;
            boolean paid = false;
            float amountPaid = 0;
            int numbOccupants = 0;


            // The index i is used directly. This branch runs only when the last match is below the
            // restricted count, so every match here lies in the restricted part, and repeated IDs
            // end at that same last match.
            for (int i = 0; i < polygonIDs.size(); i++) {
                if (polygonIDs.get(i).equals(poly_name)) {

                    shortName_s = polygonsNames.get(i);
                    reason = reasons.get(i);
                    double areaTotal = polygonsArea.get(i);
                    address_string = restrictedPolygonsAddresses.get(i);
                    owned_by_string = restrictedPolygonsManagedBy.get(i);
                    approved_by_string = restrictedPolygonsApprovedBy.get(i);
                    approved_on_string = restrictedPolygonsApprovedOn.get(i);
                    modified_on_string = restrictedPolygonsLastModifiedOn.get(i);
                    created_on_string = restrictedPolygonsCreatedOn.get(i);
                    approved = restrictedPolygonsApproved.get(i);
                    restrictedAreaValue = restrictedPolygonsValue.get(i);
                    buildingHeightAmount = restrictedPolygonsBuildingHeight.get(i);
                    makePublic = restrictedPolygonsMakePublic.get(i);
                    paid = restrictedPolygonsPaid.get(i);
                    amountPaid = restrictedPolygonsAmountPaid.get(i);
                    numbOccupants = restrictedPolygonsOccupants.get(i);
                }

            }

            localData.name = shortName_s;
            localData.reason = reason;
            localData.buildingHeight = buildingHeightAmount;
            localData.paid = paid;
            localData.amountPaid = amountPaid;
            localData.numbeOfOccupants = numbOccupants;

            TextView perimeter_label = (TextView) findViewById(R.id.perimeter_text);
            perimeter_label.setText("Perimeter (" + settings.userCredentialsPreferredLengthUnit + ")");

            TextView altitude_label = (TextView) findViewById(R.id.altitude_diff_text);
            altitude_label.setText("Alt. Diff. (" + settings.userCredentialsPreferredLengthUnit + ")");

            TextView area_label = (TextView) findViewById(R.id.area_text);
            area_label.setText("Area (" + settings.userCredentialsPreferredLengthUnit + "" + "\u00B2)");

            TextView value_name = (TextView) findViewById(R.id.value_text_name);
            value_name.setText(String.valueOf("Value (" + settings.userCurrency + ")"));

            // Restricted lists share the polygonIDs index, so no offset is subtracted.
            int arrayIndex = polygon_active;
            longitudes = new ArrayList<>(restrictedDataArrayLon.get(arrayIndex));
            latitudes = new ArrayList<>(restrictedDataArrayLat.get(arrayIndex));

            PolygonGeometry polygonGeometry = new PolygonGeometry();

            // The perimeter is converted and truncated exactly as in the property branch.
            int perimeter = (int) convertToSelectedUnit(polygonGeometry.pathLength(latitudes, longitudes));

            double area = polygonGeometry.polygonArea(latitudes, longitudes);
            area = convertToUnit(area);

            // Altitudes are copied for as many vertices as latitudes has, so each inner list in
            // restricted_alt needs at least that many entries.
            ArrayList altArray = new ArrayList();
            for (int index = 0; index < latitudes.size(); index++)
                altArray.add(restricted_alt.get(arrayIndex).get(index));
            int altitude = (int) convertToSelectedUnit(polygonGeometry.range(altArray));

            TextView restricted_area_perimeter = (TextView) findViewById(R.id.restricted_area_perimeter);
            restricted_area_perimeter.setText(String.valueOf(perimeter));

            TextView restricted_area_altitude_diff = (TextView) findViewById(R.id.restricted_area_altitude_difference);
            restricted_area_altitude_diff.setText(String.valueOf(altitude));


            View backImage = findViewById(R.id.backImageView);
            backImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Returns the starting intent unchanged, so the caller gets its own extras
                    // back with RESULT_OK. Leaving by the system back key sets no result here, so
                    // the activity's default cancelled result applies.
                    setResult(RESULT_OK, activityIntent);
                    finish();
                }
            });

            Spinner dropdown_restricted_type = (Spinner) findViewById(R.id.spinner_restricted_type);
            // A single fixed choice, so the type always reads Restricted.
            String[] items = new String[]{"Restricted"};
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, items);
            dropdown_restricted_type.setAdapter(spinnerArrayAdapter);


            TextView restricted_value = (TextView) findViewById(R.id.restricted_value);
            // The same public-or-update rule hides the value behind the placeholder.
            if (makePublic == true || canUpdate) {
                restricted_value.setText(String.valueOf(restrictedAreaValue));
            } else
                restricted_value.setText(String.valueOf(notAvailableText));

            TextView restrictedAreaName = (TextView) findViewById(R.id.restricted_area_name);
            restrictedAreaName.setText(shortName_s);
            restrictedAreaName.setMovementMethod(new ScrollingMovementMethod());

            TextView restricted_area_reason = (TextView) findViewById(R.id.restricted_area_reason);
            restricted_area_reason.setText(reason);
            restricted_area_reason.setMovementMethod(new ScrollingMovementMethod());

            TextView restricted_area_text = (TextView) findViewById(R.id.restricted_area_area);
            // The converted area is truncated to whole units by the int cast.
            restricted_area_text.setText(String.valueOf((int) area));

            TextView property_height_text = (TextView) findViewById(R.id.property_height);
            property_height_text.setText(String.valueOf(buildingHeightAmount));

            final CheckBox restricted_approved_checkbox = (CheckBox) findViewById(R.id.restricted_approved_checkbox);
            restricted_approved_checkbox.setChecked(approved);
            // Read-only approval box, reverting each click as elsewhere.
            restricted_approved_checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    if (cb.isChecked()) {
                        cb.setChecked(false);
                    } else {
                        cb.setChecked(true);
                    }
                }
            });

            TextView streetAddress = (TextView) findViewById(R.id.street_address);
            streetAddress.setText(address_string);

            TextView approved_by_string_TV = (TextView) findViewById(R.id.online_save_approved_by);
            approved_by_string_TV.setText(approved_by_string);
            approved_by_string_TV.setMovementMethod(new ScrollingMovementMethod());

            TextView approved_on_string_TV = (TextView) findViewById(R.id.online_save_approved_on);
            // The approval and modification dates are shown as received. Only the created-on date
            // below goes through normalizeDateString.
            approved_on_string_TV.setText(approved_on_string);
            approved_on_string_TV.setMovementMethod(new ScrollingMovementMethod());

            TextView modified_on_string_tv = (TextView) findViewById(R.id.online_save_last_modifiedon);
            modified_on_string_tv.setText(modified_on_string);
            modified_on_string_tv.setMovementMethod(new ScrollingMovementMethod());

            TextView online_save_created_on = (TextView) findViewById(R.id.online_save_created_on);
            online_save_created_on.setText(dateFormatter.normalizeDateString(created_on_string));
            online_save_created_on.setMovementMethod(new ScrollingMovementMethod());

            GraphView graph = (GraphView) findViewById(R.id.graph);
            LineGraphSeries<DataPoint> pointSeries = new LineGraphSeries<DataPoint>();
            // Elevation graph built the same way as in the property branch: x is the vertex
            // position and y the converted altitude.
            for (int index = 0; index < latitudes.size(); index++) {
                pointSeries.appendData(new DataPoint(index, convertToSelectedUnit((double) altArray.get(index))), true, latitudes.size());
            }
            graph.addSeries(pointSeries);
            graph.setTitle("Terrain elevation (" + settings.userCredentialsPreferredLengthUnit + ")");

            // The window is sized to 99% of the display, as in the property branch.
            getWindow().setLayout((int) (width * .99), (int) (height * .99));

            getWindow().getDecorView().getRootView();


        }

    }

}
