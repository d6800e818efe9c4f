/*
 * Fetches a place-search response, reads its "candidates" array into string maps, and draws an
 * azure marker for each place on a GoogleMap. It is a plain class: onPostExecute(Object...) calls
 * doInBackground directly, so fetch, parse and drawing all happen in one synchronous call on the
 * caller's thread. getPlace records each candidate's coordinates and shortened name in the
 * searchedLocation and address fields. Later candidates overwrite those fields, and
 * showNearbyPlaces titles every marker with address.
 */
package com.fenrania.pam;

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

public class GetNearbyPlacesDataMoses {

    String googlePlacesData;
    GoogleMap mMap;
    /**
     * address holds the short name of the last candidate that parsed; every marker title uses it.
     */
    String url, address;
    /**
     * Replaced by each candidate that has coordinates, so after parsing it points at the last one.
     */
    public LatLng searchedLocation;

    /**
     * Get a HashMap containing the Parsed data received from Google
     * @param googlePlaces individual objects
     * @return
     */
    private HashMap<String, String> getPlace(JSONObject googlePlaces) {

        HashMap<String, String> googlePlacesMap = new HashMap<>();
        String placeName = "-NA-";
        String vicinity = "-NA-";
        String latitude;
        String longitude;
        String reference;
        try {
            // The place name is the part of the name, or of the formatted address if present,
            // before the first comma; the geometry gives the latitude and longitude
            if (!googlePlaces.isNull("name")) {
                // A name of "Alpha, Beta" becomes "Alpha"; a name with no comma is kept whole.
                placeName = googlePlaces.getString("name").split(",")[0];
            }
            if (!googlePlaces.isNull("formatted_address")) {
                placeName = googlePlaces.getString("formatted_address").split(",")[0];
            }

            // Missing geometry throws before any put, so the map comes back empty and address and
            // searchedLocation keep their earlier values.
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

            // Set only after the coordinates were read, so it always matches searchedLocation.
            address = placeName;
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
        // Builds one map per candidate in array order; an empty array gives an empty list and no
        // markers.
        int counter = jsonArray.length();
        List<HashMap<String, String>> placesList = new ArrayList<>();
        HashMap<String, String> placeMap;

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
        for (int i = 0; i < nearbyPlacesList.size(); i++) {
            MarkerOptions markerOptions = new MarkerOptions();
            HashMap<String, String> googlePlace = nearbyPlacesList.get(i);
            String placeName = googlePlace.get("place_name");
            String vicinity = googlePlace.get("vicinity");

            double lat = Double.parseDouble(googlePlace.get("lat"));
            double lng = Double.parseDouble(googlePlace.get("lng"));
            LatLng latLng = new LatLng(lat, lng);
            markerOptions.position(latLng);
            // Uses the shared address, not this place's own name, so when there are several
            // candidates all markers show the last candidate's name.
            markerOptions.title(address);
            markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
            mMap.addMarker(markerOptions);
            mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            // The camera moves to each marker in turn, so after the loop it rests on the last
            // place at zoom 10.
            mMap.animateCamera(CameraUpdateFactory.zoomTo(10));
        }
    }

    /**
     * main function to get the Json Array from the google maps API using a input JSON String.
     * @param jsonData
     * @return
     */
    public List<HashMap<String, String>> parse(String jsonData) {
        // An empty array is the fallback when the body is not JSON or has no "candidates".
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject;

        try {
            jsonObject = new JSONObject(jsonData);
            jsonArray = jsonObject.getJSONArray("candidates");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getPlaces(jsonArray);
    }

    /**
     * The map comes first and the URL String second. The map is stored here and later used for
     * drawing. A failed fetch is only logged.
     */
    protected String doInBackground(Object... inputObj) {
        mMap = (GoogleMap) inputObj[0];
        url = (String) inputObj[1];
        HttpFetcher httpFetcher = new HttpFetcher();
        try {
            googlePlacesData = httpFetcher.fetchUrl(url);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i("JSONString", "doInBackground: " + googlePlacesData);
        return googlePlacesData;
    }

    /**
     * Pass the GoogleMap and then the URL. Each call fetches again and overwrites the fields that
     * earlier calls set.
     */
    protected void onPostExecute(Object... inputObj) {
        List<HashMap<String, String>> nearbyPlacesList = null;
        nearbyPlacesList = parse(doInBackground(inputObj));
        showNearbyPlaces(nearbyPlacesList);
    }
}
