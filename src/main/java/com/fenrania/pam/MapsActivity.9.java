package com.fenrania.pam;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fenrania.pam.activities.Agreement;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.Marker;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback{

    private boolean areaMode = true;
    private boolean tracking = false;
    private boolean isBearingFollowing = false;

    int agreementRequestCode;
    private ImageButton locateButton;
    private ImageButton redoButton;
    private ImageButton backButton;
    private ImageButton clearButton;
    private String currentPolygonName;

    private GoogleMap googleMap;
    private boolean createMode;

    View contentView;
    CheckBox checkBox;
    private String lengthUnit;
    private String currencyCode2;
    /**
     * Latitudes and longitudes are parallel lists: index i of each forms one point, so they must
     * be filled, cleared and replaced together.
     */
    public  ArrayList latitudes = new ArrayList();
    public  ArrayList longitudes = new ArrayList();
    public ArrayList altitudes = new ArrayList();
    private boolean hasMarker;
    List addresses;
    private Geocoder geocoder;
    public  ArrayList labels = new ArrayList<>();
    /**
     * -1 means no map type has been chosen yet. The change_map item acts only on values 0 to 3.
     */
    private int mapTypeIndex = -1;
    private int objectType = 0;
    FileHandler fileHandler = new FileHandler();
    boolean cameraFollow = true;
    private ArrayList cachedMarkers = new ArrayList<String>();
    GPStracker gpsTracker;
    private UiSettings uiSettings;
    Location currentLocation;
    MapObjects mapObjects = null;

    ArrayList markers = new ArrayList();
    ArrayList routePoints = null;
    private float[] coordinateBuffer = new float[2];

    Marker currentMarker = null;
    LinearLayout acreageLayout;
    LinearLayout lengthLayout;
    LinearLayout actionRow;
    LinearLayout areaLayout;
    LinearLayout loadingLayout;
    AppSettings settings = new AppSettings();
    MapPlace userProfile = new MapPlace();
    DrivingDirectionSummary drivingSummary = new DrivingDirectionSummary();
    WeatherInforSummary weatherSummary = new WeatherInforSummary();
    ConfigeFileHandler configFileHandler = new ConfigeFileHandler();
    GeoConfigHandler geoConfigHandler = new GeoConfigHandler();
    String googleCode = "";
    boolean hasData = false;
    final int DEFAULT_PPP_LIMIT;
    DistrictStructureDefinition districtStructure;
    Boolean statusFlag;
    LocalDataType localData;
    boolean hasRoute;
    private app.config.RecordColumnsBuffer propertiesData;
    boolean navigationMode;
    Date lastUpdated;

    // Keys used for the display extras passed to other activities
    app.config.SurveySettingKeys extraKeys;

    View.OnClickListener clickListener;
    View.OnTouchListener touchListener;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Because setIntent is not called, getIntent() still returns the intent that first started
        // the activity. Only handleIntent sees the new one.
        handleIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // While tracking or navigating, every menu item is refused before any state is touched.
        if (tracking)
        {
            Toast.makeText(this, "Please turn off tracking ", Toast.LENGTH_SHORT).show();
            return false;
        }

        if(navigationMode)
        {
            Toast.makeText(this, "Please exit navigation mode.", Toast.LENGTH_SHORT).show();
            return false;
        }

        /* ************************************************************************************
         * Create Items: create object; create road; create pin
         ****************************************************************************************/
        lengthUnit = new String();
        // These flags are reset on every selection, so only the create and pin items below leave
        // create mode or the pin flag on.
        hasMarker = false;
        createMode = false;

        if (item.getItemId() == R.id.load_object) {

            lengthLayout.setVisibility(View.GONE);
            areaLayout.setVisibility(View.GONE);
            acreageLayout.setVisibility(View.GONE);
            actionRow.setVisibility(View.GONE);

            Intent openDocumentIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            openDocumentIntent.addCategory(Intent.CATEGORY_OPENABLE);
            openDocumentIntent.setType("application/vnd.google-earth.kml+xml");
            // The request code 42 identifies the KML file pick when the result comes back.
            startActivityForResult(openDocumentIntent, 42);

        } else if (item.getItemId() == R.id.test) {
            Intent intent = new Intent(MapsActivity.this, Agreement.class);
            startActivityForResult(intent, agreementRequestCode);
            return false;
        }
        /* ************************************************************************************
         * Help, information
         ****************************************************************************************/
        else if (item.getItemId() == R.id.help) {
            Intent mapsIntent  = new Intent(this, HelpTabPager.class);
            startActivity(mapsIntent);

        /* ************************************************************************************
         * Start measuring items and display the measurement layout upon user selection
         ****************************************************************************************/
        } else if (item.getItemId() == R.id.create_object) {
            lengthLayout.setVisibility(View.GONE);
            areaLayout.setVisibility(View.GONE);
            acreageLayout.setVisibility(View.GONE);
            actionRow.setVisibility(View.GONE);

            // Remove previous loaded objects to make new data collection
            hasRoute = false;
            // Loaded overlays are removed only when a loaded object exists. Replacing localData
            // empties its points, so a later save cannot fall back to it.
            if (localData.latitude.size() > 0)
            {
                localData = new LocalDataType();
                if (mapObjects.polylineLoaded != null){mapObjects.polylineLoaded.remove();}
                if (mapObjects.startMarkerLoaded != null){mapObjects.startMarkerLoaded.remove();}
                if (mapObjects.endMarkerLoaded != null){mapObjects.endMarkerLoaded.remove();}
                if (mapObjects.measurementMarkers != null)
                {
                    for (int ii = 0; ii < mapObjects.measurementMarkers.size(); ii ++)
                    {
                        ((Marker)mapObjects.measurementMarkers.get(ii)).remove();
                    }
                }
            }

            lengthLayout.setVisibility(View.VISIBLE);
            areaLayout.setVisibility(View.VISIBLE);
            acreageLayout.setVisibility(View.VISIBLE);

            TextView tv = findViewById(R.id.length_unit);
            tv.setText("L (" + settings.userCredentialsPreferredLengthUnit + "):");

            tv = findViewById(R.id.area_unit);
            tv.setText("A (" + settings.userCredentialsPreferredLengthUnit + "²):");

            tv = findViewById(R.id.area_value);
            tv.setText("0");

            ((TextView) findViewById(R.id.length_value)).setText("0");

            TextView acreValue = findViewById(R.id.acres);
            acreValue.setText("0");

            areaMode = true;
            createMode = true;

            findViewById(R.id.map);
            View decorView = getWindow().getDecorView();
            View rootView = decorView.getRootView();

            // Touches and clicks on the window root are routed to the shared listeners while
            // create mode is on. The area flag set just above decides whether a polygon or a line
            // is measured.
            rootView.setOnTouchListener(touchListener);
            rootView.setOnClickListener(clickListener);


        } else if (item.getItemId() == R.id.create_road) {

            lengthLayout.setVisibility(View.GONE);
            areaLayout.setVisibility(View.GONE);
            acreageLayout.setVisibility(View.GONE);
            actionRow.setVisibility(View.GONE);

            // Remove previous loaded objects to make new data collection
            hasRoute = false;
            if (localData.latitude.size() > 0) {
                localData = new LocalDataType();
                if (mapObjects.polylineLoaded != null) {
                    mapObjects.polylineLoaded.remove();
                }
                if (mapObjects.startMarkerLoaded != null) {
                    mapObjects.startMarkerLoaded.remove();
                }
                if (mapObjects.endMarkerLoaded != null) {
                    mapObjects.endMarkerLoaded.remove();
                }
                if (mapObjects.measurementMarkers != null) {
                    for (int ii = 0; ii < mapObjects.measurementMarkers.size(); ii++) {
                        ((Marker) mapObjects.measurementMarkers.get(ii)).remove();
                    }
                }
            }
            lengthLayout.setVisibility(View.VISIBLE);

            TextView tv = findViewById(R.id.length_unit);
            tv.setText("L (" + settings.userCredentialsPreferredLengthUnit + "):");

            ((TextView) findViewById(R.id.length_value)).setText("0");

            // With areaMode false, the same drawing flow measures only length, which is why only
            // the length row is shown.
            areaMode = false;
            createMode = true;
            findViewById(R.id.map);
            View decorView = getWindow().getDecorView();
            View rootView = decorView.getRootView();

            rootView.setOnTouchListener(touchListener);
            rootView.setOnClickListener(clickListener);

        }
        else if (item.getItemId() == R.id.create_pin) {

            lengthLayout.setVisibility(View.GONE);
            areaLayout.setVisibility(View.GONE);
            acreageLayout.setVisibility(View.GONE);
            actionRow.setVisibility(View.GONE);

            // Remove previous loaded objects to make new data collection
            hasRoute = false;
            if (localData.latitude.size() > 0) {
                localData = new LocalDataType();
                if (mapObjects.polylineLoaded != null) {
                    mapObjects.polylineLoaded.remove();
                }
                if (mapObjects.startMarkerLoaded != null) {
                    mapObjects.startMarkerLoaded.remove();
                }
                if (mapObjects.endMarkerLoaded != null) {
                    mapObjects.endMarkerLoaded.remove();
                }
            }
            // This stays true only until the next menu selection, which resets it to false.
            hasMarker = true;

        /* ************************************************************************************
         * Change Maps
         ****************************************************************************************/
        } else if (item.getItemId() == R.id.change_map) {

            // The saved value is the index before it advances. After a switch to terrain, 2 is
            // stored, not 3.
            settings.mapType = mapTypeIndex;
            configFileHandler.saveConfig(settings);

            // The index cycles 0 hybrid, 1 satellite, 2 terrain, 3 normal, then back to 0. For
            // example, at 2 the map turns to terrain and the index becomes 3. At -1, or any value
            // outside 0 to 3, the map type stays the same.
            if (mapTypeIndex == 0) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                mapTypeIndex += 1;

            } else if (mapTypeIndex == 1) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                mapTypeIndex += 1;

            } else if (mapTypeIndex == 2) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                mapTypeIndex += 1;

            } else if (mapTypeIndex == 3) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                mapTypeIndex = 0;
            }

        /* ************************************************************************************
         * Search known locations
         ****************************************************************************************/
        } else if (item.getItemId() == R.id.search_icon) {

            MenuItem myActionMenuItem = item ;
            final SearchView searchView = (SearchView) myActionMenuItem.getActionView();
            // The listener is attached each time the search icon is selected, replacing any
            // earlier one.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {

                    Log.e("MapsActivity","onQueryTextSubmit: ");
                    Toast.makeText(MapsActivity.this, query, Toast.LENGTH_SHORT).show();
                    // Spaces are encoded before the query is handed to the search calls.
                    query = fileHandler.encodeSpaces(query);
                    // The loading view is shown first and hidden again if there is no network.
                    // Otherwise the search path is left to hide it.
                    loadingLayout.setVisibility(View.VISIBLE);

                    if (!isNetworkConnected())
                    {
                        loadingLayout.setVisibility(View.GONE);
                        Toast.makeText(MapsActivity.this, "Cannot search: No internet: ", Toast.LENGTH_LONG).show();
                        // Returning false lets SearchView run its default submit action, since the
                        // query was not handled here.
                        return false;
                    }
                    else
                    {
                        // Database type 0 uses searchAddress. Any other value uses searchAddress2.
                        if (settings.searchDatabaseType == 0)
                        {
                            searchAddress(query);
                        }else {
                            searchAddress2(query);
                        }
                    }
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Returning true marks each text change as handled, so typing does not trigger
                    // a search.
                    return true;
                }

            });

        /* ************************************************************************************
         * Clear current measurement data before restarting
         ****************************************************************************************/
        } else if (item.getItemId() == R.id.clear) {

            lengthLayout.setVisibility(View.GONE);
            areaLayout.setVisibility(View.GONE);
            acreageLayout.setVisibility(View.GONE);
            actionRow.setVisibility(View.GONE);

            latitudes.clear();
            longitudes.clear();
            clearMapOverlays();
            // Type 0 marks that no object is being built, so a local save is refused until points
            // exist again.
            objectType = 0;

            /* ************************************************************************************
             * Pictures and Photographs
             ****************************************************************************************/
        } else if (item.getItemId() == R.id.picture) {
            Intent mapsIntent  = new Intent(this, PictureCapability.class);
            mapsIntent.putExtra("lats", latitudes);
            mapsIntent.putExtra("lons", longitudes);
            mapsIntent.putExtra("UserGPSAccuracy", settings.userCredentialsGPSAccuracy);
            mapsIntent.putExtra("GUID", "");
            mapsIntent.putExtra("DistrictName", settings.userDistrict);
            mapsIntent.putExtra("CountryName", settings.userCountry);
            // Points from this screen are passed on as pins. Latitudes and longitudes travel as
            // parallel lists.
            mapsIntent.putExtra("ObjectType", "Pins");
            startActivity(mapsIntent);

        } else if (item.getItemId() == R.id.screenshot) {
            takeScreenshot();

        /* ************************************************************************************
         * Save the current object locally
         ****************************************************************************************/
        } else if (item.getItemId() == R.id.local_save) {

            // If nothing has been drawn but a loaded object is present, its points and type are
            // saved. They are copied into new lists so that later edits leave localData unchanged.
            if ((latitudes.size() == 0) && (localData.latitude.size() > 0))
            {
                latitudes = new ArrayList(localData.latitude);
                longitudes = new ArrayList(localData.longitude);
                objectType = localData.type;

            }

            if (latitudes.size() == 0)
            {
                Toast.makeText(this, "Cannot save empty objects.",
                        Toast.LENGTH_LONG).show();
                return false;
            }
            else if ((objectType == 2) && (latitudes.size() < 2))
            {
                Toast.makeText(this, "Need min. 2 points for road.",
                        Toast.LENGTH_LONG).show();
                return false;
            }
            else if ((objectType == 3) && (latitudes.size() < 3))
            {
                Toast.makeText(this, "Need min. 3 points for land.",
                        Toast.LENGTH_LONG).show();
                return false;
            }
            else
            {
                Intent mapsIntent  = new Intent(this, LocalSavePopup.class);
                mapsIntent.putExtra("lats", latitudes);
                mapsIntent.putExtra("lons", longitudes);
                mapsIntent.putExtra("CreatedObject", objectType);
                // The address list from the last reverse geocode is sent as a Serializable extra,
                // so whatever it holds must be serializable.
                mapsIntent.putExtra("Address", (Serializable) addresses);
                mapsIntent.putExtra("LengthUnit", settings.userCredentialsPreferredLengthUnit);
                mapsIntent.putExtra("Currency", settings.userCurrency);
                mapsIntent.putExtra("UserDistrict", settings.userDistrict);
                mapsIntent.putExtra("UserCountry", settings.userCountry);
                mapsIntent.putExtra("UserCredentialsEmail", settings.accountName);
                mapsIntent.putExtra("UseGoogleCode", settings.useGoogleCode);
                mapsIntent.putExtra("UseGoogleAddress", settings.useGoogleAddress);
                mapsIntent.putExtra("GoogleCodeString", googleCode);
                mapsIntent.putExtra("UserCoordinateType", settings.userCredentialsPrefferedCoordinate);
                mapsIntent.putExtra("UserCompanyName", settings.fcmToken);
                mapsIntent.putExtra("UserCompanyAddress", settings.deviceToken);

                // Display settings are sent under the shared extraKeys names, so the receiving
                // screen must read them with the same keys.
                mapsIntent.putExtra(extraKeys.displayNameKey, settings.displayName);
                mapsIntent.putExtra(extraKeys.appNameKey, settings.appName);
                mapsIntent.putExtra(extraKeys.strokeWidthKey, settings.strokeWidth);
                mapsIntent.putExtra(extraKeys.lineWidthKey, settings.lineWidth);
                mapsIntent.putExtra(extraKeys.textSizeKey, settings.textSize);
                mapsIntent.putExtra(extraKeys.iconSizeKey, settings.iconSize);
                mapsIntent.putExtra(extraKeys.mapZoomKey, settings.mapZoom);
                mapsIntent.putExtra(extraKeys.pointMarkerSizeKey, settings.pointMarkerSize);
                mapsIntent.putExtra(extraKeys.labelOpacityKey, settings.labelOpacity);
                mapsIntent.putExtra(extraKeys.markerOpacityKey, settings.markerOpacity);

                startActivity(mapsIntent);

                // New lists are assigned rather than the old ones cleared, so the lists handed to
                // the save intent keep their points. This reset only happens when the saved object
                // came from loaded data.
                if (localData.latitude.size() > 0)
                {
                    latitudes = new ArrayList();
                    longitudes = new ArrayList();
                    objectType = 0;
                }

            }

        /* ************************************************************************************
         * Adjust program settings
         ****************************************************************************************/
        } else if (item.getItemId() == R.id.settings) {
            Intent settingsIntent = new Intent(this, ProgramSettings.class);
            settingsIntent.putExtra("UserCredentialsCountryAccess", settings.userCredentialsRole);
            settingsIntent.putExtra("UserCredentialsDistrictAccess", settings.userCredentialsStatus);
            settingsIntent.putExtra("UserCredentialsEmail", settings.accountName);
            settingsIntent.putExtra("UserCredentialsAccountType", settings.userCredentialsAccountType);
            settingsIntent.putExtra("SearchRadius", settings.searchRadius);
            settingsIntent.putExtra("UserCredentialsCountry", settings.userCountry);
            settingsIntent.putExtra("UserCredentialsDistrict", settings.userDistrict);
            settingsIntent.putExtra("UserCredentialsPreferredLengthUnit", settings.userCredentialsPreferredLengthUnit);
            settingsIntent.putExtra("UserCredentialsPrefferedTemperatureUnit", settings.userCredentialsPrefferedTemperatureUnit);
            settingsIntent.putExtra("UserCredentialsPrefferedCoordinateSystem", settings.userCredentialsPrefferedCoordinate);
            settingsIntent.putExtra("UserCredentialsSharePosition", settings.useSharePosition);
            settingsIntent.putExtra("SearchDatabaseType", settings.searchDatabaseType);
            settingsIntent.putExtra("UserCredentialsGPSAccuracy", settings.userCredentialsGPSAccuracy);
            settingsIntent.putExtra("UserCredentialsShowMapScale", settings.showMapScale);
            settingsIntent.putExtra("Currency", settings.userCurrency);
            settingsIntent.putExtra("DistrictNames", districtStructure.districtNames);
            settingsIntent.putExtra("DistrictCentres", districtStructure.districtCentresLatLonString);
            settingsIntent.putExtra("DistrictGeometries", districtStructure.districtGeometryLatLonString);
            settingsIntent.putExtra("CountryWriteAccess", districtStructure.countryWriteAccess);
            settingsIntent.putExtra("CountryReadAccess", districtStructure.countryReadAccess);
            settingsIntent.putExtra("ShowMeasurementMarkers", settings.showMeasurementMarkers);
            settingsIntent.putExtra("UseGoogleCode", settings.useGoogleCode);
            settingsIntent.putExtra("UseGoogleAddress", settings.useGoogleAddress);
            settingsIntent.putExtra("UserCredentialsPhoneNumber", settings.sessionId);
            settingsIntent.putExtra("UserCredentialsFcmToken", settings.userFcmToken);
            settingsIntent.putExtra("UserCompanyAddress", settings.deviceToken);
            settingsIntent.putExtra("UserCompanyName", settings.fcmToken);

            settingsIntent.putExtra(extraKeys.displayNameKey, settings.displayName);
            settingsIntent.putExtra(extraKeys.appNameKey, settings.appName);
            settingsIntent.putExtra(extraKeys.strokeWidthKey, settings.strokeWidth);
            settingsIntent.putExtra(extraKeys.lineWidthKey, settings.lineWidth);
            settingsIntent.putExtra(extraKeys.textSizeKey, settings.textSize);
            settingsIntent.putExtra(extraKeys.iconSizeKey, settings.iconSize);
            settingsIntent.putExtra(extraKeys.mapZoomKey, settings.mapZoom);
            settingsIntent.putExtra(extraKeys.pointMarkerSizeKey, settings.pointMarkerSize);
            settingsIntent.putExtra(extraKeys.labelOpacityKey, settings.labelOpacity);
            settingsIntent.putExtra(extraKeys.markerOpacityKey, settings.markerOpacity);
            settingsIntent.putExtra(extraKeys.syncCountKey, settings.syncCount);
            // The request code 20 identifies the settings result when it comes back.
            startActivityForResult(settingsIntent, 20);

        }

        else if (item.getItemId() == R.id.my_location_weather) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadWeather();

        } else if (item.getItemId() == R.id.my_location) {

            // The nearby search is refused while syncCount is 2. The message asks for the lands or
            // roads display instead.
            if (settings.syncCount == 2) {
                Toast.makeText(this, "Please change to Lands or Roads display ",
                        Toast.LENGTH_LONG).show();
                return false;
            }
            lengthLayout.setVisibility(View.GONE);
            areaLayout.setVisibility(View.GONE);
            acreageLayout.setVisibility(View.GONE);
            actionRow.setVisibility(View.GONE);
            // Previous overlays are cleared before a nearby search so old and new results do not
            // mix.
            clearMapOverlays();
            markers = new ArrayList();
            for ( int ii = 0; ii < markers.size(); ii++) {
                ((Marker)markers.get(ii)).remove();
            }

            if (!isNetworkConnected())
            {
                Toast.makeText(MapsActivity.this, "Cannot read data: No internet: ", Toast.LENGTH_LONG).show();
                return false;
            }
            else
            {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
                }
                // requestPermissions returns at once and the user answers later, so on a first
                // request this second check still fails. The user has to pick the item again after
                // granting.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                {
                    return false;
                }

                // A null location means no fix is available, and the message below treats that as
                // GPS being off.
                currentLocation = gpsTracker.getLocation();

                if (currentLocation == null)
                {
                    Toast.makeText(this, "Please enable GPS first.",
                            Toast.LENGTH_LONG).show();
                    return false;
                }

                loadingLayout.setVisibility(View.VISIBLE);
                // The location is read again, and this second reading is the one used for the
                // accuracy ratio, the address lookup and the search.
                currentLocation = gpsTracker.getLocation();
                settings.gpsQuality = currentLocation.getAccuracy()/ settings.userCredentialsGPSAccuracy;

                if (settings.useGoogleAddress)
                {
                    geocoder = new Geocoder(getApplicationContext());
                    try {

                        // At most one address is requested. If an IOException is thrown, addresses
                        // keeps whatever it held before, and that value is what a later local save
                        // sends.
                        addresses = geocoder.getFromLocation(currentLocation.getLatitude(), currentLocation.getLongitude(), 1);
                        if (!addresses.isEmpty()) {
                            ((Address) addresses.get(0)).getAddressLine(0);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // Type 0 searches Google, 1 OSM and 2 PAM. Any other value starts no search.
                if (settings.searchDatabaseType == 0)
                {
                    loadingLayout.setVisibility(View.VISIBLE);

                    searchNearbyGoogle();

                }
                else if (settings.searchDatabaseType == 1)
                {
                    loadingLayout.setVisibility(View.VISIBLE);
                    searchNearbyOsm();
                }
                else if (settings.searchDatabaseType == 2)
                {
                    loadingLayout.setVisibility(View.VISIBLE);
                    searchNearbyPam();
                }

            }
        }

        // Items that return early skip the superclass. All others, even ones handled above, still
        // pass through it.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int rc, String p[], int[] gr) {
        super.onRequestPermissionsResult(rc, p, gr);
        switch (rc) {
            case 123:
                // A denied permission is -1 and a granted one is 0, so the sum of the six results
                // equals PERMISSION_GRANTED only when all six are granted. The expression reads
                // six entries, so this request code expects a six-permission request.
                if (gr.length > 0 && (gr[0] + gr[1] + gr[2] + gr[3] + gr[4] + gr[5]) == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permissions granted.", Toast.LENGTH_LONG).show();

                    // Schedule a restart of the activity, then exit the process
                    Intent restartIntent = new Intent(getApplicationContext(), MapsActivity.class);
                    // The activity is relaunched 100 ms after the process exits, so the app comes
                    // back up with the new permissions in effect. FLAG_CANCEL_CURRENT replaces any
                    // restart still pending under request code 123456, and FLAG_IMMUTABLE is
                    // required for PendingIntents on newer Android versions.
                    PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 123456, restartIntent,
                            PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    ((AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE))
                            .set(AlarmManager.RTC, System.currentTimeMillis() + 100L, pendingIntent);
                    // This ends the whole process. It must come after the alarm is set, or nothing
                    // would bring the activity back.
                    System.exit(0);
                } else {
                    Toast.makeText(this, "You must allow these permissions for the app to function well.", Toast.LENGTH_LONG).show();
                    // On refusal the loading view is hidden, because no search will follow to hide
                    // it.
                    loadingLayout.setVisibility(View.GONE);
                }
                break;
        }
    }
}
