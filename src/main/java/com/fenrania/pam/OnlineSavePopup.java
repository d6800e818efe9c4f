/*
 * Shows a save form for a path handed over by the previous screen, prefills it from intent extras,
 * the device location and reverse geocoding, then appends the entered values to one RecordColumns
 * object and passes it to a background writer. onCreate does nearly all the work: it reads the
 * lats and lons lists and the settings extras, picks one of four layouts from the CreatedObject
 * extra and whether the path is empty, and wires the buttons for that layout. Type 1 offers a
 * property form and a business form behind a selector, type 2 a road form, and type 3 a land form
 * with perimeter, area and acres computed from the path. The validation helpers and unit
 * converters read fields that onCreate must fill first. A successful save sets RESULT_OK and
 * finishes; cancel, back and close set RESULT_CANCELED.
 */
package com.fenrania.pam;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrania.pam.models.TypeNames;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.textfield.TextInputLayout;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

// The onlie save dialog activity
public class OnlineSavePopup extends Activity {
    /**
     * Property and business sub-forms inside the type-1 layout; both start INVISIBLE and the
     * data-type selector shows one of them at a time, so the buttons inside a hidden form cannot
     * be tapped.
     */
    View address_scroll_view;
    View business_scroll_view;
    /**
     * Progress overlay, bound for the type-1 layout and for the road and land layouts; it is shown
     * when an upload or a soil lookup starts and hidden again from the background task's
     * processFinish callback.
     */
    LinearLayout progressbarLayout;

    /**
     * These detail spinners are bound by findViewById only on the type-1 page, so
     * validateMaterialSpinners and anything else that reads them needs that page's layout to be
     * set; on the other pages they stay null.
     */
    MaterialSpinner occupants_type;
    MaterialSpinner occupied_type;
    MaterialSpinner garage_type;
    MaterialSpinner toilets_type;
    MaterialSpinner wall_type;
    MaterialSpinner wall_finish;
    MaterialSpinner fence_type;
    MaterialSpinner roof_type;
    MaterialSpinner balcony_type;
    MaterialSpinner windows_type;
    MaterialSpinner veranda_type;
    MaterialSpinner pool_type;
    MaterialSpinner road_type_type;
    MaterialSpinner compound_paved_type;
    MaterialSpinner water_supply_type;
    MaterialSpinner building_condition_type;
    MaterialSpinner road_access_type;
    MaterialSpinner road_condition_type;
    MaterialSpinner electricity_grid_type;
    MaterialSpinner core_location_type;
    MaterialSpinner roof_condition_type;
    MaterialSpinner foundation_condition_type;
    /**
     * Bound and filled with typeNames.business_types in initializeBusinessPage; the business save
     * stores its text, not its index, as the record type.
     */
    MaterialSpinner business_type;

    // Initialize the business page inputs
    private void initializeBusinessPage(){
        business_address_1_view = findViewById(R.id.business_address_1);
        business_address_2_view = findViewById(R.id.business_address_2);
        business_address_3_view = findViewById(R.id.business_address_3);
        business_address_4_view = findViewById(R.id.business_address_4);
        business_name_view = findViewById(R.id.business_name);
        licence_number_view = findViewById(R.id.licence_number);
        business_owner_name_view = findViewById(R.id.business_owner_name);
        business_owner_phone_view = findViewById(R.id.business_owner_phone);
        business_owner_email_view = findViewById(R.id.business_owner_email);
        business_comments_view = findViewById(R.id.business_comments_text);
        business_type = findViewById(R.id.business_type);
        // Unlike the property detail spinners, this list is set as given, without passing through
        // prependEmpty.
        business_type.setItems(typeNames.business_types);
        business_registration_date_view = findViewById(R.id.registration_date);
        business_address_3_view.setText(userCredentials.userDistrict);
        business_address_4_view.setText(userCredentials.userCountry);
    }

