/*
 * Fetches place-search results from a caller-supplied URL on a worker thread, then on the UI
 * thread parses them as a JSON array of objects with display_name, lat and lon, puts a marker for
 * each place on the given map, and records the place nearest the device for the requested type.
 * doInBackground has to run first, because it copies the map, URL, search type, device position
 * and progress layout from its arguments into fields that later steps read. The raw response
 * travels in the title of the shared MapPlace, wrapped in a SearchedPlaceDataOSM. onPostExecute
 * parses it, and showNearbyPlaces writes the nearest name, position and distance into fields
 * chosen by the search type. The delegate then receives a new SearchedPlaceDataOSM built from that
 * MapPlace. The place-name list filled during parsing is shared state that showNearbyPlaces
 * indexes in parallel with the parsed list.
 */
package com.fenrania.pam;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Object arguments are read by position in doInBackground, and the SearchedPlaceDataOSM result
 * carries the raw response from the worker thread to onPostExecute.
 */
public class GetMyLocationPlacesOSM extends AsyncTask<Object, String, SearchedPlaceDataOSM>
{
    /**
     * Implemented by the caller to receive the nearest-place data; onPostExecute invokes it on the
     * UI thread.
     */
    public interface AsyncResponse
    {
        void processFinish(SearchedPlaceDataOSM output);
    }

    /**
     * mMap, url, searchType, myGPSLocation and progressbarLayout are set from the arguments in
     * doInBackground; showNearbyPlaces later reads mMap, searchType and myGPSLocation, so it only
     * works after that step.
     */
    GoogleMap mMap;
    String url;
    String googlePlacesData;
    String searchType;
    LatLng myGPSLocation;
    /**
     * Each parsed place overwrites this, so after parsing it holds the coordinates of the last
     * place in the response.
     */
    public LatLng searchedLocation;
    String address;
    /**
     * onPostExecute calls processFinish on this directly, so it must be non-null by the time the
     * task finishes.
     */
    public AsyncResponse delegate = null;
    LinearLayout progressbarLayout;
    /**
     * Names of parsed places in parse order, one for each place whose keys getPlace read fully; it
     * keeps growing if parse is called again on the same task.
     */
    List<String> addressList = new ArrayList<String>();

    /**
     * Doubles as the result holder: doInBackground puts the raw response in title, and
     * showNearbyPlaces fills the nearest-place fields before onPostExecute wraps it for the
     * delegate.
     */
    MapPlace nearbyPlaces = new MapPlace();

    public GetMyLocationPlacesOSM(AsyncResponse delegate)
    {
        this.delegate = delegate;
    }

