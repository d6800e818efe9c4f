/*
 * Integration tests that run the app's AsyncTask web tasks over the network, with the URLs and
 * argument lists the app builds. Each test checks the returned value and that the task's callback
 * got the same object. The run helper executes a task, blocks until it finishes, and idles the
 * main looper so onPostExecute and the callback have run. Shared helpers check a route between two
 * fixed points, check that places lie within a radius, and set up a map and a progress view for
 * the searches that draw on a map. One test adds a row to the pins table and deletes it in a
 * finally block.
 */
package com.fenrania.pam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;

import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * The web tasks against the running stand-in server (stubs/start-services.sh), each called with
 * the URL or arguments that MapsActivity and the save popups build, run as the app runs them.
 */
@RunWith(RobolectricTestRunner.class)
public class WebTasksTest {

    /**
     * The two ends of every route test; a route must start and end within 20 m of them.
     */
    private static final LatLng CONNAUGHT = new LatLng(8.4890, -13.2380); // Freetown centre
    private static final LatLng LUMLEY = new LatLng(8.4590, -13.2660);
    /**
     * Supplies searchRadius in metres and the country and district that name the pins table.
     */
    private final AppSettings settings = new AppSettings();
    private final FileHandler fileHandler = new FileHandler();

    // execute as the app does, wait for the background part, then run onPostExecute on the main looper
    @SafeVarargs
    @SuppressWarnings("unchecked")
    private static <P, R> R run(AsyncTask<P, ?, ?> task, P... params) throws Exception {
        // Starts the task the way the app does, on the AsyncTask executor.
        task.execute(params);
        // get blocks the test thread until doInBackground returns and throws TimeoutException
        // after 30 s; the unchecked cast lets each caller choose the result type.
        R result = (R) task.get(30, TimeUnit.SECONDS);
        // onPostExecute is posted to the main looper, which Robolectric does not run on its own;
        // without this idle the delivered arrays would stay null.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    private static double metres(LatLng a, LatLng b) {
        // Great-circle distance in metres.
        return SphericalUtil.computeDistanceBetween(a, b);
    }

    private static void assertRoute(DrivingDirectionSummary s, List<String> polylines) {
        // The straight-line distance in km is the lower bound on the road distance: for 4 km the
        // route must be between 3.96 and 8 km, the 0.99 allowing for rounding in the reply.
        double straightKm = metres(CONNAUGHT, LUMLEY) / 1000;
        assertTrue("distance " + s.totalDistance, s.totalDistance >= straightKm * 0.99 && s.totalDistance < straightKm * 2);
        assertTrue("duration " + s.totalTime, s.totalTime > 0);
        assertFalse(polylines.isEmpty());
        List<LatLng> first = PolyUtil.decode(polylines.get(0));
        List<LatLng> last = PolyUtil.decode(polylines.get(polylines.size() - 1));
        // The first point of the first polyline and the last point of the last polyline must lie
        // within 20 m of the two ends.
        assertTrue(metres(first.get(0), CONNAUGHT) < 20);
        assertTrue(metres(last.get(last.size() - 1), LUMLEY) < 20);
    }

    @Test
    public void googleDirectionsBetweenTwoPoints() throws Exception {
        // A one-element array, because the lambda can only capture an effectively final variable;
        // the callback stores what it receives.
        NavDirectionGoogle[] delivered = new NavDirectionGoogle[1];
        NavDirectionGoogle out = run(new GetDirectionsData(o -> delivered[0] = o),
                null, fileHandler.getDirectionsUrl(CONNAUGHT, LUMLEY), LUMLEY);

        // The returned object and the one given to the callback must be the same.
        assertEquals(out, delivered[0]);
        assertFalse(out.drivingDirectionSummary.outputString.contains("ZERO_RESULTS"));
        assertRoute(out.drivingDirectionSummary, out.drivingDirectionSummary.directionString);
    }

