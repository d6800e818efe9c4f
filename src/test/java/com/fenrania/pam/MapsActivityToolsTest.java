/*
 * Drives MapsActivity in Robolectric as a user would: the helpers launch it, move the GPS fix,
 * tap, long-press and click menus and buttons, and each test then checks activity fields, shown
 * text, toasts and the screens started. launch prepares preferences, an optional config file and
 * the device fix before the activity is created, then idles the main looper and drops the intents
 * started at startup, so started() and the assertNull checks see only what the test itself causes.
 * Background work is awaited with waitFor, which polls the main looper; the one-second timers are
 * advanced with tick. Measurements are compared with SphericalUtil results using assertNear's
 * tolerance.
 */
package com.fenrania.pam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.maps.android.SphericalUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * The map tools of MapsActivity as a user works them: drawing and measuring, clear, KML in from the
 * picker and from another app, local save, upload, share, directions, navigation, tracking, compass,
 * address search, places near me, weather, map type, screenshot and picture. The app starts as the
 * launcher starts it (MapsHost), with a user who has accepted the agreement; the web services are
 * the running stand-ins, the device's geocoder is HostGeocoder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostGeocoder.class)
public class MapsActivityToolsTest {
    /**
     * MapsHost.prepareDevice gets this point as the device's fix, and the distance tests offset
     * from it: 0.0009 degrees of latitude is about 0.0009 × 111 km ≈ 100 m.
     */
    static final double LAT = 8.4844, LON = -13.2344; // Freetown, in Western Urban

    // ---------------------------------------------------------------- the user's device and hands

