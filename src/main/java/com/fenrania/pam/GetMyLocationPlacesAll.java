/*
 * Background task that fetches the response for a given search URL and returns it as
 * nearbyPlaces.title, wrapped in SearchedPlaceDataAll; onPostExecute passes that result to the
 * delegate on the UI thread. Only the first request affects the result; the later fixed-query
 * requests just replace googlePlacesData.
 */
package com.fenrania.pam;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;

public class GetMyLocationPlacesAll extends AsyncTask<Object, String, SearchedPlaceDataAll> {

    GoogleMap mMap;
    String googlePlacesData;
    ProgressBar progressBar;
    MapPlace nearbyPlaces = new MapPlace();
    Context appContext;

    ProgressDialog progressDialog;
    Context mContext;

    public AsyncResponse delegate = null;

    public interface AsyncResponse {
        void processFinish(SearchedPlaceDataAll output);
    }

    /**
     * Leaves delegate null and only records the context; onPostExecute calls delegate, so a task
     * built this way needs delegate set before it finishes.
     */
    GetMyLocationPlacesAll(Context context) {
        delegate = null;
        mContext = context;
    }


    /**
     * Replaces the context kept by the Context constructor; doInBackground takes appContext from
     * its params instead.
     */
    protected void setContext(Context context) {
        mContext = context;
    }

    /**
     * Public constructor for callers that want the result; mContext stays null.
     */
    public GetMyLocationPlacesAll(AsyncResponse delegate) {
        this.delegate = delegate;
    }

    @Override
    protected SearchedPlaceDataAll doInBackground(Object... params) {

        LatLng location = new LatLng(40,40);

        // Params, in order: GoogleMap, Context, search URL string; a different order or type
        // throws ClassCastException.
        mMap = (GoogleMap) params[0];
        appContext = (Context) params[1];
        String url = (String) params[2];

        HttpFetcher httpFetcher = new HttpFetcher();
        try {
            // Each request replaces googlePlacesData, so only the last successful response stays
            // in the field. A failed request leaves the earlier value. The response to the URL
            // passed in is kept as the place result's title.
            googlePlacesData = httpFetcher.fetchUrl(url);
            nearbyPlaces.title = googlePlacesData;
        } catch (IOException e) {
            e.printStackTrace();
        }

        // These fixed-query fetches only overwrite googlePlacesData, each one blocking this worker
        // thread until it returns or fails; a failure is printed and the next one still runs.
        try {
            googlePlacesData = httpFetcher.fetchUrl("https://nominatim.openstreetmap.org/search.php?q=hospital+near+1600 Amphitheatre Pkwy, Mountain View, CA 94043, USA&format=jsonv2");
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            googlePlacesData = httpFetcher.fetchUrl("https://nominatim.openstreetmap.org/search.php?q=hospital+near+1600 Amphitheatre Pkwy, Mountain View, CA 94043, USA&format=jsonv2");
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            googlePlacesData = httpFetcher.fetchUrl("https://nominatim.openstreetmap.org/search.php?q=hospital+near+1600 Amphitheatre Pkwy, Mountain View, CA 94043, USA&format=jsonv2");
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            googlePlacesData = httpFetcher.fetchUrl("https://nominatim.openstreetmap.org/search.php?q=hospital+near+1600 Amphitheatre Pkwy, Mountain View, CA 94043, USA&format=jsonv2");
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            googlePlacesData = httpFetcher.fetchUrl("https://nominatim.openstreetmap.org/search.php?q=hospital+near+1600 Amphitheatre Pkwy, Mountain View, CA 94043, USA&format=jsonv2");
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            googlePlacesData = httpFetcher.fetchUrl("https://nominatim.openstreetmap.org/search.php?q=hospital+near+1600 Amphitheatre Pkwy, Mountain View, CA 94043, USA&format=jsonv2");
        } catch (IOException e) {
            e.printStackTrace();
        }



        // The returned object wraps nearbyPlaces, whose title keeps whatever MapPlace holds by
        // default if the first fetch failed.
        return new SearchedPlaceDataAll(nearbyPlaces);
    }

    @Override
    protected void onPostExecute(SearchedPlaceDataAll result) {
        this.delegate.processFinish(result);
    }

}
