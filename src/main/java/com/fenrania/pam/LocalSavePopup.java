/*
 * Shows a save form for a mapped object and writes it to a KML file in public storage. The
 * CreatedObject extra picks the screen: 0 is a plain notice, 1 a property point, 2 a line and 3 a
 * land polygon. onCreate first copies coordinates and user settings from the launching intent into
 * lats, lons and userCredentials, because convertDistance and convertAreas read that unit later.
 * It then fills the form: optional reverse-geocoded address, computed length and area, and a
 * timestamped target path. The save button gathers the form into a LocalDataType, turns it into
 * KML through FileHandler and writes it to that shown path.
 */
package com.fenrania.pam;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.config.SurveySettingKeys;

import com.fenrania.pam.databinding.LocalSaveObjectLandBinding;
import com.fenrania.pam.models.TypeNames;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One instance serves one save. The intent must hold the coordinate lists and the settings before
 * any view work, since every branch of onCreate reads them.
 */
public class LocalSavePopup extends Activity {


    /**
     * KML text produced by FileHandler when the user saves. It is replaced on each save, not
     * appended to.
     */
    private StringBuilder contentFile = new StringBuilder();
    /**
     * First holds the Downloads/PaM/KML folder while it is being created, then the target .kml
     * file inside it. The save handlers reset it from the path shown on screen.
     */
    private File directory = null;
    /**
     * Shared converter used by convertDistance, convertAreas and the acre figure for land.
     */
    UnitConverter unitConverter = new UnitConverter();

    /**
     * Converts a length in meters to the user's preferred unit by matching the exact unit string
     * "km", "cm", "ft" or "mi". Any other string, such as "m", matches no branch, so 1234.0 is
     * returned unchanged as meters. The input is narrowed to float before conversion, so very
     * large or very precise values lose digits. userCredentials.userCredentialsPreferredLengthUnit
     * must be set before the call, because compareTo is called on it.
     */
    private double convertDistance(double num){
        if( userCredentials.userCredentialsPreferredLengthUnit.compareTo("km")==0){
            num = unitConverter.metersToKilometers((float)num);
        }
        else if( userCredentials.userCredentialsPreferredLengthUnit.compareTo("cm")==0){
            num = unitConverter.metersToCentimeters( (float)num);
        }
        else if( userCredentials.userCredentialsPreferredLengthUnit.compareTo("ft")==0){
            num = unitConverter.metersToFeet( (float)num);
        }
        else if( userCredentials.userCredentialsPreferredLengthUnit.compareTo("mi")==0){
            num = unitConverter.metersToMiles( (float)num);
        }
        return num;
    }
    /**
     * Converts an area in square meters to the square of the preferred length unit, using the same
     * unit strings as convertDistance. For example "ft" selects square feet. An unmatched unit
     * returns the square-meter value as given.
     */
    public double convertAreas(double num){
        if( userCredentials.userCredentialsPreferredLengthUnit.compareTo("km")==0){
            num = unitConverter.squareMetersToSquareKilometers((float)num);
        }
        else if( userCredentials.userCredentialsPreferredLengthUnit.compareTo("cm")==0){
            num = unitConverter.squareMetersToSquareCentimeters( (float)num);
        }
        else if( userCredentials.userCredentialsPreferredLengthUnit.compareTo("ft")==0){
            num = unitConverter.squareMetersToSquareFeet( (float)num);
        }
        else if( userCredentials.userCredentialsPreferredLengthUnit.compareTo("mi")==0){
            num = unitConverter.squareMetersToSquareMiles( (float)num);
        }
        return num;
    }

    /**
     * Loading indicator shown while soil data downloads. It is looked up after the layout is
     * chosen, so each save layout must contain progressbar_view.
     */
    LinearLayout progressbarLayout;

    /**
     * Filled field by field from intent extras in onCreate. It is the single source for units,
     * currency, address defaults and the map styling passed on to the land editor.
     */
    AppSettings userCredentials = new AppSettings();
    /**
     * Mirrors createdObject for 1 to 3. It selects which save handler and which KML form is used.
     * It stays 0 only when the no-file screen returns early.
     */
    int pageType = 0;
    /**
     * Builds the KML text from a filled LocalDataType, with a different method for each object
     * kind.
     */
    FileHandler fileHandler = new FileHandler();

    /**
     * Starts as the GoogleCodeString extra. On the line and land screens it is replaced by a fresh
     * lookup when UseGoogleCode is set.
     */
    String googleCode = "";

    String TAG = "LocalSavePopup";