    @Test
    public void openRouteServiceDirectionsBetweenTwoPoints() throws Exception {
        NavDirectionOSMOpenRoute[] delivered = new NavDirectionOSMOpenRoute[1];
        NavDirectionOSMOpenRoute out = (NavDirectionOSMOpenRoute) run(new GetDirectionsDataOpenRoute(o -> delivered[0] = o),
                null, fileHandler.getRouteServiceUrl(CONNAUGHT, LUMLEY), LUMLEY);

        assertEquals(out, delivered[0]);
        assertFalse(out.drivingDirectionSummary.outputString.contains("Not Found"));
        // The OpenRouteService reply gives the route as a single polyline.
        assertEquals(1, out.drivingDirectionSummary.directionString.size());
        assertRoute(out.drivingDirectionSummary, out.drivingDirectionSummary.directionString);
    }

    @Test
    public void noRouteIsWhatTheDirectionButtonTakesForNoRoute() throws Exception {
        // MapsActivity toasts "Found no routes" on ZERO_RESULTS (Google) and on "Not Found" or an empty output (ORS)
        LatLng london = new LatLng(51.5, -0.12);
        // A route from here to a point on another continent has no road answer.
        NavDirectionGoogle google = run(new GetDirectionsData(o -> { }), null, fileHandler.getDirectionsUrl(CONNAUGHT, london), london);
        NavDirectionOSMOpenRoute ors = (NavDirectionOSMOpenRoute) run(new GetDirectionsDataOpenRoute(o -> { }),
                null, fileHandler.getRouteServiceUrl(CONNAUGHT, london), london);

        assertTrue(google.drivingDirectionSummary.outputString.contains("ZERO_RESULTS"));
        assertTrue(google.drivingDirectionSummary.directionString.isEmpty());
        String orsOut = ors.drivingDirectionSummary.outputString;
        // OpenRouteService may answer with Not Found or with nothing, and both count as no route.
        assertTrue(orsOut, orsOut.contains("Not Found") || orsOut.isEmpty());
    }

    // every list holds places, each with a name and within maxMetres of the point
    private static void assertPlacesNear(LatLng at, double maxMetres, List... lists) {
        // Raw lists are used because the lists are handed over untyped; each element is cast to a
        // string map.
        for (List list : lists) {
            assertNotNull(list);
            assertFalse(list.isEmpty());
            for (Object o : list) {
                HashMap<String, String> place = (HashMap<String, String>) o;
                assertFalse(place.get("place_name").isEmpty());
                // lat and lng are held as strings and parsed here; a missing key would fail the
                // parse.
                LatLng p = new LatLng(Double.parseDouble(place.get("lat")), Double.parseDouble(place.get("lng")));
                assertTrue(place.get("place_name") + " at " + metres(at, p) + " m", metres(at, p) <= maxMetres);
            }
        }
    }

    @Test
    public void googlePlacesNearAPoint() throws Exception {
        MapPlace[] delivered = new MapPlace[1];
        // Takes the settings, the point and a context, and fills four lists of places near the
        // point.
        MapPlace out = run(new GetMyLocationPlacesGoogleAll(o -> delivered[0] = o),
                null, settings, CONNAUGHT, RuntimeEnvironment.getApplication());

        assertEquals(out, delivered[0]);
        // Every place in the four lists must lie within searchRadius metres.
        assertPlacesNear(CONNAUGHT, settings.searchRadius, out.schools, out.policeStations, out.hospitals, out.restaurants);
        assertTrue(((HashMap<String, String>) out.hospitals.get(0)).get("place_name").contains("Hospital"));
    }

    @Test
    public void osmPlacesNearTheReverseGeocodedAddress() throws Exception {
        // as searchNearbyOsm: the reverse lookup on the UI thread, then the four searches near its text
        String address = new ReverseGeocodeOSM().address("https://nominatim.openstreetmap.org/reverse.php?email=maps-user@mail.example&format=json&lat="
                + LUMLEY.latitude + "&lon=" + LUMLEY.longitude);
        MapPlace[] delivered = new MapPlace[1];
        // The reverse-geocoded address text is the first argument, followed by the point.
        MapPlace out = run(new GetMyLocationPlacesOSMAll(o -> delivered[0] = o), address, LUMLEY);

        assertEquals(out, delivered[0]);
        // A looser 25 km bound, because these searches go by address text and not by a radius.
        assertPlacesNear(LUMLEY, 25000, out.schools, out.policeStations, out.restaurants, out.hospitals);
        assertTrue(((HashMap<String, String>) out.policeStations.get(0)).get("address").contains("Police"));
    }

