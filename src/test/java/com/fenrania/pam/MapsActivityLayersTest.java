/*
 * Robolectric tests that put rows into the Western Urban layer tables, launch MapsActivity and
 * check what it draws, what a touch on the map starts, and how results from the detail screens
 * change the map and database. Each test stores the agreement preferences and any config.json
 * change and registers the device account before launch, so the activity finds them when it
 * starts. Taps go through touch on the map view, and the intent they start is read back from the
 * activity's shadow. Screens opened from a tap are built from that same intent, and their result
 * is handed back to MapsActivity with receiveResult and then settled.
 */
package com.fenrania.pam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.location.Address;
import android.location.Geocoder;
import android.widget.CheckBox;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.openlocationcode.OpenLocationCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The layer of lands, roads or pins that MapsActivity draws from the database (rows put into the
 * Western Urban tables), the screens a tap on them opens, their results coming back, and a long
 * press marking a place. Needs the services of stubs/start-services.sh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostGeocoder.class)
public class MapsActivityLayersTest extends MapsActivityTestBase {

    // a parcel of about 110 m by 110 m around the place
    static LatLng[] parcel(LatLng c) {
        // Corners go south-west, south-east, north-east, north-west at ±0.0005 degrees; for the
        // test place (8.4650, -13.2400) the first corner is (8.4645, -13.2405). 0.001 degrees of
        // latitude is about 111 m, which gives the 110 m side.
        return new LatLng[]{new LatLng(c.latitude - 0.0005, c.longitude - 0.0005), new LatLng(c.latitude - 0.0005, c.longitude + 0.0005),
                new LatLng(c.latitude + 0.0005, c.longitude + 0.0005), new LatLng(c.latitude + 0.0005, c.longitude - 0.0005)};
    }

    /**
     * Compares each polygon's points with the parcel as an ordered list, so the map must hold the
     * same corners in the same order with equal doubles; it returns false when the map has no
     * polygons.
     */
    static boolean drawn(GoogleMap map, LatLng[] parcel) throws Exception {
        for (Polygon polygon : shapes(map, Polygon.class)) if (polygon.getPoints().equals(Arrays.asList(parcel))) return true;
        return false;
    }

    /**
     * touch computes y as the centre plus dyDp times the display density, so a negative dyDp moves
     * the tap that many dp above the place. The result is whatever the touch started for a result,
     * or null if nothing was started.
     */
    static ShadowActivity.IntentForResult tapped(MapsActivity maps, LatLng place, float dyDp) {
        touch(maps, place, dyDp, false);
        return shadowOf(maps).getNextStartedActivityForResult();
    }

    /**
     * The list extras of a layer screen run in parallel, so this index into propertyGuids picks
     * the same row in the other lists; it is -1 when the GUID is absent.
     */
    static int row(Intent opened, String guid) {
        return ((List<?>) opened.getSerializableExtra("propertyGuids")).indexOf(guid);
    }

    /**
     * A point near the Western Urban centre (8.470, -13.235) where the map opens, shared by every
     * row and touch in these tests.
     */
    final LatLng place = new LatLng(8.4650, -13.2400);

    // The lands are drawn when the map opens; the check box hides and shows them.
    @Test
    public void landsAreDrawnAndTheCheckBoxHidesAndShowsThem() throws Exception {
        putRow("Land", "Lot 7", parcel(place));
        agreed(1, true);
        device(account);
        MapsActivity maps = launch();
        GoogleMap map = map(maps);
        CheckBox layer = maps.findViewById(R.id.terrain_toggle);

        assertEquals("Show Lands", layer.getText().toString());
        assertTrue(layer.isChecked());
        // Counting exactly one polygon with these corners shows the parcel was drawn once, not
        // once per load.
        assertEquals(1, shapes(map, Polygon.class).stream().filter(p -> p.getPoints().equals(Arrays.asList(parcel(place)))).count());
        // The first click clears the box and must remove the parcel at once; the second click
        // checks it again.
        layer.performClick();
        assertFalse(drawn(map, parcel(place)));
        layer.performClick();
        // Showing the layer again may need queued work on the looper, so it runs out before the
        // parcel is looked for.
        settle();
        assertTrue(drawn(map, parcel(place)));
    }

