/*
 * Runs the settings screen. It fills its spinners, checkboxes and text fields from the extras of
 * the launching intent. Save writes the chosen values back into that same intent and returns it
 * with RESULT_OK. Fields shared by the listeners hold the launching intent, the district
 * structure, the AppSettings instance and the user details: onCreate fills them, the MyAccount and
 * SurveyDetails screens update them through onActivityResult, and Save reads them. Changing the
 * country starts a DatabaseReadCountries load whose callback rebuilds the district spinner, while
 * Restore swaps in a fresh AppSettings and moves every control to its values.
 */
package com.fenrania.pam;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fenrania.pam.activities.SurveyDetails;

import java.util.Arrays;

import static android.Manifest.permission.GET_ACCOUNTS;

public class ProgramSettings extends Activity {

    /**
     * The launching intent. onCreate reads its extras, and Save writes the edited values back into
     * this same object, so extras that Save does not overwrite go back to the caller as they came
     * in.
     */
    Intent savedIntent;

    /**
     * Starts as a default instance, is filled from the intent's country and district lists, and is
     * replaced whole by each successful country load. Save sends its lists and access flags back.
     */
    DistrictStructureDefinition districtStructure = new DistrictStructureDefinition();

    /**
     * A spinner position here is stored as the SearchDatabaseType extra, so 0 is "Google", 1 "Open
     * Source" and 2 "PaM Source". PaidVersionSelectionListener pushes a selection of 0 back to 1.
     */
    String[] paidVersionOptions = {"Google", "Open Source", "PaM Source"};
    String userEmail = "";
    String accountType = "";
    String userName = "";
    String districtAccess = "";
    String countryAccess = "";
    String phoneNumber = "";
    String fcmToken = "";
    String companyName = "";
    String companyAddress = "";
    /**
     * Supplies the extra keys for the appearance values, display name and app name that this
     * screen exchanges with its caller and with SurveyDetails.
     */
    app.config.SurveySettingKeys extraKeys = new app.config.SurveySettingKeys();

    /**
     * Request codes that let onActivityResult tell a MyAccount result (20) from a SurveyDetails
     * result (21).
     */
    int accountRequestCode = 20;
    int surveyRequestCode = 21;


    String logTag = "ProgramSettings";

    /**
     * Returns 0.0 for text that is not a number. For example "12.5" gives 12.5, while "" or "abc"
     * give 0.0. Only NumberFormatException is caught, so a null argument still throws.
     */
    static public Double parseDoubleOrZero(String doubleString){
        try{
            return Double.parseDouble(doubleString);
        }
        catch(NumberFormatException e){
            return 0.0;
        }
    }

    /**
     * Holds the appearance values and the defaults used by Restore. onCreate overwrites most of
     * them from the intent, and Restore replaces the whole instance.
     */
    AppSettings settings = new AppSettings();

    Spinner countrySpinner;
    /**
     * False until the country spinner's first selection event, which comes from the initial setup
     * and must not start a district load.
     */
    boolean countryInitialized = false;
    ArrayAdapter countryAdapter;
    Spinner districtSpinner;
    ArrayAdapter districtAdapter;
    Spinner gpsAccuracySpinner;
    ArrayAdapter gpsAccuracyAdapter;
    Spinner currencySpinner;
    ArrayAdapter currencyAdapter;
    Spinner temperatureSpinner;
    ArrayAdapter temperatureAdapter;
    Spinner lengthSpinner;
    ArrayAdapter lengthAdapter;
    Spinner paidVersionSpinner;
    Spinner coordinateSystemSpinner;
    ArrayAdapter coordinateSystemAdapter;
    ArrayAdapter paidVersionAdapter;
    Spinner mapDisplaySpinner;
    ArrayAdapter mapDisplayAdapter;
    /**
     * Progress bar shown while a country's districts load.
     */
    LinearLayout progressView;