    /**
     * Runs all setup in one pass: it reads the extras, picks and inflates a layout, wires the soil
     * button, prefills text and computed values, then installs the close, generate and save
     * listeners. The listeners share the local localData and the fields set here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Unchecked casts: both extras must be serializable lists of Double with matching order
        // and length, one entry per vertex.
        lats = (ArrayList<Double>) intent.getSerializableExtra("lats");
        lons = (ArrayList<Double>) intent.getSerializableExtra("lons");

        userCredentials.userCredentialsPreferredLengthUnit = intent.getStringExtra("LengthUnit");
        userCredentials.userCurrency = intent.getStringExtra("Currency");
        userCredentials.userDistrict = intent.getStringExtra("UserDistrict");
        userCredentials.userCountry = intent.getStringExtra("UserCountry");
        userCredentials.accountName = intent.getStringExtra("UserCredentialsEmail");


        Boolean UseGoogleCode = intent.getBooleanExtra("UseGoogleCode",false);

        googleCode = intent.getStringExtra("GoogleCodeString");


        userCredentials.userCredentialsPrefferedCoordinate = intent.getStringExtra("UserCoordinateType");

        userCredentials.companyName =  intent.getStringExtra("UserCompanyName");
        userCredentials.companyAddress =  intent.getStringExtra("UserCompanyAddress");

        // Missing float extras fall back to the current field value, so the AppSettings
        // defaults are kept.
        userCredentials.lineWidth = intent.getFloatExtra(parseStringNames.lineWidthKey, userCredentials.lineWidth);
        userCredentials.strokeWidth = intent.getFloatExtra(parseStringNames.strokeWidthKey,userCredentials.strokeWidth);
        userCredentials.iconSize = intent.getFloatExtra(parseStringNames.iconSizeKey, userCredentials.iconSize);
        userCredentials.textSize = intent.getFloatExtra(parseStringNames.textSizeKey, userCredentials.textSize);
        userCredentials.pointMarkerSize = intent.getFloatExtra(parseStringNames.pointMarkerSizeKey, userCredentials.pointMarkerSize);

        userCredentials.mapZoom = intent.getFloatExtra(parseStringNames.mapZoomKey,userCredentials.mapZoom);

        // These key-based reads run after the UserCompany* reads above. Their results replace the
        // companyName and companyAddress set there.
        userCredentials.displayName =  intent.getStringExtra(parseStringNames.displayNameKey);
        userCredentials.companyAddress =  intent.getStringExtra(parseStringNames.companyAddressKey);
        userCredentials.companyName =  intent.getStringExtra(parseStringNames.companyNameKey);
        userCredentials.appName =  intent.getStringExtra(parseStringNames.appNameKey);

        userCredentials.labelOpacity = intent.getFloatExtra(parseStringNames.labelOpacityKey, userCredentials.labelOpacity);
        userCredentials.markerOpacity = intent.getFloatExtra(parseStringNames.markerOpacityKey, userCredentials.markerOpacity);

        // Reverse geocoding below runs only when this is true. Otherwise the serialized Address
        // extra, if any, is the only address source.
        userCredentials.useGoogleAddress = intent.getBooleanExtra("UseGoogleAddress", false);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int createdObject;
        List<Address> addresses;

        // Bundle.getInt yields 0 when the key is absent, so a missing CreatedObject shows the
        // no-file notice.
        createdObject = (getIntent().getExtras().getInt("CreatedObject"));
        addresses = (List<Address>) getIntent().getExtras().getSerializable("Address");

        // The working record that the save handlers fill. It gets copies of the coordinate
        // elements, so vertices added to it later, such as the closing land vertex, go into its
        // own lists.
        LocalDataType localData = new LocalDataType();
        localData.type = createdObject;
        localData.addressActual = addresses;

            localData.longitude.addAll(lons);
        localData.latitude.addAll(lats);

        // Gives the form a yyyyMMdd_HHmmss stamp, for example an 8-digit date, an underscore and a
        // 6-digit time. It is computed again further down, and that later value is the one
        // displayed and saved.
        currentDateandTime = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        // Nothing was drawn, so only a close button is wired, and the method returns before any
        // view lookups that the other layouts need.
        if (createdObject == 0) {

            setContentView(R.layout.local_save_no_file);
            Button mHelpExit = ((Button) getWindow().getDecorView().getRootView().findViewById(R.id.nofile_popup_close));
            mHelpExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            return;
        } else if ( createdObject == 1) {
            // Looks up the last vertex, which for a property is the point placed. An IOException
            // leaves addresses as the serialized extra.
            if (userCredentials.useGoogleAddress) {
                Geocoder geocoder = new Geocoder(getApplicationContext());

                try {
                    // Asks for at most one result. Only index 0 is ever read.
                    addresses = geocoder.getFromLocation(lats.get(lats.size()-1), lons.get(lons.size()-1), 1);
                } catch (IOException e) {
                    e.printStackTrace();

                }
            }

            setContentView(R.layout.local_save_address);
            TextInputLayout valueText = (TextInputLayout) findViewById(R.id.value_text_name);
            // The value field's hint carries the currency, for example "Value (USD)" when
            // userCurrency is "USD".
            valueText.setHint(String.valueOf("Value (" + userCredentials.userCurrency + ")"));

            pageType = 1;
        }
        else if ( createdObject == 2 ) {
            pageType = 2;
            setContentView(R.layout.local_save_object);
        }
        else if ( createdObject == 3 ) {
            pageType = 3;
            setContentView(R.layout.local_save_object_land);
        }

        // Reached for screens 1 to 3 only. All three layouts must define progressbar_view and
        // soil_info_button.
        progressbarLayout = (LinearLayout) findViewById(R.id.progressbar_view);

        Button soilinfo = findViewById(R.id.soil_info_button);

        // Soil data is fetched for the centroid of the vertices, taken as the plain mean of
        // latitudes and of longitudes, and shown in a separate popup.
        soilinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressbarLayout.setVisibility(View.VISIBLE);

                // The callback runs when the download finishes. It hides the spinner, then copies
                // every soil class share and property value with its unit into extras for
                // SoilInformationPopup.
                new DownloadSoilInfoThread(new DownloadSoilInfoThread.AsyncResponse() {
                    @Override
                    public void processFinish(SoilInformation output) {
                        progressbarLayout.setVisibility(View.GONE);

                        Intent popupintent = new Intent(getApplicationContext(), SoilInformationPopup.class);

                        popupintent.putExtra("acrisols", output.acrisols);
                        popupintent.putExtra("fluvisols",output.fluvisols );
                        popupintent.putExtra("cambisols",output.cambisols);
                        popupintent.putExtra("luvisols",output.luvisols);
                        popupintent.putExtra("arenosols",output.arenosols);
                        popupintent.putExtra("gleysols",output.gleysols);
                        popupintent.putExtra("bdodValue", output.bdodValue);
                        popupintent.putExtra("bdodUnit", output.bdodUnit);
                        popupintent.putExtra("ocdValue", output.ocdValue);
                        popupintent.putExtra("ocdUnit", output.ocdUnit);
                        popupintent.putExtra("cfvoValue", output.cfvoValue);
                        popupintent.putExtra("cfvoUnit", output.cfvoUnit);
                        popupintent.putExtra("clayValue", output.clayValue);
                        popupintent.putExtra("clayUnit", output.clayUnit);
                        popupintent.putExtra("nitrogenValue", output.nitrogenValue);
                        popupintent.putExtra("nitrogenUnit", output.nitrogenUnit);
                        popupintent.putExtra("ocsValue", output.ocsValue);
                        popupintent.putExtra("ocsUnit", output.ocsUnit);
                        popupintent.putExtra("phh2oValue", output.phh2oValue);
                        popupintent.putExtra("phh2oUnit",  output.phh2oUnit);
                        popupintent.putExtra("sandValue", output.sandValue);
                        popupintent.putExtra("sandUnit", output.sandUnit);
                        popupintent.putExtra("siltValue", output.siltValue);
                        popupintent.putExtra("siltUnit", output.siltUnit);
                        popupintent.putExtra("socValue", output.socValue);
                        popupintent.putExtra("socUnit", output.socUnit);
                        popupintent.putExtra("cecValue", output.cecValue);
                        popupintent.putExtra("cecUnit", output.cecUnit);
                        // Lets the soil popup know it was opened from this save screen.
                        popupintent.putExtra("ParentWindowName", "Local Save" );
                        startActivity(popupintent);
                    }
                }).execute(new RouteGeometry().averageDouble(lats), new RouteGeometry().averageDouble(lons), null);

            }
        });
        // The property layout has extra choice lists. Each is filled from the matching TypeNames
        // array, and several yes/no questions share no_yes.
        if (createdObject == 1) {

            MaterialSpinner occupied;

            MaterialSpinner occupants;

            MaterialSpinner veranda;

            MaterialSpinner balcony;

            MaterialSpinner road_type;

            MaterialSpinner compound_paved;

            MaterialSpinner garage;

            MaterialSpinner toilet;

            MaterialSpinner wall_type;

            MaterialSpinner wall_finish;

            MaterialSpinner windows;

            MaterialSpinner fence_type;

            MaterialSpinner roof_type;

            MaterialSpinner pool;

            MaterialSpinner building_condition;

            MaterialSpinner roof_condition;

            MaterialSpinner foundation_condition;


            MaterialSpinner electricity_grid;

            MaterialSpinner water_supply;

            MaterialSpinner road_access;

            MaterialSpinner road_condition;

            MaterialSpinner core_location;

            occupied = (MaterialSpinner) findViewById(R.id.occupied);

            occupants = (MaterialSpinner) findViewById(R.id.occupants);

            veranda = (MaterialSpinner) findViewById(R.id.veranda);

            balcony = (MaterialSpinner) findViewById(R.id.balcony);

            road_type = (MaterialSpinner) findViewById(R.id.road_type);

            compound_paved = (MaterialSpinner) findViewById(R.id.compound_paved);

            garage = (MaterialSpinner) findViewById(R.id.garage);

            toilet = (MaterialSpinner) findViewById(R.id.toilet);

            wall_type = (MaterialSpinner) findViewById(R.id.wall_type);

            wall_finish = (MaterialSpinner) findViewById(R.id.wall_finish);

            windows = (MaterialSpinner) findViewById(R.id.windows);

            fence_type = (MaterialSpinner) findViewById(R.id.fence_type);

            roof_type = (MaterialSpinner) findViewById(R.id.roof_type);

            pool = (MaterialSpinner) findViewById(R.id.pool);

            building_condition = (MaterialSpinner) findViewById(R.id.building_condition);

            roof_condition = (MaterialSpinner) findViewById(R.id.roof_condition);

            foundation_condition = (MaterialSpinner) findViewById(R.id.foundation_condition);


            electricity_grid = (MaterialSpinner) findViewById(R.id.electricity_grid);

            water_supply = (MaterialSpinner) findViewById(R.id.water_supply);

            road_access = (MaterialSpinner) findViewById(R.id.road_access);

            road_condition = (MaterialSpinner) findViewById(R.id.road_condition);

            core_location = (MaterialSpinner) findViewById(R.id.core_location);

            occupied.setItems(typeNames.no_yes);
            occupants.setItems(typeNames.occupants_type);
            veranda.setItems(typeNames.veranda_type);
            balcony.setItems(typeNames.no_yes);
            road_type.setItems(typeNames.road_type);
            compound_paved.setItems(typeNames.no_yes);
            garage.setItems(typeNames.garage_numbers);
            toilet.setItems(typeNames.toilet_type);
            wall_type.setItems(typeNames.wall_type);
            wall_finish.setItems(typeNames.wall_finish);
            windows.setItems(typeNames.windows_type);
            fence_type.setItems(typeNames.fence_type);
            roof_type.setItems(typeNames.road_type);
            pool.setItems(typeNames.no_yes);
            building_condition.setItems(typeNames.building_condition_type);

            electricity_grid.setItems(typeNames.no_yes);
            water_supply.setItems(typeNames.water_supply_type);
            road_access.setItems(typeNames.no_yes);
            road_condition.setItems(typeNames.road_condition);
            core_location.setItems(typeNames.core_location_type);

            roof_condition.setItems(typeNames.conditions_type);
            foundation_condition.setItems(typeNames.conditions_type);
        }

        // The object category chosen here is saved as objectType through the spinner's displayed
        // text.
        MaterialSpinner spinner1 = (MaterialSpinner) findViewById(R.id.online_line_type1);


        // Properties and land get place-use categories. Lines get road, rail and river categories.
        if (createdObject == 1 || createdObject == 3) {
            spinner1.setItems("Residential",
                    "Apartments","Business", "Bar/Restaurant", "Restricted","Hospital","Police Station","School","National Park",
                    "Farm", "Bank","Church","Mosque","Petrol Station","Library","Pharmacy", "Hotel", "Market", "Commercial", "Institution");
        }
        else {
            spinner1.setItems("Paved Lane", "Unpaved Lane", "Paved Highway", "Unpaved Highway", "Paved Street", "Unpaved Street",
                    "Paved Multilane", "Unpaved Multilane","Railroad", "River");
        }

        // This stamp is the one shown as created and modified time, used in the file name and
        // stored in the record.
        currentDateandTime = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());


        // The shown date goes through normalizeDateString. The saved record keeps the raw
        // yyyyMMdd_HHmmss form.
        TextView textCreatedOn = (TextView) findViewById(R.id.online_save_created_on);
        textCreatedOn.setText(stringConverter.normalizeDateString(currentDateandTime));
        textCreatedOn.setMovementMethod(new ScrollingMovementMethod());

        // Both creator and last modifier start as the signed-in account, and the long text can
        // scroll.
        TextView textCreatedBy = (TextView) findViewById(R.id.online_save_created_by);
        textCreatedBy.setText(userCredentials.accountName);
        textCreatedBy.setMovementMethod(new ScrollingMovementMethod());

        TextView textLastModifiedOn = (TextView) findViewById(R.id.online_save_last_modified_on);
        TextView textLastModifiedBy = (TextView) findViewById(R.id.online_save_last_modified_by);
        textLastModifiedBy.setText(userCredentials.accountName);
        textLastModifiedBy.setMovementMethod(new ScrollingMovementMethod());
        textLastModifiedOn.setText(stringConverter.normalizeDateString(currentDateandTime));
        textLastModifiedBy.setMovementMethod(new ScrollingMovementMethod());

        // Line and land screens share address, length and save logic. Branches inside add what is
        // specific to each kind.
        if (pageType == 2|| pageType == 3) {

            // Alias captured by the save listener below. It refers to the same object as
            // localData.
            LocalDataType localDataType = localData;
            View decorView;
            // Same lookup as for properties, using the last vertex. It must run before the address
            // fields are filled below.
            if (userCredentials.useGoogleAddress) {
                Geocoder geocoder = new Geocoder(getApplicationContext());
                try {
                    addresses = geocoder.getFromLocation(lats.get(lats.size()-1), lons.get(lons.size()-1), 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Labels show the unit in use, for example "Length (ft)" and, for land, "Area (ft²)".
            TextView textLength = (TextView) findViewById(R.id.length_text);
            textLength.setText(String.valueOf("Length (" + userCredentials.userCredentialsPreferredLengthUnit  + ")"));
            if (pageType == 3) {
                TextView textArea = (TextView) findViewById(R.id.area_text_name);
                textArea.setText(String.valueOf("Area (" + userCredentials.userCredentialsPreferredLengthUnit + "²)"));
            }
            TextInputLayout valueText = (TextInputLayout) findViewById(R.id.value_text_name);
            valueText.setHint(String.valueOf("Value (" + userCredentials.userCurrency + ")"));

            // Closes the polygon ring in the record by repeating the first vertex, so A,B,C,D
            // becomes A,B,C,D,A for the area and the KML outline.
            if (createdObject == 3) {
                localDataType.latitude.add(localDataType.latitude.get(0));
                localDataType.longitude.add(localDataType.longitude.get(0));
            }
            PolygonGeometry polyGeo = new PolygonGeometry();

            if (userCredentials.useGoogleAddress && (addresses != null) && !addresses.isEmpty()) {
                String addressLine1 = "";
                if (addresses.get(0).getSubThoroughfare() != null) {
                    addressLine1 = addresses.get(0).getSubThoroughfare();
                }
                if (addresses.get(0).getThoroughfare() != null) {
                    addressLine1 = addressLine1 + " " + addresses.get(0).getThoroughfare();
                }

                TextView address1 = (TextView) findViewById(R.id.address1_text);
                address1.setText(addressLine1);
                TextView address2 = (TextView) findViewById(R.id.address2_text);
                if (addresses.get(0).getLocality() != null) {
                    address2.setText(addresses.get(0).getLocality());
                }
            }

            if (UseGoogleCode) {
                GetGoogleCodeNoThread getGoogleCodeNoThread = new GetGoogleCodeNoThread(lats.get(0), lons.get(0));
                googleCode = getGoogleCodeNoThread.readJson;
                TextView address1 = (TextView) findViewById(R.id.address1_text);
                address1.setText(googleCode);
            }
                // District and country always come from the user's settings, not from the
                // geocoder.
                TextView address3 = (TextView) findViewById(R.id.address3_text);
                address3.setText(userCredentials.userDistrict);

                TextView address4 = (TextView) findViewById(R.id.address4_text);
                address4.setText(userCredentials.userCountry);

            double dist = 0.0;
            double area = 0.0;
            String before;
            // A line's length is the sum of its segments in meters, converted to the preferred
            // unit. The display drops the fraction, so 12.9 shows as 12.
            if (createdObject == 2) {
                dist = polyGeo.pathLengthOfLists(localDataType.latitude, localDataType.longitude);

                dist = convertDistance(dist);

                TextView helptext2 = (TextView) findViewById(R.id.help_popup_text2);
                helptext2.setText(String.valueOf( (int) dist));

                TextView textView2 = (TextView) findViewById(R.id.local_save_last_filename);
                // The file goes to Downloads/PaM/KML/<stamp>.kml, and the folder is created first
                // if needed. The full path is shown in local_save_last_filename, and the save
                // handler reads it back from there.
                File root3 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);;
                before = root3 + "/PaM/KML";
                directory = new File(before);

                if (!directory.exists()) {
                    directory.mkdirs();
                }
                directory = new File(directory + "/" + currentDateandTime + ".kml");

                textView2.setText(directory + "");
            }

            if (createdObject == 3) {
                //Convert area
                ArrayList<Double> tmpLat = new ArrayList<>();
                ArrayList<Double> tmpLon = new ArrayList<>();
                // The perimeter uses a separate closed copy of the vertices. With 4 vertices there
                // are 5 points and 4 edges, including the side back to the start.
                for (int i =0; i< lats.size(); i++) {
                    tmpLat.add(lats.get(i));
                    tmpLon.add(lons.get(i));
                }
                tmpLat.add(lats.get(0));
                tmpLon.add(lons.get(0));
                dist = polyGeo.pathLength(tmpLat, tmpLon);
                dist = convertDistance(dist);

                TextView helptext2 = (TextView) findViewById(R.id.help_popup_text2);
                helptext2.setText(String.valueOf( (int) dist));

                // Area uses the record's lists, which were closed above.
                area = polyGeo.polygonAreaOfLists(localDataType.latitude, localDataType.longitude);

                TextView helptext4 = (TextView) findViewById(R.id.help_popup_text4);
                // Shown in the preferred square unit, truncated to an integer.
                helptext4.setText(String.valueOf( (int) convertAreas(area)));

                // Acres are computed from the unconverted area in square meters
                double value = unitConverter.squareMetersToAcres((float) area);
                // Acres show two decimals, so 0.4 appears as "0.40".
                DecimalFormat df = new DecimalFormat("0.00");

                TextView textArea = ((TextView) findViewById(R.id.acre_value));
                textArea.setText(df.format(value));

                // Same folder and stamp naming as for lines, giving one file per save time.
                TextView textView2 = (TextView) findViewById(R.id.local_save_last_filename);
                File root3 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);;
                before =  root3 + "/PaM/KML";
                directory = new File(before);
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                directory = new File(directory + "/" + currentDateandTime + ".kml");

                textView2.setText(directory + "");
            }

            // A line is named after the geocoded street by default. The user can still edit the
            // name before saving.
            if (createdObject == 2 && userCredentials.useGoogleAddress && (addresses != null) && !addresses.isEmpty()) {
                String addressName = addresses.get(0).getThoroughfare();
                TextView name = (TextView) findViewById(R.id.name_text);
                name.setText(addressName);
            }
            // Cancel and the back image both close the screen without writing anything.
            decorView = getWindow().getDecorView().getRootView();
            Button mHelpExit = null;
            mHelpExit = ((Button) decorView.findViewById(R.id.online_save_cancel_button));
            mHelpExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            View imageView = findViewById(R.id.backImageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Only land offers the generate action. It opens SurveyLandEditor with the raw
            // vertices, the styling settings and the address and owner text as typed when the
            // button is pressed.
            if (createdObject == 3) {
                Button mGenerate = (Button) findViewById(R.id.generate_button);
                mGenerate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes lats and lons from the intent, without the closing vertex that
                        // was added to the record.
                        Intent popupintent = new Intent(LocalSavePopup.this, SurveyLandEditor.class);
                        popupintent.putExtra("lats", lats);
                        popupintent.putExtra("lons", lons);
                        popupintent.putExtra(parseStringNames.displayNameKey, userCredentials.displayName);
                        popupintent.putExtra(parseStringNames.coordinateKey, userCredentials.userCredentialsPrefferedCoordinate);
                        popupintent.putExtra(parseStringNames.companyNameKey, userCredentials.companyName);
                        popupintent.putExtra(parseStringNames.companyAddressKey, userCredentials.companyAddress);
                        popupintent.putExtra("UserCredentialsPreferredLengthUnit", userCredentials.userCredentialsPreferredLengthUnit);
                        TextView addressLine1 = findViewById(R.id.address1_text);
                        TextView addressLine2 = findViewById(R.id.address2_text);
                        TextView addressLine3 = findViewById(R.id.address3_text);
                        TextView addressLine4 = findViewById(R.id.address4_text);
                        TextView owner = findViewById(R.id.online_save_owned_by);

                        popupintent.putExtra("AddressLine1", addressLine1.getText().toString());
                        popupintent.putExtra("AddressLine2", addressLine2.getText().toString());
                        popupintent.putExtra("AddressLine3", addressLine3.getText().toString());
                        popupintent.putExtra("AddressLine4", addressLine4.getText().toString());
                        popupintent.putExtra("Owner", owner.getText().toString());
                        popupintent.putExtra(parseStringNames.appNameKey, userCredentials.appName);
                        popupintent.putExtra(parseStringNames.strokeWidthKey,userCredentials.strokeWidth);
                        popupintent.putExtra(parseStringNames.lineWidthKey, userCredentials.lineWidth);
                        popupintent.putExtra(parseStringNames.textSizeKey, userCredentials.textSize);
                        popupintent.putExtra(parseStringNames.iconSizeKey, userCredentials.iconSize);
                        popupintent.putExtra(parseStringNames.mapZoomKey,userCredentials.mapZoom);
                        popupintent.putExtra(parseStringNames.pointMarkerSizeKey, userCredentials.pointMarkerSize);
                        popupintent.putExtra(parseStringNames.labelOpacityKey, userCredentials.labelOpacity);
                        popupintent.putExtra(parseStringNames.markerOpacityKey, userCredentials.markerOpacity);

                        startActivity(popupintent);
                    }
                });
            }
            // Save copies each form field into the record. It then builds KML for the kind, writes
            // the file and closes the screen.
            mHelpExit = ((Button) decorView.findViewById(R.id.online_save_button));
            mHelpExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView text = null;
                    text = findViewById(R.id.address1_text);
                    localDataType.address_1 = text.getText().toString();

                    text = findViewById(R.id.address2_text);
                    localDataType.address_2 = text.getText().toString();

                    text = findViewById(R.id.address3_text);
                    localDataType.address_3 = text.getText().toString();

                    text = findViewById(R.id.address4_text);
                    localDataType.address_4 = text.getText().toString();

                    text = (TextView) findViewById(R.id.comments_text);
                    localDataType.reason = text.getText().toString();

                    text = findViewById(R.id.online_save_last_modified_on);
                    // Stores the raw stamp, not the normalized text shown in the view that was
                    // just looked up.
                    localDataType.lastModified = currentDateandTime;

                    text = (TextView) findViewById(R.id.online_save_last_modified_by);
                    localDataType.lastModifiedBy = text.getText().toString();

                    text = (TextView) findViewById(R.id.online_save_owned_by);
                    localDataType.owner = text.getText().toString();

                    MaterialSpinner materialSpinner = (MaterialSpinner) findViewById(R.id.online_line_type1);
                    // getText on the spinner gives the displayed category, which is the first item
                    // when nothing was picked.
                    localDataType.objectType = materialSpinner.getText().toString();

                    text = (TextView) findViewById(R.id.name_text);
                    localDataType.name = text.getText().toString();

                    text = findViewById(R.id.online_save_value);
                    // Parsed as an integer, so "1500" is kept but "1500.50" and blank both save as
                    // 0.
                    localDataType.value = tryParse(text.getText().toString());

                    // Creation time is set equal to the last-modified stamp, since this record is
                    // new.
                    localDataType.createdBy =  userCredentials.accountName;

                    localDataType.createdOn = localDataType.lastModified;

                    // Land records also carry building height, the public flag and the occupant
                    // count. Payment starts at 0 and unpaid.
                    if (pageType == 3) {
                        text = findViewById(R.id.property_building_height);
                        localDataType.buildingHeight = tryParseFloat(text.getText().toString());

                        CheckBox box = findViewById(R.id.makepublic_checkbox);
                        localDataType.makePublic = box.isChecked();

                        text = findViewById(R.id.number_of_occupants);
                        localDataType.numbeOfOccupants = tryParse(text.getText().toString());
                        localDataType.amountPaid = 0.0f;
                        localDataType.paid = false;
                    }

                    // Lines are written with toKmlRedLineString and land with the schema-and-style
                    // form.
                    if (pageType == 2) {

                        contentFile = fileHandler.toKmlRedLineString(localDataType);
                    }
                    else if (pageType == 3) {
                        contentFile = fileHandler.toKmlWithSchemaAndStyle(localDataType);
                    }

                    TextView fileText = (TextView) findViewById(R.id.local_save_last_filename);

                    String fileString = fileText.getText().toString();
                    // The target is whatever path the label shows, as set during setup.
                    directory = new File(fileString);

                    try {
                        // The finally block closes the writer even if the write fails. Any
                        // exception, including one from opening the file, is reported by toast.
                        BufferedWriter output = new BufferedWriter(new FileWriter(directory));
                        try {
                            output.write(contentFile.toString());
                        } finally {
                            output.close();
                        }
                        Toast.makeText(LocalSavePopup.this, "File successfully saved locally.", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(LocalSavePopup.this, "File not saved.", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                    // The screen closes whether the write succeeded or not.
                    finish();
                }
            });
        }
        else if (pageType == 1) {
            // Property screen: it has the same path setup and save flow as lines and land, but
            // writes toKmlStylesAndPlacemark and has no length or area.
            LocalDataType localDataType = localData;
            View decorView = getWindow().getDecorView().getRootView();

            TextView textView2 = null;


            Button mHelpExit = null;

            // Target path is Downloads/PaM/KML/<stamp>.kml, with the folder created first if
            // missing.
            textView2 = (TextView) findViewById(R.id.local_save_last_filename);
            File root3 = null;
            root3 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);;
            String before =  root3 + "/PaM/KML";
            directory = new File(before);

            if (!directory.exists()) {
                directory.mkdirs();
            }

            directory = new File(directory + "/" + currentDateandTime + ".kml");

            textView2.setText(directory + "");

            TextView address4 = (TextView) findViewById(R.id.address4_text);
            address4.setText(userCredentials.userCountry);
            TextView address3 = (TextView) findViewById(R.id.address3_text);
            address3.setText(userCredentials.userDistrict);



            // Uses addresses as refreshed by the earlier geocoder call for properties, or else the
            // serialized extra.
            if (userCredentials.useGoogleAddress) {
                TextView address2 = (TextView) findViewById(R.id.address2_text);
                if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                    address2.setText(addresses.get(0).getLocality());
                }
                if (addresses != null && !addresses.isEmpty()) {
                    String addressLine = "";
                    TextView address1 = (TextView) findViewById(R.id.address1_text);
                    if (addresses.get(0).getSubThoroughfare() != null) {
                        addressLine = addresses.get(0).getSubThoroughfare();
                    }
                    if (addresses.get(0).getThoroughfare() != null) {
                        addressLine = addressLine + " " + addresses.get(0).getThoroughfare();
                    }
                    address1.setText(addressLine);
                }
            }
            // Uses the code passed in the intent directly, with no new lookup. It overwrites any
            // street line set just above.
            if (UseGoogleCode) {
                TextView address1 = (TextView) findViewById(R.id.address1_text);
                address1.setText(googleCode);
            }

            mHelpExit = ((Button) decorView.findViewById(R.id.online_save_cancel_button));
            mHelpExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            View imageView = findViewById(R.id.backImageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Property save gathers the same common fields as the other screens plus building
            // height, public flag and occupants. It always stores payment as 0 and unpaid.
            mHelpExit = ((Button) decorView.findViewById(R.id.online_save_button));
            mHelpExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        TextView text = null;
                        text = findViewById(R.id.address1_text);
                        localDataType.address_1 = text.getText().toString();

                        text = findViewById(R.id.address2_text);
                        localDataType.address_2 = text.getText().toString();

                        text = findViewById(R.id.address3_text);
                        localDataType.address_3 = text.getText().toString();

                        text = findViewById(R.id.address4_text);
                        localDataType.address_4 = text.getText().toString();

                        text = findViewById(R.id.address1_text);
                        localDataType.address_1 = text.getText().toString();

                        text = (TextView) findViewById(R.id.comments_text);
                        localDataType.reason = text.getText().toString();

                        text = findViewById(R.id.online_save_last_modified_on);
                        // Stores the raw stamp, as in the line and land handler.
                        localDataType.lastModified = currentDateandTime;

                        text = (TextView) findViewById(R.id.online_save_last_modified_by);
                        localDataType.lastModifiedBy = text.getText().toString();

                        text = (TextView) findViewById(R.id.online_save_owned_by);
                        localDataType.owner = text.getText().toString();

                        MaterialSpinner materialSpinner = (MaterialSpinner) findViewById(R.id.online_line_type1);
                        localDataType.objectType = materialSpinner.getText().toString();

                        text = (TextView) findViewById(R.id.name_text);
                        localDataType.name = text.getText().toString();

                        text = findViewById(R.id.online_save_value);

                        // Integer parse: non-numbers and decimals become 0.
                        localDataType.value = tryParse(text.getText().toString());

                        localDataType.createdBy =  userCredentials.accountName;

                        localDataType.createdOn = localDataType.lastModified;

                        text = findViewById(R.id.property_building_height);
                        localDataType.buildingHeight = tryParseFloat(text.getText().toString());

                        CheckBox box = findViewById(R.id.makepublic_checkbox);
                        localDataType.makePublic = box.isChecked();

                        // Occupant count is parsed like value, so "3" gives 3 and blank gives 0.
                        TextInputEditText occupantsText = (TextInputEditText) findViewById(R.id.number_of_occupants);
                        localDataType.numbeOfOccupants = tryParse(occupantsText.getText().toString());
                        localDataType.amountPaid = 0.0f;
                        localDataType.paid = false;

                        TextView fileText = (TextView) findViewById(R.id.local_save_last_filename);

                        String fileString = fileText.getText().toString();
                        directory = new File(fileString);

                        // Built after every field is copied, so the KML reflects the form at the
                        // moment of the click.
                        contentFile = fileHandler.toKmlStylesAndPlacemark(localDataType);

                        try {
                            BufferedWriter output = new BufferedWriter(new FileWriter(directory));
                            try {
                                output.write(contentFile.toString());
                            } finally {
                                output.close();
                            }
                            // Asks the media scanner to index the new file so other apps can see
                            // it in Downloads. The completion callback does nothing.
                            MediaScannerConnection.scanFile(getApplicationContext(), new String[] {directory.getPath()},
                                    null,
                                    new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String path, Uri uri) {}
                                    });
                            Toast.makeText(LocalSavePopup.this, "File successfully saved locally.", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            // The failure message includes the exception text for both the log and
                            // the toast.
                            Log.e(TAG, "onClick: Exception: " + e.getLocalizedMessage() );
                            Toast.makeText(LocalSavePopup.this, "File not saved Exception. " + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    // Closes the screen after a save attempt, successful or not.
                    finish();
                }
            });
        }
    }

    /**
     * Returns the int value of text or 0 when it is not a plain integer. "42" gives 42, while
     * "4.2", "" and " 7" give 0, since parseInt accepts no decimals or spaces.
     */
    public static Integer tryParse(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
    /**
     * Returns the float value of text or 0.0f on a NumberFormatException. "2.5" gives 2.5f and
     * "abc" gives 0.0f. Float.parseFloat trims spaces, so " 2.5 " also gives 2.5f.
     */
    public static Float tryParseFloat(String text) {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return 0.0f;
        }
    }

    /**
     * Replaced in onCreate by the lists from the intent. They hold the vertices in drawing order,
     * with latitudes and longitudes paired by index.
     */
    ArrayList<Double> lats = new ArrayList<>();
    ArrayList<Double> lons = new ArrayList<>();

    /**
     * Formats the raw timestamp for display in the created and modified fields.
     */
    TextHelper stringConverter = new TextHelper();
    /**
     * Raw yyyyMMdd_HHmmss stamp. It is set in onCreate and used for the file name and for the
     * createdOn and lastModified fields.
     */
    String currentDateandTime = "";

    LocalSaveObjectLandBinding binding;

    /**
     * Supplies the extra keys used both to read settings here and to pass them to
     * SurveyLandEditor.
     */
    SurveySettingKeys parseStringNames = new SurveySettingKeys();
    /**
     * Supplies the choice lists for the property spinners.
     */
    TypeNames typeNames = new TypeNames();
}
