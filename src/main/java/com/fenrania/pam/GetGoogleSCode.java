/*
 * Runs the same plus-code lookup as a background task: doInBackground fetches and parses the code
 * for the coordinates passed to execute and wraps it in SCodeData, and onPostExecute hands that
 * object to the delegate on the UI thread. The delegate given to the constructor must be non-null
 * by then.
 */
package com.fenrania.pam;

import android.os.AsyncTask;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetGoogleSCode extends AsyncTask<Object, Void, SCodeData> {

    public AsyncResponse delegate = null;

    public interface AsyncResponse {
        void processFinish(SCodeData output);
    }

    public GetGoogleSCode(AsyncResponse delegate){
        this.delegate = delegate;
    }

    String readJson = "";

    public String parse(String readJson) {
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject(readJson);
            String status = jsonObject.get("status").toString();
            if (status.compareTo("OK") == 0) {
                JSONObject codes_array = jsonObject.getJSONObject("plus_code");
                result = codes_array.getString("global_code");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected SCodeData doInBackground(Object... params) {

        // Params must be boxed Double values, latitude first; the cast unboxes them, so any other
        // type throws ClassCastException.
        double latitude = (double) params[0];
        double longitude = (double) params[1];

        String url = "https://plus.codes/api?address=" + String.valueOf(latitude) + "," + String.valueOf(longitude);

        HttpFetcher httpFetcher = new HttpFetcher();
        try {
            readJson = httpFetcher.fetchUrl(url);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // If the fetch failed, readJson keeps its earlier value, the empty string on a first run,
        // so parse returns an empty code.
        String sCode = parse(readJson);

        return new SCodeData(sCode);
    }

    @Override
    protected void onPostExecute(SCodeData result) {
        this.delegate.processFinish(result);
    }
}