    /**
     * Copies back what a child screen returned, chosen by request code. A result other than
     * RESULT_OK, or an unknown request code, changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){

        // A MyAccount result replaces the user name, phone number and company details. Each read
        // is a plain getString, so an extra missing from the result becomes null.
        if ((requestCode == accountRequestCode) && (resultCode==Activity.RESULT_OK)){
            userName = data.getExtras().getString("UserCredentialsName");
            phoneNumber = data.getExtras().getString("UserCredentialsPhoneNumber");
            companyName = data.getExtras().getString("UserCompanyName");
            companyAddress = data.getExtras().getString("UserCompanyAddress");
        }

        // A SurveyDetails result updates the appearance values. Each float read falls back to the
        // current value, so a missing extra keeps it, whereas appName has no default and becomes
        // null when its extra is absent.
        if ((requestCode == surveyRequestCode) && (resultCode==Activity.RESULT_OK)){
            settings.lineWidth = data.getFloatExtra(extraKeys.lineWidthKey, settings.lineWidth);
            settings.strokeWidth = data.getFloatExtra(extraKeys.strokeWidthKey, settings.strokeWidth);
            settings.iconSize = data.getFloatExtra(extraKeys.iconSizeKey, settings.iconSize);
            settings.textSize = data.getFloatExtra(extraKeys.textSizeKey, settings.textSize);
            settings.pointMarkerSize = data.getFloatExtra(extraKeys.pointMarkerSizeKey, settings.pointMarkerSize);
            settings.mapZoom = data.getFloatExtra(extraKeys.mapZoomKey, settings.mapZoom);
            settings.appName = data.getExtras().getString(extraKeys.appNameKey);
            settings.labelOpacity = data.getFloatExtra(extraKeys.labelOpacityKey, settings.labelOpacity);
            settings.markerOpacity = data.getFloatExtra(extraKeys.markerOpacityKey, settings.markerOpacity);
        }
   }

    /**
     * Reads the intent first, then sets the content view, then fills each control and wires its
     * listener. The order matters because every findViewById below needs the layout in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        int gpsAccuracyID;
        int temperatureID;
        int currencyID;
        int countryID;
        int districtID;
        int coordinateSystemID;
        int lengthID;
        int searchRadius;
        int paidVersion;
        String country;
        String district;
        String gpsAccuracy;
        String currency;
        String temperatureScale;
        String lengthScale;
        String coordinateSystem;
        boolean showMeasurementMarkers;
        boolean useGoogleCode;
        boolean useGoogleAddress;
        boolean mapPointsScale;

        savedIntent = getIntent();
        userEmail = savedIntent.getStringExtra("UserCredentialsEmail");
        // The radius arrives as a double and is truncated to an int for display. For example
        // 1234.9 becomes 1234, and a missing extra gives 10000.
        searchRadius = (int) savedIntent.getDoubleExtra("SearchRadius", 10000);
        savedIntent.getBooleanExtra("UserCredentialsSharePosition", false);
        // Initial position of the paid version spinner, 1 when the extra is missing.
        paidVersion = savedIntent.getIntExtra("SearchDatabaseType", 1);
        country = savedIntent.getStringExtra("UserCredentialsCountry");
        district = savedIntent.getStringExtra("UserCredentialsDistrict");
        lengthScale = savedIntent.getStringExtra("UserCredentialsPreferredLengthUnit");
        temperatureScale = savedIntent.getStringExtra("UserCredentialsPrefferedTemperatureUnit");
        coordinateSystem = savedIntent.getStringExtra("UserCredentialsPrefferedCoordinateSystem");
        // The accuracy is turned into text so it can be matched against the spinner entries "5"
        // and "4". The default 5 gives "5".
        gpsAccuracy = Integer.toString(savedIntent.getIntExtra("UserCredentialsGPSAccuracy", 5));
        mapPointsScale = savedIntent.getBooleanExtra("UserCredentialsShowMapScale", false);
        currency = savedIntent.getStringExtra("Currency");
        showMeasurementMarkers = savedIntent.getBooleanExtra("ShowMeasurementMarkers", false);
        useGoogleCode = savedIntent.getBooleanExtra("UseGoogleCode", false);
        useGoogleAddress = savedIntent.getBooleanExtra("UseGoogleAddress", false);
        accountType = savedIntent.getStringExtra("UserCredentialsAccountType");
        // The same display name extra fills both userName and settings.displayName.
        userName = savedIntent.getStringExtra(extraKeys.displayNameKey);
        districtAccess = savedIntent.getStringExtra("UserCredentialsDistrictAccess");
        countryAccess = savedIntent.getStringExtra("UserCredentialsCountryAccess");
        phoneNumber = savedIntent.getStringExtra("UserCredentialsPhoneNumber");
        fcmToken = savedIntent.getStringExtra("UserCredentialsFcmToken");
        companyName = savedIntent.getStringExtra("UserCompanyName");
        companyAddress = savedIntent.getStringExtra("UserCompanyAddress");
        settings.mapDisplay = savedIntent.getIntExtra(extraKeys.syncCountKey, settings.mapDisplay);
        // District data handed in by the caller. These lists back the district spinner until a
        // country load replaces them.
        districtStructure.countryName = savedIntent.getStringExtra("CountryName");
        districtStructure.districtNames = savedIntent.getStringArrayListExtra("DistrictNames");
        districtStructure.districtCentresLatLonString = savedIntent.getStringArrayListExtra("DistrictCentres");
        districtStructure.districtGeometryLatLonString = savedIntent.getStringArrayListExtra("DistrictGeometries");
        districtStructure.countryWriteAccess = savedIntent.getBooleanExtra("CountryWriteAccess", false);
        districtStructure.countryReadAccess = savedIntent.getBooleanExtra("CountryReadAccess", false);
        settings.appName = savedIntent.getStringExtra(extraKeys.appNameKey);
        settings.strokeWidth = savedIntent.getFloatExtra(extraKeys.strokeWidthKey, settings.strokeWidth);
        settings.lineWidth = savedIntent.getFloatExtra(extraKeys.lineWidthKey, settings.lineWidth);
        settings.textSize = savedIntent.getFloatExtra(extraKeys.textSizeKey, settings.textSize);
        settings.iconSize = savedIntent.getFloatExtra(extraKeys.iconSizeKey, settings.iconSize);
        settings.mapZoom = savedIntent.getFloatExtra(extraKeys.mapZoomKey, settings.mapZoom);
        settings.pointMarkerSize = savedIntent.getFloatExtra(extraKeys.pointMarkerSizeKey, settings.pointMarkerSize);
        settings.labelOpacity = savedIntent.getFloatExtra(extraKeys.labelOpacityKey, settings.labelOpacity);
        settings.markerOpacity = savedIntent.getFloatExtra(extraKeys.markerOpacityKey, settings.markerOpacity);
        settings.displayName = savedIntent.getStringExtra(extraKeys.displayNameKey);


        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Must come before the findViewById calls below, which would otherwise find no views.
        setContentView(R.layout.program_settings);

        progressView = (LinearLayout)findViewById(R.id.progressbar_view);

        countrySpinner = (Spinner)findViewById(R.id.spinner_country);
        // The intent's country is matched to these entries by exact text. A name outside the list
        // makes getPosition return -1.
        final String[] countryListAdapter =
                new String[]{"Sierra Leone", "Kenya", "Guinee", "Liberia", "Tanzania", "The Gambia", "Ghana", "Nigeria", "Rwanda", "Zimbabwe"};
        countryAdapter = new ArrayAdapter(ProgramSettings.this, android.R.layout.simple_spinner_dropdown_item, countryListAdapter);
        countrySpinner.setAdapter(countryAdapter);
        countryID = countryAdapter.getPosition(country);
        countrySpinner.setSelection(countryID);

        // The country from the intent, used to put the spinner back when a load returns no
        // districts.
        final String setCountry = country;
        countrySpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first selection event comes from the initial setup and is ignored
                if (countryInitialized) {
                    progressView.setVisibility(View.VISIBLE);
                    String selectedCountry = parent.getItemAtPosition(position).toString();
                    // Loads the chosen country's district data in the background and hands the
                    // result to processFinish.
                    new DatabaseReadCountries(new DatabaseReadCountries.AsyncResponse() {
                        @Override
                        public void processFinish(ThreadDataCountry output) {
                            // A non-empty district list replaces the district structure and the
                            // spinner's adapter, then selects the first district. Its position is
                            // always 0 because the adapter is built from that same list.
                            if (output.districtStructureDefinition.districtNames.size() > 0) {
                                districtStructure = output.districtStructureDefinition;
                                districtAdapter = new ArrayAdapter(ProgramSettings.this, android.R.layout.simple_spinner_dropdown_item, districtStructure.districtNames);
                                districtSpinner.setAdapter(districtAdapter);
                                int districtID = districtAdapter.getPosition(districtStructure.districtNames.get(0));
                                districtSpinner.setSelection(districtID);
                            }
                            else{
                                // An empty list counts as a failed load and puts the spinner back
                                // on the intent's country. When that differs from the current
                                // selection, the change reaches this listener again and starts a
                                // load for that country.
                                countrySpinner.setSelection(countryAdapter.getPosition(setCountry));
                                Toast.makeText(getApplicationContext(), "Country not loaded, please check internet connection.", Toast.LENGTH_SHORT).show();
                            }
                            // The progress bar is hidden on both branches once a result arrives.
                            progressView.setVisibility(View.GONE);
                        }
                    }).execute(new String[]{selectedCountry, null});
                }
                else{
                    // Only the first event sets the flag. From then on every selection starts a
                    // load.
                    countryInitialized = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        districtSpinner = (Spinner)findViewById(R.id.spinner_district);
        // Built from the district names received in the intent. getPosition gives -1 when the
        // intent's district is not among them.
        districtAdapter = new ArrayAdapter(ProgramSettings.this, android.R.layout.simple_spinner_dropdown_item, districtStructure.districtNames);
        districtSpinner.setAdapter(districtAdapter);
        districtID = districtAdapter.getPosition(district);
        districtSpinner.setSelection(districtID);

        mapDisplaySpinner = (Spinner)findViewById(R.id.spinner_pam_map_display);
        final String[] mapDisplayOptions =
                new String[]{"Lands", "Roads", "Addresses"};
        mapDisplayAdapter = new ArrayAdapter(ProgramSettings.this, android.R.layout.simple_spinner_dropdown_item, mapDisplayOptions);
        mapDisplaySpinner.setAdapter(mapDisplayAdapter);
        // The map display choice is kept in mapDisplay as a spinner position: 0 "Lands", 1 "Roads",
        // 2 "Addresses". Save writes the position back under syncCountKey.
        mapDisplaySpinner.setSelection(settings.mapDisplay);

        paidVersionSpinner = (Spinner)findViewById(R.id.spinner_paid_version);
        paidVersionAdapter = new ArrayAdapter(ProgramSettings.this, android.R.layout.simple_spinner_dropdown_item, paidVersionOptions);
        paidVersionSpinner.setAdapter(paidVersionAdapter);
        paidVersionSpinner.setSelection(paidVersion);
        // The listener keeps this spinner off position 0 by resetting any such selection to 1.
        paidVersionSpinner.setOnItemSelectedListener(new PaidVersionSelectionListener(ProgramSettings.this));

        gpsAccuracySpinner = (Spinner)findViewById(R.id.spinner_gps_accuracy);
        final String[] accuracyOptionsAdapter =
                new String[]{"5", "4"};
        gpsAccuracyAdapter = new ArrayAdapter(ProgramSettings.this, android.R.layout.simple_spinner_dropdown_item, accuracyOptionsAdapter);
        gpsAccuracySpinner.setAdapter(gpsAccuracyAdapter);
        // Arrays.asList(...).indexOf gives -1 for an accuracy outside "5" and "4", for example 3.
        gpsAccuracyID = Arrays.asList(accuracyOptionsAdapter).indexOf(gpsAccuracy);
        gpsAccuracySpinner.setSelection(gpsAccuracyID);

        currencySpinner = (Spinner)findViewById(R.id.spinner_currency);
        // The intent's Currency extra must equal one of these symbols exactly to be found.
        final String[] currencyOptionsAdapter =
                new String[]{"Le", "$", "£", "KES", "GNF", "D", "GH₵", "₦"};
        currencyAdapter = new ArrayAdapter(ProgramSettings.this, android.R.layout.simple_spinner_dropdown_item, currencyOptionsAdapter);
        currencySpinner.setAdapter(currencyAdapter);
        currencyID = currencyAdapter.getPosition(currency);
        currencySpinner.setSelection(currencyID);

        temperatureSpinner = (Spinner)findViewById(R.id.spinner_temperature);
        // The unit names, including the spelling "Farenheit", must match the intent's temperature
        // unit text exactly.
        final String[] temperatureOptionsAdapter =
                new String[]{"Centigrade", "Farenheit"};
        temperatureAdapter = new ArrayAdapter(ProgramSettings.this, android.R.layout.simple_spinner_dropdown_item,
                temperatureOptionsAdapter);
        temperatureSpinner.setAdapter(temperatureAdapter);
        temperatureID = temperatureAdapter.getPosition(temperatureScale);
        temperatureSpinner.setSelection(temperatureID);

        coordinateSystemSpinner = (Spinner)findViewById(R.id.coordinate_system_spinner);
        final String[] coordinateSystemAdapterList =
                new String[]{"Lat/Long", "UTM"};
        coordinateSystemAdapter = new ArrayAdapter(ProgramSettings.this, android.R.layout.simple_spinner_dropdown_item,
                coordinateSystemAdapterList);
        coordinateSystemSpinner.setAdapter(coordinateSystemAdapter);
        coordinateSystemID = coordinateSystemAdapter.getPosition(coordinateSystem);
        coordinateSystemSpinner.setSelection(coordinateSystemID);

        lengthSpinner = (Spinner)findViewById(R.id.spinner_length);
        final String[] measurementOptionsAdapter =
                new String[]{"cm", "m", "km", "ft", "mi"};
        lengthAdapter = new ArrayAdapter(ProgramSettings.this, android.R.layout.simple_spinner_dropdown_item, measurementOptionsAdapter);
        lengthSpinner.setAdapter(lengthAdapter);
        // The length unit is found by exact text, so "M" would not match "m".
        lengthID = lengthAdapter.getPosition(lengthScale);
        lengthSpinner.setSelection(lengthID);

        ((TextView) findViewById(R.id.settings_google_account_name)).setText(userEmail);

        ((TextView) findViewById(R.id.search_radius_value)).setText(Integer.toString(searchRadius));

        ((CheckBox) findViewById(R.id.set_measurement_markets)).setChecked(showMeasurementMarkers);

        ((CheckBox) findViewById(R.id.useGoogleCode)).setChecked(useGoogleCode);

        ((CheckBox) findViewById(R.id.useGoogleAddress)).setChecked(useGoogleAddress);

        CheckBox setPointMap = (CheckBox) (findViewById(R.id.set_map_scale));

        // Only checking the box shows the restart notice. Unchecking it is silent, and either
        // state is returned only through Save.
        setPointMap.setChecked(mapPointsScale);
        setPointMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean check = ((CheckBox) v).isChecked();
                if (check) {
                    Toast.makeText(getApplicationContext(), "Applies on App restart.", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Root of the window, used to look up the buttons below.
        View v = getWindow().getDecorView().getRootView();

        // Cancel and the back image finish without setResult, so the caller gets RESULT_CANCELED
        // and none of the edits.
        Button cancelButton = (Button) (v.findViewById(R.id.online_save_cancel_button));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        View backImage = findViewById(R.id.backImageView);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Button myAccountSettings = (Button)v.findViewById(R.id.my_account_button);
        myAccountSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without GET_ACCOUNTS the click asks for it. If the permission is still missing
                // right after the request, the click stops with a toast; otherwise the account
                // name is reloaded from the config file into userEmail.
                if (ContextCompat.checkSelfPermission(getApplicationContext(), GET_ACCOUNTS)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Permission is not granted, so ask the user for it.
                    ActivityCompat.requestPermissions(ProgramSettings.this, new String[]{GET_ACCOUNTS}, 0);
                    if (ContextCompat.checkSelfPermission(ProgramSettings.this, GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
                        // The user refused to grant permissions, so throw up a harmless Toast

                        Toast.makeText(getApplicationContext(), "You need to enable accounts permissions.", Toast.LENGTH_LONG).show();

                        return;
                    }

                    else{
                        ConfigeFileHandler loadConfigFile = new ConfigeFileHandler();
                        userEmail = loadConfigFile.getGoogleAccountName(getApplicationContext());
                        Toast.makeText(getApplicationContext(), "Please save the current settings.", Toast.LENGTH_LONG).show();
                    }
                }

                // An empty email blocks opening the account screen only when settings.showCompass
                // is set.
                if (userEmail.isEmpty()) {
                    if(settings.showCompass) {
                        Toast.makeText(getApplicationContext(), "You need a valid email address.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // Opens MyAccount with the current user details. Its result arrives in
                // onActivityResult under accountRequestCode.
                Intent intent = new Intent(ProgramSettings.this, MyAccount.class);

                intent.putExtra(extraKeys.displayNameKey, settings.displayName);
                intent.putExtra("UserCredentialsCountryAccess", countryAccess);
                intent.putExtra("UserCredentialsDistrictAccess", districtAccess);
                intent.putExtra("UserCredentialsEmail", userEmail);
                intent.putExtra("UserCredentialsAccountType", accountType);
                intent.putExtra("UserCredentialsPhoneNumber", phoneNumber);
                intent.putExtra("UserCredentialsFcmToken", fcmToken);
                intent.putExtra("UserCompanyName", companyName);
                intent.putExtra("UserCompanyAddress", companyAddress);

                startActivityForResult(intent, accountRequestCode);

            }

        });

        Button restore = (Button)(v.findViewById(R.id.program_restore));
        restore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The whole AppSettings instance is replaced, so appearance values received from
                // the intent or from SurveyDetails are reset too. A later Save returns these
                // defaults.
                settings = new AppSettings();

                ((TextView) findViewById(R.id.search_radius_value)).setText(Integer.toString((int)settings.searchRadius));

                progressView.setVisibility(View.VISIBLE);
                // The default country is matched by text like the intent's country in onCreate.
                int countryID = countryAdapter.getPosition(settings.userCountry);
                countrySpinner.setSelection(countryID);
                // This replaces the listener from onCreate. After Restore, every country selection
                // reloads districts immediately, without skipping a first event. An empty district
                // list keeps the previous districts but does not revert the country.
                countrySpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        progressView.setVisibility(View.VISIBLE);
                        String selectedCountry = parent.getItemAtPosition(position).toString();
                        new DatabaseReadCountries(new DatabaseReadCountries.AsyncResponse() {
                            @Override
                            public void processFinish(ThreadDataCountry output) {
                                if (output.districtStructureDefinition.districtNames.size() > 0) {
                                    districtStructure = output.districtStructureDefinition;
                                    districtAdapter = new ArrayAdapter(ProgramSettings.this, android.R.layout.simple_spinner_dropdown_item, districtStructure.districtNames);
                                    districtSpinner.setAdapter(districtAdapter);
                                    int districtID = districtAdapter.getPosition(districtStructure.districtNames.get(0));
                                    districtSpinner.setSelection(districtID);
                                }
                                progressView.setVisibility(View.GONE);
                            }
                        }).execute(new String[]{selectedCountry, null});
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                // Runs at once, before any district load started by the country change finishes,
                // so it selects position 0 of the districts currently shown.
                int districtID = districtAdapter.getPosition(districtStructure.districtNames.get(0));
                districtSpinner.setSelection(districtID);
                // The default accuracy is an int, so it is turned into text before matching the
                // "5" and "4" entries.
                int gpsAccuracyID = gpsAccuracyAdapter.getPosition(Integer.toString(settings.userCredentialsGPSAccuracy));
                gpsAccuracySpinner.setSelection(gpsAccuracyID);
                int currencyID = currencyAdapter.getPosition(settings.userCurrency);
                currencySpinner.setSelection(currencyID);
                int temperatureID = temperatureAdapter.getPosition(settings.userCredentialsPrefferedTemperatureUnit);
                temperatureSpinner.setSelection(temperatureID);
                int lengthID = lengthAdapter.getPosition(settings.userCredentialsPreferredLengthUnit);
                lengthSpinner.setSelection(lengthID);
                ((CheckBox) findViewById(R.id.set_measurement_markets)).setChecked(settings.showMeasurementMarkers);
                ((CheckBox) findViewById(R.id.useGoogleCode)).setChecked(settings.useGoogleCode);
                ((CheckBox) findViewById(R.id.useGoogleAddress)).setChecked(settings.useGoogleAddress);
                // A default SearchDatabaseType of 0 would be pushed back to 1 by
                // PaidVersionSelectionListener.
                paidVersionSpinner.setSelection(settings.searchDatabaseType);
                ((CheckBox) findViewById(R.id.set_map_scale)).setChecked(settings.showMapScale);

                // Hidden within the same click. A district load started by the country change
                // shows the progress bar again until its callback runs.
                progressView.setVisibility(View.GONE);

                int coordinateSystemID = coordinateSystemAdapter.getPosition(settings.userCredentialsPrefferedCoordinate);
                coordinateSystemSpinner.setSelection(coordinateSystemID);

            }

        });

        Button save = (Button)(v.findViewById(R.id.online_save_button));
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save reads each control's current text or position and writes it into
                // savedIntent, then returns that intent with RESULT_OK.
                String accountName =
                        ((TextView)findViewById(R.id.settings_google_account_name)).getText().toString();
                savedIntent.putExtra("UserCredentialsEmail", accountName);
                String districtName =
                        ((Spinner)findViewById(R.id.spinner_district)).getSelectedItem().toString();
                savedIntent.putExtra("UserCredentialsDistrict", districtName);
                String countryName =
                        ((Spinner)findViewById(R.id.spinner_country)).getSelectedItem().toString();
                savedIntent.putExtra("UserCredentialsCountry", countryName);
                int userGPSAccuracy =
                        Integer.parseInt(((Spinner) findViewById(R.id.spinner_gps_accuracy)).getSelectedItem().toString());
                savedIntent.putExtra("UserCredentialsGPSAccuracy", userGPSAccuracy);
                String userTemperatureUnit =
                        ((Spinner)findViewById(R.id.spinner_temperature)).getSelectedItem().toString();
                savedIntent.putExtra("UserCredentialsTemperature", userTemperatureUnit);
                String userCoordinateSystem =
                        ((Spinner)findViewById(R.id.coordinate_system_spinner)).getSelectedItem().toString();
                savedIntent.putExtra("UserCredentialsCoordinates", userCoordinateSystem);
                String userLengthUnit =
                        ((Spinner)findViewById(R.id.spinner_length)).getSelectedItem().toString();
                savedIntent.putExtra("UserCredentialsLength", userLengthUnit);
                String userCurrencyUnit =
                        ((Spinner) findViewById(R.id.spinner_currency)).getSelectedItem().toString();
                savedIntent.putExtra("UserCredentialsCurrency", userCurrencyUnit);
                // Stores the map display position, 0 to 2, under syncCountKey, the key onCreate
                // reads it from.
                savedIntent.putExtra(extraKeys.syncCountKey, mapDisplaySpinner.getSelectedItemPosition());
                // Position sharing is always sent as false.
                savedIntent.putExtra("UserCredentialsSharePos", false);
                double searchRadius =
                        parseDoubleOrZero(((TextView) findViewById(R.id.search_radius_value)).getText().toString());
                savedIntent.putExtra("SearchRadius", searchRadius);
                boolean setMeasurementMarkets =
                        ((CheckBox) findViewById(R.id.set_measurement_markets)).isChecked();
                savedIntent.putExtra("ShowMeasurementMarkers", setMeasurementMarkets);
                boolean setUseGoogleCode =
                        ((CheckBox) findViewById(R.id.useGoogleCode)).isChecked();
                savedIntent.putExtra("UseGoogleCode", setUseGoogleCode);
                boolean setUseGoogleAddress =
                        ((CheckBox) findViewById(R.id.useGoogleAddress)).isChecked();
                savedIntent.putExtra("UseGoogleAddress", setUseGoogleAddress);
                boolean setMapScale =
                        ((CheckBox) findViewById(R.id.set_map_scale)).isChecked();
                savedIntent.putExtra("UserCredentialsShowMapScale", setMapScale);

                // The district lists come from the last successful country load, or from the
                // intent if no load has succeeded.
                savedIntent.putExtra("districtNames", districtStructure.districtNames);
                savedIntent.putExtra("DistrictCentres", districtStructure.districtCentresLatLonString);
                savedIntent.putExtra("DistrictGeometries", districtStructure.districtGeometryLatLonString);
                // The spinner position is saved as the database type, as described for
                // paidVersionOptions.
                int searchDatabaseType = paidVersionSpinner.getSelectedItemPosition();
                savedIntent.putExtra("SearchDatabaseType", searchDatabaseType);
                savedIntent.putExtra("CountryWriteAccess", districtStructure.countryWriteAccess);
                savedIntent.putExtra("CountryReadAccess", districtStructure.countryReadAccess);
                // User and company details as last set by the intent or by a MyAccount result.
                savedIntent.putExtra("UserCredentialsName", userName);
                savedIntent.putExtra("UserCredentialsPhoneNumber", phoneNumber);
                savedIntent.putExtra("UserCompanyName", companyName);
                savedIntent.putExtra("UserCompanyAddress", companyAddress);
                // Appearance values as last set by the intent, a SurveyDetails result or Restore.
                savedIntent.putExtra(extraKeys.appNameKey, settings.appName);
                savedIntent.putExtra(extraKeys.strokeWidthKey, settings.strokeWidth);
                savedIntent.putExtra(extraKeys.lineWidthKey, settings.lineWidth);
                savedIntent.putExtra(extraKeys.textSizeKey, settings.textSize);
                savedIntent.putExtra(extraKeys.iconSizeKey, settings.iconSize);
                savedIntent.putExtra(extraKeys.mapZoomKey, settings.mapZoom);
                savedIntent.putExtra(extraKeys.pointMarkerSizeKey, settings.pointMarkerSize);
                savedIntent.putExtra(extraKeys.labelOpacityKey, settings.labelOpacity);
                savedIntent.putExtra(extraKeys.markerOpacityKey, settings.markerOpacity);

                // Handing back the launching intent itself keeps every extra this screen did not
                // change.
                setResult(RESULT_OK, savedIntent);
                finish();
            }
        });

        Button surveyorSettings = (Button)v.findViewById(R.id.surveyor_edit_page);
        surveyorSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the current appearance values, user name and company details to
                // SurveyDetails. Its result comes back under surveyRequestCode and is copied into
                // settings.
                Intent intent = new Intent(ProgramSettings.this, SurveyDetails.class);

                app.config.SurveySettingKeys extraKeys = new app.config.SurveySettingKeys();

                intent.putExtra(extraKeys.mapZoomKey, settings.mapZoom);
                intent.putExtra(extraKeys.pointMarkerSizeKey, settings.pointMarkerSize);
                intent.putExtra(extraKeys.lineWidthKey, settings.lineWidth);
                intent.putExtra(extraKeys.textSizeKey, settings.textSize);
                intent.putExtra(extraKeys.iconSizeKey, settings.iconSize);
                intent.putExtra(extraKeys.strokeWidthKey, settings.strokeWidth);
                intent.putExtra(extraKeys.appNameKey, settings.appName);
                intent.putExtra(extraKeys.displayNameKey, userName);
                intent.putExtra(extraKeys.companyNameKey, companyName);
                intent.putExtra(extraKeys.companyAddressKey, companyAddress);
                intent.putExtra(extraKeys.labelOpacityKey, settings.labelOpacity);
                intent.putExtra(extraKeys.markerOpacityKey, settings.markerOpacity);

                startActivityForResult(intent, surveyRequestCode);
            }

        });


    }


}
