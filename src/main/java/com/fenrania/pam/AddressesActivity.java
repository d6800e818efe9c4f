/*
 * Shows one mapped feature in one of two layouts, chosen by the MapObjectType extra: a full
 * property record built from many parallel lists in the launching intent, or a short place summary
 * with a converted distance. In the property layout, onCreate takes one index from every list and
 * copies that entry into property. populateViews then copies property onto the screen, and buttons
 * launch editor screens whose results onActivityResult merges back into property before
 * repainting. Other buttons upload property through a background thread, save it to or load it
 * from a KML file named by its GUID, or fetch soil data for its position. The back button returns
 * the record, plus delete and update flags, to the caller.
 */
package com.fenrania.pam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.config.SurveySettingKeys;

import com.fenrania.pam.models.TypeNames;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

@SuppressWarnings("unused")
public class AddressesActivity extends Activity {
    /**
     * Request code for TaxUpdateActivity. onActivityResult uses it to tell that screen's result
     * apart from the details popup's, so it must differ from taxDetailsRequestCode.
     */
    final int taxUpdateRequestCode = 20;
    /**
     * Request code for TaxDetailsPopup. Both editor results arrive in the same onActivityResult,
     * so this value must stay distinct from taxUpdateRequestCode.
     */
    final int taxDetailsRequestCode = 42;
    /**
     * Used as the starting marker index and as the compareTo result that means two strings are
     * equal.
     */
    final int zeroValue = 0;
    /**
     * Index into every parallel list read from the intent. onCreate replaces it with the MarkerID
     * extra, and the back button returns it as deleteObjectID.
     */
    int markerId = zeroValue;
    /**
     * Set only after an upload reports success. The back button sends it to the caller as
     * updateReturnProperties.
     */
    boolean wasUpdated = false;
    /**
     * True only when the current account created the feature and the feature is not yet approved.
     * It decides whether the delete checkbox can be clicked and whether its tick counts on
     * leaving.
     */
    boolean canDelete = false;
    /**
     * Set when the back button is pressed while canDelete is true and the delete box is ticked. It
     * is returned to the caller as deleteReturnProperties.
     */
    boolean deleteRequested = false;

    Intent intent;
    Context appContext;
    /**
     * Holds the user settings copied from the launching intent. populateViews reads the currency
     * from it, the upload sends it along, and the ratio of GPS accuracy values is stored in it
     * before each upload.
     */
    AppSettings session = new AppSettings();
    /**
     * Shown instead of the owner, occupant count and amount paid when the feature is not public
     * and the user cannot update it.
     */
    String notAvailableText = "Not available";
    /**
     * Unit that convertDistance converts meters into. It stays "m" unless the places branch reads
     * the LengthUnit extra.
     */
    String lengthUnit = "m";
    GPStracker gpsTracker;
    UnitConverter unitConverter = new UnitConverter();
    Location location;
    TextHelper dateFormatter = new TextHelper();
    LinearLayout progressView;
    /**
     * Point lists that onCreate fills with the feature's coordinates. The soil button averages
     * them to get the lookup position.
     */
    ArrayList latitudes = new ArrayList();
    ArrayList longitudes = new ArrayList();
    /**
     * The record on screen. populateViews reads only this object, so every path that changes it
     * must call populateViews again to show the change.
     */
    LocalDataType property = new LocalDataType();
    /**
     * Object handed to the upload thread. After a successful upload, property is set to it and
     * repainted.
     */
    LocalDataType editedProperty = new LocalDataType();
    /**
     * Comes from the CanUserUpdate extra. It gates upload, load, local save and the payment
     * screen, and it reveals the owner, occupant and payment fields of non-public features.
     */
    boolean canUpdate = false;
    /**
     * Supplies the extra names that carry the account name and display name to TaxUpdateActivity.
     */
    SurveySettingKeys intentKeys = new SurveySettingKeys();
    /**
     * Lists of known type names. populateViews uses them to decide which list the type spinner
     * offers.
     */
    TypeNames typeNames = new TypeNames();
    String logTag = "AddressesActivity";

    /**
     * Converts a distance in meters into lengthUnit by exact match on km, cm, ft or mi. Any other
     * unit, including m, returns the input unchanged, so 250.0 with unit m stays 250.0. Converted
     * values pass through float, so they carry float precision.
     */
    private double convertDistance(double distance) {

        // compareTo returns 0 only on an exact, case-sensitive match, so a unit such as "KM" falls
        // through and the value stays in meters.
        if (lengthUnit.compareTo("km") == 0) {
            distance = unitConverter.metersToKilometers((float) distance);
        } else if (lengthUnit.compareTo("cm") == 0) {
            distance = unitConverter.metersToCentimeters((float) distance);
        } else if (lengthUnit.compareTo("ft") == 0) {
            distance = unitConverter.metersToFeet((float) distance);
        } else if (lengthUnit.compareTo("mi") == 0) {
            distance = unitConverter.metersToMiles((float) distance);
        }

        return distance;
    }

