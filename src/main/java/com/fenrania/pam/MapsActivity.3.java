package com.fenrania.pam;

import android.content.Intent;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Task;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

/**
 * The map screen. It downloads district data chosen by syncCount, searches addresses, finds nearby
 * places from three sources, and opens the weather form. Each job runs as a background task and
 * updates this activity in its callback.
 */
public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback {

    View contentView;


    LinearLayout loadingLayout;
    LinearLayout areaLayout;
    LinearLayout lengthLayout;

    private GoogleMap googleMap;
    private Geocoder geocoder;
    List addresses;
    private String areaUnit;
    private String lengthUnit;
    private ImageButton backButton;
    private ImageButton locateButton;
    private ImageButton clearButton;
    private ImageButton redoButton;
    Location currentLocation;
    private boolean createMode;
    private boolean areaMode = true;
    private boolean tracking = false;
    private boolean isBearingFollowing = false;
    public ArrayList latitudes = new ArrayList();
    public ArrayList longitudes = new ArrayList();
    public ArrayList altitudes = new ArrayList();
    public ArrayList labels = new ArrayList();

    private int mapTypeIndex = -1;
    private int objectType = 0;

    private UiSettings uiSettings;
    LatLng currentCentre = new LatLng(34, 29);

    DrawingFunctions drawingFunctions = new DrawingFunctions();
    GPStracker gpsTracker;

    boolean cameraFollow = true;
    private Object lock = new Object();
    Marker searchMarker = null;
    ArrayList markers = new ArrayList();

    private boolean hasMarker;


    int agreementRequestCode;
    AppSettings settings = new AppSettings();
    MapPlace userProfile = new MapPlace();
    CheckBox checkBox;

    WeatherInforSummary weatherSummary = new WeatherInforSummary();


    String accessToken;

    private app.config.RecordColumnsBuffer propertiesData;
    private app.config.RecordColumns restrictedProperties;
    String googleCode = "";
    boolean hasData = false;
    DistrictStructureDefinition districtStructure;
    int errorCodeNotAllowed;

    int activityRequestCode;
    int counter;
    Timer refreshTimer;
    Date lastUpdated;
    double maxSpeed;

    final int defaultMode;
    Boolean cachedFlag;

    /**
     * Task.getResult throws if the task failed or is not complete, so this is only meaningful on a
     * finished, successful task.
     */
    private static void logTokenResult(Task task) {
        Log.v("MapsActivity", "This is the token : " + task.getResult());
    }

    private static void clearTokenListener() {
    }
    /**
     * A null or empty token is only logged, and no update is sent. An accessToken that is already
     * set is kept; the new token is used only when the field is null or empty.
     */
    private void onTokenRetrieved(String appCheckToken) {
        if (!TextUtils.isEmpty(appCheckToken)) {
            Log.d("MapsActivity", "retrieve token successful : " + appCheckToken);
            if (accessToken==null||accessToken.isEmpty()) {
                accessToken = appCheckToken;
            }
            AsyncTask runnerUpdateUserData = new DatabaseUpdateUserData(new HideProgressResponse(this));
            // The token goes into settings before execute, because settings is the object handed
            // to the update task.
            settings.userFcmToken=accessToken;
            runnerUpdateUserData.execute(settings,getApplicationContext());
        } else {
            Log.w("MapsActivity", "token should not be null...");
        }
    }
    private static void onTokenError(Exception error) {
    }


    // mode 0 loads lands, 1 roads, 2 pins
    private void loadDataByMode() {



        // The label and the download both follow syncCount. A value other than 0, 1 or 2 leaves
        // the label unchanged and starts no download.
        if (settings.syncCount==0){
            ((CheckBox) checkBox).setText("Show Lands");
        }
        else
        if (settings.syncCount==1){
            ((CheckBox) checkBox).setText("Show Roads");
        }
        else
        if (settings.syncCount==2){
            ((CheckBox) checkBox).setText("Show Pins");
        }



        // All three branches handle the result the same way. A record count of zero leaves the
        // loading layout visible and hasData false. The callback dereferences propertiesDataType,
        // so every result must carry one.
        if (settings.syncCount==0) {
            AsyncTask runnerDownloadDistrictBoundaries = new DatabaseThread(new DatabaseThread.AsyncResponse() {

                @Override
                public void processFinish(ThreadData output) {

                    propertiesData=output.propertiesDataType;
                    restrictedProperties=output.restrictedProperties;
                    if(propertiesData.recordCount==0){
                        hasData=false;
                    }else{
                        loadingLayout.setVisibility(View.GONE);
                        hasData=true;
                    }
                    // With cameraFollow off, the downloaded data is still stored in
                    // propertiesData, but nothing is drawn.
                    if (cameraFollow) {
                        drawPolygons();
                    }

                }
            });
            ((DatabaseThread) runnerDownloadDistrictBoundaries).execute(settings.userDistrict,settings.userCountry);
        }else
        if (settings.syncCount==1) {
            // Roads and pins pass a third argument naming the layer, "Paths" or "Pins". Lands pass
            // only the district and region keys.
            AsyncTask<String, Void, ThreadData> runnerDownloadDistrictBoundariesSync  = new DatabaseThreadRoad(new DatabaseThreadRoad.AsyncResponse() {

                @Override
                public void processFinish(ThreadData output) {
                    propertiesData=output.propertiesDataType;
                    restrictedProperties=output.restrictedProperties;
                    if(propertiesData.recordCount==0){
                        hasData=false;
                    }else{
                        loadingLayout.setVisibility(View.GONE);
                        hasData=true;
                    }
                    if (cameraFollow) {
                        loadPaths();
                    }
                }
            });

            ((DatabaseThreadRoad) runnerDownloadDistrictBoundariesSync).execute(settings.userDistrict,settings.userCountry,"Paths");
        }else
        if (settings.syncCount==2) {
            AsyncTask runnerDownloadDistrictBoundariesSync = new DatabaseThreadAddress(new DatabaseThreadAddress.AsyncResponse() {
                @Override
                public void processFinish(ThreadData output) {

                    propertiesData=output.propertiesDataType;
                    restrictedProperties=output.restrictedProperties;
                    if(propertiesData.recordCount==0){
                        hasData=false;
                    }else{
                        loadingLayout.setVisibility(View.GONE);
                        hasData=true;
                    }
                    if (cameraFollow) {
                        loadPins();
                    }
                }
            });
            ((DatabaseThreadAddress) runnerDownloadDistrictBoundariesSync).execute(settings.userDistrict,settings.userCountry,"Pins");
        }

    }

    /**
     * The address text is used twice: inside the Nominatim query and as the second argument, which
     * is the label reported when nothing is found.
     */
    private void searchAddress2(String address) {
        // Without a network the search stops at once and the loading layout is hidden, so the
        // screen is not left waiting.
        if(!isNetworkConnected()){
            loadingLayout.setVisibility(View.GONE);
            Toast.makeText(this, "Search not possible, no network.",Toast.LENGTH_LONG).show();
            return;
        }
        AsyncTask<String, Void,MapPlace > searchAddressOSMIB = new SearchAddressOSMInBackground(new SearchAddressOSMInBackground.AsyncResponse(){

            @Override
            public void processFinish(MapPlace place) {
                loadingLayout.setVisibility(View.GONE);
                // The place is replaced by what locateSearchResult returns. A null center there
                // means the search found nothing, and the label is shown in the message.
                place = drawingFunctions.updateLocationFromFirst(googleMap,place);
                if(place.center==null){
                    Toast.makeText(MapsActivity.this, "OSM found no results for: " + place.label,Toast.LENGTH_LONG).show();
                    loadingLayout.setVisibility(View.GONE);

                    return;
                }else {
                    MarkerOptions markerOptions = new MarkerOptions();
                    LatLng latLng = new LatLng(place.center.latitude, place.center.longitude);
                    markerOptions.position(latLng);
                    markerOptions.title(place.title);

                    markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
                    searchMarker = googleMap.addMarker(markerOptions);

                    // The move is instant and only the zoom to 13 is animated, so the zoom starts
                    // from the new centre.
                    googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                    googleMap.animateCamera(CameraUpdateFactory.zoomTo(13));

                    // The search result becomes the current object: a single point, objectType 1,
                    // not in create mode, with a marker present.
                    latitudes.clear();
                    longitudes.clear();
                    latitudes.add(place.center.latitude);
                    longitudes.add(place.center.longitude);
                    objectType = 1;
                    createMode = false;
                    hasMarker = true;
                }
            }

        });
        searchAddressOSMIB.execute("https://nominatim.openstreetmap.org/search.php?q="+address+"&format=jsonv2",address);
    }

    private void searchNearbyGoogle() {
        if(!isNetworkConnected()){
            loadingLayout.setVisibility(View.GONE);
            Toast.makeText(this, "Search not possible, no network.",Toast.LENGTH_LONG).show();
            return;
        }
        AsyncTask<Object, Void, MapPlace> googlePlacesAll = new GetMyLocationPlacesGoogleAll(new GetMyLocationPlacesGoogleAll.AsyncResponse(){
            @Override
            public void processFinish(MapPlace place) {
                // This uses currentLocation as it is when the callback runs. The caller has
                // already dereferenced it to build the request, so it is non-null when the search
                // starts.
                LatLng latLng = new LatLng(currentLocation.getLatitude(),currentLocation.getLongitude());
                userProfile = drawingFunctions.findNearestPlaces(googleMap,latLng,place,markers,getApplicationContext(),settings.userCredentialsPreferredLengthUnit);



                loadingLayout.setVisibility(View.GONE);
                Intent myIntent = new Intent(MapsActivity.this, MyLocation.class);

                Bundle bundle = new Bundle();
                // The bundle captures currentLocation before it is refreshed on the next line,
                // while GPSQuality comes from the refreshed fix. So the two values can describe
                // different readings. For example, an accuracy of 20 m with accuracyScale 4 gives
                // 5.0, sent as 5; the int cast truncates, so 5.9 also becomes 5.
                bundle.putParcelable("MyLocation", currentLocation);

                myIntent.putExtra("bundle", bundle);
                currentLocation = gpsTracker.getLocation();
                float acc = currentLocation.getAccuracy();
                settings.gpsQuality= acc/settings.userCredentialsGPSAccuracy;
                myIntent.putExtra("GPSQuality", (int) settings.gpsQuality);
                // MyLocation reads these keys. The Google, OSM and PaM searches send the same set,
                // so a key changed here must change in all three.
                myIntent.putExtra("ClosestHospitalName", userProfile.snippet); // closest hospital name
                myIntent.putExtra("ClosestHospitalDistance", userProfile.minX); // distance to hospital
                myIntent.putExtra("ClosestAddress", (Serializable) addresses);
                myIntent.putExtra("ClosestSchoolName", userProfile.phone); // closest school
                myIntent.putExtra("ClosestSchoolDistance", userProfile.maxY); // distance to school
                myIntent.putExtra("ClosestPoliceStationName", userProfile.address); // closest police station
                myIntent.putExtra("ClosestPoliceStationDistance", userProfile.maxX);  // distance to police station
                myIntent.putExtra("ClosestRestaurantName", userProfile.category);  // closest restaurant
                myIntent.putExtra("ClosestRestaurantDistance", userProfile.minY);  // distance to restaurant
                myIntent.putExtra("LengthUnit", settings.userCredentialsPreferredLengthUnit);
                myIntent.putExtra("TemperatureUnit", settings.userCredentialsPrefferedTemperatureUnit);
                myIntent.putExtra("UserCoordinateType", settings.userCredentialsPrefferedCoordinate);
                // Request code 30 identifies this launch when the result comes back; all three
                // nearby searches use it.
                MapsActivity.this.startActivityForResult(myIntent, 30);


            }


        });

        // The task reads its inputs by position: map, settings, search point, then application
        // context.
        Object[] params = new Object[4];
        params[0] = googleMap;
        params[1] = settings;
        params[2] = new LatLng(currentLocation.getLatitude(),currentLocation.getLongitude());
        params[3] = getApplicationContext();
        googlePlacesAll.execute(params);
    }

    private void searchNearbyOsm() {
            if(!isNetworkConnected()){
                loadingLayout.setVisibility(View.GONE);
                Toast.makeText(this, "Search not possible, no network.",Toast.LENGTH_LONG).show();
                return;
            }
            String address = "https://nominatim.openstreetmap.org/reverse.php?email=maps-user@mail.example&format=json&lat="+currentLocation.getLatitude()+"&lon="+currentLocation.getLongitude();
            ReverseGeocodeOSM runner = new ReverseGeocodeOSM();
            // The string handed to GetMyLocationPlacesOSMAll is whatever runner.address returns,
            // not the reverse lookup URL built above.
            address = runner.address(address);
            AsyncTask<Object, String,MapPlace> osmPlaces = new GetMyLocationPlacesOSMAll(new GetMyLocationPlacesOSMAll.AsyncResponse(){
                @Override
                public void processFinish(MapPlace place) {
                    LatLng latLng = new LatLng(currentLocation.getLatitude(),currentLocation.getLongitude());
                    userProfile = drawingFunctions.findAllPlaces(googleMap,latLng,place,markers,getApplicationContext(),settings.userCredentialsPreferredLengthUnit);

                    loadingLayout.setVisibility(View.GONE);
                    Intent myIntent = new Intent(MapsActivity.this, MyLocation.class);

                    Bundle bundle = new Bundle();
                    bundle.putParcelable("MyLocation", currentLocation);

                    myIntent.putExtra("bundle", bundle);
                    currentLocation = gpsTracker.getLocation();
                    float acc = currentLocation.getAccuracy();
                    settings.gpsQuality= acc/settings.userCredentialsGPSAccuracy;
                    myIntent.putExtra("GPSQuality", (int) settings.gpsQuality);
                    myIntent.putExtra("ClosestHospitalName", userProfile.snippet); // closest hospital name
                    myIntent.putExtra("ClosestHospitalDistance", userProfile.minX); // distance to hospital
                    myIntent.putExtra("ClosestAddress", (Serializable) addresses);
                    myIntent.putExtra("ClosestSchoolName", userProfile.phone); // closest school
                    myIntent.putExtra("ClosestSchoolDistance", userProfile.maxY); // distance to school
                    myIntent.putExtra("ClosestPoliceStationName", userProfile.address); // closest police station
                    myIntent.putExtra("ClosestPoliceStationDistance", userProfile.maxX);  // distance to police station
                    myIntent.putExtra("ClosestRestaurantName", userProfile.category);  // closest restaurant
                    myIntent.putExtra("ClosestRestaurantDistance", userProfile.minY);  // distance to restaurant
                    myIntent.putExtra("LengthUnit", settings.userCredentialsPreferredLengthUnit);
                    myIntent.putExtra("TemperatureUnit", settings.userCredentialsPrefferedTemperatureUnit);
                    myIntent.putExtra("UserCoordinateType", settings.userCredentialsPrefferedCoordinate);
                    MapsActivity.this.startActivityForResult(myIntent, 30);
                }


            });

            osmPlaces.execute(address,new LatLng(currentLocation.getLatitude(),currentLocation.getLongitude()));
    }

    private void searchNearbyPam() {
        if(!isNetworkConnected()){
            loadingLayout.setVisibility(View.GONE);
            Toast.makeText(this, "Search not possible, no network.",Toast.LENGTH_LONG).show();
            return;
        }
        AsyncTask pamAll = new  GetMyLocationPlacesPaMAll(new GetMyLocationPlacesPaMAll.AsyncResponse(){
            @Override
            public void processFinish(MapPlace place) {
                LatLng latLng = new LatLng(currentLocation.getLatitude(),currentLocation.getLongitude());
                // PaM results are drawn with drawOsmPlaces, the same as OSM results.
                userProfile = drawingFunctions.findAllPlaces(googleMap,latLng,place,markers,getApplicationContext(),settings.userCredentialsPreferredLengthUnit);

                loadingLayout.setVisibility(View.GONE);
                Intent myIntent = new Intent(MapsActivity.this, MyLocation.class);

                Bundle bundle = new Bundle();
                bundle.putParcelable("MyLocation", currentLocation);

                myIntent.putExtra("bundle", bundle);
                currentLocation = gpsTracker.getLocation();
                float acc = currentLocation.getAccuracy();
                settings.gpsQuality= acc/settings.userCredentialsGPSAccuracy;
                myIntent.putExtra("GPSQuality", (int) settings.gpsQuality);
                myIntent.putExtra("ClosestHospitalName", userProfile.snippet); // closest hospital name
                myIntent.putExtra("ClosestHospitalDistance", userProfile.minX); // distance to hospital
                myIntent.putExtra("ClosestAddress", (Serializable) addresses);
                myIntent.putExtra("ClosestSchoolName", userProfile.phone); // closest school
                myIntent.putExtra("ClosestSchoolDistance", userProfile.maxY); // distance to school
                myIntent.putExtra("ClosestPoliceStationName", userProfile.address); // closest police station
                myIntent.putExtra("ClosestPoliceStationDistance", userProfile.maxX);  // distance to police station
                myIntent.putExtra("ClosestRestaurantName", userProfile.category);  // closest restaurant
                myIntent.putExtra("ClosestRestaurantDistance", userProfile.minY);  // distance to restaurant
                myIntent.putExtra("LengthUnit", settings.userCredentialsPreferredLengthUnit);
                myIntent.putExtra("TemperatureUnit", settings.userCredentialsPrefferedTemperatureUnit);
                myIntent.putExtra("UserCoordinateType", settings.userCredentialsPrefferedCoordinate);
                MapsActivity.this.startActivityForResult(myIntent, 30);
            }


        });

        // The radius is truncated to int, so 1500.7 becomes 1500. Arguments go in this order:
        // radius, region key, district key, position.
        pamAll.execute((int) settings.searchRadius,settings.userCountry,settings.userDistrict,new LatLng(currentLocation.getLatitude(),currentLocation.getLongitude()));
    }

    private void loadWeather() {
        // The location is refreshed first. With no fix the method stops with a message before the
        // network check, so no weather request is made.
        currentLocation = gpsTracker.getLocation();
        if(currentLocation==null){
            // Every early return hides the loading layout, which the caller shows before starting
            // the lookup.
            loadingLayout.setVisibility(View.GONE);
            Toast.makeText(this, "Please enable GPS first.",Toast.LENGTH_LONG).show();
            return;
        }
        if(!isNetworkConnected()){
            loadingLayout.setVisibility(View.GONE);
            Toast.makeText(this, "Search not possible, no network.",Toast.LENGTH_LONG).show();
            return;
        }

        AsyncTask<Object, String,OWMData2 > getWeather =new GetMyWeatherInformationV2(new GetMyWeatherInformationV2.AsyncResponse(){
            @Override
            public void processFinish(OWMData2 output) {

                // Each field is copied into the activity's own weatherSummary, so the latest
                // result stays available after the form is closed.
                weatherSummary.windSpeedHourly=output.weatherInforSummary.windSpeedHourly;
                weatherSummary.temperatureHourly=output.weatherInforSummary.temperatureHourly;
                weatherSummary.descriptionSeries=output.weatherInforSummary.descriptionSeries;
                weatherSummary.currentWindDirection=output.weatherInforSummary.currentWindDirection;
                weatherSummary.currentHumidity=output.weatherInforSummary.currentHumidity;
                weatherSummary.timeSeries=output.weatherInforSummary.timeSeries;
                weatherSummary.currentTemperature=output.weatherInforSummary.currentTemperature;
                weatherSummary.currentDescription=output.weatherInforSummary.currentDescription;
                weatherSummary.currentWindSpeed=output.weatherInforSummary.currentWindSpeed;

                Intent myIntent = new Intent(MapsActivity.this, FillWeatherForm.class);

                myIntent.putExtra("WindSpeedHourly", weatherSummary.windSpeedHourly);
                myIntent.putExtra("TemperatureHourly", weatherSummary.temperatureHourly);
                myIntent.putExtra("DescriptionHourly", weatherSummary.descriptionSeries);
                myIntent.putExtra("timeHourly", weatherSummary.timeSeries);
                myIntent.putExtra("humidity", weatherSummary.currentHumidity);
                myIntent.putExtra("windDirection", weatherSummary.currentWindDirection);
                myIntent.putExtra("DescriptionHourly", weatherSummary.descriptionSeries);
                myIntent.putExtra("CurrentTemperature", weatherSummary.currentTemperature);
                myIntent.putExtra("CurrentDescription",  weatherSummary.currentDescription);
                // The key is spelled exactly as FillWeatherForm must read it.
                myIntent.putExtra("CurrentWindSpped",  weatherSummary.currentWindSpeed);
                myIntent.putExtra("LengthUnit", settings.userCredentialsPreferredLengthUnit);
                myIntent.putExtra("TemperatureUnit", settings.userCredentialsPrefferedTemperatureUnit);
                myIntent.putExtra("UserCoordinateType", settings.userCredentialsPrefferedCoordinate);
                // The loading layout is hidden just before the form opens, so it is not left
                // showing when the user returns.
                MapsActivity.this.loadingLayout.setVisibility(View.GONE);

                MapsActivity.this.startActivity(myIntent);
            }


        });

        // forecast and current weather URLs; the third slot stays empty
        Object[] params = new Object[3];
        // The key is copied into settings before the URLs are built, since both URLs read it from
        // there. No units parameter is sent, so the service answers in its default units.
        settings.weatherApiKey= CloudKeys.ApiKeys.openWeatherKey;
        params[0] = "https://api.openweathermap.org/data/2.5/forecast?lat=" + currentLocation.getLatitude() + "&lon=" + currentLocation.getLongitude() + "&appid=" + settings.weatherApiKey;
        params[1] = "https://api.openweathermap.org/data/2.5/weather?lat=" + currentLocation.getLatitude() + "&lon=" + currentLocation.getLongitude() + "&appid=" + settings.weatherApiKey;
        getWeather.execute(params);
    }



}