    // Tries to parse the text in a text view into an integer
    public static Integer tryParse(String text) {
        // Integer.parseInt accepts an optional sign followed by decimal digits only, so "42" gives
        // 42, while " 42", "4.2", "" and values past the int range all land in the catch and yield
        // 0; parseInt(null) also throws NumberFormatException, so null yields 0 as well.
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            // Because 0 is also the fallback, a caller cannot tell an entered zero from blank or
            // unreadable text.
            return 0;
        }
    }

    // Tries to parse the text in a text view into a floating point number
    public static Float tryParseFloat(String text) {
        // Float.parseFloat trims surrounding whitespace and accepts forms such as "2.5", "-3" and
        // "1e2" (100.0); blank text, "2,5" or letters go to the catch and give 0.0f. A null
        // argument raises NullPointerException rather than NumberFormatException, so it is not
        // caught here; the callers pass getText().toString(), which is never null.
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return 0.0f;
        }
    }

    // Validates input field in the property page
    private boolean validateFields(){

        // The views are looked up on every call and belong to the property sub-form of the type-1
        // layout, so this is called only from that page's save button.
        TextView streetAddress = findViewById(R.id.street_address);
        TextView localityAddress = findViewById(R.id.locality_edit_text);
        MaterialSpinner spinnerPinType = findViewById(R.id.spinner_pin_type);
        TextView sectionName = findViewById(R.id.section);
        TextView ownerName = findViewById(R.id.online_save_owned_by);
        TextView tenantName = findViewById(R.id.tenantname_text);
        TextView ownerEmail = findViewById(R.id.online_save_owner_email);
        TextView ownerPhone = findViewById(R.id.online_save_owner_phone);
        TextView buildingArea = findViewById(R.id.property_roof_area);
        TextView floorCount = findViewById(R.id.property_floors);

        // Only the type spinner's earlier error is cleared here; the TextViews keep their error
        // marker until TextView resets it when the user changes their text.
        spinnerPinType.setError(null);

        // Checks run in a fixed order and return at the first failure, so one field gets an error
        // per tap; for example a one-letter street such as "A" fails here, and the locality is not
        // looked at until the street has two or more characters.
        if (streetAddress.getText().length() < 2){
            streetAddress.setError("Invalid Street Address");
            return false;
        }else if(localityAddress.getText().length() < 2){
            localityAddress.setError("Invalid Community Name");
            return false;
        }else if(spinnerPinType.getText().length() < 2){
            spinnerPinType.setError("Invalid Property Type");
            return false;
        }else if (sectionName.getText().length() < 2){
            sectionName.setError("Invalid Section Name");
            return false;
        }else if (ownerName.getText().length() < 2){
            ownerName.setError("Invalid Owner Name");
            return false;
        }else if(!textHelper.isValidEmail(ownerEmail.getText().toString())){
            ownerEmail.setError("Invalid Owner Email Address");
            return false;
        }else if(!PhoneNumberUtils.isGlobalPhoneNumber(ownerPhone.getText().toString())){
            ownerPhone.setError("Invalid Owner Phone Number");
            return false;
        }else if(!mathFunctions.isFloat(buildingArea.getText().toString())){
            buildingArea.setError("Invalid Roof Area");
            return false;
        }else if(!mathFunctions.isInteger(floorCount.getText().toString())){
            floorCount.setError("Invalid Floor Number");
            return false;
        }else if(ownerEmail.getText().length() < 2){
            ownerEmail.setError("Invalid Owner Email");
            return false;
        }

        return true;
    }

    // Validates the fields in the business page
    private boolean validateFieldsBusiness(){
        // Runs over views bound in initializeBusinessPage, so that call must have happened. The
        // spinner's old error is cleared first; the first failing field below gets an error and
        // the method returns false.
        business_type.setError(null);
        if(business_address_1_view.getText().length() < 2){
            business_address_1_view.setError("Invalid Street Address");
            return false;
        }else if(business_address_2_view.getText().length() < 2){
            business_address_2_view.setError("Invalid Community/Locality");
            return false;
        }else if(business_name_view.getText().length() < 2){
            business_name_view.setError("Invalid Business Name");
            return false;
        }else if(licence_number_view.getText().length() < 2){
            licence_number_view.setError("Invalid Licence Number");
            return false;
        }else if(business_type.getText().length() < 2){
            business_type.setError("Invalid Business Type");
            return false;
        }else if(business_registration_date_view.getText().length() < 2 || !mathFunctions.isInteger(business_registration_date_view.getText().toString())){
            business_registration_date_view.setError("Invalid Registration Date");
            return false;
        }else if(business_owner_name_view.getText().length() < 2){
            business_owner_name_view.setError("Invalid Owner Name");
            return false;
        }else if(!PhoneNumberUtils.isGlobalPhoneNumber(business_owner_phone_view.getText().toString())){
            business_owner_phone_view.setError("Invalid Owner Phone Number");
            return false;
        }else if(!textHelper.isValidEmail(business_owner_email_view.getText().toString())){
            business_owner_email_view.setError("Invalid Owner Email Address");
            return false;
        }else {
            return true;
        }
    }

    // Validates the input fields in the property page
    private boolean validateMaterialSpinners(){

        // Errors from a previous attempt are cleared on all 22 spinners first, so only the spinner
        // that fails this pass ends up marked. Every field used here is bound only on the type-1
        // page.
        occupied_type.setError(null);
        occupants_type.setError(null);
        balcony_type.setError(null);
        veranda_type.setError(null);
        compound_paved_type.setError(null);
        garage_type.setError(null);
        toilets_type.setError(null);
        wall_type.setError(null);
        wall_finish.setError(null);
        windows_type.setError(null);
        fence_type.setError(null);
        roof_type.setError(null);
        pool_type.setError(null);
        foundation_condition_type.setError(null);
        roof_condition_type.setError(null);
        building_condition_type.setError(null);
        electricity_grid_type.setError(null);
        water_supply_type.setError(null);
        road_access_type.setError(null);
        road_condition_type.setError(null);
        road_type_type.setError(null);
        core_location_type.setError(null);

        // An empty error string marks the spinner without a message. The length test rejects any
        // selection whose text is shorter than two characters, which includes a blank selection.
        if(occupied_type.getText().length() < 2){
            occupied_type.setError("");
            return false;
        }else if(occupants_type.getText().length() < 2){
            occupants_type.setError("");
            return false;
        }else if(occupants_type.getText().length() < 2){
            occupants_type.setError("");
            return false;
        }else if(balcony_type.getText().length() < 2){
            balcony_type.setError("");
            return false;
        }else if(veranda_type.getText().length() < 2){
            veranda_type.setError("");
            return false;
        }else if(compound_paved_type.getText().length() < 2){
            compound_paved_type.setError("");
            return false;
        }else if(!mathFunctions.isInteger(garage_type.getText().toString())){
            garage_type.setError("");
            return false;
        }else if(toilets_type.getText().length() < 2){
            toilets_type.setError("");
            return false;
        }else if(wall_type.getText().length() < 2){
            wall_type.setError("");
            return false;
        }else if(wall_finish.getText().length() < 2){
            wall_finish.setError("");
            return false;
        }else if(windows_type.getText().length() < 2){
            windows_type.setError("");
            return false;
        }else if(fence_type.getText().length() < 2){
            fence_type.setError("");
            return false;
        }else if(roof_type.getText().length() < 2){
            roof_type.setError("");
            return false;
        }else if(pool_type.getText().length() < 2){
            pool_type.setError("");
            return false;
        }else if(foundation_condition_type.getText().length() < 2){
            foundation_condition_type.setError("");
            return false;
        }else if(roof_condition_type.getText().length() < 2){
            roof_condition_type.setError("");
            return false;
        }else if(building_condition_type.getText().length() < 2){
            building_condition_type.setError("");
            return false;
        }else if(electricity_grid_type.getText().length() < 2){
            electricity_grid_type.setError("");
            return false;
        }else if(water_supply_type.getText().length() < 2){
            water_supply_type.setError("");
            return false;
        }else if(road_access_type.getText().length() < 2){
            road_access_type.setError("");
            return false;
        }else if(road_condition_type.getText().length() < 2){
            road_condition_type.setError("");
            return false;
        }else if(road_type_type.getText().length() < 2) {
            road_type_type.setError("");
            return false;
        }else if(core_location_type.getText().length() < 1){
            core_location_type.setError("");
            return false;
        }

        return true;
    }

    /**
     * Business sub-form views, bound in initializeBusinessPage and read by validateFieldsBusiness
     * and the business upload.
     */
    TextView business_name_view;
    TextView business_address_1_view;
    TextView business_address_2_view;
    TextView business_address_3_view;
    TextView business_address_4_view;
    TextView licence_number_view;
    TextView business_owner_name_view;
    TextView business_owner_phone_view;
    TextView business_owner_email_view;
    TextView business_comments_view;
    TextView business_registration_date_view;

    // Converts area units
    private double convertAreas(double areaInput){
        // Converts from square metres by the preferred length unit: "km", "cm", "ft" and "mi" pick
        // a converter, and any other unit, such as "m", returns the input unchanged, so 1234.5
        // stays 1234.5. The value is narrowed to float first, keeping about seven significant
        // digits. compareTo is called on the unit string itself, so a null unit extra throws
        // NullPointerException.
        if(userCredentials.userCredentialsPreferredLengthUnit.compareTo("km") == 0){
            areaInput = unitsConverter.squareMetersToSquareKilometers((float) areaInput);
        }else if(userCredentials.userCredentialsPreferredLengthUnit.compareTo("cm") == 0){
            areaInput = unitsConverter.squareMetersToSquareCentimeters((float) areaInput);
        }else if(userCredentials.userCredentialsPreferredLengthUnit.compareTo("ft") == 0){
            areaInput = unitsConverter.squareMetersToSquareFeet((float) areaInput);
        }else if(userCredentials.userCredentialsPreferredLengthUnit.compareTo("mi") == 0) {
            areaInput = unitsConverter.squareMetersToSquareMiles((float) areaInput);
        }
        return areaInput;
    }

    // Converts distance units
    private double convertDistance(double distanceInput){
        // Same dispatch as convertAreas but for lengths in metres; with an unlisted unit a path of
        // 1534.8 m comes back as 1534.8, and the caller's int cast then shows 1534.
        if(userCredentials.userCredentialsPreferredLengthUnit.compareTo("km") == 0){
            distanceInput = unitsConverter.metersToKilometers((float) distanceInput);
        }else if(userCredentials.userCredentialsPreferredLengthUnit.compareTo("cm") == 0){
            distanceInput = unitsConverter.metersToCentimeters((float) distanceInput);
        }else if(userCredentials.userCredentialsPreferredLengthUnit.compareTo("ft") == 0){
            distanceInput = unitsConverter.metersToFeet((float) distanceInput);
        }else if(userCredentials.userCredentialsPreferredLengthUnit.compareTo("mi") == 0) {
            distanceInput = unitsConverter.metersToMiles((float) distanceInput);
        }
        return distanceInput;
    }

    /**
     * Column store for the record being saved: each column is a list, and a save appends one
     * element to each list it touches; the writer threads receive the whole object along with
     * userCredentials. Lists are appended, never replaced, within this activity.
     */
    app.config.RecordColumns databasePropertiesDataType = new app.config.RecordColumns();
    /**
     * Settings filled from intent extras in onCreate and passed to the writer threads; string
     * settings read with getStringExtra become null when their key is absent.
     */
    AppSettings userCredentials = new AppSettings();
    UnitConverter unitsConverter = new UnitConverter();
    /**
     * Replaced in onCreate by the GoogleCodeString extra, which may be null, and on the road/land
     * page replaced again by a freshly fetched code when UseGoogleCode is set.
     */
    String googleCode = "";
    String TAG = "OnlineSavePopup";
    /**
     * Replaced in onCreate by the lists from the intent; the listeners read these fields at click
     * time for soil lookups and for forwarding to SurveyLandEditor.
     */
    ArrayList<Double> lats = new ArrayList<>();
    ArrayList<Double> lons = new ArrayList<>();
    TextHelper textHelper = new TextHelper();
    /**
     * Timestamp in yyyyMMdd_HHmmss form, rewritten during onCreate and stored unchanged as
     * createdOn and lastModifiedOn when a save button is pressed.
     */
    String currentDateandTime = "";
    /**
     * Supplies the extra key names, so settings are read here and forwarded to SurveyLandEditor
     * under the same keys.
     */
    app.config.SurveySettingKeys parseStringNames = new app.config.SurveySettingKeys();
    TypeNames typeNames = new TypeNames();
    RouteGeometry mathFunctions = new RouteGeometry();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get data from the previous activity
        Intent intent = getIntent();

        // Unchecked casts of the serialized extras. Both must be present, and lons must have at
        // least as many entries as lats, because the loop below reads lons at every lats index; a
        // missing lats extra makes lats.size() throw.
        lats = (ArrayList<Double>) intent.getSerializableExtra("lats");
        lons = (ArrayList<Double>) intent.getSerializableExtra("lons");
        ArrayList<LatLng> thisPath = new ArrayList<>();
        // Pairs lats[i] with lons[i] into a LatLng, keeping the order in which the vertices
        // arrived.
        for (int i = 0; i < lats.size(); i++){
            thisPath.add(new LatLng(lats.get(i),lons.get(i)));
        }
        // The path is added as a single entry of points, a list of LatLng in vertex order.
        databasePropertiesDataType.points.add(thisPath);
        String accountName = intent.getStringExtra("UserEmail");

        // The nested bundle and its MyLocation parcelable must both be present, since mylocation
        // is dereferenced for the user position, the GPS quality and the type-1 distance.
        Bundle bundle = getIntent().getParcelableExtra("bundle");
        Location mylocation = bundle.getParcelable("MyLocation");

        userCredentials.userCountry = intent.getStringExtra("UserCountry");
        userCredentials.userDistrict = intent.getStringExtra("UserDistrict");

        userCredentials.displayName = intent.getStringExtra(parseStringNames.displayNameKey);
        userCredentials.companyName = intent.getStringExtra(parseStringNames.companyNameKey);
        userCredentials.companyAddress = intent.getStringExtra(parseStringNames.companyAddressKey);

        // The same account name is shown as creator on every form and stored as last modifier on
        // every save.
        userCredentials.accountName = accountName;
        userCredentials.userLocation = new LatLng(mylocation.getLatitude(),mylocation.getLongitude());
        // The cast binds to getAccuracy() alone, so the accuracy in metres is truncated before
        // integer division by UserGPSAccuracy (default 5): an accuracy of 12.7 gives 12 / 5 = 2,
        // and anything under 5 gives 0. A UserGPSAccuracy of 0 makes the division throw
        // ArithmeticException.
        userCredentials.gpsQuality = (int) mylocation.getAccuracy() / intent.getIntExtra("UserGPSAccuracy",5);
        // Read by convertAreas, convertDistance and the unit labels; it is null when the extra is
        // absent.
        userCredentials.userCredentialsPreferredLengthUnit = intent.getStringExtra(parseStringNames.lengthUnitKey);
        userCredentials.userCurrency = intent.getStringExtra("Currency");
        boolean googleCodeBool = intent.getBooleanExtra("UseGoogleCode",false);
        userCredentials.useGoogleAddress = intent.getBooleanExtra("UseGoogleAddress",false);
        // Can be null when the extra is absent; it is what the property page writes to its street
        // line when UseGoogleCode is on.
        googleCode = intent.getStringExtra("GoogleCodeString");
        String GUID = intent.getStringExtra("GUID");
        // The caller's GUID is appended to the guid column of the record.
        databasePropertiesDataType.guid.add(GUID);

        // Get parameters from previous activiy
        userCredentials.userCredentialsPrefferedCoordinate = intent.getStringExtra(parseStringNames.coordinateKey);
        // Each float extra falls back to the field's current value, so a missing key keeps the
        // AppSettings default.
        userCredentials.lineWidth = intent.getFloatExtra(parseStringNames.lineWidthKey, userCredentials.lineWidth);
        userCredentials.strokeWidth = intent.getFloatExtra(parseStringNames.strokeWidthKey,userCredentials.strokeWidth);
        userCredentials.iconSize = intent.getFloatExtra(parseStringNames.iconSizeKey,userCredentials.iconSize);
        userCredentials.textSize = intent.getFloatExtra(parseStringNames.textSizeKey,userCredentials.textSize);
        userCredentials.pointMarkerSize = intent.getFloatExtra(parseStringNames.pointMarkerSizeKey,userCredentials.pointMarkerSize);
        userCredentials.mapZoom = intent.getFloatExtra(parseStringNames.mapZoomKey, userCredentials.mapZoom);
        // These three repeat the reads made near the top of onCreate with the same keys, so the
        // values end up unchanged.
        userCredentials.displayName = intent.getStringExtra(parseStringNames.displayNameKey);
        userCredentials.companyAddress = intent.getStringExtra(parseStringNames.companyAddressKey);
        userCredentials.companyName = intent.getStringExtra(parseStringNames.companyNameKey);
        // appName is only carried along here so it can be forwarded to SurveyLandEditor.
        userCredentials.appName = intent.getStringExtra(parseStringNames.appNameKey);
        userCredentials.labelOpacity  = intent.getFloatExtra(parseStringNames.labelOpacityKey, userCredentials.labelOpacity);
        userCredentials.markerOpacity = intent.getFloatExtra(parseStringNames.markerOpacityKey, userCredentials.markerOpacity);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // getInt yields 0 when CreatedObject is absent, and any value other than 1, 2 or 3 leaves
        // validResult at 0.
        int createdObject = getIntent().getExtras().getInt("CreatedObject");
        // Addresses supplied by the caller, possibly null; they are used as they are unless
        // UseGoogleAddress is set and a fresh geocoder lookup returns without an IOException.
        List<Address> addresses = (List<Address>) getIntent().getExtras().getSerializable("Address");

        Date date;
        Geocoder geocoder;
        // Built on the application context; it is queried only when useGoogleAddress is set.
        geocoder = new Geocoder(getApplicationContext());

        // The pattern yields a 15-character stamp, 8 date digits, an underscore and 6 time digits
        // in 24-hour form, in the device's default time zone; normalizeDateString turns it into
        // the label text.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        date = new Date();
        currentDateandTime = dateFormat.format(date);

        // Selects the rest of the setup: 1 means the type-1 form was laid out, 2 a road or land
        // form, and 0 neither.
        int validResult = 0;

        // Construct the dialog window layout

        if ((this.lats.size() != 0) && !(this.lats.isEmpty())){
            // 1: property, 2: road, 3: region
            if(createdObject == 1){

                // The reference point is the path's first vertex with a zero third component,
                // paired with the user's position, so the distance labels relate the user to where
                // the path starts.
                PolygonGeometry PolygonGeometryClass = new PolygonGeometry();
                ArrayList<Float> centroid = new ArrayList<>();
                centroid.add(lats.get(0).floatValue());
                centroid.add(lons.get(0).floatValue());
                centroid.add((float) 0);
                ArrayList<Float> thisLocation = new ArrayList<>();
                thisLocation.add((float) mylocation.getLatitude());
                thisLocation.add((float) mylocation.getLongitude());
                thisLocation.add((float) 0);
                ArrayList<Float> distanceAndBearning = PolygonGeometryClass.greatCircleOffsetFloat(centroid,thisLocation);

                // setContentView must come before every findViewById below and before
                // initializeBusinessPage, since all of them look up views in online_save_address.
                validResult = 1;
                setContentView(R.layout.online_save_address);

                address_scroll_view = findViewById(R.id.address_scroll_view);
                // Both sub-forms stay hidden until the user picks a data type, so neither form's
                // save or cancel button can be tapped before that.
                address_scroll_view.setVisibility(View.INVISIBLE);

                business_scroll_view = findViewById(R.id.business_scroll_view);
                business_scroll_view.setVisibility(View.INVISIBLE);

                final MaterialSpinner data_type_view  = findViewById(R.id.data_type);
                // The empty first item means neither form is chosen at first; picking it again
                // later changes nothing, because neither branch of the listener matches it.
                data_type_view.setItems("", "Property","Business");
                data_type_view.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
                    @Override
                    public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                        // The spinner's current text decides which form is shown; the other
                        // becomes INVISIBLE, which keeps its space and its entered values.
                        if(data_type_view.getText().toString().equals("Property")){
                            address_scroll_view.setVisibility(View.VISIBLE);
                            business_scroll_view.setVisibility(View.INVISIBLE);
                        }else if(data_type_view.getText().toString().equals("Business")){
                            address_scroll_view.setVisibility(View.INVISIBLE);
                            business_scroll_view.setVisibility(View.VISIBLE);
                        }
                    }
                });

                // Bound here because the upload and soil listeners wired later show and hide it.
                progressbarLayout = findViewById(R.id.progressbar_view);

                TextView label_created_by = findViewById(R.id.online_save_created_by);
                // Both the property and the business form show the signed-in account as creator.
                label_created_by.setText(accountName);

                TextView business_created_by = findViewById(R.id.business_created_by);
                business_created_by.setText(accountName);

                // The business and property forms show the same GPS quality figure.
                TextView label_created_at_covariance = findViewById(R.id.business_created_at_covariance);
                TextView label_created_at_covariance_property  = findViewById(R.id.created_at_covariance);
                // gpsQuality holds an int quotient here, so the label always ends in ".0": 4 is shown as "4.0".
                double covariance = userCredentials.gpsQuality;
                label_created_at_covariance.setText(Double.toString(covariance));
                label_created_at_covariance_property.setText(Double.toString(covariance));

                TextView label_created_on = findViewById(R.id.business_created_on);
                // Only the business form's created-on label is set here; the property form's label
                // is set further down from a freshly taken timestamp.
                label_created_on.setText(textHelper.normalizeDateString(currentDateandTime));
                // ScrollingMovementMethod lets the label scroll when the normalized date is wider
                // than the view.
                label_created_on.setMovementMethod(new ScrollingMovementMethod());

                TextView label_distance_by = findViewById(R.id.created_at_distance);
                TextView label_distance_by_business = findViewById(R.id.business_created_at_distance);
                // Element 3 of the list returned by greatCircleOffsetFloat is what both distance
                // labels show; String.valueOf prints the float in full, for example 152.37.
                float myDistanceFromMarker = distanceAndBearning.get(3);

                label_distance_by.setText(String.valueOf(myDistanceFromMarker));
                label_distance_by_business.setText(String.valueOf(myDistanceFromMarker));

                final MaterialSpinner type_spinner_view  = findViewById(R.id.spinner_pin_type);
                // The property-type list is set as given, without prependEmpty, unlike the detail
                // spinners below.
                type_spinner_view.setItems(typeNames.property_types);

                // Binds the detail spinner fields that validateMaterialSpinners reads; on the
                // other pages these stay unbound.
                occupied_type = findViewById(R.id.occupied);
                occupants_type = findViewById(R.id.occupants);
                veranda_type = findViewById(R.id.veranda);
                balcony_type = findViewById(R.id.balcony);
                road_type_type = findViewById(R.id.road_type);
                compound_paved_type = findViewById(R.id.compound_paved);
                garage_type = findViewById(R.id.garage);
                toilets_type = findViewById(R.id.toilet);
                wall_type = findViewById(R.id.wall_type);
                wall_finish = findViewById(R.id.wall_finish);
                windows_type = findViewById(R.id.windows);
                fence_type = findViewById(R.id.fence_type);
                roof_type = findViewById(R.id.roof_type);
                pool_type = findViewById(R.id.pool);
                building_condition_type = findViewById(R.id.building_condition);
                electricity_grid_type = findViewById(R.id.electricity_grid);
                water_supply_type = findViewById(R.id.water_supply);
                road_access_type = findViewById(R.id.road_access);
                road_condition_type = findViewById(R.id.road_condition);
                core_location_type = findViewById(R.id.core_location);
                roof_condition_type = findViewById(R.id.roof_condition);
                foundation_condition_type = findViewById(R.id.foundation_condition);


                // Every detail list goes through textHelper.prependEmpty. The save handler stores
                // getSelectedIndex() - 1 for these spinners, so a selected index of 3 is saved as
                // code 2.
                occupied_type.setItems(textHelper.prependEmpty(typeNames.no_yes));
                occupants_type.setItems(textHelper.prependEmpty(typeNames.occupants_type));
                veranda_type.setItems(textHelper.prependEmpty(typeNames.veranda_type));
                balcony_type.setItems(textHelper.prependEmpty(typeNames.no_yes));
                road_type_type.setItems(textHelper.prependEmpty(typeNames.road_type));
                compound_paved_type.setItems(textHelper.prependEmpty(typeNames.no_yes));
                garage_type.setItems(textHelper.prependEmpty(typeNames.garage_numbers));
                toilets_type.setItems(textHelper.prependEmpty(typeNames.toilet_type));
                wall_type.setItems(textHelper.prependEmpty(typeNames.wall_type));
                wall_finish.setItems(textHelper.prependEmpty(typeNames.wall_finish));
                windows_type.setItems(textHelper.prependEmpty(typeNames.windows_type));
                fence_type.setItems(textHelper.prependEmpty(typeNames.fence_type));
                roof_type.setItems(textHelper.prependEmpty(typeNames.roof_type));
                pool_type.setItems(textHelper.prependEmpty(typeNames.no_yes));
                building_condition_type.setItems(textHelper.prependEmpty(typeNames.building_condition_type));
                electricity_grid_type.setItems(textHelper.prependEmpty(typeNames.no_yes));
                water_supply_type.setItems(textHelper.prependEmpty(typeNames.water_supply_type));
                road_access_type.setItems(textHelper.prependEmpty(typeNames.no_yes));
                road_condition_type.setItems(textHelper.prependEmpty(typeNames.road_condition));
                core_location_type.setItems(textHelper.prependEmpty(typeNames.core_location_type));
                roof_condition_type.setItems(textHelper.prependEmpty(typeNames.conditions_type));
                foundation_condition_type.setItems(textHelper.prependEmpty(typeNames.conditions_type));

                // Runs last, after the layout is set and after the district and country were read
                // into userCredentials.
                initializeBusinessPage();

            }else if ((createdObject == 2)||(createdObject == 3)){
                // Roads and land share the validResult 2 setup below; only the layout and the unit
                // labels differ here.
                validResult = 2;

                if(createdObject == 2){
                    setContentView(R.layout.online_save_object);

                    // Rebound for this layout because the upload and soil listeners use it.
                    progressbarLayout = findViewById(R.id.progressbar_view);
                    TextView perimeterTextView = findViewById(R.id.perimeter_text);
                    // With unit "ft" the label reads "Length (ft):"; a null unit is concatenated
                    // as the text "null".
                    perimeterTextView.setText("Length (" + userCredentials.userCredentialsPreferredLengthUnit + "):");
                    TextInputLayout valueText = findViewById(R.id.value_text_name);
                    // The hint carries the currency extra, for example "Value (USD):".
                    valueText.setHint("Value (" +userCredentials.userCurrency+ "):");
                }else if (createdObject == 3){
                    setContentView(R.layout.online_save_object_land);

                    progressbarLayout = findViewById(R.id.progressbar_view);
                    TextView perimeterTextView = findViewById(R.id.perimeter_text);
                    perimeterTextView.setText("Perimeter (" + userCredentials.userCredentialsPreferredLengthUnit + "):");

                    TextView areaTextView = findViewById(R.id.area_text);
                    areaTextView.setText("Area (" + userCredentials.userCredentialsPreferredLengthUnit + "\u00B2):");

                    TextInputLayout valueText = findViewById(R.id.value_text_name);
                    valueText.setHint("Value (" +userCredentials.userCurrency+ ")");

                    TextInputLayout heightText = findViewById(R.id.height_text);
                }
            }
        }else{
            // An empty path gets the no-object layout, whose close and back controls are wired in
            // the validResult 0 branch.
            setContentView(R.layout.online_save_no_object);
        }

        // Object is region or road
        if(validResult == 2){

            // If we use a google code, set the google code string as the first address line
            if(googleCodeBool){
                GetGoogleCodeNoThread getGoogleCodeNoThread = new GetGoogleCodeNoThread(this.lats.get(0),this.lons.get(0));
                googleCode = getGoogleCodeNoThread.readJson;
                TextView thisAddressLine1 = findViewById(R.id.online_save_address_line1);
                thisAddressLine1.setText(googleCode);
            }

            // Try to use Google to get the address of the object
            if(userCredentials.useGoogleAddress){
                try {
                    // Reverse geocoding uses the last vertex and asks for at most one result; on
                    // IOException the stack trace is printed and addresses keeps the value from
                    // the intent.
                    addresses = geocoder.getFromLocation(lats.get(lats.size()-1), lons.get(lons.size()-1), 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if(addresses != null){
                if (!addresses.isEmpty()){
                    String thisAddress = "";
                    TextView thisAddressLine1 = findViewById(R.id.online_save_address_line1);
                    if(addresses.get(0).getSubThoroughfare() != null){
                        thisAddress = addresses.get(0).getSubThoroughfare();
                    }

                    if(addresses.get(0).getThoroughfare() != null){
                        thisAddress = thisAddress + " " + addresses.get(0).getThoroughfare();
                    }

                    if(googleCodeBool){
                        thisAddress = googleCode;
                    }

                    thisAddressLine1.setText(thisAddress);

                    TextView thisAddressLine2 = findViewById(R.id.online_save_address_line2);
                    if(addresses.get(0).getLocality() != null){
                        thisAddressLine2.setText(addresses.get(0).getLocality());
                    }

                    if((createdObject == 2)){
                        // For roads the street name of the first result also becomes the proposed
                        // record name; a null thoroughfare leaves the name view empty, since
                        // TextView shows null text as empty.
                        String thisName = addresses.get(0).getThoroughfare();
                        TextView onlineObjectSaveName = findViewById(R.id.online_object_save_name);
                        onlineObjectSaveName.setText(thisName);
                    }
                }
            }

            // Set object addres
            TextView thisAddressLine4 = findViewById(R.id.online_save_address_line4);
            thisAddressLine4.setText(userCredentials.userCountry);
            TextView thisAddressLine3 = findViewById(R.id.online_save_address_line3);
            thisAddressLine3.setText(userCredentials.userDistrict);

            // Get object creation and authorship details
            PolygonGeometry polygonGeometry = new PolygonGeometry();
            // Creator and last modifier both start as the signed-in account, and both labels
            // scroll for long names.
            TextView label_created_by = findViewById(R.id.online_save_created_by);
            label_created_by.setText(accountName);
            label_created_by.setMovementMethod(new ScrollingMovementMethod());
            TextView label_modified_by = findViewById(R.id.online_save_last_modified_by);
            label_modified_by.setText(accountName);
            label_modified_by.setMovementMethod(new ScrollingMovementMethod());

            // In this branch createdObject is 2 or 3; roads get a fixed list of road kinds and
            // land a fixed list of land uses, and the upload stores the chosen text as the record
            // type.
            if((createdObject == 2)||(createdObject == 1)){
                if(createdObject == 1){
                    final MaterialSpinner type_spinner_view  = findViewById(R.id.spinner_pin_type);
                    type_spinner_view.setItems(typeNames.property_types);
                }else if(createdObject == 2){
                    final MaterialSpinner road_spinner_view  = findViewById(R.id.spinner_road_type);
                    // The road kinds are literal strings here rather than a TypeNames list, so
                    // changing them means editing this call.
                    road_spinner_view.setItems("Paved Lane","Unpaved Lane","Paved Highway","Unpaved Highway","Paved Street", "Unpaved Street", "Paved Multilane", "Unpaved Multilane","Railroad","River");
                }
            }else if (createdObject == 3){
                final MaterialSpinner land_spinner_view  = findViewById(R.id.spinner_land_type);
                // The land uses are literal strings as well.
                land_spinner_view.setItems("Residential","Apartments","Business","Bar/Restaurant","Restricted","Hospital","Police Station","School","National Park","Farm", "Bank", "Church", "Mosque", "Petrol Station", "Library","Pharmacy","Hotel","Market");
            }

            if(createdObject == 2){
                // Road length runs along the open path in vertex order, is converted to the
                // preferred unit and cut to an int, not rounded: 1534.8 m with an unlisted unit
                // such as "m" shows 1534.
                double length = polygonGeometry.pathLength((ArrayList<Double>) this.lats, (ArrayList<Double>) this.lons);
                TextView label_perimeter = findViewById(R.id.help_popup_text2);
                label_perimeter.setText(String.valueOf((int) convertDistance(length)));
            }

            if (createdObject == 3){
                ArrayList<Double> groundLatitudes = new ArrayList<>();
                ArrayList<Double> groundLongitudes  = new ArrayList<>();
                for (int i = 0; i < this.lats.size(); i++){
                    groundLatitudes.add(this.lats.get(i));
                    groundLongitudes.add(this.lons.get(i));
                }

                // Appending the first vertex closes the ring, so a four-corner parcel A, B, C, D
                // is measured as A-B-C-D-A and the perimeter includes the closing side D-A.
                groundLatitudes.add(this.lats.get(0));
                groundLongitudes.add(this.lons.get(0));

                double lengthGroundFloor= polygonGeometry.pathLength(groundLatitudes,groundLongitudes);
                TextView label_perimeter = findViewById(R.id.help_popup_text2);
                label_perimeter.setText(String.valueOf((int) convertDistance(lengthGroundFloor)));

                // Area is computed from the unclosed vertex lists, then converted to the preferred
                // squared unit and truncated to an int.
                double area = polygonGeometry.polygonArea(this.lats, this.lons);
                TextView label_area = findViewById(R.id.help_popup_text4);
                label_area.setText(String.valueOf((int) convertAreas(area)));

                TextView label_acres = findViewById(R.id.acre_value);
                // Acres come straight from the area in square metres, whatever the preferred unit
                // is, and the "0.00" pattern keeps two decimals with a leading digit: 0.5 shows
                // "0.50" and 12 shows "12.00".
                DecimalFormat formatter = new DecimalFormat("0.00");
                String acre_String = formatter.format(unitsConverter.squareMetersToAcres((float) area));
                label_acres.setText(acre_String);

                TextView property_building_height  = findViewById(R.id.property_building_height);
            }

            // A new timestamp is taken here and overwrites the earlier one; the labels show it and
            // the upload stores it, so the saved creation time is when the form opened, not when
            // Save was tapped.
            dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            date = new Date();
            currentDateandTime = dateFormat.format(date);

            TextView label_created_on = findViewById(R.id.online_save_created_on);
            TextView label_last_modified_on = findViewById(R.id.online_save_last_modified_on);

            // createdObject is 2 or 3 in this branch, so both labels are filled.
            if(createdObject != 0) {
                label_created_on.setText(textHelper.normalizeDateString(currentDateandTime));
                label_created_on.setMovementMethod(new ScrollingMovementMethod());
                label_last_modified_on.setText(textHelper.normalizeDateString(currentDateandTime));
                label_last_modified_on.setMovementMethod(new ScrollingMovementMethod());
            }

            // Views are looked up from the window's root view, which reaches the same views as the
            // activity's own findViewById.
            View locView = getWindow().getDecorView().getRootView();
            // Despite the variable name, this is the cancel button.
            Button savebutton = locView.findViewById(R.id.online_save_cancel_button);
            savebutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel and back both return RESULT_CANCELED without adding anything to
                    // databasePropertiesDataType.
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });

            View backIcon = findViewById(R.id.backImageView);
            backIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });

            // Anonymous listeners can capture only final or effectively final locals, so the type
            // is copied into a final variable for the upload handler.
            final int createdObjectCopy = createdObject;
            Button soilinfo_Button = locView.findViewById(R.id.soil_info_button);
            soilinfo_Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The overlay stays up until processFinish hides it; the query point is
                    // averageDouble over the vertex latitudes and over the vertex longitudes.
                    progressbarLayout.setVisibility(View.VISIBLE);
                    RouteGeometry routeGeometry = new RouteGeometry();
                    double latitude = routeGeometry.averageDouble(lats);
                    double longitude = routeGeometry.averageDouble(lons);
                    DownloadSoilInfoThread.AsyncResponse asycResponse = new DownloadSoilInfoThread.AsyncResponse() {
                        @Override
                        public void processFinish(SoilInformation downloadResult) {
                            progressbarLayout.setVisibility(View.GONE);

                            // Each soil value and its unit are passed as separate extras under
                            // fixed keys for SoilInformationPopup, with ParentWindowName naming
                            // the window that opened it.
                            Intent i = new Intent(getApplicationContext(), SoilInformationPopup.class);

                            i.putExtra("acrisols",downloadResult.acrisols);
                            i.putExtra("fluvisols",downloadResult.fluvisols);
                            i.putExtra("cambisols",downloadResult.cambisols);
                            i.putExtra("luvisols",downloadResult.luvisols);
                            i.putExtra("arenosols",downloadResult.arenosols);
                            i.putExtra("gleysols",downloadResult.gleysols);
                            i.putExtra("bdodValue",downloadResult.bdodValue);
                            i.putExtra("bdodUnit",downloadResult.bdodUnit);
                            i.putExtra("ocdValue",downloadResult.ocdValue);
                            i.putExtra("ocdUnit",downloadResult.ocdUnit);
                            i.putExtra("cfvoValue",downloadResult.cfvoValue);
                            i.putExtra("cfvoUnit",downloadResult.cfvoUnit);
                            i.putExtra("clayValue",downloadResult.clayValue);
                            i.putExtra("clayUnit",downloadResult.clayUnit);
                            i.putExtra("nitrogenValue",downloadResult.nitrogenValue);
                            i.putExtra("nitrogenUnit",downloadResult.nitrogenUnit);
                            i.putExtra("ocsValue",downloadResult.ocsValue);
                            i.putExtra("ocsUnit",downloadResult.ocsUnit);
                            i.putExtra("phh2oValue",downloadResult.phh2oValue);
                            i.putExtra("phh2oUnit",downloadResult.phh2oUnit);
                            i.putExtra("sandValue",downloadResult.sandValue);
                            i.putExtra("sandUnit",downloadResult.sandUnit);
                            i.putExtra("siltValue",downloadResult.siltValue);
                            i.putExtra("siltUnit",downloadResult.siltUnit);
                            i.putExtra("socValue",downloadResult.socValue);
                            i.putExtra("socUnit",downloadResult.socUnit);
                            i.putExtra("cecValue",downloadResult.cecValue);
                            i.putExtra("cecUnit",downloadResult.cecUnit);
                            i.putExtra("ParentWindowName", "Cloud Upload");

                            startActivity(i);
                        }
                    };
                    DownloadSoilInfoThread downloadSoilInfoThread = new DownloadSoilInfoThread(asycResponse);
                    // The download gets the averaged point and a third null argument; its result
                    // comes back through processFinish above.
                    downloadSoilInfoThread.execute(latitude,longitude,null);
                }
            });

            if(createdObject == 3){
                // Only land areas get the generate button; it opens SurveyLandEditor with the
                // path, the display settings, and the address and owner text as the form holds
                // them when the button is tapped.
                Button generate_button = findViewById(R.id.generate_button);
                generate_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(OnlineSavePopup.this, SurveyLandEditor.class);
                        // lats and lons are forwarded as ArrayList extras, the same form in which
                        // onCreate received them.
                        intent.putExtra("lats",lats);
                        intent.putExtra("lons",lons);

                        // Settings go out under the same SurveySettingKeys names that onCreate
                        // read them with.
                        intent.putExtra(parseStringNames.displayNameKey,userCredentials.displayName);
                        intent.putExtra(parseStringNames.coordinateKey,userCredentials.userCredentialsPrefferedCoordinate);
                        intent.putExtra(parseStringNames.companyNameKey,userCredentials.companyName);
                        intent.putExtra(parseStringNames.companyAddressKey,userCredentials.companyAddress);
                        intent.putExtra(parseStringNames.lengthUnitKey,userCredentials.userCredentialsPreferredLengthUnit);

                        TextView buildingAddress1 = findViewById(R.id.online_save_address_line1);
                        TextView buildingAddress2 = findViewById(R.id.online_save_address_line2);
                        TextView buildingAddress3 = findViewById(R.id.online_save_address_line3);
                        TextView buildingAddress4 = findViewById(R.id.online_save_address_line4);
                        TextView buildingOwner = findViewById(R.id.online_save_owned_by);

                        // The text is read at click time, so edits the user made over the
                        // prefilled lines are forwarded.
                        intent.putExtra("AddressLine1",buildingAddress1.getText().toString());
                        intent.putExtra("AddressLine2",buildingAddress2.getText().toString());
                        intent.putExtra("AddressLine3",buildingAddress3.getText().toString());
                        intent.putExtra("AddressLine4",buildingAddress4.getText().toString());
                        intent.putExtra("Owner",buildingOwner.getText().toString());

                        intent.putExtra(parseStringNames.appNameKey,userCredentials.appName);
                        intent.putExtra(parseStringNames.strokeWidthKey,userCredentials.strokeWidth);
                        intent.putExtra(parseStringNames.lineWidthKey,userCredentials.lineWidth);
                        intent.putExtra(parseStringNames.textSizeKey,userCredentials.textSize);
                        intent.putExtra(parseStringNames.iconSizeKey,userCredentials.iconSize);
                        intent.putExtra(parseStringNames.mapZoomKey,userCredentials.mapZoom);
                        intent.putExtra(parseStringNames.pointMarkerSizeKey,userCredentials.pointMarkerSize);
                        intent.putExtra(parseStringNames.labelOpacityKey,userCredentials.labelOpacity);
                        intent.putExtra(parseStringNames.markerOpacityKey,userCredentials.markerOpacity);

                        startActivity(intent);
                    }
                });
            }

            // This upload stores what the form holds without a validation step, appends one entry
            // per column to databasePropertiesDataType, starts the writer thread and ends the
            // activity without waiting for the write.
            Button upload_Button = locView.findViewById(R.id.online_save_button);
            final String accountNameCopy = accountName;
            upload_Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    progressbarLayout.setVisibility(View.VISIBLE);

                    TextView editName = findViewById(R.id.online_object_save_name);
                    // The name may be the geocoded thoroughfare prefilled above or whatever the
                    // user typed over it.
                    databasePropertiesDataType.name.add(editName.getText().toString());

                    TextView editOwner = findViewById(R.id.online_save_owned_by);
                    databasePropertiesDataType.owner.add(editOwner.getText().toString());

                    TextView editCreatedBy = findViewById(R.id.online_save_created_by);
                    databasePropertiesDataType.createdBy.add(editCreatedBy.getText().toString());

                    TextView editCreatedOn = findViewById(R.id.online_save_created_on);
                    // The stored creation and modification times are the raw yyyyMMdd_HHmmss stamp
                    // taken in onCreate, not the normalized text in the labels.
                    databasePropertiesDataType.createdOn.add(currentDateandTime);

                    TextView editLastModifiedOn = findViewById(R.id.online_save_last_modified_on);
                    databasePropertiesDataType.lastModifiedOn.add(currentDateandTime);

                    databasePropertiesDataType.lastModifiedBy.add(accountNameCopy);

                    // The type is 2 or 3 here, so the value field is read; tryParse turns blank or
                    // decimal text such as "12.50" into 0.
                    if(createdObjectCopy != 0){
                        TextView editValue = findViewById(R.id.online_save_value);
                        databasePropertiesDataType.value.add(tryParse(editValue.getText().toString()));
                    }else {
                        databasePropertiesDataType.value.add(0);
                    }

                    TextView editBuildingAddress = findViewById(R.id.online_save_address_line1);
                    databasePropertiesDataType.address1.add(editBuildingAddress.getText().toString());

                    TextView editBuildingCity = findViewById(R.id.online_save_address_line2);
                    databasePropertiesDataType.address2.add(editBuildingCity.getText().toString());

                    TextView editBuildingState = findViewById(R.id.online_save_address_line3);
                    databasePropertiesDataType.address3.add(editBuildingState.getText().toString());

                    TextView editBuildingCountry = findViewById(R.id.online_save_address_line4);
                    databasePropertiesDataType.address4.add(editBuildingCountry.getText().toString());

                    // New records start unapproved, with an empty approval date and approver.
                    databasePropertiesDataType.approved.add(false);

                    TextView editComments = findViewById(R.id.online_save_comments);
                    databasePropertiesDataType.reason.add(editComments.getText().toString());

                    databasePropertiesDataType.approvedOn.add("");
                    databasePropertiesDataType.approvedBy.add("");

                    if(createdObjectCopy == 1){
                        TextView propertyBuildingHeight = findViewById(R.id.property_building_height);
                        databasePropertiesDataType.height.add(tryParseFloat(propertyBuildingHeight.getText().toString()));

                        CheckBox propertyVisibility = findViewById(R.id.makepublic_checkbox);
                        databasePropertiesDataType.makePublic.add(propertyVisibility.isChecked());
                    }else if(createdObjectCopy != 3){
                        databasePropertiesDataType.height.add(0.0f);

                        databasePropertiesDataType.makePublic.add(true);
                    }

                    if(createdObjectCopy == 3){
                        // Land stores the chosen land-use text as its type and the entered height,
                        // parsed by tryParseFloat so blank text becomes 0.0.
                        MaterialSpinner landType = findViewById(R.id.spinner_land_type);
                        databasePropertiesDataType.type.add(landType.getText().toString());

                        TextView landBuildingHeight = findViewById(R.id.property_building_height);
                        databasePropertiesDataType.height.add(tryParseFloat(landBuildingHeight.getText().toString()));

                        TextView landOccupints = findViewById(R.id.number_of_occupants);
                        // Occupants are parsed as a float and truncated, so "3.7" is stored as 3
                        // and text that is not a number as 0.
                        databasePropertiesDataType.occupants.add(tryParseFloat(landOccupints.getText().toString()).intValue());

                        databasePropertiesDataType.amountPaid.add(0.0f);
                        databasePropertiesDataType.paid.add(false);

                        CheckBox landVisibility = findViewById(R.id.makepublic_checkbox);
                        databasePropertiesDataType.makePublic.add(landVisibility.isChecked());
                    }else if (createdObjectCopy == 2){
                        // Roads store the chosen road kind as type along with fixed defaults:
                        // public, no occupants, nothing paid.
                        MaterialSpinner road_type_material = findViewById(R.id.spinner_road_type);
                        databasePropertiesDataType.paid.add(false);
                        databasePropertiesDataType.type.add(road_type_material.getText().toString());

                        databasePropertiesDataType.makePublic.add(true);
                        databasePropertiesDataType.occupants.add(0);
                        databasePropertiesDataType.amountPaid.add(0.0f);
                        databasePropertiesDataType.height.add(10.0f);
                    }

                    // Land and road records go to different writer threads, and both receive the
                    // column object, the settings and the application context.
                    if(createdObjectCopy == 3){
                        DatabaseWriteLandThread.AsyncResponse asycResponse = new DatabaseWriteLandThread.AsyncResponse() {
                            @Override
                            public void processFinish(ThreadDataWrite downloadResult) {
                                progressbarLayout.setVisibility(View.GONE);

                            }
                        };

                        DatabaseWriteLandThread writeLandThread = new DatabaseWriteLandThread(asycResponse);
                        writeLandThread.execute(databasePropertiesDataType,userCredentials,getApplicationContext());
                        setResult(RESULT_OK);
                    }else if (createdObjectCopy == 2){
                        DatabaseWritePathThread.AsyncResponse asyncResponse = new DatabaseWritePathThread.AsyncResponse() {
                            @Override
                            public void processFinish(ThreadDataWritePath downloadResult) {
                                progressbarLayout.setVisibility(View.GONE);

                            }
                        };
                        DatabaseWritePathThread writePathThread = new DatabaseWritePathThread(asyncResponse);
                        writePathThread.execute(databasePropertiesDataType,userCredentials,getApplicationContext());
                    }

                    // RESULT_OK is set and the activity ends right after the thread is started,
                    // before processFinish reports back.
                    setResult(RESULT_OK);
                    finish();
                }
            });

        }else if (validResult == 1) {

            // Try to use Google to get the address of the property
            if(userCredentials.useGoogleAddress){
                try {
                    // Same lookup as on the road/land page: last vertex, at most one result, and
                    // the intent's addresses kept on IOException.
                    addresses = geocoder.getFromLocation(lats.get(lats.size()-1), lons.get(lons.size()-1), 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            View locView = getWindow().getDecorView().getRootView();
            if(addresses != null){
                if (!addresses.isEmpty()){
                    String thisAddress = "";
                    TextView thisAddressLine1 = findViewById(R.id.street_address);

                    // On this page googleCode still holds the GoogleCodeString extra read at the
                    // top of onCreate, because the code fetch runs only on the road/land page;
                    // when set it replaces the geocoded street entirely.
                    if(googleCodeBool){
                        thisAddress = googleCode;
                    }else{
                        if(addresses.get(0).getSubThoroughfare() != null){
                            thisAddress = addresses.get(0).getSubThoroughfare();
                        }

                        if(addresses.get(0).getThoroughfare() != null){
                            thisAddress = thisAddress + " " + addresses.get(0).getThoroughfare();
                        }
                    }

                    thisAddressLine1.setText(thisAddress);

                    TextView thisAddressLine2 = findViewById(R.id.locality_edit_text);
                    if(addresses.get(0).getLocality() != null){
                        thisAddressLine2.setText(addresses.get(0).getLocality());
                    }
                }
            }

            // Country and state come from the caller's settings whether or not geocoding found an
            // address.
            TextView editCountry = findViewById(R.id.country_edit_text);
            editCountry.setText(userCredentials.userCountry);
            TextView editState = findViewById(R.id.state_edit_text);
            editState.setText(userCredentials.userDistrict);

            // A fresh timestamp again; the property and business uploads both store this value.
            dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            date = new Date();
            currentDateandTime = dateFormat.format(date);

            TextView label_created_on = findViewById(R.id.online_save_created_on);
            // createdObject is 1 on this page, so the property form's created-on label is filled.
            if(createdObject != 0) {
                label_created_on.setText(textHelper.normalizeDateString(currentDateandTime));
                label_created_on.setMovementMethod(new ScrollingMovementMethod());
            }

            TextView label_created_by = findViewById(R.id.online_save_created_by);
            // Final copies let the anonymous listeners below use the account name and the object
            // type.
            final String accountNameCopy = accountName;
            final int createdObjectCopy = createdObject;
            label_created_by.setText(accountName);
            label_created_by.setMovementMethod(new ScrollingMovementMethod());

            Button cancelButton = locView.findViewById(R.id.online_save_cancel_button);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });

            // The business sub-form has its own cancel button with the same effect.
            Button cancelBusinessButton = locView.findViewById(R.id.cancel_button_business);
            cancelBusinessButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });

            View backIcon = findViewById(R.id.backImageView);
            backIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });

            // Same soil lookup as on the road/land page, using the averaged vertex coordinates.
            Button soilinfo_Button = locView.findViewById(R.id.soil_info_button);
            soilinfo_Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    progressbarLayout.setVisibility(View.VISIBLE);
                    RouteGeometry routeGeometry = new RouteGeometry();
                    double latitude = routeGeometry.averageDouble(lats);
                    double longitude = routeGeometry.averageDouble(lons);
                    DownloadSoilInfoThread.AsyncResponse asycResponse = new DownloadSoilInfoThread.AsyncResponse() {
                        @Override
                        public void processFinish(SoilInformation downloadResult) {
                            progressbarLayout.setVisibility(View.GONE);

                            Intent i = new Intent(getApplicationContext(), SoilInformationPopup.class);

                            i.putExtra("acrisols",downloadResult.acrisols);
                            i.putExtra("fluvisols",downloadResult.fluvisols);
                            i.putExtra("cambisols",downloadResult.cambisols);
                            i.putExtra("luvisols",downloadResult.luvisols);
                            i.putExtra("arenosols",downloadResult.arenosols);
                            i.putExtra("gleysols",downloadResult.gleysols);
                            i.putExtra("bdodValue",downloadResult.bdodValue);
                            i.putExtra("bdodUnit",downloadResult.bdodUnit);
                            i.putExtra("ocdValue",downloadResult.ocdValue);
                            i.putExtra("ocdUnit",downloadResult.ocdUnit);
                            i.putExtra("cfvoValue",downloadResult.cfvoValue);
                            i.putExtra("cfvoUnit",downloadResult.cfvoUnit);
                            i.putExtra("clayValue",downloadResult.clayValue);
                            i.putExtra("clayUnit",downloadResult.clayUnit);
                            i.putExtra("nitrogenValue",downloadResult.nitrogenValue);
                            i.putExtra("nitrogenUnit",downloadResult.nitrogenUnit);
                            i.putExtra("ocsValue",downloadResult.ocsValue);
                            i.putExtra("ocsUnit",downloadResult.ocsUnit);
                            i.putExtra("phh2oValue",downloadResult.phh2oValue);
                            i.putExtra("phh2oUnit",downloadResult.phh2oUnit);
                            i.putExtra("sandValue",downloadResult.sandValue);
                            i.putExtra("sandUnit",downloadResult.sandUnit);
                            i.putExtra("siltValue",downloadResult.siltValue);
                            i.putExtra("siltUnit",downloadResult.siltUnit);
                            i.putExtra("socValue",downloadResult.socValue);
                            i.putExtra("socUnit",downloadResult.socUnit);
                            i.putExtra("cecValue",downloadResult.cecValue);
                            i.putExtra("cecUnit",downloadResult.cecUnit);
                            i.putExtra("ParentWindowName", "Cloud Upload");

                            startActivity(i);
                        }
                    };
                    DownloadSoilInfoThread downloadSoilInfoThread = new DownloadSoilInfoThread(asycResponse);
                    downloadSoilInfoThread.execute(latitude,longitude,null);
                }
            });

            Button upload_business_button = locView.findViewById(R.id.upload_business_button);
            upload_business_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Nothing is stored unless every business field passes; on failure the first
                    // bad field shows its error and the form stays open.
                    if(validateFieldsBusiness()){
                        progressbarLayout.setVisibility(View.VISIBLE);

                        // The record name comes from business_building_name, while
                        // business_name_view is stored separately as businessName.
                        TextView editName = findViewById(R.id.business_building_name);
                        databasePropertiesDataType.name.add(editName.getText().toString());

                        TextView editOwner = findViewById(R.id.business_owner_name);
                        databasePropertiesDataType.owner.add(editOwner.getText().toString());

                        // Creator and modifier are the signed-in account itself rather than label
                        // text.
                        databasePropertiesDataType.createdBy.add(accountNameCopy);

                        databasePropertiesDataType.createdOn.add(currentDateandTime);

                        databasePropertiesDataType.lastModifiedOn.add(currentDateandTime);

                        databasePropertiesDataType.lastModifiedBy.add(accountNameCopy);

                        databasePropertiesDataType.businessName.add(business_name_view.getText().toString());

                        databasePropertiesDataType.businessLicenceNumber.add(licence_number_view.getText().toString());

                        // Integer.parseInt throws NumberFormatException on text that is not an
                        // int; here it runs only after the date passed validateFieldsBusiness.
                        databasePropertiesDataType.businessRegistrationDate.add(Integer.parseInt(business_registration_date_view.getText().toString()));

                        // Business records carry no value, so 0 is stored.
                        databasePropertiesDataType.value.add(0);

                        databasePropertiesDataType.address1.add(business_address_1_view.getText().toString());

                        databasePropertiesDataType.address2.add(business_address_2_view.getText().toString());

                        databasePropertiesDataType.address3.add(business_address_3_view.getText().toString());

                        databasePropertiesDataType.address4.add(business_address_4_view.getText().toString());

                        // The business type is stored as the spinner's text.
                        databasePropertiesDataType.type.add(business_type.getText().toString());

                        databasePropertiesDataType.makePublic.add(true);

                        databasePropertiesDataType.approved.add(false);

                        databasePropertiesDataType.approvedOn.add("");
                        databasePropertiesDataType.approvedBy.add("");

                        TextView editComments = findViewById(R.id.business_comments_text);
                        databasePropertiesDataType.reason.add(editComments.getText().toString());

                        // The business and property saves append to the same set of column lists
                        // through DatabaseWritePinThread: from here on the business path fills the
                        // property-only columns with 0 or empty strings, and the property path
                        // fills businessName, businessLicenceNumber and businessRegistrationDate
                        // the same way.
                        databasePropertiesDataType.height.add(0.0f);

                        databasePropertiesDataType.occupants.add(0);

                        databasePropertiesDataType.amountPaid.add(0.0f);
                        databasePropertiesDataType.paid.add(false);

                        databasePropertiesDataType.roofArea.add(0.0);

                        databasePropertiesDataType.floors.add(0);

                        databasePropertiesDataType.numGarage.add(0);

                        databasePropertiesDataType.occupied.add(0);

                        databasePropertiesDataType.occupantsType.add(0);

                        databasePropertiesDataType.veranda.add(0);

                        databasePropertiesDataType.toiletType.add(0);

                        databasePropertiesDataType.kitchenType.add(0);

                        databasePropertiesDataType.wallType.add(0);

                        databasePropertiesDataType.wallFinish.add(0);

                        databasePropertiesDataType.fenceType.add(0);

                        databasePropertiesDataType.roofType.add(0);

                        databasePropertiesDataType.windowType.add(0);

                        databasePropertiesDataType.hasPool.add(0);

                        databasePropertiesDataType.hasPavedCompound.add(0);

                        databasePropertiesDataType.waterSupply.add(0);

                        databasePropertiesDataType.buildingCondition.add(0);

                        databasePropertiesDataType.roadAccess.add(0);

                        databasePropertiesDataType.roadType.add(0);

                        databasePropertiesDataType.roadCondition.add(0);

                        databasePropertiesDataType.electricityGrid.add(0);

                        databasePropertiesDataType.coreLocation.add(0);

                        databasePropertiesDataType.section.add("");

                        databasePropertiesDataType.balcony.add(0);

                        // Owner email and phone are the business owner's, whose formats
                        // validateFieldsBusiness checked.
                        databasePropertiesDataType.ownerEmail.add(business_owner_email_view.getText().toString());

                        databasePropertiesDataType.ownerPhone.add(business_owner_phone_view.getText().toString());

                        databasePropertiesDataType.foundationCondition.add(0);

                        databasePropertiesDataType.roofCondition.add(0);

                        databasePropertiesDataType.tenantName.add("");

                        DatabaseWritePinThread.AsyncResponse asycResponse = new DatabaseWritePinThread.AsyncResponse() {
                            @Override
                            public void processFinish(ThreadDataWritePin downloadResult) {
                                progressbarLayout.setVisibility(View.GONE);

                            }
                        };
                        DatabaseWritePinThread writePinThread = new DatabaseWritePinThread(asycResponse);
                        // The write runs in the background; RESULT_OK is set and the activity
                        // finishes straight after it starts.
                        writePinThread.execute(databasePropertiesDataType,userCredentials,getApplicationContext());
                        setResult(RESULT_OK);
                        finish();
                    }

                }
            });

            Button savebutton = locView.findViewById(R.id.online_save_button);
            savebutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The checks are nested, so spinner errors appear only after every text field
                    // passes validateFields.
                    if(validateFields()){
                        if (validateMaterialSpinners()){
                            progressbarLayout.setVisibility(View.VISIBLE);

                            // The property name comes from online_save_name, and the creator from
                            // the created-by label that onCreate set to the account name.
                            TextView editName = findViewById(R.id.online_save_name);
                            databasePropertiesDataType.name.add(editName.getText().toString());

                            TextView editOwner = findViewById(R.id.online_save_owned_by);
                            databasePropertiesDataType.owner.add(editOwner.getText().toString());

                            TextView editCreatedBy = findViewById(R.id.online_save_created_by);
                            databasePropertiesDataType.createdBy.add(editCreatedBy.getText().toString());

                            TextView editCreatedOn = findViewById(R.id.online_save_created_on);
                            databasePropertiesDataType.createdOn.add(currentDateandTime);

                            TextView editLastModifiedOn = findViewById(R.id.online_save_last_modified_on);
                            databasePropertiesDataType.lastModifiedOn.add(currentDateandTime);

                            databasePropertiesDataType.lastModifiedBy.add(accountNameCopy);

                            // createdObject is 1 on this page, so the else runs and the stored
                            // value is 0.
                            if(createdObjectCopy != 1){
                                TextView editValue = findViewById(R.id.online_save_value);
                                databasePropertiesDataType.value.add(tryParse(editValue.getText().toString()));
                            }else {
                                databasePropertiesDataType.value.add(0);
                            }

                            // Address lines come from the property sub-form's own fields, which
                            // onCreate prefilled from geocoding and the caller's settings.
                            TextView editBuildingAddress = findViewById(R.id.street_address);
                            databasePropertiesDataType.address1.add(editBuildingAddress.getText().toString());

                            TextView editBuildingCity = findViewById(R.id.locality_edit_text);
                            databasePropertiesDataType.address2.add(editBuildingCity.getText().toString());

                            TextView editBuildingState = findViewById(R.id.state_edit_text);
                            databasePropertiesDataType.address3.add(editBuildingState.getText().toString());

                            TextView editBuildingCountry = findViewById(R.id.country_edit_text);
                            databasePropertiesDataType.address4.add(editBuildingCountry.getText().toString());

                            // The type is stored as the chosen property-type text.
                            MaterialSpinner landType = findViewById(R.id.spinner_pin_type);
                            databasePropertiesDataType.type.add(landType.getText().toString());

                            databasePropertiesDataType.approved.add(false);

                            TextView editComments = findViewById(R.id.online_save_comments);
                            databasePropertiesDataType.reason.add(editComments.getText().toString());

                            databasePropertiesDataType.approvedOn.add("");
                            databasePropertiesDataType.approvedBy.add("");

                            TextView propertyBuildingHeight = findViewById(R.id.property_building_height);
                            databasePropertiesDataType.height.add(tryParseFloat(propertyBuildingHeight.getText().toString()));

                            TextView landOccupints = findViewById(R.id.number_of_occupants);
                            // Occupants go through tryParse here, so "3.7" or blank text stores 0,
                            // whereas the land save truncates "3.7" to 3.
                            databasePropertiesDataType.occupants.add(tryParse(landOccupints.getText().toString()));

                            databasePropertiesDataType.amountPaid.add(0.0f);
                            databasePropertiesDataType.paid.add(false);

                            CheckBox landVisibility = findViewById(R.id.makepublic_checkbox);
                            databasePropertiesDataType.makePublic.add(landVisibility.isChecked());

                            TextView section_property = findViewById(R.id.section);
                            TextView floor_count = findViewById(R.id.property_floors);
                            TextView roof_area = findViewById(R.id.property_roof_area);
                            TextView owner_email = findViewById(R.id.online_save_owner_email);
                            TextView owner_phone = findViewById(R.id.online_save_owner_phone);
                            TextView tenant_name = findViewById(R.id.tenantname_text);
                            // These locals shadow the fields of the same names and resolve the
                            // same view ids, so they read the spinners that
                            // validateMaterialSpinners just checked.
                            MaterialSpinner occupants_type = findViewById(R.id.occupants);
                            MaterialSpinner occupied_type = findViewById(R.id.occupied);
                            MaterialSpinner garage_type = findViewById(R.id.garage);
                            MaterialSpinner toilets_type = findViewById(R.id.toilet);
                            MaterialSpinner wall_type = findViewById(R.id.wall_type);
                            MaterialSpinner wall_finish = findViewById(R.id.wall_finish);
                            MaterialSpinner fence_type = findViewById(R.id.fence_type);
                            MaterialSpinner roof_type = findViewById(R.id.roof_type);
                            MaterialSpinner windows_type = findViewById(R.id.windows);
                            MaterialSpinner veranda_type = findViewById(R.id.veranda);
                            MaterialSpinner pool_type = findViewById(R.id.pool);
                            MaterialSpinner road_type_material = findViewById(R.id.road_type);
                            MaterialSpinner paved_type = findViewById(R.id.compound_paved);
                            MaterialSpinner water_supply = findViewById(R.id.water_supply);
                            MaterialSpinner building_condition = findViewById(R.id.building_condition);
                            MaterialSpinner road_access = findViewById(R.id.road_access);
                            MaterialSpinner road_condition = findViewById(R.id.road_condition);
                            MaterialSpinner eletrical_grid = findViewById(R.id.electricity_grid);
                            MaterialSpinner core_locaion = findViewById(R.id.core_location);
                            MaterialSpinner foundation_condition = findViewById(R.id.foundation_condition);
                            MaterialSpinner roof_condition = findViewById(R.id.roof_condition);
                            MaterialSpinner balcony_property = findViewById(R.id.balcony);

                            // The float is widened to double, carrying float rounding along:
                            // "12.3" is stored as 12.300000190734863.
                            float roof_area_float  = tryParseFloat(roof_area.getText().toString());
                            databasePropertiesDataType.roofArea.add((double) roof_area_float);

                            // Floors use tryParse; validateFields already required isInteger on
                            // this text.
                            databasePropertiesDataType.floors.add(tryParse(floor_count.getText().toString()));

                            // Detail spinners are stored as codes, getSelectedIndex() - 1, not as
                            // their text; selecting index 1 stores 0.
                            databasePropertiesDataType.numGarage.add(garage_type.getSelectedIndex() - 1);

                            databasePropertiesDataType.occupied.add(occupied_type.getSelectedIndex() - 1);

                            databasePropertiesDataType.occupantsType.add(occupants_type.getSelectedIndex() - 1);

                            databasePropertiesDataType.veranda.add(veranda_type.getSelectedIndex() - 1);

                            databasePropertiesDataType.toiletType.add(toilets_type.getSelectedIndex() - 1);

                            // Kitchen type has no spinner on this form and is stored as 0.
                            databasePropertiesDataType.kitchenType.add(0);

                            databasePropertiesDataType.wallType.add(wall_type.getSelectedIndex() - 1);

                            databasePropertiesDataType.wallFinish.add(wall_finish.getSelectedIndex() - 1);

                            databasePropertiesDataType.fenceType.add(fence_type.getSelectedIndex() - 1);

                            databasePropertiesDataType.roofType.add(roof_type.getSelectedIndex() - 1);

                            databasePropertiesDataType.windowType.add(windows_type.getSelectedIndex() - 1);

                            databasePropertiesDataType.hasPool.add(pool_type.getSelectedIndex() - 1);

                            databasePropertiesDataType.hasPavedCompound.add(paved_type.getSelectedIndex() - 1);

                            databasePropertiesDataType.waterSupply.add(water_supply.getSelectedIndex() - 1);

                            databasePropertiesDataType.buildingCondition.add(building_condition.getSelectedIndex() - 1);

                            databasePropertiesDataType.roadAccess.add(road_access.getSelectedIndex() - 1);

                            databasePropertiesDataType.roadType.add(road_type_material.getSelectedIndex() - 1);

                            databasePropertiesDataType.roadCondition.add(road_condition.getSelectedIndex() - 1);

                            databasePropertiesDataType.electricityGrid.add(eletrical_grid.getSelectedIndex() - 1);

                            databasePropertiesDataType.coreLocation.add(core_locaion.getSelectedIndex() - 1);

                            // Section is stored as typed; validateFields required at least two
                            // characters.
                            databasePropertiesDataType.section.add(section_property.getText().toString());

                            databasePropertiesDataType.balcony.add(balcony_property.getSelectedIndex() - 1);

                            databasePropertiesDataType.ownerEmail.add(owner_email.getText().toString());

                            databasePropertiesDataType.ownerPhone.add(owner_phone.getText().toString());

                            databasePropertiesDataType.foundationCondition.add(foundation_condition.getSelectedIndex() - 1);

                            databasePropertiesDataType.roofCondition.add(roof_condition.getSelectedIndex() - 1);

                            // Tenant name is stored even when blank, since validateFields does not
                            // check its content.
                            databasePropertiesDataType.tenantName.add(tenant_name.getText().toString());

                            // Business-only columns get blank values, so a property record fills
                            // the same columns as a business one.
                            databasePropertiesDataType.businessRegistrationDate.add(0);

                            databasePropertiesDataType.businessName.add("");

                            databasePropertiesDataType.businessLicenceNumber.add("");

                            // Same writer as the business save, started without keeping a
                            // reference; RESULT_OK and finish follow at once.
                            new DatabaseWritePinThread(new DatabaseWritePinThread.AsyncResponse() {
                                @Override
                                public void processFinish(ThreadDataWritePin downloadResult) {
                                    progressbarLayout.setVisibility(View.GONE);
                                }
                            }).execute(databasePropertiesDataType,userCredentials,getApplicationContext());
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                }
            });

        }else if(validResult == 0){

            // CLose the window when nothing is selected
            View locView = getWindow().getDecorView().getRootView();
            // The no-object layout offers a close button and a back icon, and both return
            // RESULT_CANCELED.
            Button helpCloseButton = locView.findViewById(R.id.help_popup_close);
            helpCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });

            View backIcon = findViewById(R.id.backImageView);
            backIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });

        }
    }

}
