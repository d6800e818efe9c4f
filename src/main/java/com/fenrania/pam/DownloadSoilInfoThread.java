/*
 * Queries the SoilGrids REST service in the background for one coordinate and hands the collected
 * results to a listener when the task completes. doInBackground reads latitude and longitude from
 * its parameters, fetches the classification query and then the properties query through
 * HttpFetcher, and passes each response body to its parser. Both parsers write into the single
 * shared soilInformation object, which doInBackground returns and onPostExecute forwards to
 * listener.processFinish. A failed request or a malformed response leaves the affected fields at
 * whatever SoilInformation starts with, and the other request still runs.
 */
package com.fenrania.pam;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadSoilInfoThread extends AsyncTask {

    /**
     * Receives the result from onPostExecute, which calls it without a null check, so it must be
     * set before the task finishes.
     */
    public AsyncResponse listener;

    public DownloadSoilInfoThread(AsyncResponse listener1) {
        listener = listener1;
    }

    /**
     * Single accumulator filled by both parsers during doInBackground and returned as the task
     * result; fields that neither response sets keep their initial values.
     */
    SoilInformation soilInformation = new SoilInformation();

    double latitude, longitude;

    /**
     * Callback for the finished SoilInformation, invoked from onPostExecute.
     */
    public interface AsyncResponse {
        void processFinish(SoilInformation output);
    }

    @Override
    protected SoilInformation doInBackground(Object[] params) {

        // The casts unbox Double objects, so the caller must pass latitude then longitude as
        // doubles; an Integer or Float here throws ClassCastException.
        latitude = (double)params[0];
        longitude = (double)params[1];

        // One fetcher serves both requests, which run one after another on this background thread.
        HttpFetcher iOSoil = new HttpFetcher();

        String str = "";
        try {
            // Classification query for the five most probable classes; the URL puts lon before
            // lat, although params holds latitude first.
            str = "https://rest.soilgrids.org/soilgrids/v2.0/classification/query?"
                    + "lon=" + longitude
                    + "&lat=" + latitude
                    + "&number_classes=5";
            String content;

            content = iOSoil.fetchUrl(str);

            parseClassification(content);

        } catch (IOException e) {
            // An IOException only skips classification parsing; the properties request below still
            // runs.
            e.printStackTrace();
        }

        try {
            // Requests eleven properties at seven depth intervals with five statistics each, but
            // parseProperties reads only the mean of each layer's first depth entry.
            str = "https://rest.soilgrids.org/soilgrids/v2.0/properties/query?"
                    + "lon=" + longitude
                    + "&lat=" + latitude
                    + "&property=bdod&property=cec&property=cfvo&property=clay"
                    + "&property=nitrogen&property=ocd&property=ocs"
                    + "&property=phh2o&property=sand&property=silt&property=soc"
                    + "&depth=0-5cm&depth=0-30cm&depth=5-15cm&depth=15-30cm"
                    + "&depth=30-60cm&depth=60-100cm&depth=100-200cm"
                    + "&value=Q0.05&value=Q0.5&value=Q0.95&value=mean&value=uncertainty";
            String content;

            content = iOSoil.fetchUrl(str);

            parseProperties(content);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Returned even if both requests failed; onPostExecute receives this same object.
        return soilInformation;
    }

    protected void notifyListener(SoilInformation result){
        // Reached from onPostExecute, which AsyncTask runs on the UI thread, so processFinish can
        // update views directly.
        listener.processFinish(result);
    }

    /**
     * Pulls probabilities for six soil classes out of the wrb_class_probability array by matching
     * and splitting each entry's text rather than reading its JSON structure.
     */
    public void parseClassification(String contentJSON){
        // An empty body, as from a fetch that returned nothing, leaves every class field
        // untouched.
        if (contentJSON.isEmpty()){
            return;
        }
        JSONObject obj;
        JSONArray arr;

        try {
            obj = new JSONObject(contentJSON);
            // A missing key throws JSONException, caught below, and then no entry is parsed.
            arr = obj.getJSONArray("wrb_class_probability");
            for (int i = 0; i < arr.length(); i++)
            {
                Log.i("Data", "parseFast: " + arr.get(i).toString().toLowerCase());
                // The first matching branch wins, so the fluvisols test must stay ahead of
                // luvisols: "fluvisols" contains "luvisols" and would otherwise be stored as
                // luvisols.
                if (arr.get(i).toString().toLowerCase().contains("acrisols")) {
                    // Example: an entry whose text is ["Acrisols",23] splits on the comma into two
                    // pieces, the second being 23], and splitting that on ] leaves 23 for
                    // parseInt; the number must follow the first comma.
                    List<String> tempSplitStr = new ArrayList<String>(Arrays.asList(arr.get(i).toString().split(",")));
                    List<String> tempSplitStr2 = new ArrayList<String>(Arrays.asList((tempSplitStr.get(1)).split("]")));

                    // An entry whose text contains null anywhere keeps the field's previous value
                    // instead of being parsed.
                    if (!arr.get(i).toString().toLowerCase().contains("null")){
                        soilInformation.acrisols = Integer.parseInt(tempSplitStr2.get(0));
                    }
                }else if (arr.get(i).toString().toLowerCase().contains("fluvisols")) {
                    List<String> tempSplitStr = new ArrayList<String>(Arrays.asList(arr.get(i).toString().split(",")));
                    List<String> tempSplitStr2 = new ArrayList<String>(Arrays.asList((tempSplitStr.get(1)).split("]")));

                    if (!arr.get(i).toString().toLowerCase().contains("null")){
                        soilInformation.fluvisols = Integer.parseInt(tempSplitStr2.get(0));
                    }
                }else if (arr.get(i).toString().toLowerCase().contains("cambisols")) {
                    List<String> tempSplitStr = new ArrayList<String>(Arrays.asList(arr.get(i).toString().split(",")));
                    List<String> tempSplitStr2 = new ArrayList<String>(Arrays.asList((tempSplitStr.get(1)).split("]")));

                    if (!arr.get(i).toString().toLowerCase().contains("null")){
                        soilInformation.cambisols = Integer.parseInt(tempSplitStr2.get(0));
                    }
                }else if (arr.get(i).toString().toLowerCase().contains("luvisols")) {
                    List<String> tempSplitStr = new ArrayList<String>(Arrays.asList(arr.get(i).toString().split(",")));
                    List<String> tempSplitStr2 = new ArrayList<String>(Arrays.asList((tempSplitStr.get(1)).split("]")));

                    if (!arr.get(i).toString().toLowerCase().contains("null")){
                        soilInformation.luvisols = Integer.parseInt(tempSplitStr2.get(0));
                    }
                }else if (arr.get(i).toString().toLowerCase().contains("arenosols")) {
                    List<String> tempSplitStr = new ArrayList<String>(Arrays.asList(arr.get(i).toString().split(",")));
                    List<String> tempSplitStr2 = new ArrayList<String>(Arrays.asList((tempSplitStr.get(1)).split("]")));

                    if (!arr.get(i).toString().toLowerCase().contains("null")){
                        soilInformation.arenosols = Integer.parseInt(tempSplitStr2.get(0));
                    }
                }else if (arr.get(i).toString().toLowerCase().contains("gleysols")) {
                    List<String> tempSplitStr = new ArrayList<String>(Arrays.asList(arr.get(i).toString().split(",")));
                    List<String> tempSplitStr2 = new ArrayList<String>(Arrays.asList((tempSplitStr.get(1)).split("]")));

                    if (!arr.get(i).toString().toLowerCase().contains("null")){
                        soilInformation.gleysols = Integer.parseInt(tempSplitStr2.get(0));
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Walks properties.layers and, for each layer, reads its name, its mapped unit and the mean
     * from its first depths entry, storing them in the matching value and unit fields of
     * soilInformation.
     */
    public void parseProperties(String contentJSON){
        // An empty body leaves every property field unchanged.
        if (contentJSON.isEmpty()){
            return;
        }
        JSONObject obj;
        JSONObject properties;
        JSONArray layers;

        try {
            obj = new JSONObject(contentJSON);
            properties = obj.getJSONObject("properties");
            layers = properties.getJSONArray("layers");
            for (int i = 0; i < layers.length(); i++)
            {
                // Each layer and nested object is rebuilt from its string form before reading; a
                // missing key at any step throws JSONException and ends parsing for all remaining
                // layers.
                JSONObject layer = new JSONObject(layers.get(i).toString());
                String name = layer.getString("name").toString();
                JSONObject unit_measure = new JSONObject(layer.getString("unit_measure").toString());
                String unit = unit_measure.getString("mapped_units").toString();

                JSONArray depths = new JSONArray(layer.getString("depths").toString());
                // Only depths[0] is read, so the stored mean belongs to whichever depth interval
                // the response lists first.
                JSONObject mean_values = new JSONObject (depths.get(0).toString());
                JSONObject values = new JSONObject(mean_values.getString("values").toString());
                String mean_value = values.getString("mean").toString();

                // Names are compared for exact equality after lowercasing; layers with any other
                // name are ignored.
                if (name.toLowerCase().compareTo("ocd") == 0) {
                    // A mean of the text null or an empty string keeps the previous numeric value;
                    // otherwise parseInt needs a whole-number string.
                    if (mean_value.compareTo("null") != 0 && !mean_value.isEmpty()){
                        soilInformation.ocdValue = Integer.parseInt(mean_value);
                    }
                    // The unit is recorded whether or not the mean was usable.
                    soilInformation.ocdUnit = unit;
                }else if (name.toLowerCase().compareTo("bdod") == 0){
                    if (mean_value.compareTo("null") != 0 && !mean_value.isEmpty()){
                        soilInformation.bdodValue = Integer.parseInt(mean_value);
                    }
                    soilInformation.bdodUnit = unit;
                }else if (name.toLowerCase().compareTo("cec") == 0){
                    if (mean_value.compareTo("null") != 0 && !mean_value.isEmpty()){
                        soilInformation.cecValue = Integer.parseInt(mean_value);
                    }
                    soilInformation.cecUnit = unit;
                }else if (name.toLowerCase().compareTo("cfvo") == 0){
                    if (mean_value.compareTo("null") != 0 && !mean_value.isEmpty()){
                        soilInformation.cfvoValue = Integer.parseInt(mean_value);
                    }
                    soilInformation.cfvoUnit = unit;
                }else if (name.toLowerCase().compareTo("clay") == 0){
                    if (mean_value.compareTo("null") != 0 && !mean_value.isEmpty()){
                        soilInformation.clayValue = Integer.parseInt(mean_value);
                    }
                    soilInformation.clayUnit = unit;
                }else if (name.toLowerCase().compareTo("nitrogen") == 0){
                    if (mean_value.compareTo("null") != 0 && !mean_value.isEmpty()){
                        soilInformation.nitrogenValue = Integer.parseInt(mean_value);
                    }
                    soilInformation.nitrogenUnit = unit;
                }else if (name.toLowerCase().compareTo("ocs") == 0){
                    if (mean_value.compareTo("null") != 0 && !mean_value.isEmpty()){
                        soilInformation.ocsValue = Integer.parseInt(mean_value);
                    }
                    soilInformation.ocsUnit = unit;
                }else if (name.toLowerCase().compareTo("phh2o") == 0){
                    if (mean_value.compareTo("null") != 0 && !mean_value.isEmpty()){
                        soilInformation.phh2oValue = Integer.parseInt(mean_value);
                    }
                    soilInformation.phh2oUnit = unit;
                }else if (name.toLowerCase().compareTo("sand") == 0){
                    if (mean_value.compareTo("null") != 0 && !mean_value.isEmpty()){
                        soilInformation.sandValue = Integer.parseInt(mean_value);
                    }
                    soilInformation.sandUnit = unit;
                }else if (name.toLowerCase().compareTo("silt") == 0){
                    if (mean_value.compareTo("null") != 0 && !mean_value.isEmpty()){
                        soilInformation.siltValue = Integer.parseInt(mean_value);
                    }
                    soilInformation.siltUnit = unit;
                }else if (name.toLowerCase().compareTo("soc") == 0){
                    if (mean_value.compareTo("null") != 0 && !mean_value.isEmpty()){
                        soilInformation.socValue = Integer.parseInt(mean_value);
                    }
                    soilInformation.socUnit = unit;
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The cast matches the SoilInformation returned by doInBackground; AsyncTask calls this on the
     * UI thread once the background work is done.
     */
    @Override
    protected void onPostExecute(Object o) {
        notifyListener((SoilInformation)o);
    }
}