    /**
     * place_name is the text before the first comma of display_name, for example "City Hospital"
     * from "City Hospital, Main Street, Town", or "-NA-" when the key is absent or null; vicinity
     * is "-NA-" and reference empty. If lat or lon is missing, the JSONException skips every put,
     * so an empty map comes back.
     */
    private  HashMap<String, String> getPlace(JSONObject googlePlaceJson)
    {
        HashMap<String, String> googlePlaceMap = new HashMap<>();

        String placeName = "-NA-";
        String vicinity = "-NA-";
        String lattitude = "";
        String longitude = "";
        String reference = "";

        try
        {
            if (!googlePlaceJson.isNull("display_name"))
            {
                String disp_name = googlePlaceJson.getString("display_name");
                List<String> adrs = new ArrayList<>(Arrays.asList(disp_name.split(",")));
                placeName = adrs.get(0);
            }
            lattitude = googlePlaceJson.getString("lat");
            longitude = googlePlaceJson.getString("lon");

            googlePlaceMap.put("place_name", placeName);
            googlePlaceMap.put("vicinity", vicinity);
            googlePlaceMap.put("lat", lattitude);
            googlePlaceMap.put("lng", longitude);
            googlePlaceMap.put("reference", reference);

            double lon = Double.parseDouble(longitude);
            double lat = Double.parseDouble(lattitude);
            searchedLocation = new LatLng(lat, lon);

            // These updates come after every key has been read, so an object that throws leaves
            // address and addressList unchanged.
            address = placeName;
            addressList.add(placeName);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return googlePlaceMap;
    }

    /**
     * Keeps every map getPlace returns, in array order; a null array, which parse passes on for
     * unparsable input, yields an empty list.
     */
    private List<HashMap<String, String>> getPlaces(JSONArray jsonArray)
    {
        List<HashMap<String, String>> placesList = new ArrayList<>();
        if (jsonArray == null)
        {
            return placesList;
        }
        int counter = jsonArray.length();
        HashMap<String, String> placeMap = null;

        for (int i = 0; i < counter; i++)
        {
            try
            {
                // A JSONException from reading one element skips only that element and the loop
                // goes on.
                placeMap = getPlace((JSONObject) jsonArray.get(i));
                placesList.add(placeMap);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return placesList;
    }

    /**
     * Adds one marker per place, titled with the addressList entry at the same index. For the four
     * known search types it also tracks the place closest to myGPSLocation and copies its name,
     * position and distance into type-specific fields of nearbyPlaces. Any other searchType gets
     * default markers and leaves nearbyPlaces untouched.
     */
    private void showNearbyPlaces(List<HashMap<String, String>> nearbyPlacesList)
    {
        MarkerOptions markerOptions[] = new MarkerOptions[nearbyPlacesList.size()];
        // Only a distance below 100000.0 can become the nearest; if no place qualifies, idx stays
        // 0, the stored position stays 0.0, 0.0 from prevLat and prevLon, and the stored distance
        // stays 100000.0 with the first place's name.
        double minDist = 100000.0;
        double dist;
        double lat = 0.0;
        double lon = 0.0;
        double prevLat = 0.0;
        double prevLon = 0.0;
        int idx = 0;

        PolygonGeometry pg = new PolygonGeometry();
        // The device position is packed into a three-element array with a zero third element,
        // matching each place's loc1, for greatCircleOffset.
        double loc0[] = new double[3];

        loc0[0] = myGPSLocation.latitude;
        loc0[1] = myGPSLocation.longitude;
        loc0[2] = 0.0;

        for (int i = 0; i < nearbyPlacesList.size(); i++)
        {
            loc0[0] = myGPSLocation.latitude;
            loc0[1] = myGPSLocation.longitude;
            loc0[2] = 0.0;

            double loc1[] = new double[3];

            markerOptions[i] = new MarkerOptions();
            HashMap<String, String> loc = nearbyPlacesList.get(i);

            String nameOfPlace = loc.get("place_name");
            String vicinity = loc.get("vicinity");
            lat = Double.parseDouble(loc.get("lat"));
            lon = Double.parseDouble(loc.get("lng"));
            LatLng latLng = new LatLng(lat, lon);
            markerOptions[i].position(latLng);
            markerOptions[i].title(addressList.get(i));

            // Element 3 of greatCircleOffset's result is the distance compared. With distances
            // 500, 300, 800, place 0 and then place 1 become nearest; at place 2, lat and lon fall
            // back to prevLat and prevLon, so the stored name, position and distance stay place
            // 1's with 300.
            if (searchType.equals("hospital"))
            {
                loc1[0] = lat;
                loc1[1] = lon;
                loc1[2] = 0.0;
                dist = pg.greatCircleOffset(loc0, loc1)[3];
                if (dist < minDist)
                {
                    minDist = dist;
                    idx = i;
                }
                else
                {
                    // keep the coordinates of the nearest place found so far
                    lat = prevLat;
                    lon = prevLon;
                }
                // Written on every iteration, so after the loop snippet, topLeft and minX hold the
                // nearest hospital's name, position and distance.
                nearbyPlaces.snippet = addressList.get(idx);
                nearbyPlaces.topLeft = new LatLng(lat, lon);
                nearbyPlaces.minX = minDist;
                markerOptions[i].icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
                prevLat = lat;
                prevLon = lon;
            }
            else if (searchType.equals("school"))
            {
                loc1[0] = lat;
                loc1[1] = lon;
                loc1[2] = 0.0;
                dist = pg.greatCircleOffset(loc0, loc1)[3];
                if (dist < minDist)
                {
                    minDist = dist;
                    idx = i;
                }
                else
                {
                    lat = prevLat;
                    lon = prevLon;
                }
                // Schools use the same running minimum but store the name in phone, the position
                // in topRight and the distance in maxY.
                nearbyPlaces.phone = addressList.get(idx);
                nearbyPlaces.topRight = new LatLng(lat, lon);
                nearbyPlaces.maxY = minDist;
                markerOptions[i].icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                prevLat = lat;
                prevLon = lon;
            }
            else if (searchType.equals("police"))
            {
                loc1[0] = lat;
                loc1[1] = lon;
                loc1[2] = 0.0;
                dist = pg.greatCircleOffset(loc0, loc1)[3];
                if (dist < minDist)
                {
                    minDist = dist;
                    idx = i;
                }
                else
                {
                    lat = prevLat;
                    lon = prevLon;
                }
                // Police results go to address, maxX and bottomRight.
                nearbyPlaces.address = addressList.get(idx);
                nearbyPlaces.maxX = minDist;
                nearbyPlaces.bottomRight = new LatLng(lat, lon);
                markerOptions[i].icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                prevLat = lat;
                prevLon = lon;
            }
            else if (searchType.equals("restaurant"))
            {
                loc1[0] = lat;
                loc1[1] = lon;
                loc1[2] = 0.0;
                dist = pg.greatCircleOffset(loc0, loc1)[3];
                if (dist < minDist)
                {
                    minDist = dist;
                    idx = i;
                }
                else
                {
                    lat = prevLat;
                    lon = prevLon;
                }
                // Restaurant results go to category, bottomLeft and minY; each of the four types
                // also gets its own marker hue.
                nearbyPlaces.category = addressList.get(idx);
                nearbyPlaces.bottomLeft = new LatLng(lat, lon);
                nearbyPlaces.minY = minDist;
                markerOptions[i].icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
                prevLat = lat;
                prevLon = lon;
            }

            // The camera moves to each marker in turn, so it ends on the last place in the list,
            // zoomed to level 15.
            mMap.addMarker(markerOptions[i]);
            mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            mMap.animateCamera(CameraUpdateFactory.zoomTo(15));
        }
    }

    /**
     * Runs on the UI thread with the fetched response, then parses, draws and hands the collected
     * nearest-place fields to the delegate.
     */
    @Override
    protected void onPostExecute(SearchedPlaceDataOSM rslt)
    {
        // A response that is not a JSON array parses to an empty list, so no markers are drawn and
        // the nearest-place fields are left as they were.
        List<HashMap<String, String>> placesList = parse(rslt.nearbyPlaces.title);
        showNearbyPlaces(placesList);

        // The wrapper handed to the delegate is built from the nearbyPlaces field, which now holds
        // the values set by showNearbyPlaces.
        SearchedPlaceDataOSM data = new SearchedPlaceDataOSM(nearbyPlaces);

        delegate.processFinish(data);
    }

    /**
     * Each call appends to addressList and updates searchedLocation through getPlace; invalid JSON
     * is logged and treated like an empty array.
     */
    public  List<HashMap<String, String>> parse(String jSONdata)
    {
        JSONArray jarr = null;

        try
        {
            jarr = new JSONArray(jSONdata);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return getPlaces(jarr);
    }

    /**
     * Expects five arguments in this order: GoogleMap, URL string, search type, device LatLng and
     * the progress LinearLayout; an argument of another type fails its cast.
     */
    @Override
    protected SearchedPlaceDataOSM doInBackground(Object... inputObj)
    {
        mMap = (GoogleMap) inputObj[0];
        url = (String) inputObj[1];
        searchType = (String) inputObj[2];
        myGPSLocation = (LatLng) inputObj[3];
        progressbarLayout = (LinearLayout) inputObj[4];
        // This runs on a worker thread, so the view change is posted to the UI thread.
        progressbarLayout.post(() -> progressbarLayout.setVisibility(View.VISIBLE));

        HttpFetcher fetcher = new HttpFetcher();
        try
        {
            // If the fetch throws, googlePlacesData keeps its previous value, null on a fresh
            // task, and that is what goes into title.
            googlePlacesData = fetcher.fetchUrl(url);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        nearbyPlaces.title = googlePlacesData;

        SearchedPlaceDataOSM data = new SearchedPlaceDataOSM(nearbyPlaces);

        return data;
    }
}