    @Test
    public void reverseGeocodeNamesThePlace() {
        String address = new ReverseGeocodeOSM().address("https://nominatim.openstreetmap.org/reverse.php?email=maps-user@mail.example&format=json&lat="
                + LUMLEY.latitude + "&lon=" + LUMLEY.longitude);

        assertTrue(address, address.contains("Lumley") && address.endsWith("Sierra Leone"));
    }

    @Test
    public void pamServerPlacesNearAPointFromThePinsTable() throws Exception {
        // A random GUID makes the name unique, so the row can be told apart from others in the
        // table and deleted afterwards.
        String guid = UUID.randomUUID().toString(), name = "Test Clinic " + guid;
        // The table name is built from the settings and quoted with backticks, because a prepared
        // statement can bind values but not identifiers.
        String table = "`" + settings.userCountry + "_" + settings.userDistrict + "_Pins_Unverified`";
        try (Connection c = MapsHost.db()) {
            // Coordinates are stored longitude first: '-13.2370,8.4880' is expected back as lat
            // 8.4880 and lng -13.2370.
            PreparedStatement ps = c.prepareStatement("INSERT INTO " + table
                    + " (`Type`,`Name`,`Reason`,`Address_1`,`Address_2`,`Address_3`,`Coordinates`,`GUID`) VALUES ('Hospital',?,'open 24h','Pademba Road','Freetown','Western Urban','-13.2370,8.4880',?)");
            ps.setString(1, name);
            ps.setString(2, guid);
            ps.execute();
            // The finally block removes the row even when an assertion fails, so later runs start
            // without it.
            try {
                MapPlace[] delivered = new MapPlace[1];
                // The radius is passed as an int, followed by the country, the district and the
                // point.
                MapPlace out = (MapPlace) run(new GetMyLocationPlacesPaMAll(o -> delivered[0] = o),
                        (int) settings.searchRadius, settings.userCountry, settings.userDistrict, CONNAUGHT);

                assertEquals(out, delivered[0]);
                HashMap<String, String> found = null;
                // Scans every hospital; if the name matched more than once, the last match would
                // be kept.
                for (Object o : out.hospitals) if (name.equals(((HashMap<String, String>) o).get("place_name"))) found = (HashMap<String, String>) o;
                assertNotNull("pin not found among hospitals", found);
                assertEquals(8.4880, Double.parseDouble(found.get("lat")), 1e-6);
                assertEquals(-13.2370, Double.parseDouble(found.get("lng")), 1e-6);
                // The three address columns come back comma-joined and followed by a country name
                // that is not stored in the row.
                assertEquals("Pademba Road, Freetown, Western Urban, Sierra Leone", found.get("address"));
                assertEquals("open 24h", found.get("notes"));
                // The row's Type of Hospital keeps it out of the schools list.
                for (Object o : out.schools) assertNotEquals(name, ((HashMap<String, String>) o).get("place_name"));
            } finally {
                PreparedStatement del = c.prepareStatement("DELETE FROM " + table + " WHERE `GUID`=?");
                del.setString(1, guid);
                del.execute();
            }
        }
    }

