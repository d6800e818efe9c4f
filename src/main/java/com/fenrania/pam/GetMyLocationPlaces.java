/*
 * Searches for places of one type near the user and draws them on a map. doInBackground, on a
 * worker thread, only fetches the raw response and ships it to the UI thread inside
 * nearbyPlaces.title. onPostExecute then parses its results array, where getPlace fills both the
 * place maps and addressList, and showNearbyPlaces adds one marker per place and records the
 * nearest place for the search type in nearbyPlaces. The map, search type and GPS position set in
 * doInBackground are read in onPostExecute, so that step depends on doInBackground having run
 * first.
 */
package com.fenrania.pam;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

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

public class GetMyLocationPlaces extends AsyncTask<Object, String, SearchedPlaceData> {

    GoogleMap mMap;
    String url;
    String searchType;
    LatLng myGPSLocation;
    /**
     * Overwritten by each place getPlace parses, so it ends as the last place in the results array
     * that had coordinates.
     */
    public LatLng searchedLocation;
    LinearLayout progressbarLayout;
    String address;
    String googlePlacesData;
    /**
     * One name per place that getPlace read with coordinates, in array order; showNearbyPlaces
     * titles marker i with entry i.
     */
    List<String> addressList = new ArrayList<>();
    /**
     * Carries the raw response from the worker thread in title, then receives the nearest place of
     * the searched type in showNearbyPlaces.
     */
    MapPlace nearbyPlaces = new MapPlace();

    public AsyncResponse delegate = null;

    public interface AsyncResponse {
        void processFinish(SearchedPlaceData output);
    }

    public GetMyLocationPlaces(AsyncResponse delegate) {
        this.delegate = delegate;
    }

    //  Parse Google Place details
    private HashMap<String, String> getPlace(JSONObject googlePlaceJson) {
        // Place name starts as -NA-, takes the name field and is then replaced by
        // formatted_address when that is present, so the address wins; vicinity and reference
        // always keep these defaults.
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
            // If geometry.location or either coordinate is missing, the JSONException skips every
            // put below, so the returned map is empty and nothing is added to addressList.
            latitude = googlePlaceJson.getJSONObject("geometry").getJSONObject("location").getString("lat");
            longitude = googlePlaceJson.getJSONObject("geometry").getJSONObject("location").getString("lng");

            googlePlacesMap.put("place_name", placeName);
            googlePlacesMap.put("vicinity", vicinity);
            googlePlacesMap.put("lat",latitude);
            googlePlacesMap.put("lng",longitude);
            googlePlacesMap.put("reference",reference);

            // A coordinate that is not a number throws NumberFormatException, which the
            // JSONException handler does not catch.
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
                // getPlace catches its own JSON errors, so this handler only sees failures of
                // jsonArray.get, and the map is added to the list even when it is empty.
                place = getPlace((JSONObject) jsonArray.get(i));
                placeList.add(place);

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

        // Starts at 100000.0, so a place becomes the nearest only if its geoInfo[3] is below that;
        // if none is, indexOfMin stays 0 and the recorded position is (0.0, 0.0).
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
            // Titles come from addressList by the same index, so they rely on one addressList
            // entry per list entry, in order.
            marker.title(addressList.get(i));

            if (searchType.equals("hospital")) {
                // 210 | Azure
                point[0] = lat;
                point[1] = lng;
                point[2] = 0.0;
                // geoInfo[3] is the value compared between places; example: values 500, 200, 300
                // set the minimum to 500 at i=0, then 200 at i=1, and i=2 leaves index 1.
                double geoInfo[] = pg.greatCircleOffset(myPoint, point);
                if ( geoInfo[3] < minDistance) {
                    minDistance = geoInfo[3];
                    minLatitude = point[0];
                    minLongitude = point[1];
                    indexOfMin = i;
                }
                // The nearest-so-far fields are rewritten on every pass, so after the loop they
                // hold the overall nearest; hospitals fill snippet, topRight and minX, and each
                // type below uses its own three fields.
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

            // Every place gets a marker, with the default icon when searchType matches no branch;
            // each marker moves the camera, so the view ends centered on the last place at zoom
            // 15.
            mMap.addMarker(marker);
            mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            mMap.animateCamera(CameraUpdateFactory.zoomTo(15));
        }
    }

    /**
     * Expected params, in order: GoogleMap, search URL, searchType, GPS LatLng, progress
     * LinearLayout. Only the raw response is stored here; parsing and markers are left to
     * onPostExecute.
     */
    @Override
    protected SearchedPlaceData doInBackground(Object... params) {

        mMap = (GoogleMap) params[0];
        url = (String) params[1];
        searchType = (String) params[2];
        myGPSLocation = (LatLng) params[3];
        progressbarLayout = (LinearLayout) params[4];

        // This runs on a worker thread, so the view change is posted to the UI thread.
        progressbarLayout.post(() -> progressbarLayout.setVisibility(View.VISIBLE));

        HttpFetcher httpFetcher = new HttpFetcher();
        try {
            googlePlacesData = httpFetcher.fetchUrl(url);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // If the fetch threw, googlePlacesData keeps its earlier value, null on a first run, and
        // that is what onPostExecute parses.
        nearbyPlaces.title = googlePlacesData;

        return new SearchedPlaceData(nearbyPlaces);
    }

    /**
     * Reads the results array of the response; if the text is not a JSON object or lacks results,
     * jsonArray stays null and getPlaces returns an empty list, so no markers are drawn.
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

    /**
     * Runs on the UI thread with the fetched response, then parses and draws.
     */
    @Override
    protected void onPostExecute(SearchedPlaceData someResult) {
        List<HashMap<String, String>> nearbyPlacesList = parse(someResult.nearbyPlaces.title);
        showNearbyPlaces(nearbyPlacesList);

        // Wraps the same nearbyPlaces that showNearbyPlaces just updated, so the delegate, called
        // here on the UI thread, receives the nearest-place fields.
        SearchedPlaceData searchedPlace = new SearchedPlaceData(nearbyPlaces);

        this.delegate.processFinish(searchedPlace);
    }

}
