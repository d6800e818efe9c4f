package com.fenrania.pam;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.Marker;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.config.SurveySettingKeys;
import app.config.RecordColumnsBuffer;
import app.config.RecordColumns;
import app.keys.RecordWriter;

public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback {
    View contentView;
    private String lastAddress;
    private String lastQuery;
    private String lastMessage;
    private RecordColumns restrictedProperties;
    private RecordColumnsBuffer propertiesData;
    DistrictStructureDefinition districtStructure;
    private GoogleMap googleMap;
    private UiSettings uiSettings;
    CheckBox optionCheckBox;
    private boolean permissionGranted;
    LinearLayout loadingLayout;
    private ImageButton pinButton;
    LinearLayout lengthLayout;
    private ImageButton pathButton;
    LinearLayout areaLayout;
    private ImageButton landButton;
    LinearLayout acreageLayout;
    private ImageButton measureButton;
    LinearLayout infoLayout;
    private String searchText;
    private Geocoder geocoder;
    Location lastLocation;
    private boolean followLocation = true;
    private boolean drawingMode = false;
    private boolean editMode = false;
    /**
     * These four lists are parallel: one index refers to the same point in each.
     */
    public ArrayList latitudes = new ArrayList<>();
    public ArrayList longitudes = new ArrayList<>();
    public ArrayList altitudes = new ArrayList<>();
    public ArrayList accuracies = new ArrayList<>();
    /**
     * -1 means no selection.
     */
    private int selectedIndex = -1;
    private int objectType = 0;
    FileHandler fileHandler = new FileHandler();
    private Object lock = new Object();
    private ArrayList overlays = new ArrayList<>();
    MapObjects mapObjects = null;
    ArrayList polylines = new ArrayList<>();
    ArrayList searchResults = null;
    Marker selectedMarker = null;
    AppSettings settings = new AppSettings();
    MapPlace mapSummary = new MapPlace();
    DrivingDirectionSummary drivingDirectionSummary = new DrivingDirectionSummary();
    WeatherInforSummary weatherInforSummary = new WeatherInforSummary();
    ConfigeFileHandler configFileHandler = new ConfigeFileHandler();
    GeoConfigHandler geoConfigHandler = new GeoConfigHandler();
    String searchQuery = "";
    boolean searchActive = false;
    /**
     * These request codes are compared in onActivityResult and must all differ from each other.
     */
    int agreementRequestCode;
    int errorCodeNotAllowed;
    int activityRequestCode;
    int captureRequestCode;
    double totalDistance;
    LocalDataType localData;
    String objectGuid;
    boolean hasRoute;
    SurveySettingKeys extraKeys;

    /**
     * The snapshot arrives later through the callback, so the file is written after this method
     * returns.
     */
    public void takeScreenshot(){

        GoogleMap.SnapshotReadyCallback callback = new GoogleMap.SnapshotReadyCallback() {
            Bitmap bitmap;

            // Called when the snapshot is ready
            @Override
            public void onSnapshotReady(Bitmap snapshot) {

                final File filesDir = getApplicationContext().getFilesDir();
                File destination = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                // The screenshots go to PaM/Screenshots under the public Downloads folder. mkdirs
                // creates any missing parent folders.
                final File dir = new File(destination + "/PaM/Screenshots");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String format = "yyyyMMdd_HHmmss";
                final SimpleDateFormat sdf = new SimpleDateFormat(format);
                String date = sdf.format(new Date());
                // The name has second resolution, so two snapshots taken within the same second
                // map to the same file, and the later one replaces the earlier.
                File f = new File(dir + "/" + date + ".png");
                bitmap = snapshot;
                FileOutputStream out;
                try {
                    out = new FileOutputStream(f);
                    // Write the snapshot to the file

                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };


        googleMap.snapshot(callback);

    }

    /**
     * Branches are tested in order and the first match wins. The request code fields must
     * therefore differ from each other and from 42 and 20, or a later branch is never reached.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This branch does not check resultCode; only a null data intent stops it.
        if ((requestCode == 42)) {
            if (data != null) {

                Uri ff = Uri.parse(data.getData().getPath());
                Intent intent = new Intent(Intent.ACTION_VIEW, ff);
                intent.setDataAndType(ff, "xml");

                UriPathResolver uriPathResolver = new UriPathResolver();
                String filePath = uriPathResolver.getPath(getApplicationContext(), data.getData());
                File fileDirectory = new File(filePath);
                // size in kb
                int fileSize = Integer.parseInt(String.valueOf(fileDirectory.length() / 1024));

                if (fileSize > settings.maxResults) {
                    Toast.makeText(this, "File size exceeds " + settings.maxResults + " kb.", Toast.LENGTH_SHORT).show();
                } else {
                    // Existing overlays are removed before the file is read, so the loaded route
                    // replaces the current drawing instead of adding to it.
                    clearMapOverlays();
                    localData = fileHandler.readKmlFile(fileDirectory);

                    // objectType 0 matches none of the cases in the capture branch, so a later
                    // capture falls back to "Pins".
                    objectType = 0;
                    DrawingFunctions drawingFunctions = new DrawingFunctions();
                    mapObjects = drawingFunctions.drawLoadedRoute(googleMap, localData, mapObjects, getApplicationContext(), settings.userCredentialsPreferredLengthUnit, settings.showMeasurementMarkers);

                    // Type 2 shows a length only, and type 3 shows length, area and acreage. Any
                    // other type leaves the measurement panels as they were.
                    if (localData.type == 2) {
                        lengthLayout.setVisibility(View.VISIBLE);
                        TextView lengthUnits = findViewById(R.id.length_unit);
                        lengthUnits.setText("L (" + this.settings.userCredentialsPreferredLengthUnit + "):");
                        TextView length = findViewById(R.id.length_value);
                        length.setText("0");

                        PolygonGeometry polygonGeometry = new PolygonGeometry();

                        double pathLength = polygonGeometry.pathLengthOfLists(localData.latitude, localData.longitude);

                        // The cast truncates, so 12.9 is shown as 12.
                        length.setText(String.valueOf((int) polygonGeometry.fromUnit(pathLength, settings)));


                    } else if (localData.type == 3) {
                        // drop the closing point of the loaded polygon
                        localData.latitude.remove(localData.latitude.size() - 1);
                        // The latitude, longitude and altitude lists are trimmed together so that
                        // their indices stay aligned. Each list must hold at least one point.
                        // drawLoadedRoute has already drawn the closed ring; only the measurements
                        // below use the open one.
                        localData.longitude.remove(localData.longitude.size() - 1);
                        localData.altitude.remove(localData.altitude.size() - 1);


                        lengthLayout.setVisibility(View.VISIBLE);
                        areaLayout.setVisibility(View.VISIBLE);
                        acreageLayout.setVisibility(View.VISIBLE);
                        TextView lengthUnits = findViewById(R.id.length_unit);
                        lengthUnits.setText("L (" + this.settings.userCredentialsPreferredLengthUnit + "):");
                        TextView areaUnit = findViewById(R.id.area_unit);
                        // The area label appends a superscript two to the chosen length unit.
                        areaUnit.setText("A (" + this.settings.userCredentialsPreferredLengthUnit + "\u00B2):");


                        TextView areaValue = findViewById(R.id.area_value);
                        areaValue.setText("0");
                        TextView length = findViewById(R.id.length_value);
                        length.setText("0");
                        TextView acres = findViewById(R.id.acres);
                        acres.setText("0");


                        PolygonGeometry polygonGeometry = new PolygonGeometry();

                        double area = polygonGeometry.polygonAreaOfLists(localData.latitude, localData.longitude);
                        double pathLength = polygonGeometry.pathLengthOfLists(localData.latitude, localData.longitude);

                        areaValue.setText(String.valueOf((int) polygonGeometry.toUnit(area, settings)));

                        UnitConverter unitsConverter = new UnitConverter();
                        // Acreage is computed from the area before unit conversion and always
                        // shown with two decimals, for example 0.5 as "0.50".
                        acres.setText(new DecimalFormat("0.00").format(unitsConverter.squareMetersToAcres((float) area)));
                        length.setText(String.valueOf((int) polygonGeometry.fromUnit(pathLength, settings)));
                    }
                }
            }

        } else if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
            // The old district and mode are kept before the extras overwrite them, so the change
            // test below can compare them.
            String prevAreaName = settings.userDistrict;
            int prevDataType = settings.syncCount;
            settings.userCountry = data.getExtras().getString("UserCredentialsCountry");
            settings.userDistrict = data.getExtras().getString("UserCredentialsDistrict");
            settings.userCredentialsGPSAccuracy =
                    data.getIntExtra("UserCredentialsGPSAccuracy", settings.userCredentialsGPSAccuracy);
            loadingLayout.setVisibility(View.VISIBLE);
            settings.syncCount = data.getIntExtra(extraKeys.syncCountKey, settings.syncCount);

            // A reload happens only when the mode or the district changed. District names are
            // compared with all spaces removed, so "New Town" and "NewTown" count as the same.
            // Otherwise the spinner shown above is hidden straight away.
            if ((prevDataType != settings.syncCount) || (settings.userDistrict.trim().replaceAll(" ", "").compareTo(prevAreaName.trim().replaceAll(" ", "")) != 0)) {
                districtStructure.countryName = settings.userCountry;
                districtStructure.districtNames =
                        data.getStringArrayListExtra("districtNames");
                districtStructure.districtCentresLatLonString =
                        data.getStringArrayListExtra("DistrictCentres");
                districtStructure.districtGeometryLatLonString =
                        data.getStringArrayListExtra("DistrictGeometries");

                DistrictStructure districtStructure2 = new DistrictStructure();
                districtStructure.districtCentresLatLonVector =
                        districtStructure2.stringToLatLonVec(districtStructure.districtCentresLatLonString);

                districtStructure.districtGeometryLatLonVector =
                        districtStructure2.stringToLatLonArray(districtStructure.districtGeometryLatLonString);

                districtStructure.countryReadAccess =
                        data.getBooleanExtra("CountryReadAccess",
                                districtStructure.countryReadAccess);

                districtStructure.countryWriteAccess =
                        data.getBooleanExtra("CountryWriteAccess", districtStructure.countryWriteAccess);

                this.geoConfigHandler.saveDefinition(districtStructure);
                loadDataByMode();
            } else {
                loadingLayout.setVisibility(View.GONE);
            }
            // These preferences are copied only after loadDataByMode has run above, so that reload
            // still sees the previous length unit, search radius and marker settings.
            settings.userCredentialsPreferredLengthUnit = data.getExtras().getString("UserCredentialsLength");
            settings.userCredentialsPrefferedTemperatureUnit = data.getExtras().getString("UserCredentialsTemperature");
            settings.userCredentialsPrefferedCoordinate = data.getExtras().getString("UserCredentialsCoordinates");
            settings.useSharePosition = data.getBooleanExtra("UserCredentialsSharePos", settings.useSharePosition);
            settings.searchRadius = data.getDoubleExtra("SearchRadius", settings.searchRadius);
            settings.searchDatabaseType = data.getIntExtra("SearchDatabaseType", settings.searchDatabaseType);
            settings.showMapScale = data.getBooleanExtra("UserCredentialsShowMapScale", settings.showMapScale);
            settings.userCurrency = data.getExtras().getString("UserCredentialsCurrency");
            settings.showMeasurementMarkers = data.getBooleanExtra("ShowMeasurementMarkers", settings.showMeasurementMarkers);
            settings.useGoogleCode = data.getBooleanExtra("UseGoogleCode", settings.useGoogleCode);
            settings.useGoogleAddress = data.getBooleanExtra("UseGoogleAddress", settings.useGoogleAddress);
            settings.displayName = data.getExtras().getString("UserCredentialsName");
            settings.sessionId = data.getExtras().getString("UserCredentialsPhoneNumber");
            settings.fcmToken = data.getExtras().getString("UserCompanyName");
            settings.deviceToken = data.getExtras().getString("UserCompanyAddress");

            DistrictDefinitions districtDefinitions = new DistrictDefinitions(settings.userDistrict);
            // The camera moves to the district centre at zoom 14 even when the district did not
            // change.
            DistrictProperties districtProperties = districtDefinitions.getDistrictGeometryOnline(districtStructure,
                    settings.userDistrict);
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(districtProperties.centre, 14));
            settings.appName = data.getExtras().getString(extraKeys.appNameKey);
            settings.strokeWidth = data.getFloatExtra(extraKeys.strokeWidthKey, settings.strokeWidth);
            settings.lineWidth = data.getFloatExtra(extraKeys.lineWidthKey, settings.lineWidth);
            settings.textSize = data.getFloatExtra(extraKeys.textSizeKey, settings.textSize);
            settings.iconSize = data.getFloatExtra(extraKeys.iconSizeKey, settings.iconSize);
            settings.mapZoom = data.getFloatExtra(extraKeys.mapZoomKey, settings.mapZoom);
            settings.pointMarkerSize = data.getFloatExtra(extraKeys.pointMarkerSizeKey, settings.pointMarkerSize);
            settings.labelOpacity = data.getFloatExtra(extraKeys.labelOpacityKey, settings.labelOpacity);
            settings.markerOpacity = data.getFloatExtra(extraKeys.markerOpacityKey, settings.markerOpacity);
            // The config is saved only after every field above has been copied.
            configFileHandler.saveConfig(settings);
        } else if (requestCode == this.captureRequestCode && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(this, PictureCapability.class);
            intent.putExtra("lats", latitudes);
            intent.putExtra("lons", longitudes);
            intent.putExtra("UserGPSAccuracy", settings.userCredentialsGPSAccuracy);
            intent.putExtra("GUID", objectGuid);
            intent.putExtra("DistrictName", settings.userDistrict);
            intent.putExtra("CountryName", settings.userCountry);
            // "Pins" is also the value used for any objectType outside 1 to 3.
            String objectStringType = "Pins";
            if (objectType == 1) {
                objectStringType = "Pins";
            } else if (objectType == 2) {
                objectStringType = "Paths";
            } else if (objectType == 3) {
                objectStringType = "Lands";
            }
            intent.putExtra("ObjectType", objectStringType);

            // The picture screen is started without waiting for a result, and the layer reload
            // below runs immediately.
            startActivity(intent);

            // reload the current mode's layer when the captured object belongs to it
            if (settings.syncCount == 0) {
                if ((objectType == 3) || (localData.type == 3)) {
                    latitudes.clear();
                    longitudes.clear();
                    loadDataByMode();
                }
            } else if (settings.syncCount == 1) {
                if ((objectType == 2) || (localData.type == 2)) {
                    latitudes.clear();
                    longitudes.clear();
                    clearMapOverlays();
                    loadDataByMode();

                }
            }

            if (settings.syncCount == 2) {
                if ((objectType == 1) || (localData.type == 1)) {
                    latitudes.clear();
                    longitudes.clear();
                    clearMapOverlays();
                    loadDataByMode();
                }
            }
            hasRoute = true;

        }
        else if (requestCode == activityRequestCode && resultCode == Activity.RESULT_OK) {
            boolean objectDelete;
            boolean objectEdit;
            objectDelete = data.getBooleanExtra("deleteReturnProperties", false);
            objectEdit = data.getBooleanExtra("updateReturnProperties", false);
            String objectStringType= data.getStringExtra("ObjectType");

            // A result carrying neither flag changes nothing.
            if (objectDelete == false && objectEdit == false) {
                return;
            }

            if (objectDelete) {
                loadingLayout.setVisibility(View.VISIBLE);
                LocalDataType dataFromIntent = new LocalDataType();
                dataFromIntent.createdBy = data.getStringExtra("deleteCreatedBy");
                dataFromIntent.createdOn = data.getStringExtra("deleteCreatedOn");
                dataFromIntent.objectType = data.getStringExtra("deleteFeatureType");
                dataFromIntent.value = data.getDoubleExtra("deleteFeatureValue", 0);
                dataFromIntent.owner = data.getStringExtra("deleteFeatureOwner");
                dataFromIntent.address_1 = data.getStringExtra("Address_1");
                dataFromIntent.address_2 = data.getStringExtra("Address_2");
                dataFromIntent.address_4 = data.getStringExtra("Address_4");
                dataFromIntent.address_3 = data.getStringExtra("Address_3");
                dataFromIntent.guid = data.getStringExtra("guid");

                int objectID = data.getIntExtra("deleteObjectID", 0);
                // objectID is an absolute record number, while createdAtStrings holds only the
                // loaded range, so startIndex is subtracted to get the position in the list. For
                // example, objectID 25 with startIndex 20 reads entry 5. The result must fall
                // inside the list, or get throws.
                dataFromIntent.createdAtString = (String) propertiesData.createdAt.get(objectID - restrictedProperties.recordCount);

                DatabaseDeleteElement databaseElementDelete = new DatabaseDeleteElement(new DatabaseDeleteElement.AsyncResponse() {
                    @Override
                    public void processFinish(ThreadDataWrite output) {
                        loadingLayout.setVisibility(View.GONE);
                    }
                });

                // The delete runs asynchronously and hides the spinner only when it finishes. The
                // overlays are cleared and reloaded right away, without waiting for it.
                databaseElementDelete.execute(dataFromIntent, settings, getApplicationContext(),objectStringType);
                clearMapOverlays();
                latitudes.clear();
                longitudes.clear();
                loadDataByMode();
            }
            // When both flags are set, the delete wins and the edit is skipped.
            if (objectEdit && !objectDelete) {
                LocalDataType dataFromIntent = new LocalDataType();

                dataFromIntent.owner = data.getStringExtra("deleteFeatureOwner");
                dataFromIntent.reason = data.getStringExtra("Reason");
                dataFromIntent.name = data.getStringExtra("Name");
                dataFromIntent.address_1 = data.getStringExtra("Address_1");
                dataFromIntent.createdOn = data.getStringExtra("deleteCreatedOn");
                dataFromIntent.createdBy = data.getStringExtra("deleteCreatedBy");
                dataFromIntent.lastModified = data.getStringExtra("LastModifiedOn");
                dataFromIntent.lastModifiedBy = data.getStringExtra("LastModifiedBy");
                dataFromIntent.numbeOfOccupants = data.getIntExtra("NumberOfOccupants", 0);
                dataFromIntent.buildingHeight = data.getFloatExtra("Building_Height", 0);
                dataFromIntent.amountPaid = data.getFloatExtra("AmountPaid", 0);
                dataFromIntent.paid = data.getBooleanExtra("Paid", false);

                dataFromIntent.kmlType = data.getStringExtra("deleteFeatureType");
                dataFromIntent.value = data.getDoubleExtra("deleteFeatureValue", 0);
                dataFromIntent.owner = data.getStringExtra("deleteFeatureOwner");
                dataFromIntent.address_1 = data.getStringExtra("Address_1");
                dataFromIntent.address_2 = data.getStringExtra("Address_2");
                dataFromIntent.address_4 = data.getStringExtra("Address_4");
                dataFromIntent.address_3 = data.getStringExtra("Address_3");
                dataFromIntent.guid = data.getStringExtra("guid");
                dataFromIntent.approvedOn = data.getStringExtra("ApprovedOn");
                dataFromIntent.approvedBy = data.getStringExtra("ApprovedBy");
                dataFromIntent.approved = data.getBooleanExtra("Approved", false);
                dataFromIntent.makePublic = data.getBooleanExtra("MakePublic", false);

                int objectID = data.getIntExtra("deleteObjectID", 0);

                // The edit is applied only to the in-memory propertiesData, not through a database
                // call. Afterwards the layer for the current mode is redrawn.
                RecordWriter recordWriter = new RecordWriter(propertiesData);
                this.propertiesData = recordWriter.fill(dataFromIntent, objectID);

                if (this.settings.syncCount == 0) {
                    this.drawPolygons();
                } else if (this.settings.syncCount == 1) {
                    this.loadPaths();
                } else if (this.settings.syncCount == 2) {
                    this.loadPins();
                }

            }
        } else if (requestCode == agreementRequestCode && resultCode == Activity.RESULT_OK) {
            settings.userAgreement = data.getExtras().getInt("Accept");
            // When the permission is missing, it is requested with code 0 and the method returns.
            // The agreement value read above is then not saved on this path.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.GET_ACCOUNTS}, 0);
                Toast.makeText(this, "Please grant read account access", Toast.LENGTH_SHORT) .show();
                return;
            }


            // The loaded config is saved back and the preferences are stored before the agreement
            // and the account are checked.
            this.settings = configFileHandler.loadConfig(getApplicationContext(), this.settings);
            this.configFileHandler.saveConfig(this.settings);
            this.saveUserPreferences();

            if (this.settings.userAgreement == 0) {
                String message = "You need to accept our terms and conditions";
                Toast.makeText(this, message, Toast.LENGTH_SHORT) .show();
                this.finishAffinity();
            }
            if (this.settings.accountName.isEmpty() && this.settings.showCompass) {
                String message = "You need a valid email address.";
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT) .show();
                return;
            }

            this.loadUserDataWithSpinner();
        } else if (requestCode == agreementRequestCode && resultCode != Activity.RESULT_OK) {
            this.settings.userAgreement = 0;
            this.saveUserPreferences();
            String message = "You need to accept our terms and conditions";
            Toast.makeText(this, message, Toast.LENGTH_SHORT) .show();
            this.finishAffinity();
        }
        else if (requestCode == errorCodeNotAllowed && resultCode == Activity.RESULT_OK) {
            this.settings.userOnboardingComplete = true;
            this.settings.sessionId = data.getStringExtra("UserCredentialsPhoneNumber");
            this.settings.displayName = data.getStringExtra("UserCredentialsName");
            this.settings.fcmToken= data.getStringExtra("UserCompanyName");
            this.settings.deviceToken = data.getStringExtra("UserCompanyAddress");
            this.configFileHandler.saveConfig(this.settings);
            this.saveUserPreferences();

        }


    }

}
