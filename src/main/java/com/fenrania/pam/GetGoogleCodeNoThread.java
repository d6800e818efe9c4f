/*
 * Looks up the global plus code for a latitude/longitude pair by fetching a JSON response
 * synchronously in the constructor, on the calling thread, and keeping the parsed code in
 * readJson; an empty string means the fetch or parse failed or the status was not OK.
 */
package com.fenrania.pam;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetGoogleCodeNoThread {

    String readJson = "";

    public GetGoogleCodeNoThread(double latitude, double longitude) {
        String url = "https://plus.codes/api?address=" + String.valueOf(latitude) + "," + String.valueOf(longitude);

        HttpFetcher httpFetcher = new HttpFetcher();
        try {
            readJson = httpFetcher.fetchUrl(url);
        } catch (IOException e) {
            e.printStackTrace();
        }

        readJson = parse(readJson);
    }

    /**
     * Any malformed input, including the empty text left by a failed fetch, is caught and yields
     * an empty string.
     */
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
}
