package com.fenrania.pam;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Consumer;

import org.json.JSONObject;

/**
 * What the tests of MapsActivity share: the host's device with a Google account of the test's
 * own, the app's stored preferences and config.json, rows put into MariaDB (deleted after each
 * test) and the map as the user touches it.
 */
public abstract class MapsActivityTestBase {

    // Western Urban centre of the default country (src/main/sql/pam.sql)
    static final LatLng CENTRE = new LatLng(8.470, -13.235);
    static final String WESTERN_URBAN = "`Sierra Leone_Western Urban_%s_Unverified`";

    final String account = "map-" + UUID.randomUUID() + "@example.com";
    final List<String> guids = new ArrayList<>();

    // ---------------------------------------------------------------- the host and its services

    static void settle() throws InterruptedException {
        MapsHost.settle();
    }

    /**
     * The device of the start, with this test's own Google account and the push token that the
     * messaging service stored when it arrived (TokenStore outlives a test, being static).
     */
    static void device(String account) throws Exception {
        MapsHost.prepareDevice(CENTRE.latitude, CENTRE.longitude);
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        shadowOf(accounts).removeAllAccounts();
        shadowOf(accounts).addAccount(new Account(account, "com.google"));
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        TokenStore.getInstance(RuntimeEnvironment.getApplication()).saveToken(deviceToken());
    }

    static String deviceToken() {
        return FirebaseMessaging.getInstance().getToken().getResult();
    }

    /** The per-activity preferences that MapsActivity keeps (agreement given, onboarding done). */
    static void agreed(int agreement, boolean onboarded) {
        RuntimeEnvironment.getApplication().getSharedPreferences("MapsActivity", Context.MODE_PRIVATE).edit()
                .putInt("UserAcceptAgreement", agreement).putBoolean("UserOnboardingComplete", onboarded).commit();
    }

    /** Downloads/PaM/config.json as a user left it. */
    static void config(Consumer<AppSettings> change) {
        AppSettings settings = new AppSettings();
        change.accept(settings);
        new ConfigeFileHandler().saveConfig(settings);
    }

    static JSONObject savedConfig() throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "PaM/config.json");
        return new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    static MapsActivity launch(Intent intent) throws InterruptedException {
        return MapsHost.launch(intent);
    }

    static MapsActivity launch() throws InterruptedException {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }


    void putUser(String name, String phone, String token, String company, String address) throws Exception {
        try (Connection c = MapsHost.db(); PreparedStatement ps = c.prepareStatement("INSERT INTO `Users` (`username`,`Name`,`account_type`,`Country_access`,"
                + "`District_access`,`Phone_number`,`token`,`Company_name`,`Company_address`) VALUES (?,?,'Ordinary','Sierra Leone','Western Urban',?,?,?,?)")) {
            ps.setString(1, account);
            ps.setString(2, name);
            ps.setString(3, phone);
            ps.setString(4, token);
            ps.setString(5, company);
            ps.setString(6, address);
            ps.execute();
        }
    }

    /** A row of the Western Urban layer table ("Land", "Paths" or "Pins") through the points, made by this test's user. */
    String putRow(String layer, String name, LatLng... points) throws Exception {
        String guid = UUID.randomUUID().toString();
        guids.add(guid);
        StringBuilder coordinates = new StringBuilder();
        for (LatLng p : points) coordinates.append(coordinates.length() == 0 ? "" : " ").append(p.longitude).append(',').append(p.latitude).append(",10");
        try (Connection c = MapsHost.db(); PreparedStatement ps = c.prepareStatement("INSERT INTO " + String.format(WESTERN_URBAN, layer)
                + " (`Approved`,`Type`,`Name`,`Owner`,`Value`,`Created_by`,`Created_on`,`Created_at`,`Coordinates`,`Height`,`business_name`,`GUID`)"
                + " VALUES (0,'Residential',?,'A. Kamara',1500,?,'20240102_101500',?,?,7.5,'Corner Shop',?)")) {
            ps.setString(1, name);
            ps.setString(2, account);
            ps.setString(3, points[0].latitude + "," + points[0].longitude);
            ps.setString(4, coordinates.toString());
            ps.setString(5, guid);
            ps.execute();
        }
        return guid;
    }

    /** How many rows of the layer table have the GUID. */
    static int count(String layer, String guid) throws Exception {
        try (Connection c = MapsHost.db(); PreparedStatement ps = c.prepareStatement("SELECT COUNT(*) FROM " + String.format(WESTERN_URBAN, layer) + " WHERE `GUID`=?")) {
            ps.setString(1, guid);
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getInt(1);
        }
    }

    /** A column of this test's Users row, null when there is no row. */
    String userColumn(String column) throws Exception {
        try (Connection c = MapsHost.db(); PreparedStatement ps = c.prepareStatement("SELECT * FROM `Users` WHERE `username`=?")) {
            ps.setString(1, account);
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getString(column) : null;
        }
    }

    @After
    public void deleteRows() throws Exception {
        try (Connection c = MapsHost.db()) {
            PreparedStatement ps = c.prepareStatement("DELETE FROM `Users` WHERE `username`=?");
            ps.setString(1, account);
            ps.execute();
            for (String layer : new String[]{"Land", "Paths", "Pins"}) {
                for (String guid : guids) {
                    ps = c.prepareStatement("DELETE FROM " + String.format(WESTERN_URBAN, layer) + " WHERE `GUID`=?");
                    ps.setString(1, guid);
                    ps.execute();
                }
            }
        }
    }

    // ---------------------------------------------------------------- the map as the user sees it

    static GoogleMap map(FragmentActivity activity) {
        GoogleMap[] map = new GoogleMap[1];
        fragment(activity).getMapAsync(m -> map[0] = m);
        ShadowLooper.idleMainLooper();
        return map[0];
    }

    static SupportMapFragment fragment(FragmentActivity activity) {
        return (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map);
    }

    /** The markers, polylines and polygons the map holds, in drawing order. */
    @SuppressWarnings("unchecked")
    static List<Object> shapes(GoogleMap map) throws Exception {
        Field shapes = GoogleMap.class.getDeclaredField("shapes");
        shapes.setAccessible(true);
        return new ArrayList<>((List<Object>) shapes.get(map));
    }

    static <T> List<T> shapes(GoogleMap map, Class<T> type) throws Exception {
        List<T> found = new ArrayList<>();
        for (Object shape : shapes(map)) if (type.isInstance(shape)) found.add(type.cast(shape));
        return found;
    }

    /** Brings the place into the middle of the map and touches it there, short or long. */
    static void touch(FragmentActivity activity, LatLng place, float dyDp, boolean longPress) {
        // a while after any touch before, so that this one is no double tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 100));
        GoogleMap map = map(activity);
        map.moveCamera(CameraUpdateFactory.newLatLng(place));
        View view = fragment(activity).getView();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f + dyDp * view.getResources().getDisplayMetrics().density;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
