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
 * Runs a Nominatim search (format jsonv2) and returns the results in one MapPlace: waypoints holds
 * one map per result (place_name is the text before the first comma of display_name, vicinity the
 * whole display_name, lat, lng), label the query, and center and title the first result. center
 * stays null when nothing is found.
 */
public class SearchAddressOSMInBackground extends AsyncTask<String, Void, MapPlace> {

    public interface AsyncResponse {
        void processFinish(MapPlace output);
    }

    public AsyncResponse delegate = null;

    public SearchAddressOSMInBackground(AsyncResponse delegate) {
        this.delegate = delegate;
    }

    // A result without lat or lon gives no map.
    private HashMap<String, String> getPlace(JSONObject result) throws JSONException {
        HashMap<String, String> placeMap = new HashMap<>();
        String placeName = "-NA-";
        String vicinity = "-NA-";
        if (!result.isNull("display_name")) {
            vicinity = result.getString("display_name");
            placeName = vicinity.split(",")[0];
        }
        placeMap.put("place_name", placeName);
        placeMap.put("vicinity", vicinity);
        placeMap.put("lat", result.getString("lat"));
        placeMap.put("lng", result.getString("lon"));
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
            // Nominatim answers with a top-level array.
            JSONArray results = new JSONArray(fetcher.fetchUrl(args[0]));
            for (int i = 0; i < results.length(); i++) {
                try {
                    placesList.add(getPlace(results.getJSONObject(i)));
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