    static MapsActivity launch(Intent intent, Consumer<AppSettings> config) throws Exception {
        // commit() writes synchronously, so the flags are stored before MapsActivity reads them
        // during creation; apply() could leave them unwritten at that moment.
        Context app = RuntimeEnvironment.getApplication();
        // a user who has accepted the agreement before
        app.getSharedPreferences("MapsActivity", Context.MODE_PRIVATE).edit()
                .putInt("UserAcceptAgreement", 1).putBoolean("UserOnboardingComplete", true).commit();
        // A null config writes no config file here, so the activity starts with whatever settings
        // it finds.
        if (config != null) {
            AppSettings settings = new AppSettings();
            config.accept(settings);
            // The settings are saved before launch so the activity reads them as it starts; the
            // tests only tweak the fields they care about on a fresh AppSettings.
            new ConfigeFileHandler().saveConfig(settings);
        }
        // The fix is set before the activity exists, so the location it asks for at startup is
        // already LAT/LON.
        MapsHost.prepareDevice(LAT, LON);
        MapsActivity activity = MapsHost.launch(intent);
        // Idling runs the work the activity posted while starting, such as the map callback,
        // before the test acts.
        ShadowLooper.idleMainLooper();
        // Intents fired during startup are dropped here; without this, started() would have to
        // skip them and assertNull(getNextStartedActivityForResult()) checks would fail.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    static MapsActivity launch(Consumer<AppSettings> config) throws Exception {
        // The same action and category the home screen sends, so the activity takes its normal
        // start path and not the KML-opening one.
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), config);
    }

    static MapsActivity launch() throws Exception {
        // No config is written, so the launch uses the defaults exercised by most tests.
        return launch((Consumer<AppSettings>) null);
    }

    /** Moves the device's GPS fix. */
    static void fix(double lat, double lon, float speed, float bearing) {
        // The application's LocationManager is the one the activity registers with, so the
        // simulated fix reaches it.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        // A 5 m accuracy marks the fix as a good one.
        l.setAccuracy(5);
        l.setSpeed(speed);
        l.setBearing(bearing);
        // Both wall-clock time and elapsed-realtime are set to now so the fix looks current by
        // either clock.
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // Robolectric delivers the location to the registered listeners and records it as the last
        // known location for the GPS provider.
        shadowOf(lm).simulateLocation(l);
    }

    static View mapView(MapsActivity a) {
        // The map fragment's root view is what receives the touch events and sets the pixel size
        // used by tap and the screenshot check.
        return a.getSupportFragmentManager().findFragmentById(R.id.map).getView();
    }

    static GoogleMap map(MapsActivity a) {
        // A one-element array is used because the lambda cannot assign a local variable.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // Idling lets the async callback run before returning; if it has not run, null comes back.
        ShadowLooper.idleMainLooper();
        return map[0];
    }

    /** A finger tap on the map, dx/dy pixels from its middle. */
    static void tap(MapsActivity a, float dx, float dy) {
        View map = mapView(a);
        // Offsets are from the centre; for a 400 × 600 map, dx -60 and dy -40 give x = 140, y =
        // 260.
        float x = map.getWidth() / 2f + dx, y = map.getHeight() / 2f + dy;
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event is stamped 50 ms after the down event, well under the long-press timeout,
        // so the gesture counts as a tap without any real waiting.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** A finger held on the map, dx/dy pixels from its middle. */
    static void longPress(MapsActivity a, float dx, float dy) {
        View map = mapView(a);
        float x = map.getWidth() / 2f + dx, y = map.getHeight() / 2f + dy;
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the main looper past the long-press timeout, plus 100 ms margin, lets the
        // pending long-press callback fire while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // The up event carries the advanced clock, so its time is consistent with the hold that
        // just happened.
        map.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    static void menu(MapsActivity a, int id) {
        // clickMenuItem calls the activity's options-item handler with that id, as a tap on the
        // menu entry would.
        shadowOf(a).clickMenuItem(id);
        ShadowLooper.idleMainLooper();
    }

    static void click(MapsActivity a, int id) {
        // performClick runs the view's click listener synchronously; the idle then runs anything
        // it posted.
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds (background tasks and timers run meanwhile). */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // The 30 s deadline is real time; each round idles the main looper so results posted from
        // background threads are handled, then sleeps 50 ms to give those threads time to run.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            Thread.sleep(50);
        }
        // Reached only when the condition never held within the deadline.
        fail("timed out waiting for " + what);
    }

    /** Lets the one-second timer of tracking or navigation run once more. */
    static void tick() throws InterruptedException {
        // Sleeping 1100 ms, longer than the one-second period, ensures at least one more period
        // has passed before the looper is idled.
        Thread.sleep(1100);
        ShadowLooper.idleMainLooper();
    }

    static String text(MapsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean shown(MapsActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static ShadowActivity.IntentForResult started(MapsActivity a, Class<? extends Activity> screen) {
        ShadowActivity.IntentForResult next;
        // Each call consumes intents from the queue, including the non-matching ones it skips, so
        // a second started() for an already matched screen fails.
        while ((next = shadowOf(a).getNextStartedActivityForResult()) != null) {
            if (next.intent.getComponent() != null && next.intent.getComponent().getClassName().equals(screen.getName())) return next;
        }
        // The return after fail() only satisfies the compiler; fail() always throws.
        fail(screen.getSimpleName() + " not started");
        return null;
    }

    static List<LatLng> points(MapsActivity a) {
        List<LatLng> points = new ArrayList<>();
        // Latitudes and longitudes are paired by index, so both lists must have the same size.
        for (int i = 0; i < a.latitudes.size(); i++) points.add(new LatLng(a.latitudes.get(i), a.longitudes.get(i)));
        return points;
    }

    static int whole(String shown) {
        // Shown measurements are whole numbers; a decimal or empty value throws
        // NumberFormatException and fails the test.
        return Integer.parseInt(shown);
    }

    /** Draws a triangle of land with three taps (menu "Create object"). */
    static void drawLand(MapsActivity a) {
        // The three taps form a triangle around the map centre: upper left, upper right and below.
        menu(a, R.id.create_object);
        tap(a, -60, -40);
        tap(a, 60, -40);
        tap(a, 0, 60);
    }

    /** Draws a road with two taps (menu "Create road"). */
    static void drawRoad(MapsActivity a) {
        // Two taps give the two points a road needs at minimum.
        menu(a, R.id.create_road);
        tap(a, -60, 0);
        tap(a, 60, 30);
    }

    /**
     * Reads the GoogleMap's private "shapes" list by reflection to see which polygons and lines
     * are drawn; the cast relies on the field being a List.
     */
    @SuppressWarnings("unchecked")
    static List<Object> shapes(GoogleMap map) throws Exception {
        Field f = GoogleMap.class.getDeclaredField("shapes");
        f.setAccessible(true);
        return (List<Object>) f.get(map);
    }

    static File downloads(String name) {
        // Paths here are under the public Downloads directory, where the tests find tmp.kml,
        // config.json and the screenshots.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
    }

    /** A land KML as the app itself writes one (the share and save format). */
    static byte[] landKml(double... latLon) {
        LocalDataType land = new LocalDataType();
        // Type 3 is the value drawn lands carry as CreatedObject in the save intents below.
        land.type = 3;
        for (int i = 0; i < latLon.length; i += 2) {
            land.latitude.add(latLon[i]);
            land.longitude.add(latLon[i + 1]);
            land.altitude.add(0.0);
        }
        // The first point is repeated to close the ring, so three corners become four points,
        // which the other-app test counts.
        land.latitude.add(latLon[0]);
        land.longitude.add(latLon[1]);
        land.altitude.add(0.0);
        land.objectType = "Residential";
        // The KML is built by the app's own FileHandler, so the files the tests load are in the
        // same format the app writes.
        return new FileHandler().toKmlFolderPolygon(land).toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Three corners as latitude, longitude pairs.
     */
    static final double[] LAND = {8.4850, -13.2350, 8.4856, -13.2330, 8.4835, -13.2340};

    static List<LatLng> latLngs(double... latLon) {
        List<LatLng> l = new ArrayList<>();
        for (int i = 0; i < latLon.length; i += 2) l.add(new LatLng(latLon[i], latLon[i + 1]));
        return l;
    }

    static void assertNear(String what, double expected, double shown, double fraction) {
        // The tolerance is the larger of 1 and expected × fraction: expected 100 at 0.02 allows 2
        // m, while expected 50 at 0.01 gives 0.5 and so allows 1, which absorbs rounding of the
        // whole-number display.
        assertTrue(what + ": expected about " + expected + ", shown " + shown, Math.abs(shown - expected) <= Math.max(1, expected * fraction));
    }

    /** The measurement rows of a land: perimeter (or, for a picked file, the open path), area, acres. */
    static void assertLandShown(MapsActivity a, List<LatLng> land, boolean perimeter) {
        assertTrue(shown(a, R.id.Length_layout) && shown(a, R.id.Area_layout) && shown(a, R.id.Acrage_layout));
        assertEquals("L (m):", text(a, R.id.length_unit));
        assertEquals("A (m²):", text(a, R.id.area_unit));
        // The length is checked against the closed ring when perimeter is true, against the open
        // path otherwise.
        List<LatLng> ring = new ArrayList<>(land);
        if (perimeter) ring.add(land.get(0));
        // computeArea treats the list as a closed polygon, so the area uses the open list in both
        // cases.
        double area = SphericalUtil.computeArea(land);
        assertNear("length", SphericalUtil.computeLength(ring), whole(text(a, R.id.length_value)), 0.01);
        assertNear("area", area, whole(text(a, R.id.area_value)), 0.01);
        // Acres are square metres divided by 4046.8564, the square metres in one acre.
        assertNear("acres", area / 4046.8564, Double.parseDouble(text(a, R.id.acres)), 0.01);
        // The acres text must have exactly two decimals: for "1.23", length 4 minus index 1 minus
        // 1 gives 2.
        assertEquals(2, text(a, R.id.acres).length() - text(a, R.id.acres).indexOf('.') - 1);
    }

    // ---------------------------------------------------------------- one test a job

    @Test
    public void drawLandShowsItsLengthAreaAndAcres() throws Exception {
        MapsActivity a = launch();
        drawLand(a);

        // Three taps give three points; the stored list does not repeat the first point.
        assertEquals(3, a.latitudes.size());
        assertLandShown(a, points(a), true);
        assertNotNull(a.mapObjects.polyline);
    }

    @Test
    public void drawRoadShowsItsLengthThenAPinGetsItsPlusCode() throws Exception {
        // With useGoogleCode on, the pin's title is expected to start with a plus code.
        MapsActivity a = launch(s -> s.useGoogleCode = true);
        drawRoad(a);

        assertEquals(2, a.latitudes.size());
        assertTrue(shown(a, R.id.Length_layout));
        assertFalse(shown(a, R.id.Area_layout));
        assertNear("length", SphericalUtil.computeLength(points(a)), whole(text(a, R.id.length_value)), 0.01);

        menu(a, R.id.create_pin);
        tap(a, 30, 30);
        // Switching to pin mode and tapping leaves the single pin point in place of the road's
        // two.
        assertEquals(1, a.latitudes.size());
        String title = a.selectedMarker.getTitle();
        // Eight code characters, a plus sign and two or three more, followed by district and
        // country.
        assertTrue(title, title.matches("[23456789CFGHJMPQRVWX]{8}\\+[23456789CFGHJMPQRVWX]{2,3}, Western Urban, Sierra Leone"));
        assertEquals(a.latitudes.get(0), a.selectedMarker.getPosition().latitude, 1e-9);
    }

    @Test
    public void clearRemovesTheDrawingAndItsMeasurements() throws Exception {
        MapsActivity a = launch();
        drawLand(a);
        GoogleMap map = map(a);
        // Shapes are present before clear, so their absence afterwards is caused by clear.
        assertFalse(shapes(map).isEmpty());

        menu(a, R.id.clear);

        assertTrue(a.latitudes.isEmpty());
        assertFalse(shown(a, R.id.Length_layout) || shown(a, R.id.Area_layout) || shown(a, R.id.Acrage_layout));
        assertTrue(shapes(map).toString(), shapes(map).isEmpty());
        // After clear there is nothing to save, so the save is refused with the empty-object
        // toast.
        menu(a, R.id.local_save);
        assertEquals("Cannot save empty objects.", toast());
    }

    @Test
    public void loadKmlFromThePickerDrawsAndMeasuresIt() throws Exception {
        MapsActivity a = launch();

        // The returned intent is the one the activity started for the picker, so its action and
        // MIME type can be checked.
        Intent pick = pickKml(a, "plot.kml", landKml(LAND));

        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        assertEquals("application/vnd.google-earth.kml+xml", pick.getType());
        // A land loaded through the picker is held with three points, unlike the four of the same
        // file opened from another app.
        assertEquals(3, a.localData.latitude.size());
        // the length shown for a picked land leaves out the edge back to the start (left as it is)
        assertLandShown(a, latLngs(LAND), false);
        assertNotNull(a.mapObjects.polylineLoaded);
    }

    /**
     * Menu "Load object", then the user picks the file in the system picker, which answers with a
     * document Uri of the device's storage (primary:Download/name).
     */
    static Intent pickKml(MapsActivity a, String name, byte[] kml) throws Exception {
        // The file is written at the storage path that the document id "primary:Download/name"
        // refers to.
        File file = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), kml);
        // A documents provider with the external-storage authority is registered, so code that
        // looks up document providers finds one matching the picked Uri.
        ResolveInfo storage = new ResolveInfo();
        storage.providerInfo = new ProviderInfo();
        storage.providerInfo.authority = "com.android.externalstorage.documents";
        storage.providerInfo.packageName = "com.android.externalstorage";
        storage.providerInfo.name = "ExternalStorageProvider";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), storage);

        menu(a, R.id.load_object);
        // The first for-result intent after the menu click is taken to be the picker.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // The Uri the system picker would return for that file.
        Uri picked = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:" + Environment.DIRECTORY_DOWNLOADS + "/" + name);
        // RESULT_OK with the Uri in the data goes to the activity's result handler, which loads
        // the file.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowLooper.idleMainLooper();
        return pick;
    }

    @Test
    public void kmlOpenedFromAnotherAppIsDrawnAtStart() throws Exception {
        // a file manager hands the KML over through its content provider
        Uri uri = Uri.parse("content://com.example.files/documents/plot.kml");
        // A supplier gives a new stream on every open, so the content can be read more than once.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(landKml(LAND)));
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.google-earth.kml+xml");

        // Launching with the view intent makes the activity load the KML during startup.
        MapsActivity a = launch(view, null);

        // The closing point written by landKml is kept, giving four points.
        assertEquals(4, a.localData.latitude.size());
        assertLandShown(a, latLngs(LAND), true);
        assertNotNull(a.mapObjects.polylineLoaded);
        // The test expects the Uri removed from the intent once loaded, so the file is not loaded
        // again.
        assertNull(a.getIntent().getData());
    }

    @Test
    public void localSaveOpensTheSaveScreenWithThePoints() throws Exception {
        MapsActivity a = launch();
        drawLand(a);

        menu(a, R.id.local_save);

        // started() skips any other screens in the queue until the local save screen.
        Intent save = started(a, LocalSavePopup.class).intent;
        assertEquals(a.latitudes, save.getSerializableExtra("lats"));
        assertEquals(a.longitudes, save.getSerializableExtra("lons"));
        assertEquals(3, save.getIntExtra("CreatedObject", 0));
        assertEquals("m", save.getStringExtra("LengthUnit"));
        assertEquals("Western Urban", save.getStringExtra("UserDistrict"));
        // The account is the one MapsHost signed in at launch.
        assertEquals(MapsHost.ACCOUNT, save.getStringExtra("UserCredentialsEmail"));
    }

    @Test
    public void uploadOpensTheSaveScreenAndItsResultOpensThePictures() throws Exception {
        MapsActivity a = launch();
        drawLand(a);
        // A copy is kept because the points are cleared once the upload result arrives.
        ArrayList<Double> lats = new ArrayList<>(a.latitudes);

        click(a, R.id.save_button);

        ShadowActivity.IntentForResult save = started(a, OnlineSavePopup.class);
        assertEquals(lats, save.intent.getSerializableExtra("lats"));
        assertEquals(3, save.intent.getIntExtra("CreatedObject", 0));
        String guid = save.intent.getStringExtra("GUID");
        // 36 characters of hex digits and hyphens, the printed form of a UUID.
        assertTrue(guid, guid.matches("[0-9a-f-]{36}"));

        // Answering the save screen with RESULT_OK leads the activity on to the pictures screen.
        shadowOf(a).receiveResult(save.intent, Activity.RESULT_OK, new Intent());
        ShadowLooper.idleMainLooper();

        // The pictures screen must get the same GUID as the upload, so the photos belong to that
        // object.
        Intent pictures = started(a, PictureCapability.class).intent;
        assertEquals(guid, pictures.getStringExtra("GUID"));
        assertEquals("Lands", pictures.getStringExtra("ObjectType"));
        assertEquals("Western Urban", pictures.getStringExtra("DistrictName"));
        assertTrue("the lands layer reloads without the drawing", a.latitudes.isEmpty());
        // Both refusals show that the finished upload leaves nothing to save or share.
        click(a, R.id.save_button);
        assertEquals("Object already saved.", toast());
        click(a, R.id.share_button);
        assertEquals("No object to share.", toast());
    }

    @Test
    public void shareWritesTmpKmlAndOpensTheShareScreen() throws Exception {
        MapsActivity a = launch();
        drawRoad(a);
        List<LatLng> road = points(a);

        click(a, R.id.share_button);

        // Sharing writes the object to PaM/KML/tmp.kml before the share screen opens.
        String kml = new String(Files.readAllBytes(downloads("PaM/KML/tmp.kml").toPath()), StandardCharsets.UTF_8);
        assertTrue(kml, kml.contains("<LineString>"));
        // Parsing the file back checks that both road points were written in order.
        LocalDataType back = new FileHandler().parseKmlString(kml);
        assertEquals(2, back.latitude.size());
        assertEquals(road.get(1).latitude, back.latitude.get(1), 1e-6);
        Intent share = started(a, ShareMethod.class).intent;
        // A road is object type 2, a land 3.
        assertEquals(2, share.getIntExtra("ObjectType", 0));
        assertEquals(a.latitudes, share.getSerializableExtra("lats"));
        assertEquals(MapsHost.ACCOUNT, share.getStringExtra("UserEmail"));
    }

    @Test
    public void directionsToAPointThroughGoogleDrawTheRouteAndOpenItsSummary() throws Exception {
        // Search source 0 with useGoogleAddress selects the Google route service, which the
        // summary reports as SearchDatabaseType 0.
        MapsActivity a = launch(s -> {
            s.searchDatabaseType = 0;
            s.useGoogleAddress = true;
        });
        // A long press places the single point that becomes the destination.
        longPress(a, 80, -80);
        LatLng destination = points(a).get(0);

        click(a, R.id.direction_button);
        // The route arrives from a background request; routePolylines stays null until it is
        // drawn.
        waitFor("the route", () -> a.routePolylines != null);

        Intent summary = started(a, NavigationDirectionPopup.class).intent;
        double km = summary.getDoubleExtra("TotalDistance", 0);
        double straight = SphericalUtil.computeDistanceBetween(new LatLng(LAT, LON), destination) / 1000;
        // A road route cannot be shorter than the straight-line distance, with 1% slack for
        // rounding, and is expected to be under three times it.
        assertTrue(km + " km", km >= straight * 0.99 && km < straight * 3);
        assertTrue(summary.getDoubleExtra("TotalTime", 0) > 0);
        assertEquals(0, summary.getIntExtra("SearchDatabaseType", -1));
        assertEquals("m", summary.getStringExtra("LengthUnit"));
        // The summary gives kilometres while the screen shows metres, hence × 1000.
        assertNear("length shown in m", km * 1000, whole(text(a, R.id.length_value)), 0.01);
        assertFalse(a.routePolylines.isEmpty());
    }

    @Test
    public void navigationFollowsTheGpsFixAndShowsTheDistanceTravelled() throws Exception {
        MapsActivity a = launch();
        drawRoad(a);

        click(a, R.id.navigation_button);
        assertEquals("Navigation started", toast());
        assertTrue(shown(a, R.id.Nav_Length_layout));
        assertEquals("D (m):", text(a, R.id.nav_length_unit));
        // Navigation records the current fix on its first timer tick.
        waitFor("the first tick", () -> a.navLatitudes.size() == 1);
        fix(LAT + 0.0009, LON, 0, 0); // 100 m north
        waitFor("the next tick", () -> a.navLatitudes.size() == 2);

        // Tolerance 0.02 gives 2 m on the 100 m step.
        assertNear("travelled", 100, whole(text(a, R.id.nav_length_value)), 0.02);
        // The camera follows the new fix exactly.
        assertEquals(LAT + 0.0009, map(a).getCameraPosition().target.latitude, 1e-9);
        assertNotNull(a.currentMarker);

        click(a, R.id.navigation_button);
        assertEquals("Navigation is turned off", toast());
        // After stopping, a further tick must add no point, so the timer is no longer recording.
        int ticks = a.navLatitudes.size();
        tick();
        assertEquals(ticks, a.navLatitudes.size());

        // a second navigation from about 1 km north starts its own trail
        fix(LAT + 0.009, LON, 0, 0);
        click(a, R.id.navigation_button);
        waitFor("its first tick", () -> a.navLatitudes.size() == 1);
        // A new navigation starts its distance at zero.
        assertEquals("0", text(a, R.id.nav_length_value));
        fix(LAT + 0.0099, LON, 0, 0); // 100 m further north
        waitFor("its next tick", () -> a.navLatitudes.size() == 2);
        assertNear("second travelled", 100, whole(text(a, R.id.nav_length_value)), 0.02);
        click(a, R.id.navigation_button);
    }

    @Test
    public void trackRecordingEndsInItsStatistics() throws Exception {
        MapsActivity a = launch();
        CheckBox track = a.findViewById(R.id.tracking_toggle);

        track.performClick();
        // Tracking records a point per timer tick from the current fix.
        waitFor("the first point", () -> a.latitudes.size() == 1);
        fix(LAT, LON + 0.0009, 4.5f, 90); // about 99 m east
        waitFor("the next point", () -> a.latitudes.size() == 2);
        // The shown length must match the length of the recorded points.
        assertNear("track length", SphericalUtil.computeLength(points(a)), whole(text(a, R.id.length_value)), 0.02);
        track.performClick();

        Intent stats = started(a, TrackingStatistics.class).intent;
        assertEquals(a.latitudes, stats.getSerializableExtra("lats"));
        assertEquals(a.longitudes, stats.getSerializableExtra("lons"));
        // At least one one-second tick has passed between start and stop, so the duration is 1000
        // ms or more.
        assertTrue(stats.getLongExtra("dt", 0) >= 1000);
        // The maximum speed equals the 4.5 m/s carried by the fix.
        assertEquals(4.5, stats.getDoubleExtra("maxSpeed", 0), 1e-6);

        // a second track counts from 0
        track.performClick();
        waitFor("the second track's first point", () -> a.latitudes.size() == 1);
        fix(LAT + 0.0009, LON + 0.0009, 4.5f, 0); // about 100 m north
        waitFor("its next point", () -> a.latitudes.size() == 2);
        assertNear("second track length", SphericalUtil.computeLength(points(a)), whole(text(a, R.id.length_value)), 0.02);
        // the fix is lost when GPS is turned off; the track goes on
        shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // A third point is still added without a fix.
        waitFor("a point without a fix", () -> a.latitudes.size() == 3);
        // destroyed while tracking, the activity takes no more points
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a);
        // One tick lets any work already queued finish before the count is taken; two more must
        // add nothing.
        tick();
        int points = a.latitudes.size();
        tick();
        tick();
        assertEquals(points, a.latitudes.size());
    }

    @Test
    public void compassTurnsTheMapWithTheBearingWhileTracking() throws Exception {
        MapsActivity a = launch();
        // The fix carries a bearing of 90 degrees before tracking starts.
        fix(LAT, LON, 2, 90);
        a.findViewById(R.id.tracking_toggle).performClick();
        waitFor("the first point", () -> a.latitudes.size() == 1);

        click(a, R.id.compass_toggle);
        // With the compass on, the camera bearing equals the fix's bearing, and it follows a new
        // bearing on the next point.
        assertEquals(90, map(a).getCameraPosition().bearing, 0);
        fix(LAT, LON + 0.0005, 2, 45);
        waitFor("the next point", () -> a.latitudes.size() == 2);
        assertEquals(45, map(a).getCameraPosition().bearing, 0);

        a.findViewById(R.id.tracking_toggle).performClick();
        // Stopping tracking also unchecks the compass.
        assertFalse(((CheckBox) a.findViewById(R.id.compass_toggle)).isChecked());
    }

    @Test
    public void addressSearchThroughOsmMarksThePlace() throws Exception {
        MapsActivity a = launch();

        SearchView search = openSearch(a);
        // Passing true submits the query, as pressing search on the keyboard would.
        search.setQuery("Connaught Hospital", true);
        waitFor("the search result", () -> a.searchMarker != null);

        // Only the part before the first comma is compared; the rest of the title is the address.
        assertEquals("Connaught Hospital", a.searchMarker.getTitle().split(",")[0]);
        assertEquals(8.4890, a.latitudes.get(0), 1e-4);
        assertEquals(-13.2380, a.longitudes.get(0), 1e-4);
        // The camera is moved to the found place at zoom 13.
        assertEquals(13, map(a).getCameraPosition().zoom, 0);
        assertEquals(8.4890, map(a).getCameraPosition().target.latitude, 1e-4);
    }

    /** The search icon in the action bar, as a user taps it: the SearchView opens. */
    static SearchView openSearch(MapsActivity a) {
        // The action bar's menu view is found by walking the window's views.
        ActionMenuView bar = find(a.getWindow().getDecorView(), ActionMenuView.class);
        assertNotNull("action bar menu", bar);
        // Performing the item's action expands it, so its action view is the open SearchView.
        bar.getMenu().performIdentifierAction(R.id.search_icon, 0);
        ShadowLooper.idleMainLooper();
        return (SearchView) bar.getMenu().findItem(R.id.search_icon).getActionView();
    }

    static <T> T find(View view, Class<T> type) {
        // Depth-first in child order; the first view of the type wins, and null means none in the
        // tree.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void placesNearMeOpenWithTheNearestOfEachKind() throws Exception {
        MapsActivity a = launch();

        menu(a, R.id.my_location);
        // peek leaves the intent in the queue, so started() can still take it.
        waitFor("places near me", () -> shadowOf(a).peekNextStartedActivityForResult() != null);

        Intent near = started(a, MyLocation.class).intent;
        assertEquals("Sierra Leone Police Headquarters", near.getStringExtra("ClosestPoliceStationName"));
        assertNotNull(near.getStringExtra("ClosestHospitalName"));
        assertNotNull(near.getStringExtra("ClosestSchoolName"));
        assertNotNull(near.getStringExtra("ClosestRestaurantName"));
        // The location is passed inside a bundle extra under "MyLocation".
        Location here = near.getBundleExtra("bundle").getParcelable("MyLocation");
        assertEquals(LAT, here.getLatitude(), 1e-9);
    }

    @Test
    public void weatherOpensTheForecastForm() throws Exception {
        MapsActivity a = launch();

        menu(a, R.id.my_location_weather);
        // The weather form is started without a result, so the plain started-activity queue is
        // watched.
        waitFor("the weather", () -> shadowOf(a).peekNextStartedActivity() != null);

        Intent weather = started(a, FillWeatherForm.class).intent;
        // The hourly times and temperatures come as lists of equal length.
        List<?> hours = (List<?>) weather.getSerializableExtra("timeHourly");
        assertFalse(hours.isEmpty());
        assertEquals(hours.size(), ((List<?>) weather.getSerializableExtra("TemperatureHourly")).size());
        // Each typed getter returns its default when the extra has another type, so the three
        // checks accept humidity stored as double, int or float.
        assertTrue(weather.getDoubleExtra("humidity", -1) > 0 || weather.getIntExtra("humidity", -1) > 0 || weather.getFloatExtra("humidity", -1) > 0);
        // The progress bar is hidden again once the form opens.
        assertFalse(shown(a, R.id.progressbar_view));
    }

    @Test
    public void changeMapTypeCyclesAndIsKeptInTheConfig() throws Exception {
        // mapType 1 in the config starts the map in satellite view.
        MapsActivity a = launch(s -> s.mapType = 1);
        GoogleMap map = map(a);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, mapType(map));

        menu(a, R.id.change_map);

        // One press goes from satellite to terrain and stores 2 in config.json; the next goes to
        // normal.
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, mapType(map));
        JSONObject config = new JSONObject(new String(Files.readAllBytes(downloads("PaM/config.json").toPath()), StandardCharsets.UTF_8));
        assertEquals(2, config.getInt("MapType"));
        menu(a, R.id.change_map);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, mapType(map));
    }

    static int mapType(GoogleMap map) throws Exception {
        // The private "mapType" field of GoogleMap is read by reflection to see the type set on
        // it.
        Field f = GoogleMap.class.getDeclaredField("mapType");
        f.setAccessible(true);
        return f.getInt(map);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void screenshotWritesThePngOfTheMap() throws Exception {
        MapsActivity a = launch();
        a.settings.showCompass = false; // a user without the strict mode sees the item
        // Rebuilding the options menu lets the screenshot item's visibility follow the changed
        // setting.
        a.invalidateOptionsMenu();
        ShadowLooper.idleMainLooper();
        ActionMenuView bar = find(a.getWindow().getDecorView(), ActionMenuView.class);
        assertTrue(bar.getMenu().findItem(R.id.screenshot).isVisible());

        menu(a, R.id.screenshot);

        // Exactly one PNG is written, named by an eight-digit and a six-digit group joined by an
        // underscore.
        File[] shots = downloads("PaM/Screenshots").listFiles();
        assertEquals(1, shots.length);
        assertTrue(shots[0].getName(), shots[0].getName().matches("\\d{8}_\\d{6}\\.png"));
        byte[] bytes = Files.readAllBytes(shots[0].toPath());
        Bitmap png = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // The image has the same pixel size as the map view; native graphics mode is needed for a
        // real bitmap to be encoded and decoded.
        assertEquals(mapView(a).getWidth(), png.getWidth());
        assertEquals(mapView(a).getHeight(), png.getHeight());
    }

    @Test
    public void pictureOpensTheCameraScreenWithThePoint() throws Exception {
        MapsActivity a = launch();
        longPress(a, 40, 40);

        menu(a, R.id.picture);

        Intent picture = started(a, PictureCapability.class).intent;
        assertEquals(a.latitudes, picture.getSerializableExtra("lats"));
        assertEquals(1, ((List<?>) picture.getSerializableExtra("lons")).size());
        // A long-press point is taken without a saved object's GUID.
        assertEquals("", picture.getStringExtra("GUID"));
        // A single long-press point is sent as the "Pins" type with the device's country.
        assertEquals("Pins", picture.getStringExtra("ObjectType"));
        assertEquals("Sierra Leone", picture.getStringExtra("CountryName"));
    }

    // ---------------------------------------------------------------- the rules the tools rest on

    @Test
    public void savesRefuseEmptyObjectsAndTooFewPoints() throws Exception {
        MapsActivity a = launch();
        menu(a, R.id.local_save);
        assertEquals("Cannot save empty objects.", toast());

        // A single tap leaves the road one point short.
        menu(a, R.id.create_road);
        tap(a, -60, 0);
        menu(a, R.id.local_save);
        assertEquals("Need min. 2 points for road.", toast());
        click(a, R.id.save_button);
        assertEquals("Need min. 2 points for road.", toast());

        menu(a, R.id.clear);
        menu(a, R.id.create_object);
        // Two taps leave the land one point short.
        tap(a, -60, 0);
        tap(a, 60, 0);
        menu(a, R.id.local_save);
        assertEquals("Need min. 3 points for land.", toast());
        click(a, R.id.save_button);
        assertEquals("Need min. 3 points for land.", toast());
        // None of these refusals started any screen for a result.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    @Test
    public void aLoadedLandIsUploadedAsLoadedAndOnlyInsideTheUsersDistrict() throws Exception {
        MapsActivity a = launch();
        // These corners lie outside the user's district, so the upload is refused.
        pickKml(a, "bo.kml", landKml(7.9650, -11.7390, 7.9660, -11.7370, 7.9640, -11.7375));
        click(a, R.id.save_button);
        assertEquals("Cannot upload: Object outside Western Urban, Sierra Leone.", toast());
        assertNull(shadowOf(a).getNextStartedActivityForResult());

        pickKml(a, "plot.kml", landKml(LAND));
        click(a, R.id.save_button);

        // A loaded object goes to its own save screen, OnlineSavePopupLoaded, with the points it
        // was loaded with.
        Intent save = started(a, OnlineSavePopupLoaded.class).intent;
        assertEquals(a.localData.latitude, save.getSerializableExtra("lats"));
        assertEquals(3, save.getIntExtra("CreatedObject", 0));
        assertTrue(save.getStringExtra("GUID").matches("[0-9a-f-]{36}"));
    }

    @Test
    public void aKmlAboveTheSizeLimitIsNotLoaded() throws Exception {
        MapsActivity a = launch();
        byte[] land = landKml(LAND);
        // A valid land KML padded with spaces to 1100 KiB, past the limit, so only the size can
        // cause the refusal.
        byte[] big = new byte[1100 * 1024];
        Arrays.fill(big, (byte) ' ');
        System.arraycopy(land, 0, big, 0, land.length);

        pickKml(a, "big.kml", big);

        assertEquals("File size exceeds 1000 kb.", toast());
        // Nothing is loaded and no measurement row appears.
        assertEquals(0, a.localData.latitude.size());
        assertFalse(shown(a, R.id.Length_layout));
    }

    @Test
    public void whileTrackingOrNavigatingTheOtherToolsAreRefused() throws Exception {
        MapsActivity a = launch();
        CheckBox compass = a.findViewById(R.id.compass_toggle);
        // The compass needs tracking or navigation running, so it is refused and stays unchecked.
        compass.performClick();
        assertEquals("Enable GPS tracking/Navigation first", toast());
        assertFalse(compass.isChecked());

        // With tracking on, each other tool shows the tracking message and does nothing.
        a.findViewById(R.id.tracking_toggle).performClick();
        menu(a, R.id.create_object);
        assertEquals("Please turn off tracking ", toast());
        click(a, R.id.share_button);
        assertEquals("Please turn off tracking ", toast());
        click(a, R.id.save_button);
        assertEquals("Please turn off tracking ", toast());
        click(a, R.id.direction_button);
        assertEquals("Please turn off tracking ", toast());
        click(a, R.id.navigation_button);
        assertEquals("Please turn off tracking", toast());
        a.findViewById(R.id.tracking_toggle).performClick();
        // Turning tracking off may start its statistics screen; the queue is cleared so the final
        // assertNull sees only what follows.
        shadowOf(a).clearNextStartedActivities();

        drawRoad(a);
        // Navigation starts on the drawn road; tracking and clear are then refused while it runs.
        click(a, R.id.navigation_button);
        a.findViewById(R.id.tracking_toggle).performClick();
        assertEquals("Please exit navigation mode.", toast());
        assertFalse(((CheckBox) a.findViewById(R.id.tracking_toggle)).isChecked());
        menu(a, R.id.clear);
        assertEquals("Please exit navigation mode.", toast());
        click(a, R.id.navigation_button);
        // The last click stops navigation, and no screen was started for a result throughout.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    @Test
    public void withoutAGpsFixTheGpsToolsAskForIt() throws Exception {
        MapsActivity a = launch();
        drawLand(a);
        LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
        // With the GPS provider off there is no fix, so each GPS tool asks for it instead of
        // acting.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);

        click(a, R.id.save_button);
        assertEquals("Please enable GPS first.", toast());
        click(a, R.id.direction_button);
        assertEquals("No GPS Signal", toast());
        a.findViewById(R.id.tracking_toggle).performClick();
        assertEquals("Please enable GPS.", toast());
        assertFalse(((CheckBox) a.findViewById(R.id.tracking_toggle)).isChecked());
        menu(a, R.id.my_location_weather);
        assertEquals("Please enable GPS first.", toast());
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    @Test
    public void directionsNeedOneDestinationAndOtherwiseUseOpenRouteService() throws Exception {
        // The default search source reports itself as SearchDatabaseType 1.
        MapsActivity a = launch(s -> s.useGoogleAddress = true);
        // Navigation needs a drawn path and directions a destination; nothing is drawn yet.
        click(a, R.id.navigation_button);
        assertEquals("No path to track", toast());
        click(a, R.id.direction_button);
        assertEquals("Please add a destination", toast());
        drawRoad(a);
        // A two-point road is not taken as a destination.
        click(a, R.id.direction_button);
        assertEquals("Cannot resolve destination", toast());

        // The long press leaves one point, which becomes the destination.
        longPress(a, -80, 80);
        LatLng destination = points(a).get(0);
        click(a, R.id.direction_button);
        waitFor("the route", () -> a.routePolylines != null);

        Intent summary = started(a, NavigationDirectionPopup.class).intent;
        assertEquals(1, summary.getIntExtra("SearchDatabaseType", -1));
        double km = summary.getDoubleExtra("TotalDistance", 0);
        assertTrue(km >= SphericalUtil.computeDistanceBetween(new LatLng(LAT, LON), destination) / 1000 * 0.99);
        assertNear("length shown in m", km * 1000, whole(text(a, R.id.length_value)), 0.01);
        // The last route segment must end within 20 m of the destination.
        List<LatLng> route = ((Polyline) a.routePolylines.get(a.routePolylines.size() - 1)).getPoints();
        assertTrue(SphericalUtil.computeDistanceBetween(route.get(route.size() - 1), destination) < 20);

        click(a, R.id.navigation_button);
        assertEquals("Navigation started", toast());
        click(a, R.id.navigation_button);
    }

    @Test
    public void addressSearchThroughGoogleAndWhenNothingIsFound() throws Exception {
        MapsActivity a = launch(s -> s.searchDatabaseType = 0);
        SearchView search = openSearch(a);

        search.setQuery("Fourah Bay College", true);
        waitFor("the search result", () -> a.searchMarker != null);
        assertEquals("Fourah Bay College", a.searchMarker.getTitle());
        assertEquals(8.4750, a.latitudes.get(0), 1e-4);

        search.setQuery("Nowhere At All Qqq", true);
        // The toast repeats the query with its spaces turned into plus signs.
        waitFor("the answer", () -> ("Google found no results for: Nowhere+At+All+Qqq").equals(toast()));
        // A failed search keeps the previous point.
        assertEquals(8.4750, a.latitudes.get(0), 1e-4);
    }

    @Test
    public void placesNearMeFromGoogleAndThePamServerButNotInPinsMode() throws Exception {
        MapsActivity a = launch(s -> s.searchDatabaseType = 0);
        menu(a, R.id.my_location);
        waitFor("places from Google", () -> shadowOf(a).peekNextStartedActivityForResult() != null);
        assertEquals("Sierra Leone Police Headquarters", started(a, MyLocation.class).intent.getStringExtra("ClosestPoliceStationName"));

        String guid = UUID.randomUUID().toString(), name = "Test Clinic " + guid;
        // The table is named from the user's country and district, so the row lands where the app
        // searches.
        String table = "`" + a.settings.userCountry + "_" + a.settings.userDistrict + "_Pins_Unverified`";
        try (Connection c = MapsHost.db()) {
            // Coordinates are stored longitude first, matching the LatLng(8.4850, -13.2350)
            // touched below.
            PreparedStatement ps = c.prepareStatement("INSERT INTO " + table
                    + " (`Type`,`Name`,`Address_1`,`Address_3`,`Coordinates`,`GUID`) VALUES ('Hospital',?,'Siaka Stevens Street','Western Urban','-13.2350,8.4850',?)");
            ps.setString(1, name);
            ps.setString(2, guid);
            ps.execute();
            try {
                a.settings.searchDatabaseType = 2; // the user's data source: the PaM server
                menu(a, R.id.my_location);
                waitFor("places from the PaM server", () -> shadowOf(a).peekNextStartedActivityForResult() != null);
                assertEquals(name, started(a, MyLocation.class).intent.getStringExtra("ClosestHospitalName"));
                // after this second search, a tap on the clinic's marker opens the clinic
                MapsActivityTestBase.touch(a, new LatLng(8.4850, -13.2350), -2, false);
                Intent place = started(a, PaMMyLocationResults.class).intent;
                // The names list is indexed by the marker id the screen receives, which must point
                // at the inserted clinic.
                assertEquals(name, ((List<?>) place.getSerializableExtra("Name")).get(place.getIntExtra("CurrentMarkerId", -1)));
            } finally {
                PreparedStatement del = c.prepareStatement("DELETE FROM " + table + " WHERE `GUID`=?");
                del.setString(1, guid);
                del.execute();
            }
        }

        a.settings.mapDisplay = 2; // the pins display
        menu(a, R.id.my_location);
        // Places near me is refused while pins are displayed, and no screen is started.
        assertEquals("Please change to Lands or Roads display ", toast());
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }
}
