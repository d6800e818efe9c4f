package com.fenrania.pam;

import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs a Google Find Place query and returns the candidates in one MapPlace: waypoints holds one
 * map per candidate (place_name, vicinity, lat, lng), label the query, and center and title the
 * first candidate. center stays null when nothing is found.
 */
public class SearchAddressGoogleInBackground extends AsyncTask<String, Void, MapPlace> {

    public interface AsyncResponse {
        void processFinish(MapPlace output);
    }

    public AsyncResponse delegate = null;

    public SearchAddressGoogleInBackground(AsyncResponse delegate) {
        this.delegate = delegate;
    }

    // A candidate without geometry gives no map.
    private HashMap<String, String> getPlace(JSONObject candidate) throws JSONException {
        HashMap<String, String> placeMap = new HashMap<>();
        String placeName = "-NA-";
        String vicinity = "-NA-";
        if (!candidate.isNull("name")) {
            placeName = candidate.getString("name");
        }
        if (!candidate.isNull("formatted_address")) {
            vicinity = candidate.getString("formatted_address");
        }
        JSONObject location = candidate.getJSONObject("geometry").getJSONObject("location");
        placeMap.put("place_name", placeName);
        placeMap.put("vicinity", vicinity);
        placeMap.put("lat", location.getString("lat"));
        placeMap.put("lng", location.getString("lng"));
        return placeMap;
    }

    /**
     * Arguments are the request URL, then the query text.
     */
    @Override
    protected MapPlace doInBackground(String... args) {
        MapPlace place = new MapPlace();
        List<HashMap<String, String>> placesList = new ArrayList<>();
        place.waypoints = placesList;
        place.label = args[1];

        HttpFetcher fetcher = new HttpFetcher();
        try {
            String reply = fetcher.fetchUrl(args[0]);
            JSONArray candidates = new JSONObject(reply).getJSONArray("candidates");
            for (int i = 0; i < candidates.length(); i++) {
                try {
                    placesList.add(getPlace(candidates.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }

        if (!placesList.isEmpty()) {
            HashMap<String, String> first = placesList.get(0);
            place.center = new LatLng(Double.parseDouble(first.get("lat")), Double.parseDouble(first.get("lng")));
            place.title = first.get("place_name");
        }
        return place;
    }

    @Override
    protected void onPostExecute(MapPlace result) {
        delegate.processFinish(result);
    }
}
