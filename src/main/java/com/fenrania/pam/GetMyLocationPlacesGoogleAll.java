/*
 * Fetches nearby schools, police stations, hospitals and restaurants around the user's GPS
 * position in one background pass and returns them as lists in a MapPlace. doInBackground builds
 * each search URL through FileHandler with the user's search radius, fetches it and runs parse,
 * which reads the results array and turns each place into a map through getPlace. getPlace also
 * appends to addressList and updates searchedLocation and address, so these span all four
 * searches. onPostExecute hands the filled MapPlace to the delegate on the UI thread.
 */
package com.fenrania.pam;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMyLocationPlacesGoogleAll extends AsyncTask<Object, String, MapPlace> {

    String TAG = "GetMyLocationPlacesGoogleAll";

    GoogleMap mMap;
    LatLng myGPSLocation;
    public LatLng searchedLocation;
    String address;
    String googlePlacesData;
    /**
     * Never cleared, so after a full run it holds the names from all four searches in the order
     * school, police, hospital, restaurant.
     */
    List<String> addressList = new ArrayList<>();
    /**
     * Returned as the task's result; each category list and the title are written into this one
     * object.
     */
    MapPlace nearbyPlaces = new MapPlace();

    /**
     * Supplies searchRadius for every URL built in doInBackground.
     */
    AppSettings userCredentials;

    String url;
    String searchType;
    Context context;


    public AsyncResponse delegate = null;

    public interface AsyncResponse {
        void processFinish(MapPlace output);
    }

    public GetMyLocationPlacesGoogleAll(AsyncResponse delegate) {
        this.delegate = delegate;
    }


    //  Parse Google Place details
    private HashMap<String, String> getPlace(JSONObject googlePlaceJson) {
        // Same reading as in the single-type search, plus empty address and notes keys; placeName
        // ends as formatted_address when present, else name, else -NA-.
        HashMap<String,String> googlePlacesMap = new HashMap<>();
        String placeName = "-NA-";
        String vicinity = "-NA-";
        String latitude = "0";
        String longitude = "0";
        String reference = "";
        String address = "";

        try {
            if (!googlePlaceJson.isNull("name")) {
                placeName = googlePlaceJson.getString("name");
            }
            if (!googlePlaceJson.isNull("formatted_address")) {
                address = googlePlaceJson.getString("formatted_address");
                placeName = address;
            }
            // A missing geometry.location or coordinate skips every put, so the map comes back
            // empty and no name is added to addressList.
            latitude = googlePlaceJson.getJSONObject("geometry").getJSONObject("location").getString("lat");
            longitude = googlePlaceJson.getJSONObject("geometry").getJSONObject("location").getString("lng");

            googlePlacesMap.put("place_name", placeName);
            googlePlacesMap.put("vicinity", vicinity);
            googlePlacesMap.put("lat",latitude);
            googlePlacesMap.put("lng",longitude);
            googlePlacesMap.put("reference",reference);
            googlePlacesMap.put("address","");
            googlePlacesMap.put("notes","");

            // Non-numeric coordinates throw NumberFormatException, which is not a JSONException
            // and so leaves this method.
            double lng = Double.parseDouble(longitude);
            double lat = Double.parseDouble(latitude);
            searchedLocation = new LatLng(lat, lng);
            this.address = placeName;
            addressList.add(placeName);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return googlePlacesMap;
    }

    private List<HashMap<String, String>> getPlaces (JSONArray jsonArray) {

        List<HashMap<String, String>> placeList = new ArrayList<>();
        if (jsonArray == null) {
            return placeList;
        }
        int userCount = jsonArray.length();
        HashMap<String, String> place = null;

        for (int i = 0; i < userCount; i++) {
            try {
                place = getPlace((JSONObject) jsonArray.get(i));
                // Dropping empty maps keeps one kept map for each name getPlace appended to
                // addressList during this call.
                if (!place.isEmpty()) {
                    placeList.add(place);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return placeList;
    }

    // Create markers for place locations
    private void showNearbyPlaces(List<HashMap<String, String>> nearbyPlacesList) {
        MarkerOptions marker = null;
        HashMap<String, String> googlePlace;
        PolygonGeometry pg = new PolygonGeometry();

        // 100000.0 is the starting bound: a place counts as nearest only if its geoInfo[3] is
        // lower, and if none is, indexOfMin stays 0 and the stored position is (0.0, 0.0).
        double minDistance = 100000.0;
        double minLatitude = 0.0;
        double minLongitude = 0.0;
        int indexOfMin = 0;
        double[] myPoint = new double[3];
        myPoint[0] = myGPSLocation.latitude;
        myPoint[1] = myGPSLocation.longitude;
        myPoint[2] = 0.0;

        for (int i = 0; i < nearbyPlacesList.size(); i++) {

            myPoint[0] = myGPSLocation.latitude;
            myPoint[1] = myGPSLocation.longitude;
            myPoint[2] = 0.0;

            double[] point = new double[3];
            marker = new MarkerOptions();
            googlePlace = nearbyPlacesList.get(i);
            String placeName = googlePlace.get("place_name");
            String vicinity = googlePlace.get("vicinity");
            double lat = Double.parseDouble(googlePlace.get("lat"));
            double lng = Double.parseDouble(googlePlace.get("lng"));

            LatLng latLng = new LatLng(lat, lng);
            marker.position(latLng);
            // Marker i is titled with addressList entry i, counted from the start of addressList,
            // which spans every parse run on this task.
            marker.title(addressList.get(i));

            if (searchType.equals("hospital")) {
                // 210 | Azure
                point[0] = lat;
                point[1] = lng;
                point[2] = 0.0;
                // Worked case: geoInfo[3] values 800, 150, 400 give a minimum of 800 at index 0,
                // then 150 at index 1, and index 1 stays after the third place.
                double geoInfo[] = pg.greatCircleOffset(myPoint, point);
                if ( geoInfo[3] < minDistance) {
                    minDistance = geoInfo[3];
                    minLatitude = point[0];
                    minLongitude = point[1];
                    indexOfMin = i;
                }
                // These fields are rewritten on each pass with the nearest so far; hospitals use
                // snippet, topRight and minX, schools phone, bottomRight and maxY, police address,
                // topLeft and maxX, restaurants category, bottomLeft and minY.
                nearbyPlaces.snippet =  addressList.get(indexOfMin);
                nearbyPlaces.topRight = new LatLng(minLatitude, minLongitude);
                nearbyPlaces.minX = minDistance;

                marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
            } else if (searchType.equals("school")) {
                // 240 | Blue
                point[0] = lat;
                point[1] = lng;
                point[2] = 0.0;
                double geoInfo[] = pg.greatCircleOffset(myPoint, point);
                if ( geoInfo[3] < minDistance) {
                    minDistance = geoInfo[3];
                    minLatitude = point[0];
                    minLongitude = point[1];
                    indexOfMin = i;
                }
                nearbyPlaces.phone =  addressList.get(indexOfMin);
                nearbyPlaces.bottomRight = new LatLng(minLatitude, minLongitude);
                nearbyPlaces.maxY = minDistance;

                marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
            } else if (searchType.equals("police")) {
                // 0 | Red
                point[0] = lat;
                point[1] = lng;
                point[2] = 0.0;
                double geoInfo[] = pg.greatCircleOffset(myPoint, point);
                if ( geoInfo[3] < minDistance) {
                    minDistance = geoInfo[3];
                    minLatitude = point[0];
                    minLongitude = point[1];
                    indexOfMin = i;
                }
                nearbyPlaces.address =  addressList.get(indexOfMin);
                nearbyPlaces.maxX = minDistance;
                nearbyPlaces.topLeft = new LatLng(minLatitude, minLongitude);

                marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
            } else if (searchType.equals("restaurant")) {
                // 120 | Green
                point[0] = lat;
                point[1] = lng;
                point[2] = 0.0;
                double geoInfo[] = pg.greatCircleOffset(myPoint, point);
                if ( geoInfo[3] < minDistance) {
                    minDistance = geoInfo[3];
                    minLatitude = point[0];
                    minLongitude = point[1];
                    indexOfMin = i;
                }
                nearbyPlaces.category =  addressList.get(indexOfMin);
                nearbyPlaces.bottomLeft = new LatLng(minLatitude, minLongitude);
                nearbyPlaces.minY = minDistance;

                marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
            }

            // Each marker also moves the camera to its place and zooms to 15, so the view settles
            // on the last place in the list; a searchType matching no branch still gets a marker
            // with the default icon.
            mMap.addMarker(marker);
            mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            mMap.animateCamera(CameraUpdateFactory.zoomTo(15));
        }
    }

    /**
     * Returns an empty list, not null, when the text is not a JSON object or has no results array;
     * doInBackground then stores that empty list as the category's list.
     */
    public List<HashMap<String, String>> parse(String JSONdata) {

        JSONArray jsonArray = null;
        JSONObject jsonObject;

        try {
            jsonObject = new JSONObject(JSONdata);
            jsonArray = jsonObject.getJSONArray("results");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getPlaces(jsonArray);

    }

    @Override
    protected MapPlace doInBackground(Object... params) {

        // Params, in order: GoogleMap, AppSettings, GPS LatLng, Context; the LatLng must be
        // non-null because every URL is built from it.
        mMap = (GoogleMap) params[0];
        userCredentials = (AppSettings) params[1];
        myGPSLocation = (LatLng) params[2];
        context = (Context) params[3];

        HttpFetcher httpFetcher = new HttpFetcher();
        FileHandler fh = new FileHandler();
        // FileHandler gets this task's context before any URL is built from it.
        fh.context = context;
        List<HashMap<String, String>> data;

        // Each category runs in its own try, so a failed step leaves that category's list
        // untouched and the next category still runs; only this block logs the failure.
        try {
            url = fh.getNearbySearchUrl(myGPSLocation.latitude, myGPSLocation.longitude, "school", userCredentials.searchRadius).toString();
            googlePlacesData = httpFetcher.fetchUrl(url);
            // title is overwritten by every successful fetch, so after the four blocks it holds
            // the last response that arrived, the restaurant search when that fetch succeeds.
            nearbyPlaces.title = googlePlacesData;

            data = parse(googlePlacesData);
            nearbyPlaces.schools = data;
        } catch (IOException e) {
            e.printStackTrace();
            Log.i(TAG, "doInBackground: " + e);
        }

        try {
            url = fh.getNearbySearchUrl(myGPSLocation.latitude, myGPSLocation.longitude, "police", userCredentials.searchRadius).toString();
            googlePlacesData = httpFetcher.fetchUrl(url);
            nearbyPlaces.title = googlePlacesData;
            data = parse(googlePlacesData);
            nearbyPlaces.policeStations = data;
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            url = fh.getNearbySearchUrl(myGPSLocation.latitude, myGPSLocation.longitude, "hospital", userCredentials.searchRadius).toString();
            googlePlacesData = httpFetcher.fetchUrl(url);
            nearbyPlaces.title = googlePlacesData;
            data = parse(googlePlacesData);
            nearbyPlaces.hospitals = data;
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            url = fh.getNearbySearchUrl(myGPSLocation.latitude, myGPSLocation.longitude, "restaurant", userCredentials.searchRadius).toString();
            googlePlacesData = httpFetcher.fetchUrl(url);
            nearbyPlaces.title = googlePlacesData;
            data = parse(googlePlacesData);
            nearbyPlaces.restaurants = data;
        } catch (IOException e) {
            e.printStackTrace();
        }


        // Returned directly, so the delegate receives this same object with whichever lists were
        // filled.
        return nearbyPlaces;
    }

    @Override
    protected void onPostExecute(MapPlace result) {
        this.delegate.processFinish(result);
    }

}
