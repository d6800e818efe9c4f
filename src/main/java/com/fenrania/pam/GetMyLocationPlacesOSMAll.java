/*
 * Runs four searches against the OpenStreetMap Nominatim endpoint, for schools, police,
 * restaurants and hospitals near a named location, one after another on a worker thread. It then
 * hands the filled MapPlace to a delegate on the UI thread. Each JSON-array response goes through
 * parse, getPlaces and getPlace into a list of string maps holding the short name, coordinates and
 * full display address, stored in the matching MapPlace list. getPlace also updates the name list,
 * the last position and the last name, which accumulate across all four searches of one task.
 */
package com.fenrania.pam;

import android.os.AsyncTask;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The result is the MapPlace that doInBackground fills, passed unchanged to the delegate.
 */
public class GetMyLocationPlacesOSMAll extends AsyncTask<Object, String, MapPlace>
{
    /**
     * Receives the filled MapPlace on the UI thread from onPostExecute.
     */
    public interface AsyncResponse
    {
        void processFinish(MapPlace output);
    }

    GoogleMap mMap;
    String url;
    String googlePlacesData;
    String searchType;
    LatLng myGPSLocation;
    /**
     * Ends as the position of the last place parsed, which comes from the last search that
     * returned any places.
     */
    public LatLng searchedLocation;
    String address;
    public AsyncResponse delegate = null;
    /**
     * Collects the short name of every place parsed by this task, across all four searches in the
     * order schools, police, restaurants, hospitals.
     */
    List<String> addressList = new ArrayList<String>();

    /**
     * Returned from doInBackground; the searches fill its schools, policeStations, restaurants and
     * hospitals lists, and title ends holding the last response fetched.
     */
    MapPlace nearbyPlaces = new MapPlace();

    public GetMyLocationPlacesOSMAll(AsyncResponse delegate)
    {
        this.delegate = delegate;
    }

    /**
     * Returns place_name (text before the first comma of display_name), the whole display_name as
     * address, empty notes and reference, "-NA-" as vicinity, and lat and lng as strings. For
     * "Central Police, King Road, Town" the name is "Central Police" and the address is the full
     * string. A missing lat or lon throws before any put, so the map comes back empty.
     */
    private HashMap<String, String> getPlace(JSONObject googlePlaceJson)
    {
        HashMap<String, String> googlePlaceMap = new HashMap<>();

        String placeName = "-NA-";
        String vicinity = "-NA-";
        String lattitude = "";
        String longitude = "";
        String reference = "";
        String address = "";
        String notes = "";

        try
        {
            // isNull is true both for an absent key and for a JSON null, and either case leaves
            // placeName as "-NA-" and address empty.
            if (!googlePlaceJson.isNull("display_name"))
            {
                address = googlePlaceJson.getString("display_name");
                List<String> adrs = new ArrayList<>(Arrays.asList(address.split(",")));
                placeName = adrs.get(0);
            }

            lattitude = googlePlaceJson.getString("lat");
            longitude = googlePlaceJson.getString("lon");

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

            // this is needed because the local address holds the full display_name, while the
            // field gets only the short name.
            this.address = placeName;
            addressList.add(placeName);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return googlePlaceMap;
    }

    /**
     * Empty maps, which getPlace returns for objects missing lat or lon, are dropped, so every
     * kept map has coordinates; a null array gives an empty list.
     */
    private List<HashMap<String, String>> getPlaces(JSONArray jsonArray)
    {
        List<HashMap<String, String>> placesList = new ArrayList<>();

        if (jsonArray != null)
        {
            int counter = jsonArray.length();
            HashMap<String, String> placeMap = null;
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

    private void showNearbyPlaces(List<HashMap<String, String>> nearbyPlacesList)
    {
        MarkerOptions markerOptions[] = new MarkerOptions[nearbyPlacesList.size()];
        double minDist = 100000.0;
        double dist;
        double lat = 0.0;
        double lon = 0.0;
        double prevLat = 0.0;
        double prevLon = 0.0;
        int idx = 0;

        PolygonGeometry pg = new PolygonGeometry();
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
                nearbyPlaces.category = addressList.get(idx);
                nearbyPlaces.bottomLeft = new LatLng(lat, lon);
                nearbyPlaces.minY = minDist;
                markerOptions[i].icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
                prevLat = lat;
                prevLon = lon;
            }

            mMap.addMarker(markerOptions[i]);
            mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            mMap.animateCamera(CameraUpdateFactory.zoomTo(15));
        }
    }

    /**
     * Invalid JSON leaves jarr null, which getPlaces turns into an empty list, so an unparsable
     * response still stores an empty list, whereas a failed fetch leaves the list unset.
     */
    public List<HashMap<String, String>> parse(String jSONdata)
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
     * Takes the location name first and the device LatLng second. Each query is "<type> near
     * <name>" with the name URL-encoded, so "Old Town" is sent as "Old+Town".
     */
    @Override
    protected MapPlace doInBackground(Object... inputObj)
    {
        String locationName = (String) inputObj[0];
        myGPSLocation = (LatLng) inputObj[1];

        HttpFetcher fetcher = new HttpFetcher();

        try
        {
            // Each search has its own try, so a failed fetch leaves only that list unset and the
            // rest still run.
            url = "https://nominatim.openstreetmap.org/search.php?q=schools+near+" + URLEncoder.encode(locationName, "UTF-8") + "&format=jsonv2";
            // URLEncoder.encode can throw UnsupportedEncodingException, which is an IOException,
            // so the catch below handles it the same way as a failed fetch.
            googlePlacesData = fetcher.fetchUrl(url);
            nearbyPlaces.title = googlePlacesData;
            // Each list is parsed from the response of its own search, while title is overwritten
            // again by every later search.
            List<HashMap<String, String>> placesList = parse(nearbyPlaces.title);
            nearbyPlaces.schools = placesList;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        try
        {
            // The order of the searches fixes the order in which addressList grows and which place
            // searchedLocation ends on.
            url = "https://nominatim.openstreetmap.org/search.php?q=police+near+" + URLEncoder.encode(locationName, "UTF-8") + "&format=jsonv2";
            googlePlacesData = fetcher.fetchUrl(url);
            nearbyPlaces.title = googlePlacesData;
            List<HashMap<String, String>> placesList = parse(nearbyPlaces.title);
            nearbyPlaces.policeStations = placesList;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        try
        {
            url = "https://nominatim.openstreetmap.org/search.php?q=restaurant+near+" + URLEncoder.encode(locationName, "UTF-8") + "&format=jsonv2";
            googlePlacesData = fetcher.fetchUrl(url);
            nearbyPlaces.title = googlePlacesData;
            List<HashMap<String, String>> placesList = parse(nearbyPlaces.title);
            nearbyPlaces.restaurants = placesList;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        try
        {
            url = "https://nominatim.openstreetmap.org/search.php?q=hospital+near+" + URLEncoder.encode(locationName, "UTF-8") + "&format=jsonv2";
            googlePlacesData = fetcher.fetchUrl(url);
            nearbyPlaces.title = googlePlacesData;
            List<HashMap<String, String>> placesList = parse(nearbyPlaces.title);
            nearbyPlaces.hospitals = placesList;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return nearbyPlaces;
    }


    /**
     * Runs on the UI thread and passes the MapPlace straight to the delegate, which must be
     * non-null; any list whose search threw was never assigned by this task.
     */
    @Override
    protected void onPostExecute(MapPlace result)
    {
        delegate.processFinish(result);
    }
}
