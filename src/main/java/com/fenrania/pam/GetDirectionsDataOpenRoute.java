/*
 * Background route lookup for a GeoJSON directions response. It fetches the URL, reads the first
 * feature's coordinates and summary, and re-encodes the whole path as one polyline string. The
 * result goes to the delegate as a NavDirectionOSMOpenRoute on the UI thread. Arguments follow
 * GetDirectionsData's order: map, URL, LatLng. Because the AsyncTask type is raw, onPostExecute
 * receives an Object and casts it back.
 */
package com.fenrania.pam;

import android.os.AsyncTask;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDirectionsDataOpenRoute extends AsyncTask {
    DrivingDirectionSummary drivingDirectionSummary = new DrivingDirectionSummary();
    LatLng latLng;
    String directionsData;
    String url;
    double distance;
    double duration;
    String tag = "GetDirectionsDataOpenRoute";


    GoogleMap mMap;
    public AsyncResponse delegate = null;

    public interface AsyncResponse {
        void processFinish(NavDirectionOSMOpenRoute output);
    }



    public GetDirectionsDataOpenRoute(AsyncResponse delegate){
        this.delegate = delegate;
    }

    @Override
    protected NavDirectionOSMOpenRoute doInBackground(Object... objects) {
        mMap = (GoogleMap) objects[0];
        url = objects[1].toString();
        latLng =(LatLng) objects[2];


        HttpFetcher fetcher = new HttpFetcher();
        directionsData = "";
        try {
            directionsData = fetcher.fetchUrl(url);

        } catch (IOException e) {
            e.printStackTrace();
        }
        // These take the values left in the fields, 0 on a fresh task. A successful
        // parseDirections overwrites them, distance in kilometres, so they stand only when parsing
        // fails.
        drivingDirectionSummary.totalDistance = distance;
        drivingDirectionSummary.totalTime = duration;
        drivingDirectionSummary.outputString = directionsData;
        ArrayList directionString = parseDirections(directionsData);
        drivingDirectionSummary.directionString = directionString;

        NavDirectionOSMOpenRoute OSMOpenRouteDirections = new NavDirectionOSMOpenRoute(drivingDirectionSummary);

        return OSMOpenRouteDirections;
    }


    /**
     * Each GeoJSON coordinate is [longitude, latitude], so index 1 becomes the latitude. All
     * points go into a single encoded polyline, so the result holds one string, three coordinates
     * giving a three-point path. An unreadable entry is skipped, and empty input returns an empty
     * list.
     */
    public ArrayList parseCoordinates(JSONArray jsonCoordinates) {
        if (jsonCoordinates == null || jsonCoordinates.length() == 0) {
            return new ArrayList<String>();
        }

        int count = jsonCoordinates.length();
        ArrayList<String> polylines = new ArrayList<>();

        List<LatLng> latlonlist = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            try {
                JSONArray coordinates = jsonCoordinates.getJSONArray(i);
                LatLng ll = new LatLng(coordinates.getDouble(1), coordinates.getDouble(0));
                latlonlist.add(ll);



            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        polylines.add(PolyUtil.encode(latlonlist));
        return polylines;
    }
    @Override
    protected void onPostExecute(Object object) {
        // The cast holds because doInBackground always returns a NavDirectionOSMOpenRoute.
        deliverResult((NavDirectionOSMOpenRoute) object);

    }

    protected void deliverResult(NavDirectionOSMOpenRoute output) {

        // The delegate must be set, because it is called without a null check.
        delegate.processFinish(output);


    }
    public ArrayList parseDirections(String jsonData) {
        JSONArray jsonSteps = null;

        try {
            JSONObject jsonObject = new JSONObject(jsonData);

            // Only the first feature is read; a summary distance of 2500 is stored below as 2.5.
            jsonSteps = jsonObject.getJSONArray("features").getJSONObject(0).getJSONObject("geometry").getJSONArray("coordinates");
            distance = jsonObject.getJSONArray("features").getJSONObject(0).getJSONObject("properties").getJSONObject("summary").getDouble("distance");
            duration = jsonObject.getJSONArray("features").getJSONObject(0).getJSONObject("properties").getJSONObject("summary").getDouble("duration");
            drivingDirectionSummary.totalDistance = distance/1000; //convert m to km
            drivingDirectionSummary.totalTime = duration;
            drivingDirectionSummary.outputString = jsonData;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return parseCoordinates(jsonSteps);
    }




}
