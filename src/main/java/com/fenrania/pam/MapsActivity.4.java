package com.fenrania.pam;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

    /**
     * Map screen that records tracks, follows navigation, measures lengths and areas, and manages
     * map overlays.
     */
    public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback { //Declaring of class

        private GoogleMap googleMap;
        private boolean createMode;
        private ImageButton locateButton;
        LinearLayout actionRow;
        private ImageButton clearButton;
        LinearLayout acreageLayout;
        Location currentLocation;
        GPStracker gpsTracker;
        private boolean isBearingFollowing = false;
        /**
         * Recorded track as parallel lists; the same index in each gives one point.
         */
        public ArrayList latitudes = new ArrayList();
        public ArrayList longitudes = new ArrayList();
        /**
         * Navigation trail, kept apart from the recorded track in the same parallel form.
         */
        public ArrayList navLatitudes = new ArrayList();
        public ArrayList navLongitudes = new ArrayList();
        private int objectType = 0;
        LatLng currentCentre = new LatLng(34, 29); //centre of the map (updated on the fly)
        DrawingFunctions drawingFunctions = new DrawingFunctions();
        FileHandler fileHandler = new FileHandler();
        boolean cameraFollow = true;
        MapObjects mapObjects = null;
        Marker selectedMarker = null;
        Marker searchMarker = null;
        ArrayList markers = new ArrayList();
        ArrayList areaBuffer = null;
        ArrayList routeBuffer = null;
        Marker currentMarker = null;
        AppSettings settings = new AppSettings();
        MapPlace userProfile = new MapPlace();
        DrivingDirectionSummary drivingSummary = new DrivingDirectionSummary();
        final int defaultMode;
        int agreementRequestCode;
        Timer refreshTimer;
        double maxSpeed;
        double trackLength;
        LocalDataType localData;
        boolean hasRoute;

        private void setMenuTitleWithIcon(Menu menu, int id, int name, int icon){
            MenuItem menuItem = menu.findItem(id);
            // Three leading spaces, because the ImageSpan replaces the first character; "   Save"
            // shows as the icon followed by two spaces and the name.
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder("   "+getResources().getString(name));
            ImageSpan iconSpan= new ImageSpan(this,icon);
            stringBuilder.setSpan(iconSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            menuItem.setTitle(stringBuilder);
        }

        private void saveUserPreferences() {

            SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt("UserAcceptAgreement", settings.userAgreement);
            editor.putBoolean("UserOnboardingComplete", settings.userOnboardingComplete);
            // commit() writes synchronously and its boolean result is ignored. getPreferences
            // keeps these values in a file private to this activity.
            editor.commit();
        }

        private void startLocationUpdates() {
            // refreshTimer is overwritten here, so a timer that is already running must be
            // cancelled first or there is no handle left to stop it. The task runs at once and
            // then every 1000 ms.
            refreshTimer = new Timer();
            refreshTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Map and view calls must happen on the main thread, and TimerTask runs on the
                    // timer's own thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            currentLocation = gpsTracker.getLocation();
                            double latitude;
                            double longitude;
                            if (currentLocation != null){
                                latitude = currentLocation.getLatitude();
                                longitude = currentLocation.getLongitude();
                                // Speed is only folded in when finite, because Math.max returns
                                // NaN once either side is NaN, and maxSpeed would then stay NaN
                                // for every later sample.
                                if (!(Float.isInfinite(currentLocation.getSpeed()) || Float.isNaN(currentLocation.getSpeed()))) {
                                    maxSpeed = Math.max(currentLocation.getSpeed(), maxSpeed);
                                }
                            } else {
                                // Fixed fallback coordinates used when there is no fix; they are
                                // still appended to the track and counted in its length.
                                latitude = -34.0;
                                longitude = 151.0;
                            }
                            currentCentre = new LatLng(latitude, longitude);
                            PolygonGeometry geometry = new PolygonGeometry();
                            double[] newPoint = new double[3];
                            newPoint[0] = latitude;
                            newPoint[1] = longitude;
                            newPoint[2] = 0;
                            double[] distancePoint = new double[3];
                            // Distance is measured from the last stored point before the new point
                            // is appended, so the first sample adds nothing to trackLength and
                            // each later one adds one segment.
                            if (latitudes.size() > 0) {
                                distancePoint[0] = (double) latitudes.get(latitudes.size()-1);
                                distancePoint[1] = (double) longitudes.get(longitudes.size()-1);
                                distancePoint = geometry.greatCircleOffset(newPoint, distancePoint);
                                trackLength = trackLength + distancePoint[3];
                            }
                            ((TextView)findViewById(R.id.length_value)).setText(String.valueOf((int) geometry.fromUnit(trackLength, settings)));
                            float zoom = googleMap.getCameraPosition().zoom;// keep current zoom
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentCentre, (float)zoom));
                            latitudes.add(currentCentre.latitude);
                            longitudes.add(currentCentre.longitude);
                            LocalDataType pathObject = new LocalDataType();
                            // These are the same list objects as latitudes and longitudes, not
                            // copies, so the drawn track always sees every point appended so far.
                            pathObject.longitude = longitudes;
                            pathObject.latitude = latitudes;
                            float tbearing = gpsTracker.getLocation().getBearing();
                            if (pathObject.latitude.size()>0){
                                // When the camera rotates with the bearing, the map itself is
                                // already turned, so the marker is drawn at 0; otherwise the
                                // marker carries the bearing.
                                float markerBearing = isBearingFollowing ? 0 : tbearing;
                                mapObjects = drawingFunctions.drawColoredPolyline(googleMap, pathObject, getApplicationContext(), markerBearing, mapObjects, Color.BLUE);
                            }
                            // Marks the current object as a recorded track.
                            objectType = 2;
                            if (isBearingFollowing && currentLocation != null) {
                                // Built from the camera position after the recentring move above,
                                // so the new centre and zoom survive and only the bearing changes.
                                CameraPosition camPos = CameraPosition.builder(googleMap.getCameraPosition())
                                        .bearing(tbearing)
                                        .build();
                                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(camPos));
                            } else {
                                CameraPosition camPos = CameraPosition.builder(googleMap.getCameraPosition())
                                        .bearing(0)
                                        .build();
                                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(camPos));
                            }
                        }
                    });
                }
            }, 0, 1000);
        }

        private void startNavigationUpdates() {
            refreshTimer = new Timer();
            refreshTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            currentLocation = gpsTracker.getLocation();
                            double latitude;
                            double longitude;
                            if (currentLocation != null){
                                latitude = currentLocation.getLatitude();
                                longitude = currentLocation.getLongitude();
                                if (!(Float.isInfinite(currentLocation.getSpeed()) || Float.isNaN(currentLocation.getSpeed()))) {
                                    maxSpeed = Math.max(currentLocation.getSpeed(), maxSpeed);
                                }
                            } else {
                                latitude = -34.0;
                                longitude = 151.0;
                            }
                            currentCentre = new LatLng(latitude, longitude);
                            PolygonGeometry geometry = new PolygonGeometry();
                            double[] newPoint = new double[3];
                            newPoint[0] = latitude;
                            newPoint[1] = longitude;
                            newPoint[2] = 0;
                            double[] distancePoint = new double[3];
                            if (navLatitudes.size() > 0) {
                                distancePoint[0] = (double) navLatitudes.get(navLatitudes.size()-1);
                                distancePoint[1] = (double) navLongitudes.get(navLongitudes.size()-1);
                                distancePoint = geometry.greatCircleOffset(newPoint, distancePoint);
                                // trackLength is shared with track recording and is not reset
                                // here, so navigation length continues from whatever value it
                                // already holds.
                                trackLength = trackLength + distancePoint[3];
                            }
                            ((TextView)findViewById(R.id.nav_length_value)).setText(String.valueOf((int) geometry.fromUnit(trackLength, settings)));
                            float zoom = googleMap.getCameraPosition().zoom;// keep current zoom
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentCentre, (float)zoom));
                            navLatitudes.add(currentCentre.latitude);
                            navLongitudes.add(currentCentre.longitude);
                            LocalDataType pathObject = new LocalDataType();
                            pathObject.longitude = navLongitudes;
                            pathObject.latitude = navLatitudes;
                            float tbearing = gpsTracker.getLocation().getBearing();
                            if (pathObject.latitude.size()>0){
                                float markerBearing = isBearingFollowing ? 0 : tbearing;
                                // Only one navigation position marker may exist, so the previous
                                // one is removed before drawing the next.
                                if (currentMarker != null){
                                    currentMarker.remove();
                                }
                                areaBuffer = drawingFunctions.drawPolylineSegments(googleMap, pathObject, getApplicationContext(), markerBearing, areaBuffer, Color.GREEN);
                                // The marker goes on the point just appended, which equals
                                // currentCentre.
                                LatLng markerPosition = new LatLng(pathObject.latitude.get(pathObject.latitude.size() - 1), pathObject.longitude.get(pathObject.latitude.size() - 1));
                                currentMarker = drawingFunctions.createNavigationMarker(googleMap, markerPosition, getApplicationContext(), markerBearing, Color.GREEN);
                            }
                            if (isBearingFollowing && currentLocation != null) {
                                CameraPosition camPos = CameraPosition.builder(googleMap.getCameraPosition())
                                        .bearing(tbearing)
                                        .build();
                                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(camPos));
                            } else {
                                CameraPosition camPos = CameraPosition.builder(googleMap.getCameraPosition())
                                        .bearing(0)
                                        .build();
                                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(camPos));
                            }
                        }
                    });
                }
            }, 0, 1000);
        }

        //Requests the required runtime permissions, explaining them first if needed
        protected void checkPermissions(){
            // check all required dynamic permissions
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET)
                    + ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    + ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE)
                    + ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS)
                    + ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET)
                    + ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)) != PackageManager.PERMISSION_GRANTED) {
                // The dialog is shown first when the system reports that a rationale should be
                // given for any of these permissions; otherwise the request is made directly.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.INTERNET)
                        || ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        || ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_NETWORK_STATE)
                        || ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.GET_ACCOUNTS)
                        || ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_CONTACTS)
                        || ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.INTERNET)){
                    AlertDialog.Builder builder = new AlertDialog.Builder(MapsActivity.this);
                    builder.setMessage("GPS, Internet and Write External Storage and account permissions are required to do the task.");
                    builder.setTitle("Please grant those permissions");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Request code 123 is used in both branches, so the result callback
                            // has to check for 123.
                            ActivityCompat.requestPermissions(MapsActivity.this,
                                    new String[]{
                                            Manifest.permission.ACCESS_FINE_LOCATION,
                                            Manifest.permission.INTERNET,
                                            Manifest.permission.READ_CONTACTS,
                                            Manifest.permission.ACCESS_NETWORK_STATE,
                                            Manifest.permission.GET_ACCOUNTS,
                                            Manifest.permission.CAMERA
                                    }, 123);
                        }
                    });
                    // A null listener only dismisses the dialog, so no request is made and the
                    // permissions stay as they are.
                    builder.setNeutralButton("Cancel", null);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    ActivityCompat.requestPermissions(MapsActivity.this,
                            new String[]{
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.INTERNET,
                                    Manifest.permission.READ_CONTACTS,
                                    Manifest.permission.ACCESS_NETWORK_STATE,
                                    Manifest.permission.GET_ACCOUNTS,
                                    Manifest.permission.CAMERA
                            }, 123);
                }
            }
        }

        public void clearMapOverlays() {
            // Clears the navigation flag and replaces localData before overlays are taken off the
            // map.
            hasRoute = false;// nav
            localData = new LocalDataType();
            if (searchMarker != null) {
                searchMarker.remove();
            }
            if (selectedMarker != null) {
                selectedMarker.remove();
            }
            if (currentMarker != null) {  // remove the navigation position marker
                currentMarker.remove();
            }
            if (mapObjects != null) {//remove all types of overlays
                if (mapObjects.polylineNavigation != null)
                    mapObjects.polylineNavigation.remove();
                if (mapObjects.navEndMarker != null) mapObjects.navEndMarker.remove();
                if (mapObjects.polyline != null)
                    mapObjects.polyline.remove();
                if (mapObjects.startMarker != null) mapObjects.startMarker.remove();
                if (mapObjects.endMarker != null) mapObjects.endMarker.remove();
                if (mapObjects.loadedMarker != null) mapObjects.loadedMarker.remove();
                if (mapObjects.polylineLoaded != null) mapObjects.polylineLoaded.remove();
                if (mapObjects.startMarkerLoaded != null) mapObjects.startMarkerLoaded.remove();
                if (mapObjects.endMarkerLoaded != null) mapObjects.endMarkerLoaded.remove();
                // Measurement markers sit in their own list and are removed one by one.
                if (mapObjects.measurementMarkers != null) {
                    for (int counter = 0; counter < mapObjects.measurementMarkers.size(); counter++)
                        mapObjects.measurementMarkers.get(counter).remove();
                }
            }
            if (routeBuffer != null) {
                for (int counter = 0; counter < routeBuffer.size(); counter++)
                    ((Polyline) routeBuffer.get(counter)).remove();
            }
            if (areaBuffer != null) {
                for (int counter = 0; counter < areaBuffer.size(); counter++)
                    ((Polyline) areaBuffer.get(counter)).remove();
            }
            if (markers != null) {
                for (int counter = 0; counter < markers.size(); counter++) {
                    ((Marker) markers.get(counter)).remove();
                }
            }
            // Only these references are nulled; currentMarker and the buffer lists still point at
            // the removed objects.
            mapObjects = null;
            selectedMarker = null;
            searchMarker = null;
        }

        public void redrawPolylines() {
            if (routeBuffer != null) {
                if (!routeBuffer.isEmpty()) {
                    List<LatLng> routePoints = new ArrayList<>();
                    for (int counter = 0; counter < routeBuffer.size(); counter++) {
                        // Each pass overwrites routePoints, so only the points of the last
                        // polyline in the buffer are redrawn.
                        routePoints = ((Polyline) routeBuffer.get(counter)).getPoints();
                    }
                    PolylineOptions routeOptions = new PolylineOptions();
                    routeOptions.addAll(routePoints);
                    routeOptions.color(Color.BLUE);
                    routeOptions.width((float) 10);
                    Polyline currentLine = googleMap.addPolyline(routeOptions);
                    // The new line is appended to the buffer, so clearMapOverlays removes it along
                    // with the older ones.
                    routeBuffer.add(currentLine);
                }
            }
            if (areaBuffer != null) {
                if (!areaBuffer.isEmpty()) {
                    List<LatLng> routePoints = new ArrayList<>();
                    for (int counter = 0; counter < areaBuffer.size(); counter++) {
                        routePoints = ((Polyline) areaBuffer.get(counter)).getPoints();
                    }
                    PolylineOptions routeOptions = new PolylineOptions();
                    routeOptions.addAll(routePoints);
                    routeOptions.color(Color.GREEN);
                    routeOptions.width((float) 10);
                    Polyline currentLine = googleMap.addPolyline(routeOptions);
                    areaBuffer.add(currentLine);
                }
            }
            if (currentMarker != null){
                LatLng markerPosition = currentMarker.getPosition();
                // Redrawn with bearing 0, whatever rotation the old marker had.
                currentMarker = drawingFunctions.createNavigationMarker(googleMap, markerPosition, getApplicationContext(), 0, Color.GREEN);
            }
        }

        public void drawEncodedPolylines(ArrayList encodedPolylines){
            for (int counter = 0; counter < encodedPolylines.size(); counter++)
            {   // Draw all the polylines
                PolylineOptions options = new PolylineOptions();
                options.color(Color.BLUE);
                options.width((float)10);
                // Each element must be a String in encoded polyline format for PolyUtil.decode.
                options.addAll(PolyUtil.decode((String) encodedPolylines.get(counter)));
                Polyline polylineObject = googleMap.addPolyline(options);
                // Lines are kept in drivingSummary.polylineArrayList rather than routeBuffer, so
                // clearMapOverlays does not remove them.
                drivingSummary.polylineArrayList.add(polylineObject);
            }
        }

        public void updateLengthAndArea(LocalDataType coordinates) {
            ArrayList newPoints = new ArrayList();
            ArrayList newPoints2 = new ArrayList();
            PolygonGeometry pg = new PolygonGeometry();
            TextView lengthText = (TextView) findViewById(R.id.length_value);
            ArrayList shiftedPoints = new ArrayList();
            ArrayList shiftedPoints2 = new ArrayList();
                // Type 3 marks a polygon; every other type is measured as an open path.
                if (coordinates.type == 3) {//if polygon, prepare data for length calculation
                    for (int counter = 0; counter < coordinates.latitude.size(); counter++) {
                        shiftedPoints.add(coordinates.latitude.get(counter));
                        shiftedPoints2.add(coordinates.longitude.get(counter));
                    }
                    // Repeating the first point closes the ring, so the last edge back to the
                    // start is counted. Example: A,B,C,D becomes A,B,C,D,A, giving four edges. A
                    // polygon needs at least one point or get(0) throws.
                    shiftedPoints.add(coordinates.latitude.get(0));
                    shiftedPoints2.add(coordinates.longitude.get(0));
                }
            if (coordinates.type == 3) {
                lengthText.setText(String.valueOf((int) pg.fromUnit(pg.pathLength(shiftedPoints, shiftedPoints2), settings)));
            } else {
                lengthText.setText(String.valueOf((int) pg.fromUnit(pg.pathLengthOfLists(coordinates.latitude, coordinates.longitude), settings)));
            }
            if (coordinates.type == 3) {
                double polygonArea = 0.0;
                polygonArea = pg.polygonAreaOfLists(coordinates.latitude, coordinates.longitude);
                ((TextView)findViewById(R.id.area_value)).setText(String.valueOf((int) pg.toUnit(polygonArea, settings)));
                TextView acresTextView = (TextView)findViewById(R.id.acres);//Calculation of acres
                UnitConverter acreConverter = new UnitConverter();
                DecimalFormat decimalFormat2 = new DecimalFormat("0.00");
                // The raw area is passed to toAcres, not the converted value shown above, and
                // printed with two decimals, e.g. 1.5 shows as "1.50".
                acresTextView.setText(decimalFormat2.format(acreConverter.squareMetersToAcres((float)polygonArea)));
            }
        }

        public boolean isNetworkConnected() {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when there is no default network, which counts as
            // not connected.
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        }

        public boolean isTokenValid(String token) {
            // The token is appended to the query string as given.
            String url = settings.fcmUrl + "tokenValidity.php?token=" + token;
            HttpFetcher fetcher = new HttpFetcher();
            String reply;
            try {
                reply = fetcher.fetchUrl(url);
            } catch (IOException e) {
                return false;
            }
            // A reply counts as valid only when it contains the package name; any IOException from
            // the fetch counts as invalid.
            if (!reply.contains("com.fenrania.pam")) {
                return false;
            } else return true;
        }

    }
