/*
 * Downloads a place-search response in the background and, on the UI thread, draws each returned
 * place on a GoogleMap. doInBackground takes the map and the URL, stores the map and returns the
 * raw text. onPostExecute hands that text to parse, which reads the "candidates" array into one
 * string map per place through getPlaces and getPlace. showNearbyPlaces then adds a blue marker
 * for each map. getPlace also records the coordinates of each place in searchedLocation, which the
 * getter exposes.
 */
package com.fenrania.pam;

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

/**
 *  METHODS used to get nearby places from Google Maps API
 */

public class GetNearbyPlacesData extends AsyncTask<Object, String, String> {

    /**
     * Stays null when the fetch throws, because it is assigned only on success; onPostExecute
     * checks for that.
     */
    String googlePlacesData;
    GoogleMap mMap;
    String url;
    /**
     * Overwritten by each place that parses, so after parse it holds the last candidate's
     * coordinates. It is null until then.
     */
    public LatLng searchedLocation;

    /**
     * Get a HashMap containing the Parsed data received from Google
     * @param googlePlaces individual objects
     * @return
     */
    private HashMap<String, String> getPlace(JSONObject googlePlaces) {

        HashMap<String, String> googlePlacesMap = new HashMap<>();
        // Name falls back to "-NA-" when absent or JSON null. Vicinity is not read from the JSON
        // here, so it is always "-NA-".
        String placeName = "-NA-";
        String vicinity = "-NA-";
        String latitude;
        String longitude;
        String reference;
        try {
            if (!googlePlaces.isNull("name")) {
                placeName = googlePlaces.getString("name");
            }
            // Lat and lng are read as text through getString. A missing geometry throws before any
            // put, so that candidate yields an empty map.
            latitude = googlePlaces.getJSONObject("geometry").getJSONObject("location")
                    .getString("lat");
            longitude = googlePlaces.getJSONObject("geometry").getJSONObject("location")
                    .getString("lng");
            reference = "";

            googlePlacesMap.put("place_name", placeName);
            googlePlacesMap.put("vicinity", vicinity);
            googlePlacesMap.put("lat", latitude);
            googlePlacesMap.put("lng", longitude);
            googlePlacesMap.put("reference", reference);

            //Get the latitude and longitude of the said address
            double lon = Double.parseDouble(longitude);
            double lat = Double.parseDouble(latitude);
            searchedLocation = new LatLng(lat,lon);
            Log.i("SearchedFor", "doInBackground: " + searchedLocation);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return googlePlacesMap;
    }

    /**
     * get a List containing the HashMap Object.
     * @param jsonArray
     * @return
     */
    private List<HashMap<String, String>> getPlaces(JSONArray jsonArray) {
        // Produces one map per array element, in array order; an empty array gives an empty list.
        int counter = jsonArray.length();
        List<HashMap<String, String>> placesList = new ArrayList<>();
        HashMap<String, String> placeMap;

        Log.d("Places", "getPlaces");

        for (int i = 0; i < counter; i++) {
            try {
                placeMap = getPlace((JSONObject) jsonArray.get(i));
                placesList.add(placeMap);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return placesList;
    }

    /**
     * showing individual places on the map
     * @param nearbyPlacesList
     */
    private void showNearbyPlaces(List<HashMap<String, String>> nearbyPlacesList) {
        // The camera moves to each marker in turn and zooms to 10, so it ends on the last place. A
        // candidate's title is built as "name : -NA-".
        for (int i = 0; i < nearbyPlacesList.size(); i++) {
            MarkerOptions markerOptions = new MarkerOptions();
            HashMap<String, String> googlePlace = nearbyPlacesList.get(i);
            Log.d("onPostExecute","Entered into showing locations");
            String placeName = googlePlace.get("place_name");
            String vicinity = googlePlace.get("vicinity");

            double lat = Double.parseDouble(googlePlace.get("lat"));
            double lng = Double.parseDouble(googlePlace.get("lng"));
            LatLng latLng = new LatLng(lat, lng);
            markerOptions.position(latLng);
            markerOptions.title(placeName +" : "+ vicinity);
            markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
            mMap.addMarker(markerOptions);
            mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            mMap.animateCamera(CameraUpdateFactory.zoomTo(10));
        }
    }

    /**
     * Returns null until onPostExecute has parsed a place with coordinates.
     */
    public LatLng getSearchedLocation(){
        return searchedLocation;
    }

    /**
     * main function to get the Json Array from the google maps API using a input JSON String.
     * @param jsonData
     * @return
     */
    public List<HashMap<String, String>> parse(String jsonData) {
        // Starts as an empty array, so a body that is not JSON or has no "candidates" yields an
        // empty list and no markers.
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject;

        try {
            Log.d("Places", "parse" + jsonData);
            jsonObject = new JSONObject(jsonData);
            jsonArray = jsonObject.getJSONArray("candidates");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getPlaces(jsonArray);
    }

    @Override
    protected String doInBackground(Object... inputObj) {
        // The map must come first and the URL String second; the casts throw ClassCastException
        // otherwise. The map is kept for onPostExecute.
        mMap = (GoogleMap) inputObj[0];
        url = (String) inputObj[1];
        HttpFetcher httpFetcher = new HttpFetcher();
        try {
            googlePlacesData = httpFetcher.fetchUrl(url);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i("googlePlacesData", "doInBackground: " + googlePlacesData);
        return googlePlacesData;
    }

    @Override
    protected void onPostExecute(String result) {
        List<HashMap<String, String>> nearbyPlacesList = null;
        Log.i("OnExecute", "onPostExecute: "+result);
        // A null result means the fetch threw, so nothing is parsed or drawn.
        if (result == null) {
            return;
        }
        // Parsing runs here on the UI thread, which is also where searchedLocation gets set.
        nearbyPlacesList = parse(result);
        showNearbyPlaces(nearbyPlacesList);
    }
}
