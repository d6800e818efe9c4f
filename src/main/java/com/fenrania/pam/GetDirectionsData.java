/*
 * Fetches a route from a URL on a background thread and parses a routes/legs/steps JSON response
 * into encoded polyline strings plus a total distance and duration. The result goes to the
 * delegate as a NavDirectionGoogle on the UI thread. execute must receive the map, the URL and a
 * LatLng, in that order. displayDirection can then draw the encoded strings on the map stored
 * during the background step, recording each polyline in the summary.
 */
package com.fenrania.pam;

import android.graphics.Color;
import android.os.AsyncTask;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDirectionsData extends AsyncTask<Object, String, NavDirectionGoogle> {
    DrivingDirectionSummary drivingDirectionSummary = new DrivingDirectionSummary();
    LatLng latLng;
    String googleDirectionsData;
    String url;
    /**
     * Set by parseDirections; if parsing fails they keep their previous values, which are 0 on a
     * fresh task.
     */
    double distance;
    double duration;
    GoogleMap mMap;
    public interface AsyncResponse {
        void processFinish(NavDirectionGoogle output);
    }

    /**
     * Must be non-null, because onPostExecute calls it without a check.
     */
    public AsyncResponse delegate = null;

    public GetDirectionsData(AsyncResponse delegate){
        this.delegate = delegate;
    }


    @Override
    protected NavDirectionGoogle doInBackground(Object... objects) {


        // objects[0] is the map, [1] is anything whose toString is the URL, and [2] is the LatLng;
        // a different order fails the casts.
        mMap = (GoogleMap) objects[0];
        url = objects[1].toString();
        latLng =(LatLng) objects[2];

        HttpFetcher fetcher = new HttpFetcher();
        googleDirectionsData = "";
        try {
            // On IOException the response stays empty, JSON parsing then fails, and the step list
            // comes back empty.
            googleDirectionsData = fetcher.fetchUrl(url);
        } catch (IOException e) {
            e.printStackTrace();
        }
        ArrayList directionString = parseDirections(googleDirectionsData);
        drivingDirectionSummary.directionString = directionString;
        // 12345 m becomes 12.345 km; the duration is kept as the response gives it.
        drivingDirectionSummary.totalDistance = distance/1000; //convert m to km

        drivingDirectionSummary.totalTime = duration;
        drivingDirectionSummary.outputString = googleDirectionsData;

        NavDirectionGoogle GoogleDirections = new NavDirectionGoogle(drivingDirectionSummary);


        return GoogleDirections;
    }


    @Override
    protected void onPostExecute(NavDirectionGoogle GoogleDirections) {

        // Runs on the UI thread, so the delegate may touch views.
        delegate.processFinish(GoogleDirections);


    }

    /**
     * Must run on the UI thread and only after doInBackground has stored mMap. Each string is
     * decoded with PolyUtil and drawn in blue at width 10.
     */
    public void displayDirection(String[] directionList) {

        int count = directionList.length;
        for (int i = 0; i < count; i++) {
            PolylineOptions options = new PolylineOptions();

            options.color(Color.BLUE);
            options.width(10);
            options.addAll(PolyUtil.decode(directionList[i]));

            Polyline googlePolyline = mMap.addPolyline(options);
            drivingDirectionSummary.polylineArrayList.add(googlePolyline);
        }
    }

    public ArrayList<String> parseDirections(String jsonData) {
        JSONArray jsonSteps = null;

        try {
            JSONObject jsonObject = new JSONObject(jsonData);

            // Only the first route and its first leg are read; the steps, distance.value and
            // duration.value all come from that leg.
            jsonSteps = jsonObject.getJSONArray("routes").getJSONObject(0).getJSONArray("legs").getJSONObject(0).getJSONArray("steps");
            distance = jsonObject.getJSONArray("routes").getJSONObject(0).getJSONArray("legs").getJSONObject(0).getJSONObject("distance").getDouble("value");
            duration = jsonObject.getJSONArray("routes").getJSONObject(0).getJSONArray("legs").getJSONObject(0).getJSONObject("duration").getDouble("value");
            drivingDirectionSummary.totalDistance = distance/1000; //convert m to km
            drivingDirectionSummary.totalTime = duration;
            drivingDirectionSummary.outputString = jsonData;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return getPaths(jsonSteps);
    }

    /**
     * Returns one encoded string per step, in step order. A step that cannot be read is skipped,
     * and a step without a polyline yields an empty string.
     */
    public ArrayList<String> getPaths(JSONArray googleStepsJson) {
        if (googleStepsJson == null || googleStepsJson.length() == 0) {
            return new ArrayList<String>();
        }

        int count = googleStepsJson.length();
        ArrayList<String> polylines = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            try {
                polylines.add(getPath(googleStepsJson.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return polylines;
    }


    public String getPath(JSONObject googlePathJson) {
        String polyline = "";
        try {
            polyline = googlePathJson.getJSONObject("polyline").getString("points");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return polyline;
    }

}
