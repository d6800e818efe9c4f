package com.fenrania.pam;

import android.content.Intent;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import app.config.RecordColumns;
import app.config.RecordColumnsBuffer;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Timer;

/**
 * Map screen. It draws stored pins as markers and paths as polylines, opens a detail screen when
 * one is clicked, and draws KML files opened through a VIEW intent.
 */
public class MapsActivity extends AppCompatActivity implements
        OnMapReadyCallback {

    private GoogleMap googleMap;
    private UiSettings uiSettings;
    private String currentPolygonName;

    private boolean areaMode = true;
    private boolean tracking = false;
    private boolean isBearingFollowing = false;

    private float[] coordinateBuffer = new float[2];

    public ArrayList latitudes = new ArrayList();
    public ArrayList longitudes = new ArrayList();
    public ArrayList altitudes = new ArrayList();
    public ArrayList labels = new ArrayList();

    private int mapTypeIndex = -1;
    private int objectType = 0;


    LatLng currentCentre = new LatLng(34, 29);

    DrawingFunctions drawingFunctions = new DrawingFunctions();
    FileHandler fileHandler = new FileHandler();

    boolean cameraFollow = true;

    View rootView;

    private ImageButton startAreaButton;
    private ImageButton startLenghButton;
    private ImageButton undoButton;
    private ImageButton clearButton;
    private boolean createMode;

    CheckBox optionsCheckBox;

    private Object lock = new Object();
    private ArrayList restrictedPolygons = new ArrayList();
    private RecordColumns restrictedProperties;
    private RecordColumnsBuffer propertiesData;
    ArrayList pinList = new ArrayList();
    ArrayList pathList = new ArrayList();
    private ArrayList cachedMarkers = new ArrayList();

    MapObjects mapObjects = null;

    Marker selectedMarker = null;
    Marker searchMarker = null;


    ArrayList markers = new ArrayList();

    private String lengthUnit;
    private String areaUnit;
    private String currentAddress;


    ArrayList areaBuffer = null;
    ArrayList routeList = null;

    Marker currentMarker = null;

    Location currentLocation;

    AppSettings settings = new AppSettings();
    MapPlace userProfile = new MapPlace();
    DrivingDirectionSummary drivingSummary = new DrivingDirectionSummary();
    WeatherInforSummary weatherSummary = new WeatherInforSummary();
    ConfigeFileHandler configFileHandler = new ConfigeFileHandler();

    GeoConfigHandler geoConfigHandler = new GeoConfigHandler();

    DistrictStructureDefinition districtStructure;

    String googleCode = "";


    private Geocoder geocoder;
    List addresses;


    boolean hasData = false;

    final int defaultMode;
    int agreementRequestCode;
    int errorCodeNotAllowed;
    int activityRequestCode;

    int counter;
    Timer refreshTimer;
    double maxSpeed;
    Boolean cachedFlag;
    LocalDataType localData;
    boolean canUserUpdate;

    /**
     * Draws one marker per record in propertiesData and wires marker clicks to AddressesActivity.
     * Does nothing when propertiesData is null. googleMap must already be set when records exist.
     */
    private void loadPins() {
        if (propertiesData == null) {
            return;
        }

        // Recomputed on every load, so a click always sends the access state from the latest load.
        canUserUpdate = hasWriteAccess();

        if (propertiesData.recordCount == 0) {
            // When no records are loaded yet, this call only starts a background fetch and draws
            // nothing. The results land in propertiesData and restrictedProperties, and a later
            // call draws them. The execute arguments are district, country, then the record kind.
            new DatabaseThreadAddress(new DatabaseThreadAddress.AsyncResponse() {
                @Override
                public void processFinish(ThreadData output) {

                    propertiesData = output.propertiesDataType;
                    restrictedProperties = output.restrictedProperties;

                    // hasData records whether the fetch returned any records.
                    if (propertiesData.recordCount == 0) {
                        hasData = false;
                    } else {
                        hasData = true;
                    }
                }
            }).execute(settings.userDistrict, settings.userCountry, "Pins");

        } else {

            // Remove previous markers to prevent duplication
            if (cachedFlag == false) {
                // This is skipped right after handleViewIntent has drawn a route, so that route
                // stays on the map. cachedFlag must be set before this runs, because comparing a
                // null Boolean with false throws. It is reset just below, so the next load clears
                // the map as usual.
                googleMap.clear();
            }




            cachedFlag = false;
            LocalDataType localData = new LocalDataType();

            DrawingFunctions drawingFunctions = new DrawingFunctions();

            // Each redraw starts these lists empty.
            pinList = new ArrayList();


            restrictedPolygons = new ArrayList();
            pathList = new ArrayList();


            localData = new LocalDataType();

            drawingFunctions = new DrawingFunctions();


            // Every per-record list in propertiesData is read at index j. Each list must hold at
            // least recordCount entries, in the same record order as coordinates.
            for (int j = 0; j < propertiesData.recordCount; j++) {
                List points = null;
                Double latitude;
                Double longitude;

                // This is a copy of the record's coordinates, so clearing points after drawing
                // leaves propertiesData unchanged.
                points = new ArrayList((Collection) propertiesData.coordinates.get(j));


                for (int i = 0; i < points.size(); i++) {
                    longitude = ((LatLng) points.get(i)).longitude;
                    latitude = ((LatLng) points.get(i)).latitude;

                    localData.longitude.add(longitude);
                    localData.latitude.add(latitude);
                }

                localData.approved = (Boolean) propertiesData.approved.get(j);
                localData.combinedStringAddress = (String) propertiesData.fullAddress.get(j);
                localData.kmlType = (String) propertiesData.type.get(j);
                localData.reason = (String) propertiesData.reason.get(j);
                localData.address_1 = (String) propertiesData.address1.get(j);
                localData.address_2 = (String) propertiesData.address2.get(j);
                localData.address_3 = (String) propertiesData.address3.get(j);
                localData.address_4 = (String) propertiesData.address4.get(j);
                localData.guid = (String) propertiesData.guid.get(j);
                localData.createdBy = (String) propertiesData.createdBy.get(j);
                localData.createdOn = (String) propertiesData.createdOn.get(j);
                localData.lastModified = (String) propertiesData.lastModifiedOn.get(j);
                localData.lastModifiedBy = (String) propertiesData.lastModifiedBy.get(j);
                // values must hold Integer objects, because this cast unboxes and throws on null.
                localData.value = (int) propertiesData.value.get(j);
                localData.buildingHeight = (Float) propertiesData.height.get(j);
                localData.makePublic = (Boolean) propertiesData.makePublic.get(j);
                localData.numbeOfOccupants = (Integer) propertiesData.occupants.get(j);


                // The record index j is passed along with the record, so the marker can be tied
                // back to its row in propertiesData.
                drawingFunctions.createKmlMarker(googleMap, propertiesData, localData, settings, j, getApplicationContext());

                // A map holds one marker click listener, so setting it on every pass just replaces
                // the previous one. The listener reads propertiesData, settings and canUserUpdate
                // when a marker is clicked, not when it is set.
                googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        // Retrieve the data from the marker.


                        if (marker.getTag() == null) {
                            // Untagged markers get no detail screen and fall through to the map's
                            // default click handling.
                            return false;
                        }

                        Intent mapsIntent = new Intent(MapsActivity.this, AddressesActivity.class);
                        mapsIntent.putExtra("MapObjectType", 100);
                        // The tag's text must parse as an integer, or Integer.valueOf throws
                        // before the activity starts.
                        mapsIntent.putExtra("MarkerID", Integer.valueOf(marker.getTag().toString()));
                        mapsIntent.putExtra("Currency", settings.userCurrency);
                        mapsIntent.putExtra("LengthUnit", settings.userCredentialsPreferredLengthUnit);
                        mapsIntent.putExtra("CanUserUpdate", canUserUpdate);
                        mapsIntent.putExtra("UserEmail", settings.accountName);
                        mapsIntent.putExtra("UserName", settings.displayName);
                        mapsIntent.putExtra("UserCountry", settings.userCountry);
                        mapsIntent.putExtra("UserDistrict", settings.userDistrict);
                        mapsIntent.putExtra("UserAccountType", settings.userCredentialsAccountType);




                        ArrayList propertyLatitudes = new ArrayList();
                        ArrayList propertyLongitudes = new ArrayList();

                        // Coordinates for every record are sent, not only for the clicked one.
                        // There is one inner list per record, in record order, next to MarkerID.
                        for (int j = 0; j < propertiesData.recordCount; j++) {
                            List points = null;
                            Double latitude;
                            Double longitude;

                            points = new ArrayList((Collection) propertiesData.coordinates.get(j));

                            ArrayList latArray = new ArrayList();
                            ArrayList longArray = new ArrayList();
                            ArrayList altArray = new ArrayList();



                            for (int i = 0; i < points.size(); i++) {


                                longitude = ((LatLng) points.get(i)).longitude;
                                latitude = ((LatLng) points.get(i)).latitude;

                                latArray.add(longitude);
                                longArray.add(latitude);
                            }
                            propertyLongitudes.add(latArray);
                            propertyLatitudes.add(longArray);

                        }

                        mapsIntent.putExtra("MarkerID", Integer.valueOf(marker.getTag().toString()));
                        mapsIntent.putExtra("propertyDataArrayLat", propertyLatitudes);
                        mapsIntent.putExtra("propertyDataArrayLon", propertyLongitudes);
                        mapsIntent.putExtra("propertyGuids", propertiesData.guid);
                        mapsIntent.putExtra("propertyGuids", propertiesData.guid);
                        mapsIntent.putExtra("PolygonsNames", propertiesData.name);
                        mapsIntent.putExtra("propertyApprovedOn", propertiesData.approvedOn);
                        mapsIntent.putExtra("propertyApprovedBy", propertiesData.approvedBy);
                        mapsIntent.putExtra("propertyCreatedOn", propertiesData.createdOn);
                        mapsIntent.putExtra("propertyCreatedBy", propertiesData.createdBy);
                        mapsIntent.putExtra("featureCreatedAt", propertiesData.createdAt);
                        mapsIntent.putExtra("featureCreatedAtAccuracy", propertiesData.createdAtAccuracy);
                        mapsIntent.putExtra("propertyLastModified", propertiesData.lastModifiedBy);
                        mapsIntent.putExtra("propertyLastModifiedOn", propertiesData.lastModifiedOn);
                        mapsIntent.putExtra("propertyAddresses", propertiesData.fullAddress);
                        mapsIntent.putExtra("propertyValues", propertiesData.value);
                        mapsIntent.putExtra("propertyAmountPaid", propertiesData.amountPaid);
                        mapsIntent.putExtra("propertyAlt", propertiesData.altitudes);
                        mapsIntent.putExtra("propertyApproved", propertiesData.approved);

                        mapsIntent.putExtra("propertyOwnedBy", propertiesData.owner);
                        mapsIntent.putExtra("propertyReason", propertiesData.reason);
                        mapsIntent.putExtra("propertyType", propertiesData.type);
                        mapsIntent.putExtra("propertyBuildingHeights", propertiesData.height);

                        mapsIntent.putExtra("propertyMakePublic", propertiesData.makePublic);
                        mapsIntent.putExtra("propertyGuids", propertiesData.guid);
                        mapsIntent.putExtra("propertyAddress1", propertiesData.address1);
                        mapsIntent.putExtra("propertyAddress2", propertiesData.address2);

                        mapsIntent.putExtra("propertyAddress3", propertiesData.address3);
                        mapsIntent.putExtra("propertyAddress4", propertiesData.address4);
                        mapsIntent.putExtra("propertyOccupants", propertiesData.occupants);
                        mapsIntent.putExtra("propertyPaid", propertiesData.paid);

                        // Feature fields
                        mapsIntent.putExtra("featureSection", propertiesData.section);
                        mapsIntent.putExtra("featureRoofArea", propertiesData.roofArea);
                        mapsIntent.putExtra("featureFloors", propertiesData.floors);
                        mapsIntent.putExtra("featureOccupants", propertiesData.occupantsType);
                        mapsIntent.putExtra("featureOccupied", propertiesData.occupied);
                        mapsIntent.putExtra("featureVeranda", propertiesData.veranda);
                        mapsIntent.putExtra("featureHasPavedCompound", propertiesData.hasPavedCompound);
                        mapsIntent.putExtra("featureNumGarage", propertiesData.numGarage);
                        mapsIntent.putExtra("featureKitchenType", propertiesData.kitchenType);
                        mapsIntent.putExtra("featureToiletType", propertiesData.toiletType);
                        mapsIntent.putExtra("featureWallType", propertiesData.wallType);
                        mapsIntent.putExtra("featureWallFinish", propertiesData.wallFinish);
                        mapsIntent.putExtra("featureWindowType", propertiesData.windowType);
                        mapsIntent.putExtra("featureFenceType", propertiesData.fenceType);
                        mapsIntent.putExtra("featureRoofType", propertiesData.roofType);
                        mapsIntent.putExtra("featureHasPool", propertiesData.hasPool);
                        mapsIntent.putExtra("featureBuildingCondition", propertiesData.buildingCondition);
                        mapsIntent.putExtra("featureElectricityGrid", propertiesData.electricityGrid);
                        mapsIntent.putExtra("featureWaterSupply", propertiesData.waterSupply);
                        mapsIntent.putExtra("featureRoadAccess", propertiesData.roadAccess);
                        mapsIntent.putExtra("featureRoadCondition", propertiesData.roadCondition);
                        mapsIntent.putExtra("featureRoadType", propertiesData.roadType);
                        mapsIntent.putExtra("featureCoreLocation", propertiesData.coreLocation);
                        mapsIntent.putExtra("featureBalcony", propertiesData.balcony);
                        mapsIntent.putExtra("featureFoundationCondition", propertiesData.foundationCondition);
                        mapsIntent.putExtra("featureRoofCondition", propertiesData.roofCondition);
                        mapsIntent.putExtra("featureTenantName", propertiesData.tenantName);
                        mapsIntent.putExtra("featureOwnerPhone", propertiesData.ownerPhone);
                        mapsIntent.putExtra("featureOwnerEmail", propertiesData.ownerEmail);
                        mapsIntent.putExtra("featureBusinessName", propertiesData.businessName);
                        mapsIntent.putExtra("featureBusinessLicence", propertiesData.businessLicenceNumber);
                        mapsIntent.putExtra("featureBusinessRegistrationDate", propertiesData.businessRegistrationDate);

                        startActivityForResult(mapsIntent, activityRequestCode);

                        // Returning false lets the map's default click handling, such as showing
                        // the info window, run after this.
                        return false;
                    }
                });

                points.clear();
                // The coordinate lists in localData are only appended to. A fresh object per
                // record keeps this record's points out of the next one. For example, two records
                // of 4 and 5 points would otherwise give the second marker 9 points.
                localData = new LocalDataType();
            }
        }
    }

    /**
     * Same flow as loadPins, but draws each record as a polyline and wires polyline clicks to
     * RoadsActivity.
     */
    private void loadPaths() {
        if (propertiesData == null) {
            return;
        }

        // Recomputed on every load, so a click always sends the access state from the latest load.
        canUserUpdate = hasWriteAccess();

        if (propertiesData.recordCount == 0) {
            // With no records yet this only fetches "Paths" records in the background. Drawing
            // happens on a later call.
            new DatabaseThreadAddress(new DatabaseThreadAddress.AsyncResponse() {
                @Override
                public void processFinish(ThreadData output) {
                    propertiesData = output.propertiesDataType;
                    restrictedProperties = output.restrictedProperties;

                    // hasData records whether the fetch returned any records.
                    if (propertiesData.recordCount == 0) {
                        hasData = false;
                    } else {
                        hasData = true;
                    }
                }
            }).execute(settings.userDistrict, settings.userCountry, "Paths");
        } else {

            // Remove previous markers to prevent duplication

            if (cachedFlag == false) {
                // Skipped right after handleViewIntent has drawn a route, so the route survives
                // this redraw.
                googleMap.clear();
            }


            cachedFlag = false;
            LocalDataType localData = new LocalDataType();

            DrawingFunctions drawingFunctions = new DrawingFunctions();

            // Each redraw starts these lists empty.
            pinList = new ArrayList();


            restrictedPolygons = new ArrayList();
            pathList = new ArrayList();

            localData = new LocalDataType();

            drawingFunctions = new DrawingFunctions();


            for (int j = 0; j < propertiesData.recordCount; j++) {
                List points = null;
                Double latitude;
                Double longitude;

                // Reset at the top of each pass so the appended coordinate lists hold this
                // record's points only.
                localData = new LocalDataType();

                points = new ArrayList((Collection) propertiesData.coordinates.get(j));


                for (int i = 0; i < points.size(); i++) {
                    longitude = ((LatLng) points.get(i)).longitude;
                    latitude = ((LatLng) points.get(i)).latitude;

                    localData.longitude.add(longitude);
                    localData.latitude.add(latitude);
                }

                // Paths also carry one altitude list per record. loadPins does not set this.
                localData.altitude = (List) propertiesData.altitudes.get(j);
                localData.approved = (Boolean) propertiesData.approved.get(j);
                localData.combinedStringAddress = (String) propertiesData.fullAddress.get(j);
                localData.kmlType = (String) propertiesData.type.get(j);
                localData.reason = (String) propertiesData.reason.get(j);
                localData.address_1 = (String) propertiesData.address1.get(j);
                localData.address_2 = (String) propertiesData.address2.get(j);
                localData.address_3 = (String) propertiesData.address3.get(j);
                localData.address_4 = (String) propertiesData.address4.get(j);
                localData.guid = (String) propertiesData.guid.get(j);
                localData.createdBy = (String) propertiesData.createdBy.get(j);
                localData.createdOn = (String) propertiesData.createdOn.get(j);
                localData.lastModified = (String) propertiesData.lastModifiedOn.get(j);
                localData.lastModifiedBy = (String) propertiesData.lastModifiedBy.get(j);
                localData.value = (int) propertiesData.value.get(j);
                localData.buildingHeight = (Float) propertiesData.height.get(j);
                localData.makePublic = (Boolean) propertiesData.makePublic.get(j);
                localData.numbeOfOccupants = (Integer) propertiesData.occupants.get(j);

                // Receives the record index j, so the polyline can be tied back to its row in
                // propertiesData.
                drawingFunctions.drawKmlPolyline(googleMap, propertiesData, localData, settings, j, getApplicationContext());


                // There is one polyline click listener per map, so each pass replaces the last
                // one. propertiesData is read when a polyline is clicked.
                googleMap.setOnPolylineClickListener(new GoogleMap.OnPolylineClickListener() {
                    @Override
                    public void onPolylineClick(Polyline polyline) {
                        // Retrieve the data from the polyline.
                        if (polyline.getTag() == null) {
                            // Untagged polylines are ignored and open nothing.
                            return;
                        }

                        Intent mapsIntent = new Intent(MapsActivity.this, RoadsActivity.class);
                        // The tag's text must parse as an integer, or Integer.valueOf throws.
                        mapsIntent.putExtra("MarkerID", Integer.valueOf(polyline.getTag().toString()));
                        mapsIntent.putExtra("Currency", settings.userCurrency);
                        mapsIntent.putExtra("LengthUnit", settings.userCredentialsPreferredLengthUnit);



                        ArrayList propertyLatitudes = new ArrayList();
                        ArrayList propertyLongitudes = new ArrayList();

                        // Coordinates for every record are sent, one inner list per record in
                        // record order.
                        for (int j = 0; j < propertiesData.recordCount; j++) {
                            List points = null;
                            Double latitude;
                            Double longitude;

                            points = new ArrayList((Collection) propertiesData.coordinates.get(j));

                            ArrayList latArray = new ArrayList();
                            ArrayList longArray = new ArrayList();
                            ArrayList altArray = new ArrayList();



                            for (int i = 0; i < points.size(); i++) {


                                longitude = ((LatLng) points.get(i)).longitude;
                                latitude = ((LatLng) points.get(i)).latitude;

                                latArray.add(longitude);
                                longArray.add(latitude);
                            }
                            propertyLongitudes.add(latArray);
                            propertyLatitudes.add(longArray);

                        }

                        mapsIntent.putExtra("propertyDataArrayLat", propertyLatitudes);
                        mapsIntent.putExtra("propertyDataArrayLon", propertyLongitudes);
                        // Altitudes are sent as stored, one list per record.
                        mapsIntent.putExtra("propertyDataArrayAlt", propertiesData.altitudes);

                        mapsIntent.putExtra("propertyGuids", propertiesData.guid);
                        mapsIntent.putExtra("PolygonsNames", propertiesData.name);
                        mapsIntent.putExtra("propertyApprovedOn", propertiesData.approvedOn);
                        mapsIntent.putExtra("propertyApprovedBy", propertiesData.approvedBy);
                        mapsIntent.putExtra("propertyCreatedOn", propertiesData.createdOn);
                        mapsIntent.putExtra("propertyCreatedBy", propertiesData.createdBy);
                        mapsIntent.putExtra("propertyLastModified", propertiesData.lastModifiedBy);
                        mapsIntent.putExtra("propertyLastModifiedOn", propertiesData.lastModifiedOn);
                        mapsIntent.putExtra("propertyAddresses", propertiesData.fullAddress);
                        mapsIntent.putExtra("propertyValues", propertiesData.value);
                        mapsIntent.putExtra("propertyAmountPaid", propertiesData.amountPaid);
                        mapsIntent.putExtra("propertyAlt", propertiesData.altitudes);
                        mapsIntent.putExtra("propertyApproved", propertiesData.approved);
                        mapsIntent.putExtra("propertyOwnedBy", propertiesData.owner);
                        mapsIntent.putExtra("propertyReason", propertiesData.reason);
                        mapsIntent.putExtra("propertyType", propertiesData.type);
                        mapsIntent.putExtra("propertyBuildingHeights", propertiesData.height);

                        mapsIntent.putExtra("propertyMakePublic", propertiesData.makePublic);
                        mapsIntent.putExtra("propertyGuids", propertiesData.guid);
                        mapsIntent.putExtra("propertyAddress1", propertiesData.address1);
                        mapsIntent.putExtra("propertyAddress2", propertiesData.address2);

                        mapsIntent.putExtra("propertyAddress3", propertiesData.address3);
                        mapsIntent.putExtra("propertyAddress4", propertiesData.address4);
                        mapsIntent.putExtra("propertyOccupants", propertiesData.occupants);
                        mapsIntent.putExtra("propertyPaid", propertiesData.paid);

                        mapsIntent.putExtra("CanUserUpdate", canUserUpdate);
                        mapsIntent.putExtra("UserEmail", settings.accountName);


                        startActivityForResult(mapsIntent, activityRequestCode);
                    }
                });
            }
        }
    }

    /**
     * Handles a VIEW intent that carries a KML file. It reads the file, draws it as a route, then
     * consumes the intent. Returns true only when the file gave at least one point and was drawn.
     * Returns false for any other intent, which is left untouched.
     */
    private boolean handleViewIntent(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null || intent.getAction() == null || !intent.getAction().equals(Intent.ACTION_VIEW)) {
            return false;
        }
        // This is set before the file is read, so it stays true even when reading fails. The next
        // pin or path load then keeps the map instead of clearing it.
        cachedFlag = true;

        // A file: URI is passed as a plain path, and any other scheme as the full URI string.
        String kmlPath = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();

        // A read that yields no points is treated as a failure and reported as exceeding
        // settings.maxResults. On this path the intent is not replaced, so it can be handled
        // again.
        if ((localData = fileHandler.readKmlFromUri(this, kmlPath)).latitude.size() == 0) {

            Toast.makeText(this,
                    "File size exceeds " + settings.maxResults + " kb.", Toast.LENGTH_SHORT).show();

            return false;
        }

        if (!(localData.latitude.isEmpty())) {
            DrawingFunctions dr = new DrawingFunctions();
            // mapObjects is passed in and replaced by the value returned from the drawing call.
            mapObjects = dr.drawLoadedRoute(googleMap, localData, mapObjects, getApplicationContext(), settings.userCredentialsPreferredLengthUnit, settings.showMeasurementMarkers);
        }

        // Replacing the intent means a later getIntent() no longer returns this VIEW intent, so
        // the same file is not drawn a second time.
        setIntent(new Intent());
        return true;
    }
}
