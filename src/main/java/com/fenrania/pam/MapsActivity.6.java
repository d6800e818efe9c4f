package com.fenrania.pam;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import app.config.RecordColumns;
import app.config.RecordColumnsBuffer;
import app.config.SurveySettingKeys;

import com.fenrania.pam.databinding.ActivityMapsBinding;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.firebase.FirebaseApp;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

/**
 * Main map screen. It loads the saved config and district definition, checks the accounts
 * permission and user agreement, then starts one background load chosen by syncCount. It also
 * wires the share, save, navigation and directions buttons.
 */
public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback {

    private Object lock = new Object();
    private ArrayList cachedMarkers = new ArrayList();
    private String currencyCode2;
    private GoogleMap googleMap;
    private float[] distanceResults = new float[2];
    ArrayList areaBuffer = null;
    private boolean cameraFollow = true;
    /** flag to check if we are tracking user position. */
    private boolean tracking = false;
    /** indicator if compass is following. */
    private boolean isBearingFollowing = false;
    private RecordColumnsBuffer propertiesData;
    private RecordColumns restrictedProperties;
    private String lengthUnit;
    private UiSettings uiSettings;
    /**
     * Drawn points are stored by index: entry i of latitudes and entry i of longitudes form one
     * point.
     */
    public ArrayList latitudes = new ArrayList<>();
    public ArrayList longitudes = new ArrayList<>();
    public ArrayList altitudes = new ArrayList<>();
    public ArrayList labels = new ArrayList<>();
    /** indicates what mapType is set. This setting is stored across app restarts. */
    private int mapTypeIndex = -1;


    /**
     * Type codes used in the checks below: 2 is a road and 3 is land.
     */
    private int objectType = 0;


    DrawingFunctions drawingFunctions = new DrawingFunctions();

    Marker currentMarker = null;
    int agreementRequestCode;
    int counter;
    CheckBox compassToggle;
    AppSettings settings = new AppSettings();
    Timer refreshTimer;
    LatLng currentCentre = new LatLng(34.0, 29.0);
    FileHandler fileHandler = new FileHandler();
    DistrictStructureDefinition districtStructure;
    ConfigeFileHandler configFileHandler = new ConfigeFileHandler();
    GeoConfigHandler geoConfigHandler = new GeoConfigHandler();

    boolean hasData = false;
    boolean dataAvailable = true;
    String objectGuid;
    SurveySettingKeys extraKeys;
    String googleCode = "";
    Location currentLocation;
    GPStracker gpsTracker;
    List addresses;
    private boolean createMode;
    MapPlace userProfile = new MapPlace();
    DrivingDirectionSummary drivingSummary = new DrivingDirectionSummary();
    WeatherInforSummary weatherSummary = new WeatherInforSummary();

    LocalDataType localData;
    String savedFilePath;
    View contentView;
    MapObjects mapObjects = null;
    Date navigationStart;
    LinearLayout loadingLayout;
    LinearLayout lengthLayout;
    LinearLayout areaLayout;
    LinearLayout acreageLayout;
    LinearLayout actionRow;
    private ImageButton backButton;
    private ImageButton redoButton;
    private ImageButton locateButton;
    private ImageButton clearButton;

    MenuItem menuItem;
    ActivityMapsBinding binding;
    CheckBox checkBox;
    Marker selectedMarker = null;
    /**
     * Stays null until a directions lookup returns. While null, navigation requires a road object.
     */
    ArrayList routePolylines = null;
    boolean hasRoute;
    boolean navigationMode;

    View.OnClickListener clickListener;
    View.OnTouchListener touchListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FirebaseApp.initializeApp(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_maps);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later through onMapReady. googleMap is not assigned in this method, so
        // handlers that use it depend on that callback having run.
        mapFragment.getMapAsync(this);
        contentView = getWindow().getDecorView().getRootView();
        // touchListener and clickListener are not assigned before this point in onCreate.
        contentView.setOnTouchListener(touchListener);
        contentView.setOnClickListener(clickListener);
        checkPermissions();
        settings = configFileHandler.loadOrCreateConfig(getApplicationContext(), settings);
        // The stored map type replaces the -1 default.
        mapTypeIndex = settings.mapType;
        districtStructure = geoConfigHandler.loadOrCreateDefinition(getApplicationContext());
        loadPreferences();
        loadingLayout = (LinearLayout) findViewById(R.id.progressbar_view);
        loadingLayout.setVisibility(View.VISIBLE);
        binding.progressbarView.setVisibility(View.VISIBLE);

        lengthLayout = (LinearLayout) findViewById(R.id.Length_layout);
        lengthLayout.setVisibility(View.GONE);

        areaLayout = (LinearLayout) findViewById(R.id.Area_layout);
        areaLayout.setVisibility(View.GONE);

        acreageLayout = (LinearLayout) findViewById(R.id.Acrage_layout);
        acreageLayout.setVisibility(View.GONE);


        actionRow = (LinearLayout) findViewById(R.id.Nav_Length_layout);
        actionRow.setVisibility(View.GONE);


        requestStoragePermissions(MapsActivity.this, 105);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
            int permissionCheck = settings.userAgreement;


            // permissionCheck holds settings.userAgreement, not a permission result. A value of 0
            // opens the agreement screen, but only when an account name is set and showCompass is
            // true. agreementRequestCode is not assigned in this method.
            if (permissionCheck == 0) {
                loadingLayout.setVisibility(View.GONE);
                if (!settings.accountName.isEmpty() && settings.showCompass == true) {
                    Intent user_agreement = new Intent(MapsActivity.this, com.fenrania.pam.activities.Agreement.class);
                    startActivityForResult(user_agreement, agreementRequestCode);
                }

            } else {
                // With an agreement value of 1, work happens only while onboarding is incomplete.
                // Any value other than 0 or 1 does nothing in this block.
                if (permissionCheck == 1) {
                    if (settings.userOnboardingComplete == false) {
                        if (settings.accountName.isEmpty() && settings.showCompass == true) {//user did not enter an email
                            loadingLayout.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(), "You need a valid email address.", Toast.LENGTH_SHORT).show();
                        } else {
                            loadUserDataWithSpinner();
                        }
                    }

                }
            }
        } else {

            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission
                    .GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
                // requestPermissions only starts the system dialog and returns at once; the answer
                // arrives later through the activity's permission callback. So the check right
                // below normally still sees the permission as denied on the first request, and
                // onCreate returns before the data load and the button listeners further down are
                // set up.
                ActivityCompat.requestPermissions(MapsActivity.this, new String[]{Manifest.permission.GET_ACCOUNTS}, 0);

                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.GET_ACCOUNTS)
                        != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "You need to enable accounts permissions.", Toast.LENGTH_LONG).show();
                    return;
                }

            }


            loadingLayout.setVisibility(View.GONE);
            ConfigeFileHandler configeFileHandler = new ConfigeFileHandler();
            // The account name is read again and saved at once. If it is still empty while
            // showCompass is true, setup stops here.
            settings.accountName = configeFileHandler.getGoogleAccountName(getApplicationContext());
            configeFileHandler.saveConfig(settings);
            if (settings.accountName.isEmpty() && settings.showCompass == true) {
                Toast.makeText(getApplicationContext(), "You need a valid email address.", Toast.LENGTH_SHORT).show();
             return;
            }
        }
        // User data is loaded when an account name exists, or when showCompass is false and no
        // account is required. The userAgreement == 1 path may already have called
        // loadUserDataWithSpinner above.
        if (!settings.accountName.isEmpty() || settings.showCompass == false) {
            loadUserData();
        }
        fileHandler.context = getApplicationContext();
        // The shared file path is taken only when the intent carries extras and that key is
        // present.
        if (null != getIntent().getExtras() && null != getIntent().getStringExtra("sharedFirebaseKml")) {
            savedFilePath = getIntent().getStringExtra("sharedFirebaseKml");
        }

        loadingLayout.setVisibility(View.VISIBLE);
        // syncCount selects which layer is loaded: 0 polygons, 1 paths, 2 pins. Any other value
        // starts no load, so the loading layout shown just above stays visible.
        if (settings.syncCount == 0) {
            DatabaseThread asyncTask = (DatabaseThread) new DatabaseThread(new DatabaseThread.AsyncResponse() {
                @Override
                public void processFinish(ThreadData output) {
                    propertiesData = output.propertiesDataType;
                    restrictedProperties = output.restrictedProperties;
                    // An empty result clears both flags and leaves the loading layout visible.
                    // Drawing happens only when checkBox exists and is checked. checkBox is not
                    // assigned in this method, so while it is null the drawing is left for later.
                    if (propertiesData.recordCount == 0) {
                        hasData = false;
                        dataAvailable = false;
                    } else {
                        loadingLayout.setVisibility(View.GONE);
                        hasData = true;
                        dataAvailable = true;
                        if (checkBox != null) {
                            if (checkBox.isChecked()) {
                                drawPolygons();
                            }
                        }

                    }

                }
            });
            // Polygons are requested by district and country only. The road and pin loads also
            // pass a layer name.
            asyncTask.execute(settings.userDistrict, settings.userCountry);
        }
        else if(settings.syncCount == 1) {
            DatabaseThreadRoad asyncTaskRoad = (DatabaseThreadRoad) new DatabaseThreadRoad(new DatabaseThreadRoad.AsyncResponse() {
                @Override
                public void processFinish(ThreadData output) {
                    propertiesData = output.propertiesDataType;
                    restrictedProperties = output.restrictedProperties;
                    if (propertiesData.recordCount == 0) {
                        hasData = false;
                        dataAvailable = false;
                    } else {
                        loadingLayout.setVisibility(View.GONE);
                        hasData = true;
                        dataAvailable = true;
                        if (checkBox != null) {
                            if (checkBox.isChecked()) {
                                loadPaths();
                            }
                        }

                    }
                }

            });
            asyncTaskRoad.execute(settings.userDistrict, settings.userCountry, "Paths");
        }
        else if(settings.syncCount == 2){
            DatabaseThreadAddress asyncTaskPin = (DatabaseThreadAddress) new DatabaseThreadAddress(new DatabaseThreadAddress.AsyncResponse() {
                @Override
                public void processFinish(ThreadData output) {
                    propertiesData = output.propertiesDataType;
                    restrictedProperties = output.restrictedProperties;
                    if (propertiesData.recordCount == 0) {
                        hasData = false;
                        dataAvailable = false;
                    } else {
                        loadingLayout.setVisibility(View.GONE);
                        hasData = true;
                        dataAvailable = true;
                        if (checkBox != null) {
                            if (checkBox.isChecked()) {
                                loadPins();
                            }
                        }

                    }
                }

            });

            asyncTaskPin.execute(settings.userDistrict, settings.userCountry, "Pins");
        }

        backButton = (ImageButton) findViewById(R.id.share_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Share is blocked while tracking or navigating, so it never runs while the map is
                // changing.
                if(tracking){
                    Toast.makeText(MapsActivity.this,"Please turn off tracking ",Toast.LENGTH_SHORT).show();
                }
                else if( navigationMode){
                    Toast.makeText(MapsActivity.this,"Please exit navigation mode.",Toast.LENGTH_SHORT).show();
                } else {
                    shareObject();
                }

            }
        });

        redoButton = (ImageButton) findViewById(R.id.save_button);
        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save is blocked in the same modes as share.
                if(tracking){
                    Toast.makeText(MapsActivity.this,"Please turn off tracking ",Toast.LENGTH_SHORT).show();
                }
                else if( navigationMode){
                    Toast.makeText(MapsActivity.this,"Please exit navigation mode.",Toast.LENGTH_SHORT).show();
                }
                else {
                    // hasRoute means the current object was already saved, so saving again is
                    // refused.
                    if (hasRoute) {
                        Toast.makeText(MapsActivity.this, "Object already saved.", Toast.LENGTH_LONG).show();
                    } else {

                        // Saving needs a current GPS fix. It is also sent along as "MyLocation".
                        currentLocation = gpsTracker.getLocation();
                        if (currentLocation == null) {
                            Toast.makeText(MapsActivity.this, "Please enable GPS first.", Toast.LENGTH_LONG).show();
                        } else {

                            // Minimum point counts apply only to type 2 (road, at least 2) and
                            // type 3 (land, at least 3). The counts are taken from latitudes even
                            // when a loaded object is uploaded, and other types pass unchecked.
                            if (objectType == 2 && latitudes.size() <2) {
                                Toast.makeText(MapsActivity.this, "Need min. 2 points for road.", Toast.LENGTH_LONG).show();
                            }else  if (objectType == 3 && latitudes.size() <3) {
                                Toast.makeText(MapsActivity.this, "Need min. 3 points for land.", Toast.LENGTH_LONG).show();
                            }

                          else {
                                PolygonGeometry polygonGeometry = new PolygonGeometry();
                                ArrayList latitudeArray = new ArrayList();
                                ArrayList longitudeArray = new ArrayList();

                                // A loaded local object takes priority over points drawn in this
                                // session. The drawn-points branch hands over the same lists, not
                                // copies, while the loaded branch copies them.
                                if(localData.latitude.size() == 0){
                                    latitudeArray = latitudes;
                                    longitudeArray = longitudes;
                                }else{
                                    latitudeArray = new ArrayList(localData.latitude);
                                    longitudeArray = new ArrayList(localData.longitude);
                                }

                                // Uploads are refused unless the chosen coordinates lie inside the
                                // user's district as described by districtStructure.
                                boolean isWithinRange  =  polygonGeometry.isWithinDistrict(latitudeArray,longitudeArray,districtStructure,settings.userDistrict);

                                if(!isWithinRange ){
                                    Toast.makeText(MapsActivity.this, "Cannot upload: Object outside " + settings.userDistrict + ", " + settings.userCountry +".", Toast.LENGTH_LONG).show();
                                }

                                else {
                                    // Write rule when the district's country has no write access
                                    // and the role is not "All": the role must equal the user's
                                    // country, and then the status must be "All" or equal the
                                    // user's district. A failed check shows the toast but blocks
                                    // the upload only when showCompass is true. Otherwise
                                    // execution falls through and the save screen still opens.
                                    if ( districtStructure.countryWriteAccess == false && (settings.userCredentialsRole.compareTo("All") != 0)) {
                                        if (settings.userCredentialsRole.compareTo(settings.userCountry) != 0) {
                                            Toast.makeText(MapsActivity.this, "You cannot upload data to\n " + settings.userDistrict + ", " + settings.userCountry +".", Toast.LENGTH_LONG).show();
                                            if (settings.showCompass) {
                                                return;
                                            }

                                        } else {
                                            if ((settings.userCredentialsStatus.compareTo("All") != 0)) {
                                                if (settings.userCredentialsStatus.compareTo(settings.userDistrict) != 0) {
                                                    Toast.makeText(MapsActivity.this, "You cannot upload data to\n " + settings.userDistrict + ", " + settings.userCountry +".", Toast.LENGTH_LONG).show();
                                                    if (settings.showCompass) {
                                                        return;
                                                    }

                                                }
                                            }
                                        }
                                    }
                                    Intent i = null;
                                    // New objects drawn here go to OnlineSavePopup. A loaded
                                    // object goes to OnlineSavePopupLoaded together with all its
                                    // stored attributes.
                                    if (localData.latitude.size() == 0) {
                                        if (latitudes.size() != 0 && !latitudes.isEmpty()) {
                                            i = new Intent(MapsActivity.this, OnlineSavePopup.class);
                                            i.putExtra("lats", latitudes);
                                            i.putExtra("lons", longitudes);
                                            i.putExtra("CreatedObject", objectType);
                                            i.putExtra("Address", (Serializable) addresses);
                                            i.putExtra("UserEmail", settings.accountName);
                                            i.putExtra("UserDistrict", settings.userDistrict);
                                            i.putExtra("UserCountry", settings.userCountry);
                                            i.putExtra("UserGPSAccuracy", settings.userCredentialsGPSAccuracy);
                                            Bundle b = new Bundle();
                                            b.putParcelable("MyLocation", currentLocation);
                                            i.putExtra("bundle", b);
                                            i.putExtra(extraKeys.lengthUnitKey, settings.userCredentialsPreferredLengthUnit);
                                            i.putExtra("Currency", settings.userCurrency);
                                            i.putExtra("UseGoogleCode", settings.useGoogleCode);
                                            i.putExtra("UseGoogleAddress", settings.useGoogleAddress);
                                            i.putExtra("GoogleCodeString", googleCode);
                                            // A fresh GUID is generated on every tap that reaches
                                            // this point, so two taps produce two different
                                            // identifiers. objectGuid keeps the latest one.
                                            objectGuid = UUID.randomUUID().toString();
                                            i.putExtra("GUID", objectGuid);
                                            i.putExtra(extraKeys.coordinateKey, settings.userCredentialsPrefferedCoordinate);
                                            i.putExtra(extraKeys.companyNameKey, settings.fcmToken);
                                            i.putExtra(extraKeys.companyAddressKey, settings.deviceToken);
                                            i.putExtra(extraKeys.displayNameKey, settings.displayName);

                                        } else {
                                            Toast.makeText(MapsActivity.this, "No object to upload.", Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                    } else {
                                        i = new Intent(MapsActivity.this, OnlineSavePopupLoaded.class);
                                        ArrayList latArr = new ArrayList(localData.latitude);
                                        ArrayList longArr = new ArrayList(localData.longitude);
                                        i.putExtra("lats", latArr);
                                        i.putExtra("lons", longArr);
                                        i.putExtra("CreatedObject", localData.type);
                                        i.putExtra("Address", (Serializable) addresses);
                                        i.putExtra("UserEmail", settings.accountName);
                                        i.putExtra("UserDistrict", settings.userDistrict);
                                        i.putExtra("UserCountry", settings.userCountry);
                                        i.putExtra("UserGPSAccuracy", settings.userCredentialsGPSAccuracy);
                                        Bundle b = new Bundle();
                                        b.putParcelable("MyLocation", currentLocation);
                                        i.putExtra("bundle", b);
                                        i.putExtra(extraKeys.lengthUnitKey, settings.userCredentialsPreferredLengthUnit);
                                        i.putExtra("Currency", settings.userCurrency);
                                        i.putExtra("Name", localData.name);
                                        i.putExtra("Type", localData.objectType);
                                        i.putExtra("Reason", localData.reason);
                                        i.putExtra("Address_1", localData.address_1);
                                        i.putExtra("Address_2", localData.address_2);
                                        i.putExtra("Address_3", localData.address_3);
                                        i.putExtra("Address_4", localData.address_4);
                                        i.putExtra("Owner", localData.owner);
                                        i.putExtra("Approved", localData.approved);
                                        i.putExtra("CreatedBy", localData.createdBy);
                                        i.putExtra("CreatedOn", localData.createdOn);
                                        i.putExtra("Make_Public", localData.makePublic);
                                        i.putExtra("Building_Height", localData.buildingHeight);
                                        i.putExtra("Value", localData.value);
                                        i.putExtra("UseGoogleCode", settings.useGoogleCode);
                                        i.putExtra("UseGoogleAddress", settings.useGoogleAddress);
                                        i.putExtra("GoogleCodeString", googleCode);
                                        i.putExtra("Occupants", localData.numbeOfOccupants);
                                        objectGuid = UUID.randomUUID().toString();
                                        i.putExtra("GUID", objectGuid);
                                        i.putExtra(extraKeys.coordinateKey, settings.userCredentialsPrefferedCoordinate);
                                        // After this, objectType follows the loaded object's type,
                                        // so later checks in this activity treat it as the current
                                        // object.
                                        objectType = localData.type;
                                        i.putExtra(extraKeys.companyNameKey, settings.fcmToken);
                                        i.putExtra(extraKeys.companyAddressKey, settings.deviceToken);
                                        i.putExtra(extraKeys.displayNameKey, settings.displayName);

                                    }
                                    // These display and map settings are added to either intent,
                                    // so both save screens receive the same values.
                                    i.putExtra(extraKeys.appNameKey, settings.appName);
                                    i.putExtra(extraKeys.provinceKey, settings.userProvince);
                                    i.putExtra(extraKeys.lineWidthKey, settings.lineWidth);
                                    i.putExtra(extraKeys.textSizeKey, settings.textSize);
                                    i.putExtra(extraKeys.iconSizeKey, settings.iconSize);
                                    i.putExtra(extraKeys.mapZoomKey, settings.mapZoom);
                                    i.putExtra(extraKeys.pointMarkerSizeKey, settings.pointMarkerSize);
                                    i.putExtra(extraKeys.labelOpacityKey, settings.labelOpacity);
                                    i.putExtra(extraKeys.markerOpacityKey, settings.markerOpacity);
                                    // counter serves as the request code for the save result.
                                    startActivityForResult(i, counter);
                                }
                            }
                        }
                    }
                }
            }
        });

        refreshTimer.cancel();








        clearButton = (ImageButton) findViewById(R.id.navigation_button);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning navigation off restores the start icon, stops the refresh timer and, if
                // the compass was following the bearing, unchecks it as well.
                if(navigationMode){
                    clearButton.setImageBitmap(drawingFunctions.drawableToBitmap(getApplicationContext(), R.drawable.ic_near_me_black_24dp));
                    navigationMode = false;
                    refreshTimer.cancel();
                    Toast.makeText(MapsActivity.this, "Navigation is turned off", Toast.LENGTH_LONG).show();
                    if(isBearingFollowing){
                        compassToggle.setChecked(false);
                        isBearingFollowing = false;
                    }
                }
                else {
                    if (tracking) {
                        Toast.makeText(MapsActivity.this, "Please turn off tracking", Toast.LENGTH_LONG).show();
                    } else {
                        // With no fetched route, navigation needs a road. That is either a drawn
                        // road (objectType 2 with points drawn here or loaded) or a loaded object
                        // of type 2, which the empty branch lets through. Every other case is
                        // refused.
                        if (routePolylines == null) {
                            if (objectType == 2){
                                // A drawn road is refused only when both the drawn points and the
                                // loaded points are empty.
                                if( latitudes.size() == 0 && latitudes.isEmpty() && localData.latitude.size() == 0){
                                    Toast.makeText(MapsActivity.this, "No path to track", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }else if ( localData.type == 2){}
                        else{
                            Toast.makeText(MapsActivity.this, "No path to track", Toast.LENGTH_LONG).show();
                            return;
                        }
                        }

                        currentLocation = gpsTracker.getLocation();
                        if (currentLocation == null) {
                            Toast.makeText(MapsActivity.this, "No GPS Signal", Toast.LENGTH_LONG).show();
                        } else {

                                navigationStart = new Date();
                                // The camera centres on currentCentre at zoom 18, not on the GPS
                                // fix just read.
                                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(currentCentre, 18);
                                googleMap.moveCamera(cameraUpdate);
                                // latitudes and longitudes are kept because they hold the path
                                // being followed. Altitudes, labels, area polylines and the
                                // current marker are cleared before updates start.
                                altitudes.clear();
                                labels.clear();

                                if (areaBuffer != null) {
                                    for (int i = 0; i < areaBuffer.size(); i++) {
                                        ((Polyline) areaBuffer.get(i)).remove();
                                    }
                                }

                                if (currentMarker != null) {
                                    currentMarker.remove();
                                }

                                startNavigationUpdates();
                                CharSequence text = "Navigation started";
                                // The screen stays on while navigating. Turning navigation off in
                                // this handler does not clear this flag.
                                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                                lengthLayout.setVisibility(View.VISIBLE);
                                TextView lengthUnitt = (TextView) findViewById(R.id.length_unit);
                                lengthUnitt.setText("L (" + settings.userCredentialsPreferredLengthUnit + "):");
                                actionRow.setVisibility(View.VISIBLE);
                                TextView navLengthUnit = (TextView) findViewById(R.id.nav_length_unit);
                                navLengthUnit.setText("D (" + settings.userCredentialsPreferredLengthUnit + "):");
                                navigationMode = true;
                                Toast.makeText(MapsActivity.this, text, Toast.LENGTH_LONG).show();
                                clearButton.setImageBitmap(drawingFunctions.drawableToBitmap(getApplicationContext(), R.drawable.ic_clear_red_24dp));
                            }
                    }
                }
            }
        });



        locateButton = (ImageButton) findViewById(R.id.direction_button);
        locateButton.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View  v) {

                if (tracking) {
                    Toast.makeText(MapsActivity.this, "Please turn off tracking ", Toast.LENGTH_SHORT).show();
                } else if (navigationMode) {
                    Toast.makeText(MapsActivity.this, "Please exit navigation mode.", Toast.LENGTH_SHORT).show();
                } else {
                    // Polylines from an earlier route are removed before a new lookup, so routes
                    // never stack on the map.
                    if (routePolylines != null) {
                        for (int i = 0; i < routePolylines.size(); i++) {
                            ((Polyline) routePolylines.get(i)).remove();
                        }
                    }

                    if (currentMarker != null) {
                        currentMarker.remove();
                    }
                    currentLocation = gpsTracker.getLocation();
                    if (currentLocation == null) {
                        Toast.makeText(MapsActivity.this, "No GPS Signal", Toast.LENGTH_LONG).show();
                    } else {
                        LatLng currentLngg = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                        // Directions need exactly one destination point: none asks the user to add
                        // one, and more than one is rejected.
                        if (latitudes.size() == 0 || latitudes.isEmpty()) {
                          loadingLayout.setVisibility(View.GONE);
                            Toast trip = Toast.makeText(MapsActivity.this, "Please add a destination", Toast.LENGTH_LONG);
                            trip.show();
                        } else {
                            if (latitudes.size() > 1) {
                                loadingLayout.setVisibility(View.GONE);
                                Toast trip = Toast.makeText(MapsActivity.this, "Cannot resolve destination", Toast.LENGTH_LONG);
                                trip.show();
                            } else {
                                // A destination also needs a non-empty address list. Without one
                                // it is reported as invalid even when a point exists.
                                if (addresses != null && !addresses.isEmpty()) {
                                    // The point lists are read as Double, so they must hold Double
                                    // values.
                                    LatLng destinationLocation = new LatLng((Double) latitudes.get(0), (Double) longitudes.get(0));
                                    // searchDatabaseType 0 uses Google directions. Any other value
                                    // uses the route service, which the failure toast calls OSM.
                                    if (settings.searchDatabaseType == 0) {
                                        String url = fileHandler.getDirectionsUrl(currentLngg, destinationLocation);
                                        // The task reads its arguments by position: map, then URL,
                                        // then destination.
                                        Object objcts[] = new Object[3];
                                        objcts[0] = googleMap;
                                        objcts[1] = url;
                                        objcts[2] = destinationLocation;
                                        loadingLayout.setVisibility(View.VISIBLE);
                                        GetDirectionsData getDirectionsData = (GetDirectionsData) new GetDirectionsData(new GetDirectionsData.AsyncResponse() {
                                            @Override
                                            public void processFinish(NavDirectionGoogle output) {

                                                drivingSummary.totalDistance = output.drivingDirectionSummary.totalDistance;
                                                drivingSummary.totalTime = output.drivingDirectionSummary.totalTime;
                                                drivingSummary.outputString = output.drivingDirectionSummary.outputString;
                                                drivingSummary.polylineArrayList = output.drivingDirectionSummary.polylineArrayList;
                                                showDirections(output.drivingDirectionSummary.directionString);
                                                routePolylines = drivingSummary.polylineArrayList;
                                                String results = drivingSummary.outputString;
                                                loadingLayout.setVisibility(View.GONE);
                                                // Google reports "no route" as ZERO_RESULTS. An
                                                // empty output is treated the same way.
                                                if (results.contains("ZERO_RESULTS") || results.isEmpty()) {
                                                    loadingLayout.setVisibility(View.GONE);
                                                    Toast trip = Toast.makeText(MapsActivity.this, "Google: Found no routes, change data source", Toast.LENGTH_LONG);
                                                    trip.show();
                                                } else {
                                                    TextView lengthUnitt = (TextView) findViewById(R.id.length_unit);
                                                    lengthUnitt.setText("L (" + settings.userCredentialsPreferredLengthUnit + "):");
                                                    TextView lengthOfObject = (TextView) findViewById(R.id.length_value);
                                                    // The converted distance is truncated to a whole
                                                    // number, so 1234.9 in the preferred unit shows as
                                                    // 1234.
                                                    String f = String.valueOf((int) new PolygonGeometry().fromUnit(drivingSummary.totalDistance, settings));
                                                    lengthOfObject.setText(f);

                                                    Intent calculatorFragment = new Intent(MapsActivity.this, NavigationDirectionPopup.class);
                                                    calculatorFragment.putExtra("TotalDistance", drivingSummary.totalDistance);
                                                    calculatorFragment.putExtra("TotalTime", drivingSummary.totalTime);
                                                    calculatorFragment.putExtra("SearchDatabaseType", settings.searchDatabaseType);
                                                    calculatorFragment.putExtra("LengthUnit", settings.userCredentialsPreferredLengthUnit);
                                                    // The same value is sent under two keys that differ
                                                    // only in the case of "B", so either spelling can be
                                                    // read by the popup.
                                                    calculatorFragment.putExtra("SearchDataBaseType", settings.searchDatabaseType);

                                                    startActivity(calculatorFragment);

                                                    // The summary is reset only after a successful
                                                    // route, so the next request starts empty. After a
                                                    // failed lookup the previous values remain.
                                                    drivingSummary = new DrivingDirectionSummary();
                                                }
                                            }
                                        }).execute(objcts);
                                    } else {
                                        String url = fileHandler.getRouteServiceUrl(currentLngg, destinationLocation);
                                        Object objcts[] = new Object[3];
                                        objcts[0] = googleMap;
                                        objcts[1] = url;
                                        objcts[2] = destinationLocation;
                                        loadingLayout.setVisibility(View.VISIBLE);
                                        GetDirectionsDataOpenRoute getDirectionsData = (GetDirectionsDataOpenRoute) new GetDirectionsDataOpenRoute(new GetDirectionsDataOpenRoute.AsyncResponse() {
                                            @Override
                                            public void processFinish(NavDirectionOSMOpenRoute output) {
                                                drivingSummary.totalDistance = output.drivingDirectionSummary.totalDistance;
                                                drivingSummary.totalTime = output.drivingDirectionSummary.totalTime;
                                                drivingSummary.outputString = output.drivingDirectionSummary.outputString;
                                                showDirections(output.drivingDirectionSummary.directionString);
                                                routePolylines = drivingSummary.polylineArrayList;
                                                loadingLayout.setVisibility(View.GONE);
                                                loadingLayout.setVisibility(View.GONE);
                                                // The route service reports "no route" as "Not
                                                // Found". An empty output is treated the same way.
                                                if (drivingSummary.outputString.contains("Not Found") || drivingSummary.outputString.isEmpty()) {
                                                    Toast trip = Toast.makeText(MapsActivity.this, "OSM: Found no routes, change data source.", Toast.LENGTH_LONG);
                                                    trip.show();
                                                } else {
                                                    TextView lengthUnitt = (TextView) findViewById(R.id.length_unit);
                                                    lengthUnitt.setText("L (" + settings.userCredentialsPreferredLengthUnit + "):");
                                                    TextView lengthOfObject = (TextView) findViewById(R.id.length_value);
                                                    String f = String.valueOf((int) new PolygonGeometry().fromUnit(drivingSummary.totalDistance, settings));
                                                    lengthOfObject.setText(f);


                                                    Intent calculatorFragment = new Intent(MapsActivity.this, NavigationDirectionPopup.class);
                                                    calculatorFragment.putExtra("TotalDistance", drivingSummary.totalDistance);
                                                    calculatorFragment.putExtra("TotalTime", drivingSummary.totalTime);
                                                    calculatorFragment.putExtra("SearchDatabaseType", settings.searchDatabaseType);
                                                    calculatorFragment.putExtra("LengthUnit", settings.userCredentialsPreferredLengthUnit);
                                                    calculatorFragment.putExtra("SearchDataBaseType", settings.searchDatabaseType);
                                                    startActivity(calculatorFragment);

                                                    drivingSummary = new DrivingDirectionSummary();
                                                }
                                            }
                                        }).execute(objcts);
                                    }
                                }
                                else {
                                    loadingLayout.setVisibility(View.GONE);
                                    Toast trip = Toast.makeText(MapsActivity.this, "Invalid Destination", Toast.LENGTH_LONG);
                                    trip.show();
                                }
                            }

                        }

                    }
                }
            }
        });


        LayoutInflater inflater = (LayoutInflater)
                this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_window, null);
        int width = LinearLayout.LayoutParams.WRAP_CONTENT;
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // The popup is created focusable. Touching its content dismisses it, and this method never
        // shows it.
        final PopupWindow popupWindow = new PopupWindow(
                popupView, width, height, true);

        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return true;
            }
        });

    }

}