    @Test
    public void weatherForecastAndCurrent() throws Exception {
        // the two URLs of loadWeather
        String key = CloudKeys.ApiKeys.openWeatherKey;
        // The forecast URL comes first, then the current-weather URL, then null.
        OWMData2[] delivered = new OWMData2[1];
        OWMData2 out = run(new GetMyWeatherInformationV2(o -> delivered[0] = o),
                "https://api.openweathermap.org/data/2.5/forecast?lat=" + CONNAUGHT.latitude + "&lon=" + CONNAUGHT.longitude + "&appid=" + key,
                "https://api.openweathermap.org/data/2.5/weather?lat=" + CONNAUGHT.latitude + "&lon=" + CONNAUGHT.longitude + "&appid=" + key, null);

        assertEquals(out, delivered[0]);
        WeatherInforSummary w = out.weatherInforSummary;
        assertFalse(w.timeSeries.isEmpty());
        // The four hourly lists run in parallel, one entry per forecast time.
        assertEquals(w.timeSeries.size(), w.temperatureHourly.size());
        assertEquals(w.timeSeries.size(), w.windSpeedHourly.size());
        assertEquals(w.timeSeries.size(), w.descriptionSeries.size());
        // Forecast times are kept as "yyyy-MM-dd HH:mm:ss" text.
        assertTrue(w.timeSeries.get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // The URLs ask for no units, so a reading in this range shows the task converted the
        // Kelvin values to °C.
        assertTrue("°C " + w.currentTemperature, w.currentTemperature > 10 && w.currentTemperature < 45);
        assertTrue(w.currentHumidity > 0 && w.currentHumidity <= 100);
        assertTrue(w.currentWindDirection >= 0 && w.currentWindDirection < 360);
        assertFalse(w.currentDescription.isEmpty());
    }

    @Test
    public void soilClassesAndProperties() throws Exception {
        // as the save popups: mean latitude and longitude as Doubles, then null
        SoilInformation[] delivered = new SoilInformation[1];
        // The mean latitude and longitude are passed as Doubles, followed by null.
        SoilInformation s = (SoilInformation) run(new DownloadSoilInfoThread(o -> delivered[0] = o), CONNAUGHT.latitude, CONNAUGHT.longitude, null);

        assertEquals(s, delivered[0]);
        int classesSet = 0;
        for (int p : new int[]{s.acrisols, s.fluvisols, s.cambisols, s.luvisols, s.arenosols, s.gleysols}) {
            // Integer.MIN_VALUE marks a soil class that was not set; each set class is a share
            // from 0 to 100.
            if (p != Integer.MIN_VALUE) {
                classesSet++;
                assertTrue(p >= 0 && p <= 100);
            }
        }
        assertTrue(classesSet > 0);
        int[] values = {s.bdodValue, s.cecValue, s.cfvoValue, s.clayValue, s.nitrogenValue, s.ocdValue, s.ocsValue, s.phh2oValue, s.sandValue, s.siltValue, s.socValue};
        String[] units = {s.bdodUnit, s.cecUnit, s.cfvoUnit, s.clayUnit, s.nitrogenUnit, s.ocdUnit, s.ocsUnit, s.phh2oUnit, s.sandUnit, s.siltUnit, s.socUnit};
        for (int i = 0; i < values.length; i++) {
            assertTrue(values[i] > 0);
            assertFalse(units[i].isEmpty());
        }
        // Clay, sand and silt of the same layer must add up to 1000 within 2.
        assertEquals(1000, s.clayValue + s.sandValue + s.siltValue, 2); // g/kg fractions of the same layer
    }

    @Test
    public void plusCodeOfAKnownPoint() {
        // Open Location Code of (8.4844, -13.2344), worked by hand: +90/+180 gives 98.4844, 166.7656;
        // base-20 digits per pair at 20°, 1°, 0.05°, 0.0025°, 0.000125°: (4,8) (18,6) (9,15) (13,6) (15,4)
        // in "23456789CFGHJMPQRVWX"
        assertEquals("6CW8FQM8+Q6", new GetGoogleCodeNoThread(8.4844, -13.2344).readJson);
    }

    @Test
    public void googleAddressSearch() throws Exception {
        // as the search view: spaces encoded, then searchAddress
        String query = fileHandler.encodeSpaces("Connaught Hospital");
        MapPlace[] delivered = new MapPlace[1];
        // The find-place URL is passed as a string, followed by the encoded query.
        MapPlace out = run(new SearchAddressGoogleInBackground(o -> delivered[0] = o), fileHandler.getFindPlaceUrl(query).toString(), query);

        assertEquals(out, delivered[0]);
        assertEquals("Connaught Hospital", out.title);
        // The found place must lie within 100 m of the expected point.
        assertTrue(metres(out.center, CONNAUGHT) < 100);
    }

    @Test
    public void osmAddressSearch() throws Exception {
        String query = fileHandler.encodeSpaces("Lumley Police Station");
        MapPlace[] delivered = new MapPlace[1];
        MapPlace out = run(new SearchAddressOSMInBackground(o -> delivered[0] = o),
                "https://nominatim.openstreetmap.org/search.php?q=" + query + "&format=jsonv2", query);

        assertEquals(out, delivered[0]);
        assertEquals("Lumley Police Station", out.title);
        assertTrue(metres(out.center, LUMLEY) < 100);
    }

    // a screen with a map on it, as the single-type place searches draw on, and a hidden progress view of it
    private static GoogleMap mapOn(FragmentActivity screen) {
        // commitNow attaches the fragment at once, so getMapAsync has a view to work with.
        SupportMapFragment fragment = new SupportMapFragment();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        GoogleMap[] map = new GoogleMap[1];
        fragment.getMapAsync(m -> map[0] = m);
        // Idling lets the async map callback fire; if it never does, null is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    private static LinearLayout progressOn(FragmentActivity screen) {
        LinearLayout progress = new LinearLayout(screen);
        // Starts GONE, so a VISIBLE state after a search shows that the task changed it.
        progress.setVisibility(View.GONE);
        screen.addContentView(progress, new ViewGroup.LayoutParams(10, 10));
        return progress;
    }

    @Test
    public void singleTypeSearchesMarkThePlacesAndHandOnTheNearest() throws Exception {
        // A plain FragmentActivity is enough to host the map and the progress view.
        FragmentActivity screen = Robolectric.setupActivity(FragmentActivity.class);
        GoogleMap map = mapOn(screen);
        LinearLayout progress = progressOn(screen);

        SearchedPlaceData[] google = new SearchedPlaceData[1];
        // Takes the map, the nearby-search URL, the type, the point and the progress view, in that
        // order.
        run(new GetMyLocationPlaces(o -> google[0] = o), map,
                fileHandler.getNearbySearchUrl(CONNAUGHT.latitude, CONNAUGHT.longitude, "hospital", settings.searchRadius).toString(), "hospital", CONNAUGHT, progress);
        assertTrue(google[0].nearbyPlaces.snippet, google[0].nearbyPlaces.snippet.contains("Hospital"));
        assertTrue(metres(google[0].nearbyPlaces.topRight, CONNAUGHT) <= settings.searchRadius);
        // The progress view is left visible after the search.
        assertEquals(View.VISIBLE, progress.getVisibility());

        // Clearing the map means the shapes checked below come from the OSM search alone.
        map.clear();
        SearchedPlaceDataOSM osm = (SearchedPlaceDataOSM) run(new GetMyLocationPlacesOSM(o -> { }), map,
                "https://nominatim.openstreetmap.org/search.php?q=police+near+Lumley&format=jsonv2", "police", LUMLEY, progress);
        assertTrue(osm.nearbyPlaces.address, osm.nearbyPlaces.address.contains("Police"));
        assertTrue(metres(osm.nearbyPlaces.bottomRight, LUMLEY) < 25000);
        // The OSM search draws at least one shape on the map.
        assertFalse(MapsActivityTestBase.shapes(map).isEmpty());
    }

    @Test
    public void fixedSearchKeepsItsAnswerAndAFailedFindPlaceGivesNoPlaces() throws Exception {
        // the fixed search hands on the answer to the URL it is given
        SearchedPlaceDataAll all = (SearchedPlaceDataAll) run(new GetMyLocationPlacesAll(o -> { }), null, RuntimeEnvironment.getApplication(),
                fileHandler.getNearbySearchUrl(CONNAUGHT.latitude, CONNAUGHT.longitude, "school", settings.searchRadius).toString());
        // The title holds the raw JSON reply, whose results array must not be empty.
        assertTrue(all.nearbyPlaces.title, new JSONObject(all.nearbyPlaces.title).getJSONArray("results").length() > 0);
        // a failed fetch gives "" (HttpFetcher), which the find-place parser turns into no places
        assertTrue(new GetNearbyPlacesDataMoses().parse("").isEmpty());
    }
}
