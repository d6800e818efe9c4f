/*
 * Queries the application's own server four times, for schools, police, restaurants and hospitals
 * within a radius of the device position, filtered by country and district. It passes a MapPlace
 * holding the four result lists to a delegate on the UI thread. parse accepts a response only if
 * it is a JSON object whose Status is not "Not OK" and whose features array holds objects with
 * properties and geometry. getPlaces and getPlace then turn each feature into one string map.
 * Features missing any required property are dropped, and getPlace appends each accepted name to a
 * list and records the last position, both shared across the four queries.
 */
package com.fenrania.pam;

import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declared with the raw AsyncTask type, so doInBackground takes Object varargs and onPostExecute
 * receives an Object that it casts back to MapPlace.
 */
public class GetMyLocationPlacesPaMAll extends AsyncTask
{
    String requestUrl;
    LatLng myGPSLocation;
    public LatLng searchedLocation;
    String rawResponse;
    public AsyncResponse delegate = null;
    /**
     * Raw list of place names appended by getPlace across all four queries in request order.
     */
    List addressList = new ArrayList();

    MapPlace nearbyPlaces = new MapPlace();

    public GetMyLocationPlacesPaMAll(AsyncResponse delegate)
    {
        this.delegate = delegate;
    }

    /**
     * Reads name, address_1, address_2, address_3, country and comments from properties, and
     * coordinates from geometry. If any is missing, the JSONException comes before the first put,
     * so an empty map is returned and getPlaces drops it. The address joins the four parts with ",
     * ", for example "1 High St, North, Riverton, C".
     */
    private HashMap getPlace(JSONObject googlePlaceJson)
    {
        HashMap googlePlaceMap = new HashMap<>();
        String vicinity = "-NA-";

        try
        {
            String placeName = googlePlaceJson.getJSONObject("properties").getString("name");
            String coordinates = googlePlaceJson.getJSONObject("geometry").getString("coordinates");
            String address = googlePlaceJson.getJSONObject("properties").getString("address_1") + ", "
                    + googlePlaceJson.getJSONObject("properties").getString("address_2") + ", "
                    + googlePlaceJson.getJSONObject("properties").getString("address_3") + ", "
                    + googlePlaceJson.getJSONObject("properties").getString("country");
            String notes = googlePlaceJson.getJSONObject("properties").getString("comments");

            // The first comma-separated part is taken as longitude and the second as latitude:
            // "30.5,50.4" gives lng "30.5" and lat "50.4".
            String coord[] = coordinates.split(",");

            String lattitude = coord[1];
            String longitude = coord[0];
            String reference = "";

            googlePlaceMap.put("place_name", placeName);
            googlePlaceMap.put("vicinity", vicinity);
            googlePlaceMap.put("lat", lattitude);
            googlePlaceMap.put("lng", longitude);
            googlePlaceMap.put("reference", reference);
            googlePlaceMap.put("address", address);
            googlePlaceMap.put("notes", notes);

            double lon = Double.parseDouble(longitude);
            double lat = Double.parseDouble(lattitude);
            searchedLocation = new LatLng(lat, lon);
            addressList.add(placeName);

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return googlePlaceMap;
    }

    /**
     * Drops the empty maps that getPlace returns for incomplete features; a null array gives an
     * empty list.
     */
    private List getPlaces(JSONArray jsonArray)
    {
        List placesList = new ArrayList<>();

        if (jsonArray != null)
        {
            int counter = jsonArray.length();
            HashMap placeMap;
            JSONObject jso;
            for (int i = 0; i < counter; i++)
            {
                try
                {
                    jso = (JSONObject) jsonArray.get(i);
                    placeMap = getPlace(jso);
                    if (!placeMap.isEmpty())
                    {
                        placesList.add(placeMap);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return placesList;
    }

    /**
     * Arguments in order: radius as an Integer (the int cast unboxes it), country, district and
     * the device LatLng. Country and district are URL-encoded once and reused in all four
     * requests, while latitude and longitude are inserted as Java's decimal text of the doubles.
     */
    @Override
    protected MapPlace doInBackground(Object... inputObj)
    {
        int radius = (int) inputObj[0];
        String country = urlEncode((String) inputObj[1]);
        String district = urlEncode((String) inputObj[2]);
        myGPSLocation = (LatLng) inputObj[3];

        HttpFetcher fetcher = new HttpFetcher();
        // serverUrl is joined directly to the script name, with no separator added here.
        AppSettings appSettings = new AppSettings();
        try
        {
            // Type values are sent exactly as written, with "School" capitalised.
            requestUrl = appSettings.serverUrl + "search_for_places_near.php?lat=" + myGPSLocation.latitude + "&lon=" + myGPSLocation.longitude + "&radius=" + radius + "&country=" + country + "&district=" + district + "&type=School";
            // A failed fetch leaves this category's list unset and title holding the previous
            // response, but the next query still runs.
            rawResponse = fetcher.fetchUrl(requestUrl);
            nearbyPlaces.title = rawResponse;
            List placesList = parse(rawResponse);
            nearbyPlaces.schools = placesList;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        try
        {
            requestUrl = appSettings.serverUrl + "search_for_places_near.php?lat=" + myGPSLocation.latitude + "&lon=" + myGPSLocation.longitude + "&radius=" + radius + "&country=" + country + "&district=" + district + "&type=police";
            rawResponse = fetcher.fetchUrl(requestUrl);
            nearbyPlaces.title = rawResponse;
            List placesList = parse(rawResponse);
            nearbyPlaces.policeStations = placesList;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        try
        {
            requestUrl = appSettings.serverUrl + "search_for_places_near.php?lat=" + myGPSLocation.latitude + "&lon=" + myGPSLocation.longitude + "&radius=" + radius + "&country=" + country + "&district=" + district + "&type=restaurant";
            rawResponse = fetcher.fetchUrl(requestUrl);
            nearbyPlaces.title = rawResponse;
            List placesList = parse(rawResponse);
            nearbyPlaces.restaurants = placesList;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        try
        {
            requestUrl = appSettings.serverUrl + "search_for_places_near.php?lat=" + myGPSLocation.latitude + "&lon=" + myGPSLocation.longitude + "&radius=" + radius + "&country=" + country + "&district=" + district + "&type=hospital";
            rawResponse = fetcher.fetchUrl(requestUrl);
            nearbyPlaces.title = rawResponse;
            List placesList = parse(rawResponse);
            nearbyPlaces.hospitals = placesList;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return nearbyPlaces;
    }

    /**
     * String.valueOf turns null into the text "null", so a missing country or district is sent as
     * that word; UTF-8 is a charset every Java platform must support, so the RuntimeException
     * branch is not expected to run.
     */
    private static String urlEncode(String value)
    {
        try
        {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * Hands the result to the delegate; onPostExecute calls it on the UI thread.
     */
    protected void deliverResult(MapPlace result)
    {
        delegate.processFinish(result);
    }

    /**
     * Status is read before features, so a missing Status, a missing features array, or text that
     * is not a JSON object all return an empty list. A Status of exactly "Not OK" also returns an
     * empty list even when features is present; any other Status goes on to parse the features.
     */
    public List parse(String jSONdata)
    {
        JSONArray jarr = null;
        String stat = "";
        List placesList = new ArrayList<>();

        try
        {
            JSONObject obj = new JSONObject(jSONdata);
            stat = obj.get("Status").toString();
            jarr = obj.getJSONArray("features");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return placesList;
        }

        if (stat.compareTo("Not OK") == 0)
        {
            return placesList;
        }

        return getPlaces(jarr);
    }

    /**
     * The cast relies on doInBackground having returned a MapPlace.
     */
    @Override
    protected void onPostExecute(Object result)
    {
        deliverResult((MapPlace) result);
    }

    /**
     * Implemented by the caller to receive the MapPlace with its four lists on the UI thread.
     */
    public interface AsyncResponse
    {
        void processFinish(MapPlace output);
    }
}