    // With no layer loaded and no network, the layer cannot be shown and the box is cleared.
    @Test
    public void offlineWithoutDataTheLayerIsNotShown() throws Exception {
        agreed(1, true);
        // The user's district is changed to Falaba, while the helper rows live in the Western
        // Urban tables.
        config(s -> s.userDistrict = "Falaba");
        device(account);
        MapsActivity maps = launch();
        CheckBox layer = maps.findViewById(R.id.terrain_toggle);
        // Dropping the network only after launch leaves the start untouched and affects just the
        // clicks that follow.
        shadowOf((ConnectivityManager) maps.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        // The first click clears the box and the second asks to show the layer again, which has to
        // load it without a network and fails.
        layer.performClick();
        layer.performClick();
        assertEquals("Cannot load map: No internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(layer.isChecked());
    }

    // A tap on a parcel opens its details with the layer's records.
    @Test
    public void tapOnAParcelOpensItsDetails() throws Exception {
        String guid = putRow("Land", "Lot 7", parcel(place));
        agreed(1, true);
        device(account);
        MapsActivity maps = launch();

        ShadowActivity.IntentForResult opened = tapped(maps, place, 0);
        assertEquals(RestrictedAreas.class.getName(), opened.intent.getComponent().getClassName());
        // Request code 23 is the one the layer screens share; the pin and road tests expect it as
        // well.
        assertEquals(23, opened.requestCode);
        int row = row(opened.intent, guid);
        assertTrue(((List<?>) opened.intent.getSerializableExtra("PolygonIDs")).contains(opened.intent.getStringExtra("PolygonID")));
        assertEquals("A. Kamara", ((List<?>) opened.intent.getSerializableExtra("propertyOwnedBy")).get(row));
        // Row data keeps the first corner of the parcel, place.latitude - 0.0005, as the first
        // latitude.
        assertEquals(place.latitude - 0.0005, (double) ((List<List<Double>>) opened.intent.getSerializableExtra("propertyDataArrayLat")).get(row).get(0), 1e-9);
        assertEquals(account, opened.intent.getStringExtra("UserEmail"));
        assertEquals("m", opened.intent.getStringExtra("LengthUnit"));
        assertTrue(opened.intent.getBooleanExtra("CanUserUpdate", false));
    }

    // With the pins shown, a tap on a pin opens the address screen.
    @Test
    public void tapOnAPinOpensTheAddressScreen() throws Exception {
        String guid = putRow("Pins", "Shop 9", place);
        agreed(1, true);
        // A mapDisplay of 2 selects the pins layer, so the box reads "Show Pins".
        config(s -> s.mapDisplay = 2);
        device(account);
        MapsActivity maps = launch();
        assertEquals("Show Pins", ((CheckBox) maps.findViewById(R.id.terrain_toggle)).getText().toString());

        ShadowActivity.IntentForResult opened = tapped(maps, place, -2);
        assertEquals(AddressesActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(23, opened.requestCode);
        assertEquals(100, opened.intent.getIntExtra("MapObjectType", 0));
        // For pins, MarkerID is the row index itself, and it must match the GUID's position in
        // propertyGuids.
        int row = opened.intent.getIntExtra("MarkerID", -1);
        assertEquals(row(opened.intent, guid), row);
        assertEquals("Shop 9", ((List<?>) opened.intent.getSerializableExtra("PolygonsNames")).get(row));
        // "Corner Shop" is the business_name that putRow writes for every row.
        assertEquals("Corner Shop", ((List<?>) opened.intent.getSerializableExtra("featureBusinessName")).get(row));
        assertEquals("Western Urban", opened.intent.getStringExtra("UserDistrict"));
    }

    // With the roads shown, a tap on a road opens the road screen.
    @Test
    public void tapOnARoadOpensTheRoadScreen() throws Exception {
        String guid = putRow("Paths", "Wilkinson Road", new LatLng(place.latitude, place.longitude - 0.001), new LatLng(place.latitude, place.longitude + 0.001));
        agreed(1, true);
        config(s -> s.mapDisplay = 1);
        device(account);
        MapsActivity maps = launch();
        assertEquals("Show Roads", ((CheckBox) maps.findViewById(R.id.terrain_toggle)).getText().toString());

        ShadowActivity.IntentForResult opened = tapped(maps, place, 0);
        assertEquals(RoadsActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(23, opened.requestCode);
        int row = opened.intent.getIntExtra("MarkerID", -1);
        assertEquals(row(opened.intent, guid), row);
        assertEquals("Wilkinson Road", ((List<?>) opened.intent.getSerializableExtra("PolygonsNames")).get(row));
        // putRow adds an altitude of 10 to each point, so the two points of the road give [10.0,
        // 10.0].
        assertEquals(Arrays.asList(10.0, 10.0), ((List<?>) opened.intent.getSerializableExtra("propertyDataArrayAlt")).get(row));
    }

    // A parcel deleted on its details screen leaves the database and the map.
    @Test
    public void deletedParcelLeavesTheDatabaseAndTheMap() throws Exception {
        // 0.003 degrees north of the first parcel, which spans only 0.001 degrees, so the two
        // parcels cannot overlap and the tap at the place hits just Lot 7.
        LatLng other = new LatLng(place.latitude + 0.003, place.longitude);
        String guid = putRow("Land", "Lot 7", parcel(place));
        putRow("Land", "Lot 8", parcel(other));
        agreed(1, true);
        device(account);
        MapsActivity maps = launch();

        ShadowActivity.IntentForResult opened = tapped(maps, place, 0);
        Activity details = Robolectric.buildActivity(RestrictedAreas.class, opened.intent).setup().get();
        details.findViewById(R.id.properties_delete_checkbox).performClick();
        details.findViewById(R.id.backImageView).performClick();
        // The details screen's result reaches MapsActivity only when it is forwarded like this;
        // the map is refreshed from it.
        shadowOf(maps).receiveResult(opened.intent, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        settle();

        assertEquals(0, count("Land", guid));
        assertFalse(drawn(map(maps), parcel(place)));
        // The second parcel must still be drawn, which shows the refresh removes one parcel and
        // not the whole layer.
        assertTrue(drawn(map(maps), parcel(other)));
    }

    // An address edited and uploaded on its screen is shown with its new values.
    @Test
    public void editedPinIsShownWithItsNewValues() throws Exception {
        String guid = putRow("Pins", "Shop 9", place);
        agreed(1, true);
        config(s -> s.mapDisplay = 2);
        device(account);
        MapsActivity maps = launch();

        ShadowActivity.IntentForResult opened = tapped(maps, place, -2);
        Activity details = Robolectric.buildActivity(AddressesActivity.class, opened.intent).setup().get();
        details.findViewById(R.id.edit).performClick();
        Intent form = shadowOf(details).getNextStartedActivityForResult().intent;
        // These extras stand for what the edit form returns to the address screen.
        Intent edited = new Intent().putExtra("owner", "B. Sesay").putExtra("name", "Shop 10").putExtra("reason", "Renovated")
                .putExtra("property_type", "Business");
        shadowOf(details).receiveResult(form, Activity.RESULT_OK, edited);
        // The upload writes the edited values to the database, so it has to settle before the
        // screen is left with back.
        details.findViewById(R.id.upload_button).performClick();
        settle();
        details.findViewById(R.id.backImageView).performClick();
        shadowOf(maps).receiveResult(opened.intent, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        settle();

        // touch first waits out the double-tap timeout, so this second tap counts on its own; it
        // must show values read again from the database.
        ShadowActivity.IntentForResult again = tapped(maps, place, -2);
        int row = row(again.intent, guid);
        assertEquals("Shop 10", ((List<?>) again.intent.getSerializableExtra("PolygonsNames")).get(row));
        assertEquals("B. Sesay", ((List<?>) again.intent.getSerializableExtra("propertyOwnedBy")).get(row));
        assertEquals("Business", ((List<?>) again.intent.getSerializableExtra("propertyType")).get(row));
    }

    // A long press marks the place with the device's address for it.
    @Test
    public void longPressMarksTheAddress() throws Exception {
        agreed(1, true);
        // With useGoogleAddress on, the marker title comes from the geocoder, which the @Config
        // shadow HostGeocoder serves.
        config(s -> s.useGoogleAddress = true);
        device(account);
        MapsActivity maps = launch();

        touch(maps, place, 0, true);
        Marker mark = last(shapes(map(maps), Marker.class));
        // The camera is centred on the place before the long press, so the marker sits at the
        // place to within 1e-6 degrees.
        assertEquals(place.latitude, mark.getPosition().latitude, 1e-6);
        // Asking the same geocoder for the marker's position gives the expected title.
        Address address = new Geocoder(maps).getFromLocation(mark.getPosition().latitude, mark.getPosition().longitude, 1).get(0);
        assertEquals(address.getAddressLine(0), mark.getTitle());
        // maps.latitudes must hold only this marker's latitude, since a single long press is made.
        assertEquals(Collections.singletonList(mark.getPosition().latitude), maps.latitudes);
    }

    // With plus codes chosen, a long press marks the place with its plus code.
    @Test
    public void longPressMarksThePlusCode() throws Exception {
        agreed(1, true);
        config(s -> s.useGoogleCode = true);
        device(account);
        MapsActivity maps = launch();

        touch(maps, place, 0, true);
        Marker mark = last(shapes(map(maps), Marker.class));
        String code = new OpenLocationCode(mark.getPosition().latitude, mark.getPosition().longitude).getCode();
        // The plus code is followed by the default district and country.
        assertEquals(code + ", Western Urban, Sierra Leone", mark.getTitle());
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list, so a long press that leaves no marker
     * fails the test.
     */
    static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }
}
