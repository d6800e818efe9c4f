package com.fenrania.pam;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import app.config.RecordColumnsBuffer;
import com.github.pengrad.mapscaleview.MapScaleView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback {
    View contentView;

    private GoogleMap googleMap;
    private UiSettings uiSettings;
    /**
     * The index starts at -1, which leaves the map type untouched when the map becomes ready.
     */
    private int mapTypeIndex = -1;
    private Geocoder geocoder;
    List addresses;



    DistrictStructureDefinition districtStructure;
    LatLng currentCentre = new LatLng(34.0, 29.0);
    DrawingFunctions drawingFunctions = new DrawingFunctions();
    FileHandler fileHandler = new FileHandler();
    /**
     * This field starts as true, so the first check of the terrain box does not reload layers.
     */
    boolean cameraFollow = true;
    Boolean cachedFlag;
    GPStracker gpsTracker;
    MapObjects mapObjects = null;
    Marker selectedMarker = null;
    ArrayList markers = new ArrayList();

    private ImageButton backButton;

    ArrayList areaBuffer = null;
    ArrayList routeNodes = null;
    final int agreementRequestCode;

    AppSettings settings = new AppSettings();
    MapPlace userProfile = new MapPlace();

    String googleCode = "";
    private String lengthUnit;

    boolean hasData = false;
    int defaultMode;

    private ImageButton redoButton;
    private ImageButton clearButton;

    private ArrayList cachedMarkers = new ArrayList();

    /**
     * hasMarker selects marker mode, where the point lists hold only the marker position.
     */
    private boolean hasMarker;
    private boolean createMode;

    LinearLayout areaLayout;
    LinearLayout lengthLayout;
    LinearLayout acreageLayout;
    LinearLayout actionRow;
    LinearLayout loadingLayout;

    private boolean tracking = false;
    boolean navigationMode;
    boolean hasRoute;
    private boolean areaMode = true;


    Date lastUpdated;

    CheckBox checkBox;
    CheckBox propertyCheckBox;
    CheckBox compassToggle;
    Timer refreshTimer;
    private boolean isBearingFollowing = false;

    private float[] coordinateBuffer = new float[2];
    /**
     * latitudes and longitudes are parallel lists of Double, where the same index is the same
     * point. Every add and clear in this class touches both.
     */
    public ArrayList latitudes = new ArrayList();
    public ArrayList longitudes = new ArrayList();
    public ArrayList altitudes = new ArrayList();

    double maxSpeed;
    double currentSpeed;
    LocalDataType localData;
    String savedFilePath;
    Location currentLocation;

    private int objectType = 0; // 0 - none; 1 - marker; 2 - line; 3 - polygon
    private String currentPolygonName;

    private RecordColumnsBuffer propertiesData;


    @Override
    public void onMapReady(GoogleMap map) {
        this.googleMap = map;
        // A mapTypeIndex of -1 matches no case, so the map keeps its default type. Cases 1 and 2
        // advance the index and case 3 wraps it to 0, but case 0 leaves it at 0.
        switch (mapTypeIndex) {
            case 0:
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                break;
            case 1:
                map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                mapTypeIndex += 1;
                break;
            case 2:
                map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                mapTypeIndex += 1;
                break;
            case 3:
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                mapTypeIndex = 0;
                break;
        }

        // Allow user to freely set a Marker using a LongClick
        googleMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng point) {
                // A long press clears the point lists. It is refused while tracking or navigating,
                // so the recorded path and route are not wiped.
                if (tracking) {
                    Toast.makeText(MapsActivity.this, "Please turn of tracking ", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (navigationMode) {
                    Toast.makeText(MapsActivity.this, "Please exit navigation mode.", Toast.LENGTH_SHORT).show();
                    return;
                }
                hasRoute = false;
                // Close all layout views
                if (areaLayout != null) {
                    areaLayout.setVisibility(View.GONE);
                }
                if (lengthLayout != null) {
                    lengthLayout.setVisibility(View.GONE);
                }
                if (acreageLayout != null) {
                    acreageLayout.setVisibility(View.GONE);
                }
                if (actionRow != null) {
                    actionRow.setVisibility(View.GONE);
                }

                // The long-press marker replaces any line or polygon in progress. Afterwards the
                // lists hold exactly that one point.
                latitudes.clear();
                longitudes.clear();
                if (selectedMarker != null) {
                    selectedMarker.remove();
                }
                // This fallback title is kept when address lookup is off, returns no match, or
                // throws IOException.
                String address = "no information";
                if (settings.useGoogleAddress) {
                    Geocoder geocoder = new Geocoder(getApplicationContext());
                    try {
                        addresses = geocoder.getFromLocation(point.latitude, point.longitude, 1);
                        if (!addresses.isEmpty()) {
                            address = ((Address) addresses.get(0)).getAddressLine(0);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Get google object code
                if (settings.useGoogleCode) {

                    GetGoogleCodeNoThread code = new GetGoogleCodeNoThread(point.latitude, point.longitude);
                    googleCode = code.readJson;
                    address = googleCode + ", " + settings.userDistrict + ", " + settings.userCountry;
                }

                selectedMarker = googleMap.addMarker(new
                        MarkerOptions().position(point)
                        .title(address)
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));

                latitudes.add(point.latitude);
                longitudes.add(point.longitude);
                hasMarker = true;
                // Type 1 is the marker value in the objectType scheme.
                objectType = 1;
            }
        });

        boolean hasFile = handleViewIntent(getIntent());
        if (hasFile) {
            // Only types 2 and 3 open measurement panels. Any other type leaves the panels as they
            // are.
            switch (localData.type) {
                case 2:
                    lengthLayout.setVisibility(View.VISIBLE);
                    TextView lengthUnitTextView = (TextView) findViewById(R.id.length_unit);
                    lengthUnitTextView.setText("L (" + settings.userCredentialsPreferredLengthUnit + "):");
                    TextView lengthTextView = (TextView) findViewById(R.id.length_value);
                    lengthTextView.setText("0");
                    updateLengthAndArea(localData);
                    break;
                case 3:
                    lengthLayout.setVisibility(View.VISIBLE);
                    areaLayout.setVisibility(View.VISIBLE);
                    acreageLayout.setVisibility(View.VISIBLE);
                    TextView lengthUnitTextView2 = (TextView) findViewById(R.id.length_unit);
                    lengthUnitTextView2.setText("L (" + settings.userCredentialsPreferredLengthUnit + "):");
                    TextView lengthTextView2 = (TextView) findViewById(R.id.length_value);
                    lengthTextView2.setText("0");
                    TextView areaTextView = (TextView) findViewById(R.id.area_unit);
                    areaTextView.setText("A (" + settings.userCredentialsPreferredLengthUnit + "\u00B2):");
                    TextView areaValueTextView = (TextView) findViewById(R.id.area_value);
                    areaValueTextView.setText("0");
                    TextView acreageTextView = (TextView) findViewById(R.id.acres);
                    acreageTextView.setText("0");
                    updateLengthAndArea(localData);
                    break;
            }

        }

        // savedFilePath must be non-null here. A non-empty path is parsed, drawn and framed. The
        // empty case is stored as "" so later checks see a value.
        if (!savedFilePath.isEmpty()){
            cachedFlag = true;
            localData = fileHandler.parseKmlString(savedFilePath);
            objectType = 0;
            DrawingFunctions drawingFunctions = new DrawingFunctions();
            mapObjects = drawingFunctions.drawLoadedRoute(googleMap, localData, mapObjects,
                    getApplicationContext(), settings.userCredentialsPreferredLengthUnit, settings.showMeasurementMarkers);

            switch (localData.type) {
                // A type 1 object needs at least one point, since the camera centres on its first
                // point at zoom 20.
                case 1:
                    LatLng firstPoint = new LatLng(localData.latitude.get(0),
                            localData.longitude.get(0));
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(firstPoint, 20));
                    break;
                case 2:
                    lengthLayout.setVisibility(View.VISIBLE);
                    TextView lengthUnitTextView = (TextView) findViewById(R.id.length_unit);
                    lengthUnitTextView.setText("L (" + settings.userCredentialsPreferredLengthUnit + "):");
                    TextView lengthTextView = (TextView) findViewById(R.id.length_value);
                    lengthTextView.setText("0");
                    updateLengthAndArea(localData);
                    break;
                case 3:
                    lengthLayout.setVisibility(View.VISIBLE);
                    areaLayout.setVisibility(View.VISIBLE);
                    acreageLayout.setVisibility(View.VISIBLE);
                    TextView lengthUnitTextView2 = (TextView) findViewById(R.id.length_unit);
                    lengthUnitTextView2.setText("L (" + settings.userCredentialsPreferredLengthUnit + "):");
                    TextView lengthTextView2 = (TextView) findViewById(R.id.length_value);
                    lengthTextView2.setText("0");
                    TextView areaTextView = (TextView) findViewById(R.id.area_unit);
                    areaTextView.setText("A (" + settings.userCredentialsPreferredLengthUnit + "\u00B2):");
                    TextView areaValueTextView = (TextView) findViewById(R.id.area_value);
                    areaValueTextView.setText("0");
                    TextView acreageTextView = (TextView) findViewById(R.id.acres);
                    acreageTextView.setText("0");
                    updateLengthAndArea(localData);
                    break;
            }

            // Marking hasFile as true skips the move to the district centre below, so the camera
            // stays on the loaded object.
            hasFile = true;
        } else {
            savedFilePath = "";
        }
        // Get coordinates of the current location

        gpsTracker = new GPStracker(getApplicationContext(),false);
        currentLocation = gpsTracker.getLocation();
        // These fixed coordinates are used only when GPStracker returns no location.
        double latitude = -34;
        double longitude = 151;
        if (currentLocation != null) {
            latitude = currentLocation.getLatitude();
            longitude = currentLocation.getLongitude();
        }
        currentCentre = new LatLng(latitude, longitude);

        if (settings.useGoogleAddress) {
            geocoder = new Geocoder(getApplicationContext());
            try {
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (!addresses.isEmpty()) {
                    ((Address) addresses.get(0)).getAddressLine(0);

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        DistrictDefinitions districtDefinitions = new DistrictDefinitions(settings.userDistrict);
        // districtStructure must be non-null here. An empty centres string is replaced by the
        // structure from initialiseWithSL before the geometry lookup.
        if (districtStructure.districtCentresLatLonString.isEmpty()) {
            districtStructure = new DistrictStructure().initialiseWithSL();
        }
        DistrictProperties districtProperties = districtDefinitions.getDistrictGeometryOnline(districtStructure, settings.userDistrict);
        // The district centre is used only when no file was opened and centres are known.
        if (!hasFile && !districtStructure.districtCentresLatLonString.isEmpty()) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(districtProperties.centre, 14));
        }

        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.getUiSettings().setCompassEnabled(true);


        // First check whether the location permission is granted
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Location Permission wasn't granted!
            // We can now safely ask for permissions....
            ActivityCompat.requestPermissions(this, new String[]
                            {android.Manifest.permission.ACCESS_FINE_LOCATION},
                    0);

            // The callback method gets the
            // result of the request.
            return;
        } else {
            googleMap.setMyLocationEnabled(true);
        }
        uiSettings = googleMap.getUiSettings();


        compassToggle = (CheckBox) findViewById(R.id.compass_toggle);
        propertyCheckBox = (CheckBox) findViewById(R.id.tracking_toggle);
        propertyCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {


                    // if in navigation exit
                    if (navigationMode) {
                        Toast.makeText(MapsActivity.this, "Please exit navigation mode.", Toast.LENGTH_LONG).show();
                        propertyCheckBox.setChecked(false);
                        return;
                    }

                    // Check and request permissions if necessary
                    if (ContextCompat.checkSelfPermission(MapsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {

                        // Location Permission wasn't granted!
                        // We can now safely ask for permissions....
                        ActivityCompat.requestPermissions(MapsActivity.this, new String[]
                                        {Manifest.permission.ACCESS_FINE_LOCATION},
                                0);
                        return;
                    }
                    if (ContextCompat.checkSelfPermission(MapsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    // Initialise GPS listener
                    gpsTracker = new GPStracker(getApplicationContext(),true);
                    // Check if GPS is active.
                    if (gpsTracker.getLocation() == null) {
                        Toast.makeText(MapsActivity.this, "Please enable GPS.", Toast.LENGTH_LONG).show();
                        propertyCheckBox.setChecked(false);
                        return;
                    }

                    // lastUpdated marks the start of tracking. It is used on stop to compute the
                    // elapsed time.
                    lastUpdated = new Date();
                    tracking = true;
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentCentre, 18));
                    // A new track starts from empty lists, so earlier drawn points are not mixed
                    // into the statistics.
                    latitudes.clear();
                    longitudes.clear();
                    startLocationUpdates();
                    // Keep screen awake
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    lengthLayout.setVisibility(View.VISIBLE);
                    TextView lengthUnit = (TextView) findViewById(R.id.length_unit);
                    lengthUnit.setText("L (" + settings.userCredentialsPreferredLengthUnit + "):");

                } else {
                    lengthLayout.setVisibility(View.GONE);
                    currentSpeed = 0;
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    // refreshTimer must be non-null whenever the box is unchecked after tracking.
                    refreshTimer.cancel();
                    tracking = false;
                    gpsTracker = new GPStracker(getApplicationContext(),false);// turn off gps
                    // Bearing following needs tracking or navigation, so stopping tracking also
                    // unchecks the compass toggle.
                    if (compassToggle.isChecked()) {
                        compassToggle.setChecked(false);
                        isBearingFollowing = false;
                    }
                    // dt is the elapsed tracking time in milliseconds, so 5 minutes of tracking
                    // gives 300000.
                    long dt = new Date().getTime() - lastUpdated.getTime();
                    Intent intent = new Intent(MapsActivity.this, TrackingStatistics.class);
                    // These extra keys must match the ones TrackingStatistics reads. The
                    // ArrayLists travel as Serializable extras.
                    intent.putExtra("lats", latitudes);
                    intent.putExtra("lons", longitudes);
                    intent.putExtra("dt", dt);
                    intent.putExtra("maxSpeed", maxSpeed);
                    startActivity(intent);

                }
            }

        });


        compassToggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {

                    // The compass toggle is allowed only while tracking or in navigation mode.
                    if (!tracking) {
                        if (!navigationMode) {
                            Toast.makeText(MapsActivity.this, "Enable GPS tracking/Navigation first", Toast.LENGTH_LONG).show();
                            isBearingFollowing = false;
                            checkBox.setChecked(false);
                            return;
                        }
                    }


                    if (ContextCompat.checkSelfPermission(MapsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {

                        // Location Permission wasn't granted!
                        // We can now safely ask for permissions....
                        ActivityCompat.requestPermissions(MapsActivity.this, new String[]
                                        {Manifest.permission.ACCESS_FINE_LOCATION},
                                0);

                    }
                    if (ContextCompat.checkSelfPermission(MapsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    // Initialise GPS listener
                    gpsTracker = new GPStracker(getApplicationContext(),true);

                    if (gpsTracker.getLocation() == null) {
                        Toast.makeText(MapsActivity.this, "Please enable GPS first", Toast.LENGTH_LONG).show();
                        compassToggle.setChecked(false);
                        return;
                    }
                    // get bearing
                    float bearing = gpsTracker.getLocation().getBearing();

                    // Building from the current camera position keeps target, zoom and tilt, and
                    // changes only the bearing.
                    CameraPosition cameraPosition = new CameraPosition.Builder
                            (googleMap.getCameraPosition()).bearing(bearing).build();
                    googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                    isBearingFollowing = true;

                } else {
                    isBearingFollowing = false;
                }

            }

        });



        checkBox = (CheckBox) findViewById(R.id.terrain_toggle);
        // syncCount 0, 1 and 2 select lands, roads and pins. Any other value leaves the label
        // unchanged, and checking the box then loads nothing.
        if (settings.syncCount == 0) {
            checkBox.setText("Show Lands");
        } else if (settings.syncCount == 1) {
            checkBox.setText("Show Roads");
        } else if (settings.syncCount == 2) {
            checkBox.setText("Show Pins");
        }
        checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    clearMapOverlays();

                    // Layers are reloaded only when cameraFollow is false, which is the state
                    // after the box was unchecked. While cameraFollow is still true, checking the
                    // box only clears overlays.
                    if (!cameraFollow) {
                        // Local data avoids the network check. Without it, the box stays unchecked
                        // when offline.
                        if (!hasData) {
                            // If no local data, check for internet connection
                            if (!isNetworkConnected()) {
                                loadingLayout.setVisibility(View.GONE);
                                Toast.makeText(MapsActivity.this, "Cannot load map: No internet connection", Toast.LENGTH_LONG).show();
                                checkBox.setChecked(false);
                                return;
                            }
                        }
                        if (settings.syncCount == 0) {
                            drawPolygons();
                        } else if (settings.syncCount == 1) {
                            loadPaths();
                        } else if (settings.syncCount == 2) {
                            loadPins();
                        }
                        cameraFollow = true;

                        redrawPolylines();
                        // Draw new map object (line,polygon, new marker)
                        // check if there is already a marker drawn for this - redraw it
                        // This depends on the mode: line, area or marker
                        if (!hasMarker) {
                            LocalDataType localDataType = new LocalDataType();
                            if (areaMode) {
                                localDataType.longitude.addAll(longitudes);
                                localDataType.latitude.addAll(latitudes);
                                if (localDataType.latitude.size() > 0) {
                                    mapObjects = drawingFunctions.drawMeasuredRoute(googleMap, localDataType, mapObjects, getApplicationContext(), settings.userCredentialsPreferredLengthUnit, settings.showMeasurementMarkers);
                                }
                            } else if (!areaMode) {
                                localDataType.longitude.addAll(longitudes);
                                localDataType.latitude.addAll(latitudes);
                                if (localDataType.latitude.size() > 0) {
                                    mapObjects = drawingFunctions.drawRouteWithEndpoints(googleMap, localDataType, mapObjects, getApplicationContext(), settings.userCredentialsPreferredLengthUnit, settings.showMeasurementMarkers);
                                }
                            }
                        }

                        if (hasMarker) {
                            final MarkerOptions totalDistance = new MarkerOptions();
                            // Marker mode needs the point lists to hold the marker point at index
                            // 0. An empty list throws here. The cast unboxes the Double that add()
                            // stored.
                            LatLng lastPoint = new LatLng((double) latitudes.get(0), (double) longitudes.get(0));
                            totalDistance.position(lastPoint);
                            totalDistance.draggable(true);
                            String address2;
                            // In this branch the lookup is keyed on useGoogleAddress. The
                            // unchecked branch below keys the same choice on useGoogleCode
                            // instead.
                            if (settings.useGoogleAddress) {
                                Geocoder geocoder = new Geocoder(getApplicationContext());
                                try {
                                    List<Address> fromLocation = geocoder.getFromLocation(lastPoint.latitude, lastPoint.longitude, 1);
                                    if (!fromLocation.isEmpty()) {
                                        address2 = fromLocation.get(0).getAddressLine(0);
                                    } else {
                                        address2 = "Unknown Address";
                                    }

                                } catch (IOException e) {
                                    e.printStackTrace();
                                    address2 = "Unknown Address";
                                }
                            } else {
                                GetGoogleCodeNoThread code = new GetGoogleCodeNoThread(lastPoint.latitude, lastPoint.longitude);
                                googleCode = code.readJson;
                                address2 = googleCode + ", " + settings.userDistrict + ", " + settings.userCountry;
                            }

                            // "Unknown Address" is the value set when the geocoder returns nothing
                            // or throws. It turns the marker red, and any other title gets a blue
                            // marker.
                            if (address2.compareTo("Unknown Address") == 0) {
                                totalDistance.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                            } else {
                                totalDistance.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                            }

                            totalDistance.title(address2);

                            selectedMarker = googleMap.addMarker(totalDistance);
                            googleMap.moveCamera(CameraUpdateFactory.newLatLng(lastPoint));

                            // Clear points and add this marker point
                            latitudes.clear();
                            longitudes.clear();
                            latitudes.add(lastPoint.latitude);
                            longitudes.add(lastPoint.longitude);
                        }
                    }
                } else {
                    // Remove pins without clearing points
                    cameraFollow = false;
                    // clear() removes every marker and shape, including the selected marker. The
                    // point lists survive, so the object is redrawn from them below.
                    googleMap.clear(); // remove overlays
                    clearMapOverlays();
                    if (!hasMarker) {
                        LocalDataType localDataType = new LocalDataType();
                        if (areaMode) {
                            localDataType.longitude.addAll(longitudes);
                            localDataType.latitude.addAll(latitudes);
                            if (localDataType.latitude.size() > 0) {
                                mapObjects = drawingFunctions.drawMeasuredRoute(googleMap, localDataType, mapObjects, getApplicationContext(), settings.userCredentialsPreferredLengthUnit, settings.showMeasurementMarkers);
                            }
                        } else if (!areaMode) {
                            localDataType.longitude.addAll(longitudes);
                            localDataType.latitude.addAll(latitudes);
                            if (localDataType.latitude.size() > 0) {
                                mapObjects = drawingFunctions.drawRouteWithEndpoints(googleMap, localDataType, mapObjects, getApplicationContext(), settings.userCredentialsPreferredLengthUnit, settings.showMeasurementMarkers);
                            }
                        }
                    }
                    if (hasMarker) {
                        final MarkerOptions totalDistance = new MarkerOptions();
                        LatLng lastPoint = new LatLng((double) latitudes.get(0), (double) longitudes.get(0));
                        totalDistance.position(lastPoint);
                        totalDistance.draggable(true);
                        String address2;
                        if (settings.useGoogleCode) {
                            GetGoogleCodeNoThread code = new GetGoogleCodeNoThread(lastPoint.latitude, lastPoint.longitude);
                            googleCode = code.readJson;
                            address2 = googleCode + ", " + settings.userDistrict + ", " + settings.userCountry;
                        } else {
                            Geocoder geocoder = new Geocoder(getApplicationContext());
                            try {
                                List<Address> fromLocation = geocoder.getFromLocation(lastPoint.latitude, lastPoint.longitude, 1);
                                if (!fromLocation.isEmpty()) {
                                    address2 = fromLocation.get(0).getAddressLine(0);
                                } else {
                                    address2 = "Unknown Address";
                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                                address2 = "Unknown Address";
                            }
                        }

                        if (address2.compareTo("Unknown Address") == 0) {
                            totalDistance.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                        } else {
                            totalDistance.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                        }

                        totalDistance.title(address2);

                        selectedMarker = googleMap.addMarker(totalDistance);
                        googleMap.moveCamera(CameraUpdateFactory.newLatLng(lastPoint));

                        // Clear points and add this marker point
                        latitudes.clear();
                        longitudes.clear();
                        latitudes.add(lastPoint.latitude);
                        longitudes.add(lastPoint.longitude);
                    }

                }


            }

        });




        // showMapScale is read once here. Changing it later does not add or remove the camera
        // listener.
        if (settings.showMapScale) {
            googleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
                @Override
                public void onCameraMove() {
                    MapScaleView scaleView = (MapScaleView) findViewById(R.id.scaleView);
                    scaleView.update(googleMap.getCameraPosition().zoom, googleMap.getCameraPosition().target.latitude);
                }
            });
        }

        // Clicking the map adds a point to the drawn object or places a marker
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                final MarkerOptions totalDistance = new MarkerOptions();
                // Points are appended only in create mode with no marker. The object type is 3 in
                // area mode and 2 otherwise.
                if (createMode && !hasMarker) {
                    // Clear any markers
                    if (objectType == 1) {
                        latitudes.clear();
                        longitudes.clear();
                        // clear marker address as well
                        if (addresses != null) {addresses.clear();}
                    }

                    latitudes.add(point.latitude);
                    longitudes.add(point.longitude);
                    objectType = 2; // lines or polygons are selected
                    if (areaMode) {
                        objectType = 3;
                    }
                    LocalDataType localDataType = new LocalDataType();
                    if (areaMode) {
                        localDataType.longitude.addAll(longitudes);
                        localDataType.latitude.addAll(latitudes);
                        if (localDataType.latitude.size() > 0) {
                            mapObjects = drawingFunctions.drawMeasuredRoute(googleMap, localDataType, mapObjects, getApplicationContext(), settings.userCredentialsPreferredLengthUnit, settings.showMeasurementMarkers);
                        }
                    } else if (!areaMode) {
                        localDataType.longitude.addAll(longitudes);
                        localDataType.latitude.addAll(latitudes);
                        if (localDataType.latitude.size() > 0) {
                            mapObjects = drawingFunctions.drawRouteWithEndpoints(googleMap, localDataType, mapObjects, getApplicationContext(), settings.userCredentialsPreferredLengthUnit, settings.showMeasurementMarkers);
                        }
                    }
                    PolygonGeometry polygonGeometry = new PolygonGeometry();

                    TextView lengthTextView = (TextView) findViewById(R.id.length_value);

                    // For a polygon the path is closed back to its first point
                    ArrayList lats2 = new ArrayList();
                    ArrayList lons2 = new ArrayList();
                    if (objectType == 3) {
                        for (int i=0; i< latitudes.size(); i++) {
                            lats2.add(latitudes.get(i));
                            lons2.add(longitudes.get(i));
                        }
                        lats2.add(latitudes.get(0));
                        lons2.add(longitudes.get(0));
                    }

                    if (objectType == 3) {
                        // The cast to int truncates the shown length, so 123.9 is displayed as
                        // 123. Length passes through fromUnit, while the area below passes through
                        // toUnit.
                        lengthTextView.setText(String.valueOf((int) polygonGeometry.fromUnit(polygonGeometry.pathLength(lats2,lons2), settings)));
                    } else {
                        lengthTextView.setText(String.valueOf((int) polygonGeometry.fromUnit(polygonGeometry.pathLength(latitudes,longitudes), settings)));
                    }

                    if (objectType == 3) {
                        // The area is computed from the unclosed point lists. The closed copy is
                        // used only for the length.
                        double area = polygonGeometry.polygonArea(latitudes, longitudes);
                        TextView areaTextView = (TextView) findViewById(R.id.area_value);
                        areaTextView.setText(String.valueOf((int) polygonGeometry.toUnit(area, settings)));

                        // Show acreage
                        TextView acreageTextView = (TextView) findViewById(R.id.acres);
                        UnitConverter unitsConverter = new UnitConverter();
                        // The "0.00" pattern always prints two decimals and at least one integer
                        // digit, so 0.5 shows as "0.50" and 2 shows as "2.00".
                        DecimalFormat precision = new DecimalFormat("0.00");
                        acreageTextView.setText(precision.format(unitsConverter.squareMetersToAcres((float) area)));
                    }
                } else if (hasMarker && !createMode) {
                    clearMapOverlays();
                    objectType = 1;
                    totalDistance.position(point);
                    totalDistance.draggable(true);

                    String address2;
                    if (!settings.useGoogleCode) {
                        Geocoder geocoder = new Geocoder(getApplicationContext());
                        try {
                            List<Address> fromLocation = geocoder.getFromLocation(point.latitude, point.longitude, 1);
                            if (!fromLocation.isEmpty()) {
                                address2 = fromLocation.get(0).getAddressLine(0);
                            } else {
                                address2 = "Unknown Address";
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                            address2 = "Unknown Address";
                        }

                        if (address2.compareTo("Unknown Address") == 0) {
                            totalDistance.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                        } else {
                            totalDistance.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                        }
                    } else {
                        // In this branch only the geocoder path can produce the red "Unknown
                        // Address" marker. The code lookup always gives a blue one.
                        GetGoogleCodeNoThread code = new GetGoogleCodeNoThread(point.latitude, point.longitude);
                        googleCode = code.readJson;
                        address2 = googleCode + ", " + settings.userDistrict + ", " + settings.userCountry;
                        totalDistance.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    }

                    totalDistance.title(address2);

                    selectedMarker = googleMap.addMarker(totalDistance);
                    // Go to this marker
                    googleMap.moveCamera(CameraUpdateFactory.newLatLng(point));
                    // Remove sensor data positions and add this click
                    latitudes.clear();
                    longitudes.clear();
                    latitudes.add(point.latitude);
                    longitudes.add(point.longitude);

                } else if (!tracking) {
                    // Clear lat lons.
                    latitudes.clear();
                    longitudes.clear();
                }
            }
        });

    }
}