    /**
     * Copies every displayed field of property into its view. The screen has no other source for
     * these fields, so onCreate, both result paths, a successful upload and a file load all call
     * this method after changing property. It expects createdAtString to hold at least two
     * comma-separated numbers and latitude and longitude to hold at least one point each;
     * otherwise parsing or indexing throws.
     */
    private void populateViews() {

        ((TextView) findViewById(R.id.value_text_name)).setText(String.valueOf("Value (" + session.userCurrency + ")"));

        TextView txtView = findViewById(R.id.property_name);
        txtView.setText(property.name);
        // Scrolling movement lets long names and notes scroll inside their fixed-size views
        // instead of being cut off.
        txtView.setMovementMethod(new ScrollingMovementMethod());

        TextView txtView4 = findViewById(R.id.property_notes);
        txtView4.setText(property.reason);
        txtView4.setMovementMethod(new ScrollingMovementMethod());

        TextView txtView5 = findViewById(R.id.property_height);
        txtView5.setText(String.valueOf(property.buildingHeight));

        final MaterialSpinner dropdown_properties_type = findViewById(R.id.spinner_properties_type);
        // Offers the business type list when the stored type is one of the business types, and the
        // property type list otherwise.
        if (Arrays.asList(typeNames.business_types).contains(property.kmlType)) {
            dropdown_properties_type.setItems(typeNames.business_types);
        }else
        {
            dropdown_properties_type.setItems(typeNames.property_types);
        }

        // The shown text is set to the stored type directly, independent of which list was chosen
        // above.
        dropdown_properties_type.setText(property.kmlType);
        dropdown_properties_type.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                // Any selection is at once replaced by the stored type, so the spinner only
                // displays kmlType. The type changes only through the details popup's
                // property_type result or a loaded file.
                dropdown_properties_type.setText(property.kmlType);
           }
        });

        TextView txtView9 = findViewById(R.id.online_save_owned_by);
        // The owner, occupant count and amount paid are shown for public features, or to users
        // allowed to update. Everyone else sees notAvailableText.
        if ((property.makePublic) || (canUpdate)) {
            txtView9.setText(property.owner);
        } else {
            txtView9.setText(notAvailableText);
        }

        TextView txtView10 = findViewById(R.id.number_of_occupants);
        if ((property.makePublic) || (canUpdate)) {
            txtView10.setText(String.valueOf(property.numbeOfOccupants));
        } else {
            txtView10.setText(notAvailableText);
        }
        TextView txtView16 = findViewById(R.id.online_save_created_by);
        txtView16.setText(property.createdBy);
        txtView16.setMovementMethod(new ScrollingMovementMethod());
        TextView txtView11 = findViewById(R.id.online_save_created_on);
        TextView txtView15 = findViewById(R.id.online_save_last_modified_on);
        TextView txtView19 = findViewById(R.id.created_at_distance);
        TextView txtView21 = findViewById(R.id.created_at_covariance);

        // Creation, modification and approval stamps pass through normalizeDateString before they
        // are shown.
        txtView11.setText(dateFormatter.normalizeDateString(property.createdOn));
        txtView11.setMovementMethod(new ScrollingMovementMethod());

        txtView15.setText(dateFormatter.normalizeDateString(property.lastModified));

        // The geometry helper measures how far the creation point lies from the feature's first
        // stored point.
        PolygonGeometry stats = new PolygonGeometry();
        ArrayList<Float> created_at_coord = new ArrayList<>();
        // createdAtString has the form "lat,lon". The first two parts become the creation point
        // with altitude 0; for example, "5.6,-0.2" gives [5.6, -0.2, 0.0]. Any further parts are
        // ignored.
        List<String> temp_created_at_coord = new ArrayList<>(Arrays.asList(property.createdAtString.split(",")));
        created_at_coord.add(Float.parseFloat(temp_created_at_coord.get(0)));
        created_at_coord.add(Float.parseFloat(temp_created_at_coord.get(1)));
        created_at_coord.add(0.0f);
        ArrayList<Float> first_coord = new ArrayList<>();
        // Only the first stored point of the feature is compared with the creation point, again
        // with altitude 0.
        first_coord.add(property.latitude.get(0).floatValue());
        first_coord.add(property.longitude.get(0).floatValue());
        first_coord.add(0.0f);
        ArrayList<Float> resultTemp = stats.greatCircleOffsetFloat(created_at_coord, first_coord);
        // The fourth element of the list returned by greatCircleOffsetFloat is shown as the
        // creation distance, so that list must have at least four entries.
        txtView19.setText(String.valueOf(resultTemp.get(3)));
        // The stored creation accuracy is shown as it is, without unit conversion.
        txtView21.setText(String.valueOf(property.created_at_accuracy));

        TextView txtView18 = findViewById(R.id.property_save_last_modified_by);
        txtView18.setText(property.lastModifiedBy);
        txtView18.setMovementMethod(new ScrollingMovementMethod());
        txtView15.setMovementMethod(new ScrollingMovementMethod());

        TextView txtView12 = findViewById(R.id.tax_paid_amount);
        if ((property.makePublic) || (canUpdate)) {
            txtView12.setText(String.valueOf(property.amountPaid));
        } else {
            txtView12.setText(notAvailableText);
        }
        txtView12.setMovementMethod(new ScrollingMovementMethod());

        TextView txtView13 = findViewById(R.id.address);
        // The combined address is whatever onCreate, onActivityResult or the KML reader last put
        // into property.
        txtView13.setText(property.combinedStringAddress);

        TextView txtView13_1 = findViewById(R.id.property_approved_by);
        txtView13_1.setText(property.approvedBy);
        txtView13_1.setMovementMethod(new ScrollingMovementMethod());

        TextView txtView13_2 = findViewById(R.id.property_approved_on);
        txtView13_2.setText(dateFormatter.normalizeDateString(property.approvedOn));
        txtView13_2.setMovementMethod(new ScrollingMovementMethod());

        // The paid box shows property.paid and cannot be changed here. The click has already
        // toggled the box before the listener runs, so the listener flips it back to the stored
        // value.
        CheckBox chckBox = findViewById(R.id.tax_paid_checkbox);
        chckBox.setChecked(property.paid);
        chckBox.setOnClickListener(new View.OnClickListener() {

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
        // The approved box works the same way: it shows property.approved, and each click is
        // undone by flipping the box back.
        CheckBox chckBox_2 = findViewById(R.id.properties_approved_checkbox);
        chckBox_2.setChecked(property.approved);
        chckBox_2.setOnClickListener(new View.OnClickListener() {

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
     * Merges an editor's result into property and repaints the screen. A result that is not
     * RESULT_OK, or that carries an unknown request code, leaves property unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == taxUpdateRequestCode) && (resultCode == RESULT_OK)) {

            // Result from TaxUpdateActivity. The strings are replaced outright, even when an extra
            // is missing. Value, amount paid and paid fall back to their current values if their
            // extras are absent.
            property.owner = data.getExtras().getString("propertyOwner");
            property.reason = data.getExtras().getString("propertyReason");
            property.value = data.getDoubleExtra("propertyValue", property.value);
            // The amount arrives as a double and is narrowed to the float field. Passing the
            // current float as the default keeps it when the extra is missing.
            property.amountPaid = (float) data.getDoubleExtra("propertyTaxPaid", property.amountPaid);
            property.kmlType = data.getExtras().getString("propertyType");
            property.paid = data.getBooleanExtra("isPropertyTaxPaid", property.paid);

            populateViews();

        }
        else if ((requestCode == taxDetailsRequestCode) && (resultCode == RESULT_OK)){
            // Result from TaxDetailsPopup. Objects.requireNonNull makes a result without extras
            // fail with a NullPointerException instead of clearing the fields. Absent integer
            // extras become 0, and an absent roof_area becomes 0.0.
            property.owner = Objects.requireNonNull(data.getExtras()).getString("owner");
            property.owner_email = Objects.requireNonNull(data.getExtras()).getString("owner_email");
            property.owner_phone = Objects.requireNonNull(data.getExtras()).getString("owner_phone");
            property.tenant_name = Objects.requireNonNull(data.getExtras()).getString("tenant_name");
            property.roof_area = data.getDoubleExtra("roof_area",0.0);
            property.section = Objects.requireNonNull(data.getExtras()).getString("section");
            property.floors = data.getIntExtra("floors",0);
            property.num_garage = data.getIntExtra("garage",0);
            property.occupied = data.getIntExtra("occupied",0);
            property.occupants = data.getIntExtra("occupants",0);
            property.veranda = data.getIntExtra("veranda",0);
            property.toilet_type = data.getIntExtra("toilet_type",0);
            property.wall_type = data.getIntExtra("wall_type",0);
            property.wall_finish = data.getIntExtra("wall_finish",0);
            property.fence_type = data.getIntExtra("fence_type",0);
            property.roof_type = data.getIntExtra("roof_type",0);
            property.window_type = data.getIntExtra("window_type",0);
            property.has_pool = data.getIntExtra("has_pool",0);
            property.road_type = data.getIntExtra("road_type",0);
            property.has_paved_compound = data.getIntExtra("has_paved_compound",0);
            property.water_supply = data.getIntExtra("water_supply",0);
            property.building_condition = data.getIntExtra("building_condition",0);
            property.road_access = data.getIntExtra("road_access",0);
            property.road_condition = data.getIntExtra("road_condition",0);
            property.electricity_grid = data.getIntExtra("electricity_grid",0);
            property.core_location = data.getIntExtra("core_location",0);
            property.balcony = data.getIntExtra("balcony",0);
            property.foundation_condition = data.getIntExtra("foundation_condition",0);
            property.roof_condition = data.getIntExtra("roof_condition",0);
            // Name, notes and type come back from the popup too, so the spinner and the header
            // change after editing.
            property.name = Objects.requireNonNull(data.getExtras()).getString("name");
            property.reason = Objects.requireNonNull(data.getExtras()).getString("reason");
            property.kmlType = Objects.requireNonNull(data.getExtras()).getString("property_type");
            property.address_1 = Objects.requireNonNull(data.getExtras()).getString("address_1");
            property.address_2 = Objects.requireNonNull(data.getExtras()).getString("address_2");
            property.address_3 = Objects.requireNonNull(data.getExtras()).getString("address_3");
            property.address_4 = Objects.requireNonNull(data.getExtras()).getString("address_4");
            property.section = Objects.requireNonNull(data.getExtras()).getString("section");
            property.business_name = Objects.requireNonNull(data.getExtras()).getString("business_name");
            property.business_licence_number = Objects.requireNonNull(data.getExtras()).getString("business_licence_number");
            property.business_registration_date = data.getIntExtra("business_registration_date",0);
            // The address line is rebuilt from the four parts, in the same format that onCreate
            // uses. For example, "A", "B", "C" and "D" give "A, B, C, D".
            property.combinedStringAddress = property.address_1 + ", "
                    + property.address_2 + ", " + property.address_3 + ", " + property.address_4;

            // Repaints the screen so the merged values appear.
            populateViews();
        }
    }

    /**
     * Builds the screen from the launching intent. In the property branch it also wires every
     * button, and every button works on the shared property field.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        intent = getIntent();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // A MapObjectType of 100, or no such extra at all, selects the property layout. Any other
        // value selects the places layout.
        if (intent.getIntExtra("MapObjectType", 100) == 100) {
            setContentView(R.layout.addresses_on_map);

            // The user settings arrive as separate extras and are kept in session for labels,
            // messages and uploads.
            session.userCredentialsPreferredLengthUnit = intent.getStringExtra("LengthUnit");
            session.userCurrency = intent.getStringExtra("Currency");
            session.displayName = intent.getStringExtra("UserName");
            session.accountName = intent.getStringExtra("UserEmail");
            session.userCountry = intent.getStringExtra("UserCountry");
            session.userDistrict = intent.getStringExtra("UserDistrict");
            session.userCredentialsAccountType = intent.getStringExtra("UserAccountType");

            // MarkerID selects one entry from every list below. An absent extra yields -1, which
            // makes the first get below throw.
            markerId = intent.getIntExtra("MarkerID", -1);
            // Without the CanUserUpdate extra the user is treated as unable to update.
            canUpdate = intent.getBooleanExtra("CanUserUpdate", false);

            session.accountName = intent.getStringExtra("UserEmail");


            // Each extra is a list with one entry per feature, and all lists share the same order,
            // so a single index reads the same feature from each list. A missing extra leaves a
            // null list, and the matching get below then throws.
            ArrayList<String> properties_names = intent.getExtras().getStringArrayList("PolygonsNames");
            ArrayList<String> propertyApprovedOn = (ArrayList<String>) intent.getExtras().getSerializable("propertyApprovedOn");
            ArrayList<String> propertyApprovedBy = (ArrayList<String>) intent.getExtras().getSerializable("propertyApprovedBy");
            ArrayList<String> propertyLastModified = (ArrayList<String>) intent.getExtras().getSerializable("propertyLastModified");
            ArrayList<String> propertyLastModifiedOn = (ArrayList<String>) intent.getExtras().getSerializable("propertyLastModifiedOn");
            ArrayList<String> properties_addresses = intent.getExtras().getStringArrayList("propertyAddresses");
            ArrayList<Integer> propertyValues = (ArrayList<Integer>) intent.getSerializableExtra("propertyValues");
            ArrayList<Float> propertyAmountPaid = (ArrayList<Float>) intent.getSerializableExtra("propertyAmountPaid");
            ArrayList<Boolean> featureApproved = (ArrayList<Boolean>) intent.getSerializableExtra("propertyApproved");
            ArrayList<String> propertyCreatedOn = (ArrayList<String>) intent.getExtras().getSerializable("propertyCreatedOn");
            ArrayList<String> feature_created_at = (ArrayList<String>) intent.getExtras().getSerializable("featureCreatedAt");
            ArrayList<Integer> feature_created_at_accuracy = (ArrayList<Integer>) intent.getExtras().getSerializable("featureCreatedAtAccuracy");
            ArrayList<String> propertyCreatedBy = (ArrayList<String>) intent.getExtras().getSerializable("propertyCreatedBy");
            ArrayList<String> propertyOwnedBy = (ArrayList<String>) intent.getExtras().getSerializable("propertyOwnedBy");
            ArrayList<String> propertyNotes = (ArrayList<String>) intent.getExtras().getSerializable("propertyReason");
            ArrayList<String> propertyType = (ArrayList<String>) intent.getExtras().getSerializable("propertyType");

            ArrayList<String> propertyGuids = (ArrayList<String>) intent.getExtras().getSerializable("propertyGuids");
            ArrayList<String> propertyAddress1 = (ArrayList<String>) intent.getExtras().getSerializable("propertyAddress1");
            ArrayList<String> propertyAddress2 = (ArrayList<String>) intent.getExtras().getSerializable("propertyAddress2");
            ArrayList<String> propertyAddress3 = (ArrayList<String>) intent.getExtras().getSerializable("propertyAddress3");
            ArrayList<String> propertyAddress4 = (ArrayList<String>) intent.getExtras().getSerializable("propertyAddress4");
            ArrayList<Integer> propertyNumberOfOccupants = (ArrayList<Integer>) intent.getExtras().getSerializable("propertyOccupants");

            // Coordinates come as one list of points per feature, with latitudes and longitudes in
            // separate outer lists.
            ArrayList<ArrayList<Double>> propertyDataArrayLon = (ArrayList<ArrayList<Double>>) intent.getSerializableExtra("propertyDataArrayLon");
            ArrayList<ArrayList<Double>> propertyDataArrayLat = (ArrayList<ArrayList<Double>>) intent.getSerializableExtra("propertyDataArrayLat");
            ArrayList<Float> propertyBuildingHeight = (ArrayList<Float>) intent.getSerializableExtra("propertyBuildingHeights");
            ArrayList<Boolean> propertyMakePublic = (ArrayList<Boolean>) intent.getSerializableExtra("propertyMakePublic");
            ArrayList<Boolean> propertyPaid = (ArrayList<Boolean>) intent.getSerializableExtra("propertyPaid");

            ArrayList<String> featureSection = intent.getExtras().getStringArrayList("featureSection");
            ArrayList<Double> featureRoofArea = (ArrayList<Double>) intent.getSerializableExtra("featureRoofArea");
            ArrayList<Integer> featureFloors = (ArrayList<Integer>) intent.getSerializableExtra("featureFloors");
            ArrayList<Integer> featureOccupied = (ArrayList<Integer>) intent.getSerializableExtra("featureOccupied");
            ArrayList<Integer> featureOccupants = (ArrayList<Integer>) intent.getSerializableExtra("featureOccupants");
            ArrayList<Integer> featureVeranda = (ArrayList<Integer>) intent.getSerializableExtra("featureVeranda");
            ArrayList<Integer> featureHasPavedCompound = (ArrayList<Integer>) intent.getSerializableExtra("featureHasPavedCompound");
            ArrayList<Integer> featureNumGarage = (ArrayList<Integer>) intent.getSerializableExtra("featureNumGarage");
            ArrayList<Integer> featureKitchenType = (ArrayList<Integer>) intent.getSerializableExtra("featureKitchenType");
            ArrayList<Integer> featureToiletType = (ArrayList<Integer>) intent.getSerializableExtra("featureToiletType");
            ArrayList<Integer> featureWallType = (ArrayList<Integer>) intent.getSerializableExtra("featureWallType");
            ArrayList<Integer> featureWallFinish = (ArrayList<Integer>) intent.getSerializableExtra("featureWallFinish");
            ArrayList<Integer> featureWindowType = (ArrayList<Integer>) intent.getSerializableExtra("featureWindowType");
            ArrayList<Integer> featureFenceType = (ArrayList<Integer>) intent.getSerializableExtra("featureFenceType");
            ArrayList<Integer> featureRoofType = (ArrayList<Integer>) intent.getSerializableExtra("featureRoofType");
            ArrayList<Integer> featureHasPool = (ArrayList<Integer>) intent.getSerializableExtra("featureHasPool");
            ArrayList<Integer> featureBuildingCondition = (ArrayList<Integer>) intent.getSerializableExtra("featureBuildingCondition");
            ArrayList<Integer> featureElectricityGrid = (ArrayList<Integer>) intent.getSerializableExtra("featureElectricityGrid");
            ArrayList<Integer> featureWaterSupply = (ArrayList<Integer>) intent.getSerializableExtra("featureWaterSupply");
            ArrayList<Integer> featureRoadAccess = (ArrayList<Integer>) intent.getSerializableExtra("featureRoadAccess");
            ArrayList<Integer> featureRoadCondition = (ArrayList<Integer>) intent.getSerializableExtra("featureRoadCondition");
            ArrayList<Integer> featureCoreLocation = (ArrayList<Integer>) intent.getSerializableExtra("featureCoreLocation");
            ArrayList<Integer> featureRoadType = (ArrayList<Integer>) intent.getSerializableExtra("featureRoadType");
            ArrayList<Integer> featureBalcony = (ArrayList<Integer>) intent.getSerializableExtra("featureBalcony");
            ArrayList<Integer> featureFoundationCondition = (ArrayList<Integer>) intent.getSerializableExtra("featureFoundationCondition");
            ArrayList<Integer> featureRoofCondition = (ArrayList<Integer>) intent.getSerializableExtra("featureRoofCondition");
            ArrayList<String> featureTenantName = (ArrayList<String>) intent.getExtras().getSerializable("featureTenantName");
            ArrayList<String> featureOwnerPhone = (ArrayList<String>) intent.getExtras().getSerializable("featureOwnerPhone");
            ArrayList<String> featureOwnerEmail = (ArrayList<String>) intent.getExtras().getSerializable("featureOwnerEmail");

            ArrayList<String> featureBusinessName = (ArrayList<String>) intent.getExtras().getSerializable("featureBusinessName");
            ArrayList<String> featureBusinessLicence = (ArrayList<String>) intent.getExtras().getSerializable("featureBusinessLicence");
            ArrayList<Integer> featureBusinessRegistrationDate = (ArrayList<Integer>) intent.getSerializableExtra("featureBusinessRegistrationDate");

            // Copies the selected feature's entry from every list into property. markerId must be
            // a valid index in each list.
            property.name = properties_names.get(markerId);
            property.kmlType = propertyType.get(markerId);
            property.combinedStringAddress = properties_addresses.get(markerId);
            property.approved = featureApproved.get(markerId);
            property.approvedBy = propertyApprovedBy.get(markerId);
            property.approvedOn = propertyApprovedOn.get(markerId);
            property.createdOn = propertyCreatedOn.get(markerId);
            property.createdBy = propertyCreatedBy.get(markerId);
            property.createdAtString = feature_created_at.get(markerId);
            property.created_at_accuracy = feature_created_at_accuracy.get(markerId);
            property.lastModified = propertyLastModifiedOn.get(markerId);
            property.lastModifiedBy = propertyLastModified.get(markerId);

            property.address_1 = propertyAddress1.get(markerId);
            property.address_2 = propertyAddress2.get(markerId);
            property.address_3 = propertyAddress3.get(markerId);
            property.address_4 = propertyAddress4.get(markerId);

            property.owner = propertyOwnedBy.get(markerId);
            property.value = propertyValues.get(markerId);
            property.buildingHeight = propertyBuildingHeight.get(markerId);
            property.reason = propertyNotes.get(markerId);
            property.makePublic = propertyMakePublic.get(markerId);
            property.numbeOfOccupants = propertyNumberOfOccupants.get(markerId);
            // Only the first point of each coordinate list is added, so property ends up holding a
            // single point.
            property.latitude.add(propertyDataArrayLat.get(markerId).get(0));
            property.longitude.add(propertyDataArrayLon.get(markerId).get(0));
            property.guid = propertyGuids.get(markerId);
            property.amountPaid = propertyAmountPaid.get(markerId);
            property.paid = propertyPaid.get(markerId);

            property.section = featureSection.get(markerId);
            property.roof_area = featureRoofArea.get(markerId);
            property.floors = featureFloors.get(markerId);
            property.occupied = featureOccupied.get(markerId);
            property.occupants = featureOccupants.get(markerId);
            property.veranda = featureVeranda.get(markerId);
            property.road_type = featureRoadType.get(markerId);
            property.has_paved_compound = featureHasPavedCompound.get(markerId);
            property.num_garage = featureNumGarage.get(markerId);
            property.kitchen_type = featureKitchenType.get(markerId);
            property.toilet_type = featureToiletType.get(markerId);
            property.wall_type = featureWallType.get(markerId);
            property.wall_finish = featureWallFinish.get(markerId);
            property.window_type = featureWindowType.get(markerId);
            property.fence_type = featureFenceType.get(markerId);
            property.roof_type = featureRoofType.get(markerId);
            property.has_pool = featureHasPool.get(markerId);
            property.building_condition = featureBuildingCondition.get(markerId);
            property.electricity_grid = featureElectricityGrid.get(markerId);
            property.water_supply = featureWaterSupply.get(markerId);
            property.road_access = featureRoadAccess.get(markerId);
            property.road_condition = featureRoadCondition.get(markerId);
            property.core_location = featureCoreLocation.get(markerId);
            property.balcony = featureBalcony.get(markerId);
            property.roof_condition = featureRoofCondition.get(markerId);
            property.foundation_condition = featureFoundationCondition.get(markerId);
            property.tenant_name = featureTenantName.get(markerId);
            property.owner_phone = featureOwnerPhone.get(markerId);
            property.owner_email = featureOwnerEmail.get(markerId);

            property.business_name = featureBusinessName.get(markerId);
            property.business_licence_number = featureBusinessLicence.get(markerId);
            property.business_registration_date = featureBusinessRegistrationDate.get(markerId);

            // The application context is kept for toasts, file handling and the upload, which run
            // outside this method.
            appContext = getApplicationContext();

            // Replaces the combined address read from propertyAddresses with one joined from the
            // four parts, in the same format that onActivityResult builds.
            property.combinedStringAddress = property.address_1 + ", "
                    + property.address_2 + ", " + property.address_3 + ", " + property.address_4;

            // latitudes and longitudes receive that same single point, which the soil lookup later
            // averages.
            latitudes.addAll(property.latitude);
            longitudes.addAll(property.longitude);

            progressView = findViewById(R.id.progressbar_view);

            // Delete is allowed only to the creator of an unapproved feature. createdBy is trimmed
            // and stripped of every space before the comparison, so "ab cd " matches an account
            // name of "abcd". compareTo returns 0 only on exact equality.
            int b0 = property.createdBy.trim().replaceAll(" ", "").compareTo(session.accountName);
            CheckBox chckBox = findViewById(R.id.properties_delete_checkbox);
            if (b0 == zeroValue) {
                if (!property.approved)
                    canDelete = true;
            }
            // The box always starts unticked. Without canDelete it cannot be clicked. With
            // canDelete, ticking it only shows a warning, and the delete request itself is made
            // when the user leaves through the back button.
            chckBox.setChecked(false);
            if (!canDelete) {
                // user cannot delete property
                chckBox.setClickable(false);
            } else {
                chckBox.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CheckBox cb = (CheckBox) v;
                        if (cb.isChecked()) {
                            Toast.makeText(appContext, "You are about a delete this object.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            // Paints the fields once property is fully filled. The listeners below call it again
            // after they change property.
            populateViews();

            // Leaving returns the received intent with the feature's current fields and two flags
            // added, so the caller gets back what it sent, plus any changes made here.
            findViewById(R.id.backImageView).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    CheckBox cb = findViewById(R.id.properties_delete_checkbox);

                    // A tick counts only while canDelete is true, which matches the rule that made
                    // the box clickable.
                    if ((canDelete) && (cb.isChecked())) {
                        deleteRequested = true;
                    }

                    intent.putExtra("deleteCreatedBy", property.createdBy);
                    intent.putExtra("deleteObjectID", markerId);
                    intent.putExtra("deleteFeatureType", property.kmlType);
                    intent.putExtra("deleteCreatedOn", property.createdOn);
                    intent.putExtra("deleteCreatedBy", property.createdBy);
                    intent.putExtra("LastModifiedOn", property.lastModified);
                    intent.putExtra("LastModifiedBy", property.lastModifiedBy);
                    intent.putExtra("deleteFeatureValue", property.value);
                    intent.putExtra("deleteFeatureOwner", property.owner);
                    intent.putExtra("guid", property.guid);
                    intent.putExtra("Address_1", property.address_1);
                    intent.putExtra("Address_2", property.address_2);
                    intent.putExtra("Address_3", property.address_3);
                    intent.putExtra("Address_4", property.address_4);

                    // These flags tell the caller whether to delete the feature and whether an
                    // upload succeeded while this screen was open.
                    intent.putExtra("deleteReturnProperties", deleteRequested);
                    intent.putExtra("updateReturnProperties", wasUpdated);

                    intent.putExtra("ObjectType", "Pins");

                    intent.putExtra("Reason", property.reason);
                    intent.putExtra("Name", property.name);
                    intent.putExtra("NumberOfOccupants", property.numbeOfOccupants);
                    intent.putExtra("Building_Height", property.buildingHeight);
                    intent.putExtra("AmountPaid", property.amountPaid);
                    intent.putExtra("Paid", property.paid);
                    intent.putExtra("Approved", property.approved);
                    intent.putExtra("ApprovedOn", property.approvedOn);
                    intent.putExtra("ApprovedBy", property.approvedBy);

                    // RESULT_OK is returned on every exit through this button, whether or not
                    // anything changed.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });


            final Button editMapDetailsButton = findViewById(R.id.edit);
            editMapDetailsButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the details popup with the current values. Its result comes back
                    // through onActivityResult under taxDetailsRequestCode. This local intent
                    // shadows the field, which still holds the launching intent for the back
                    // button.
                    Intent intent = new Intent(getApplicationContext(), TaxDetailsPopup.class);

                    intent.putExtra("property_type", property.kmlType);
                    intent.putExtra("address_1", property.address_1);
                    intent.putExtra("address_2", property.address_2);
                    intent.putExtra("address_3", property.address_3);
                    intent.putExtra("address_4", property.address_4);
                    intent.putExtra("section", property.section);
                    intent.putExtra("roof_area", property.roof_area);
                    intent.putExtra("floors", property.floors);
                    intent.putExtra("occupied", property.occupied);
                    intent.putExtra("occupants", property.occupants);
                    intent.putExtra("veranda", property.veranda);
                    intent.putExtra("road_type", property.road_type);
                    intent.putExtra("has_paved_compound", property.has_paved_compound);
                    intent.putExtra("num_garage", property.num_garage);
                    intent.putExtra("toilet_type", property.toilet_type);
                    intent.putExtra("wall_type", property.wall_type);
                    intent.putExtra("wall_finish", property.wall_finish);
                    intent.putExtra("window_type", property.window_type);
                    intent.putExtra("fence_type", property.fence_type);
                    intent.putExtra("roof_type", property.roof_type);
                    intent.putExtra("has_pool", property.has_pool);
                    intent.putExtra("building_condition", property.building_condition);
                    intent.putExtra("electricity_grid", property.electricity_grid);
                    intent.putExtra("water_supply", property.water_supply);
                    intent.putExtra("road_access", property.road_access);
                    intent.putExtra("road_condition", property.road_condition);
                    intent.putExtra("core_location", property.core_location);
                    intent.putExtra("roof_condition", property.roof_condition);
                    intent.putExtra("foundation_condition", property.foundation_condition);
                    intent.putExtra("tenant_name", property.tenant_name);
                    intent.putExtra("balcony", property.balcony);
                    intent.putExtra("owner", property.owner);
                    intent.putExtra("owner_phone", property.owner_phone);
                    intent.putExtra("owner_email", property.owner_email);
                    intent.putExtra("name", property.name);
                    intent.putExtra("reason", property.reason);
                    intent.putExtra("business_name",property.business_name);
                    intent.putExtra("business_licence_number", property.business_licence_number);
                    intent.putExtra("business_registration_date",property.business_registration_date);
                    startActivityForResult(intent, taxDetailsRequestCode);
                }
            });

            View view = this.getWindow().getDecorView().getRootView();

            final Button uploadButton = view.findViewById(R.id.upload_button);
            uploadButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Upload needs canUpdate. Otherwise the user is told that the account cannot
                    // update the address.
                    if (canUpdate) {
                        // ensure that we have GPS signal before uploading
                        gpsTracker = new GPStracker(getApplicationContext(), false);
                        // A fresh tracker is created on each press. Without a location the upload
                        // does not start and the progress bar stays hidden.
                        location = gpsTracker.getLocation();

                        if (location == null) {
                            Toast.makeText(getApplicationContext(), "Cannot update address, no GPS Signal.", Toast.LENGTH_LONG).show();
                            return;
                        }else {
                            progressView.setVisibility(View.VISIBLE);
                            // The callback runs when the thread finishes. It always hides the
                            // progress bar, and only on success does it mark wasUpdated and show
                            // the uploaded object.
                            DatabaseUpdateObjectThread fdt = new DatabaseUpdateObjectThread(new DatabaseUpdateObjectThread.AsyncResponse() {

                                @Override
                                public void processFinish(UpdateSuccess output) {
                                    progressView.setVisibility(View.GONE);
                                    if (output.success) {
                                        wasUpdated = true;
                                        property = editedProperty;
                                        populateViews();
                                    }
                                }
                            });

                            // editedProperty now refers to the same object as property. So the
                            // GUID, modification fields and creation point set below also change
                            // property, before the upload has finished.
                            editedProperty = property;

                            editedProperty.guid = editedProperty.guid;
                            // A feature without a GUID gets a random UUID. That GUID also names
                            // the KML file used by local save and load.
                            if (editedProperty.guid.isEmpty())
                                editedProperty.guid = UUID.randomUUID().toString();
                            editedProperty.lastModifiedBy = session.accountName;

                            // Timestamp pattern: a four-digit year, then month and day, an
                            // underscore, and then 24-hour hours, minutes and seconds, all
                            // zero-padded.
                            @SuppressLint("SimpleDateFormat") DateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
                            Date date = new Date();
                            editedProperty.lastModified = df.format(date);

                            // ratio of the current GPS accuracy to the user's GPS accuracy setting
                            session.gpsQuality = (location.getAccuracy() / session.userCredentialsGPSAccuracy);
                            // The creation point is replaced by the current position, in the
                            // "lat,lon" form that populateViews splits. For example, latitude 5.6
                            // and longitude -0.2 give "5.6,-0.2".
                            editedProperty.createdAtString = String.valueOf(location.getLatitude()) + "," + String.valueOf(location.getLongitude());
                            // Runs the upload with the object, the settings, the context and the
                            // object type "Pins". The progress bar stays visible until
                            // processFinish runs.
                            fdt.execute(editedProperty, session, appContext, "Pins");
                        }
                    }else{
                        Toast.makeText(appContext, session.accountName + " cannot update address.", Toast.LENGTH_LONG).show();

                    }
                }
            });

            final Button loadButton = view.findViewById(R.id.load_button);
            loadButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Load needs canUpdate, like upload and save.
                    if (canUpdate) {
                        File currDir = Environment.getExternalStorageDirectory();

                        // Looks for the exact file that local save writes: under PaM/KML on
                        // external storage, named after the GUID.
                        File newKmlFile = new File(currDir + "/PaM/KML/" + property.guid + ".kml");
                        if (!newKmlFile.exists()) {
                            Toast.makeText(appContext, "No file that matches object.", Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            FileHandler fh = new FileHandler();
                            fh.context = appContext;

                            String guid = property.guid;
                            String createdAtString = property.createdAtString;
                            // The loaded object replaces the current one entirely, except the
                            // GUID, which is kept so the file name and the record still match,
                            // and the creation point, which the KML does not hold.
                            property = fh.readKmlFile(newKmlFile);
                            property.guid = guid;
                            property.createdAtString = createdAtString;
                            // The reader fills objectType, which this screen shows as kmlType.
                            // Local save maps the value the other way before writing.
                            property.kmlType = property.objectType;

                            populateViews();
                            // Loading changes only this screen. The toast asks the user to press
                            // update so the loaded values are uploaded.
                            Toast.makeText(appContext, "Load was successful. Please press update.", Toast.LENGTH_LONG).show();
                        }
                    }else{
                        Toast.makeText(appContext, session.accountName + " cannot update address.", Toast.LENGTH_LONG).show();

                    }
                }
            });

            final Button localSaveButton = view.findViewById(R.id.local_save_button);
            localSaveButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (canUpdate){
                        // check that we have a GUID
                        if (property.guid.isEmpty()) {
                            Toast.makeText(appContext, "Please update object first.", Toast.LENGTH_LONG).show();
                            return;
                        }
                        FileHandler fh = new FileHandler();

                        // The KML writer reads objectType, so it is filled from kmlType first.
                        property.objectType = property.kmlType;

                        StringBuilder kmlStringBuilder = fh.toKmlStylesAndPlacemark(property);

                        File currDir = Environment.getExternalStorageDirectory();

                        File newKmlFileTemp;
                        File kmlSaveDir;
                        kmlSaveDir = new File(currDir + "/PaM/KML");
                        // mkdirs creates both PaM and KML when they are missing.
                        if (!kmlSaveDir.exists()) {
                            kmlSaveDir.mkdirs();
                        }

                        newKmlFileTemp = new File(kmlSaveDir + "/" + property.guid + ".kml");
                        BufferedWriter buffWriter = null;
                        try {
                            // FileWriter replaces any earlier file for this GUID, so a save
                            // overwrites the previous local copy.
                            buffWriter = new BufferedWriter(new FileWriter(newKmlFileTemp));
                            buffWriter.write(kmlStringBuilder.toString());
                            buffWriter.close();
                            Toast.makeText(appContext, "File successfully saved locally.", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(appContext, "File not saved.", Toast.LENGTH_LONG).show();
                            // If the writer was opened before the failure, it is closed, and any
                            // error while closing is ignored.
                            if (buffWriter != null) {
                                try {
                                    buffWriter.close();
                                } catch (Exception ignored) {
                                }
                            }
                            e.printStackTrace();
                        }
                    }else{
                        Toast.makeText(appContext, session.accountName + " cannot save object.", Toast.LENGTH_LONG).show();

                    }
                }
            });

            final Button TaxUpdateBtn = view.findViewById(R.id.payment_update);
            TaxUpdateBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Sends the position, payment state and descriptive fields to
                    // TaxUpdateActivity. Its result is merged by onActivityResult under
                    // taxUpdateRequestCode.
                    if (canUpdate) {
                        Intent intent = new Intent(getApplicationContext(), TaxUpdateActivity.class);
                        // The point lists are put as Serializable, so the receiver reads them with
                        // getSerializableExtra.
                        intent.putExtra("lats", (Serializable) property.latitude);
                        intent.putExtra("lons", (Serializable) property.longitude);
                        intent.putExtra("GUID", property.guid);
                        intent.putExtra("TaxAmountPaid", property.amountPaid);
                        intent.putExtra("Paid", property.paid);
                        intent.putExtra("Currency", session.userCurrency);


                        intent.putExtra(intentKeys.accountNameKey, session.accountName);
                        intent.putExtra(intentKeys.displayNameKey, session.displayName);

                        // Place Properties
                        intent.putExtra("Name", property.name);
                        intent.putExtra("Type", property.kmlType);
                        intent.putExtra("Owner", property.owner);
                        intent.putExtra("CreatedOn", property.createdOn);
                        intent.putExtra("LastModifiedOn", property.lastModified);
                        intent.putExtra("LastModifiedBy", property.lastModifiedBy);
                        intent.putExtra("Make_Public", property.makePublic);
                        intent.putExtra("Building_Height", property.buildingHeight);
                        intent.putExtra("Value", property.value);
                        intent.putExtra("Reason", property.reason);
                        intent.putExtra("Address1",property.address_1);
                        intent.putExtra("Address2",property.address_2);
                        intent.putExtra("Address3",property.address_3);
                        intent.putExtra("Address4",property.address_4);

                        startActivityForResult(intent, taxUpdateRequestCode);
                    }else{
                        Toast.makeText(appContext, session.accountName + " cannot update address.", Toast.LENGTH_LONG).show();

                    }
                }
            });

           final Button soilInfoButton = view.findViewById(R.id.soil_info_button);
           soilInfoButton.setOnClickListener(new View.OnClickListener() {

               @Override
               public void onClick(View v) {

                   // Unlike the other action buttons, this one does not check canUpdate. The
                   // progress bar stays visible until the download reports back.
                   progressView.setVisibility(View.VISIBLE);

                   // Only the first two slots are filled, with the averaged latitude and
                   // longitude. The third slot stays null.
                   Object[] coordinates = new Object[3];
                   RouteGeometry cn = new RouteGeometry();
                   coordinates[0] = cn.averageDouble(latitudes);
                   coordinates[1] = cn.averageDouble(longitudes);
                   DownloadSoilInfoThread downloadInformation = new DownloadSoilInfoThread(new DownloadSoilInfoThread.AsyncResponse() {

                        // The callback hides the progress bar, then forwards each soil type share
                        // and each soil property's value and unit to the popup.
                        public void processFinish(SoilInformation output) {
                           progressView.setVisibility(View.GONE);

                            Intent intent = new Intent(getApplicationContext(), SoilInformationPopup.class);
                            intent.putExtra("acrisols", output.acrisols);
                            intent.putExtra("fluvisols", output.fluvisols);
                            intent.putExtra("cambisols", output.cambisols);
                            intent.putExtra("luvisols", output.luvisols);
                            intent.putExtra("arenosols", output.arenosols);
                            intent.putExtra("gleysols", output.gleysols);
                            
                            intent.putExtra("bdodValue",output.bdodValue);
                            intent.putExtra("bdodUnit", output.bdodUnit);
                            intent.putExtra("ocdValue", output.ocdValue);
                            intent.putExtra("ocdUnit", output.ocdUnit);
                            intent.putExtra("cfvoValue",output.cfvoValue);
                            intent.putExtra("cfvoUnit", output.cfvoUnit);
                            intent.putExtra("clayValue", output.clayValue);
                            intent.putExtra("clayUnit",output.clayUnit);
                            intent.putExtra("nitrogenValue", output.nitrogenValue);
                            intent.putExtra("nitrogenUnit",output.nitrogenUnit);
                            intent.putExtra("ocsValue", output.ocsValue);
                            intent.putExtra("ocsUnit",output.ocsUnit);
                            intent.putExtra("phh2oValue", output.phh2oValue);
                            intent.putExtra("phh2oUnit",output.phh2oUnit);
                            intent.putExtra("sandValue", output.sandValue);
                            intent.putExtra("sandUnit", output.sandUnit);
                            intent.putExtra("siltValue", output.siltValue);
                            intent.putExtra("siltUnit",output.siltUnit);
                            intent.putExtra("socValue", output.socValue);
                            intent.putExtra("socUnit", output.socUnit);
                            intent.putExtra("cecValue", output.cecValue);
                            intent.putExtra("cecUnit", output.cecUnit);

                            // Tells the popup which screen opened it.
                            intent.putExtra("ParentWindowName", "Cloud Upload");

                            startActivity(intent);
                        }
                    });
                   downloadInformation.execute(coordinates);
                   }
           });

        } else {
            // This branch follows the same parallel-list pattern: each extra holds one entry per
            // place, and CurrentMarkerId, which defaults to 0, picks the entry.
            ArrayList<String> placesNames = intent.getExtras().getStringArrayList("Name");
            ArrayList<Double> placesDistance = (ArrayList<Double>) intent.getSerializableExtra("Distance");
            ArrayList<Integer> placesIds = (ArrayList<Integer>) intent.getSerializableExtra("MarkerIds");
            ArrayList<String> placesNotes = intent.getExtras().getStringArrayList("Notes");
            ArrayList<String> placesAddress = intent.getExtras().getStringArrayList("Address");
            ArrayList<String> placesTypes = intent.getExtras().getStringArrayList("Type");

            int markerID = intent.getIntExtra("CurrentMarkerId", 0);

            // lengthUnit must be set before convertDistance runs below. Otherwise the distance
            // would stay in meters while the label shows the default unit.
            lengthUnit = intent.getStringExtra("LengthUnit");

            String placeName = placesNames.get(markerID);

            String placeType = placesTypes.get(markerID);

            // The distance arrives in meters. It is converted, then formatted with one decimal
            // using the default locale's separator; for example, 1234.56 with unit m shows as
            // 1234.6.
            double placeDistance = placesDistance.get(markerID);

            String placeAddress = placesAddress.get(markerID);

            String placeNotes = placesNotes.get(markerID);

            // The layout is set only after the place data is read, and before any view lookup,
            // since findViewById searches this layout.
            setContentView(R.layout.places_info);

            getWindowManager().getDefaultDisplay().getMetrics(dm);

            // calculate distance away and set it
            ((TextView) findViewById(R.id.distance_text)).setText(String.valueOf("Distance away (" + lengthUnit + ")"));

            ((TextView) findViewById(R.id.place_name)).setText(placeName);

            ((TextView) findViewById(R.id.type)).setText(placeType);

            ((TextView) findViewById(R.id.notes)).setText(placeNotes);

            ((TextView) findViewById(R.id.distance)).setText(String.format("%.1f", convertDistance(placeDistance)));

            ((TextView) findViewById(R.id.address)).setText(String.valueOf(placeAddress));

            // Here the back button only closes the screen, without setting any result.
            findViewById(R.id.backImageView).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    finish();
                }
            });
        }
    }
}
