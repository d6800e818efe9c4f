/*
 * Sets up a Robolectric device for MapsActivity tests and reads back what it shows. prepareDevice
 * has to run before launch, because it grants the manifest's permissions, adds the Google account
 * and feeds in a GPS fix the activity can pick up when it starts. launch then drives the activity
 * through setup and calls settle, which pumps the main looper and watches AsyncTask's shared pool
 * until both stay idle. screenText walks a view tree to collect the visible text for assertions.
 */
package com.fenrania.pam;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part of a start, as a device and its user give it: the manifest's permissions
 * granted, a Google account, a GPS fix, then MapsActivity launched and its looper and background
 * tasks run.
 */
public class MapsHost {
    public static final String ACCOUNT = "surveyor@pam.example";

    public static void prepareDevice(double latitude, double longitude) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // GET_PERMISSIONS fills requestedPermissions with every permission the manifest asks for,
        // so all of them are granted in one call.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        shadowOf(AccountManager.get(app)).addAccount(new Account(ACCOUNT, "com.google"));
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(5);
        // Both clocks are stamped with the current time, so code that checks the age of a fix sees
        // this one as fresh.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(fix);
    }

    /** The app's database, as AppSettings names it. */
    public static Connection db() throws Exception {
        AppSettings settings = new AppSettings();
        return DriverManager.getConnection(settings.databaseUrl, settings.databaseUser, settings.databasePassword);
    }

    public static MapsActivity launch(Intent intent) throws InterruptedException {
        // setup() takes the activity through create, start, resume and becoming visible; settle
        // then lets the work those callbacks posted finish.
        ActivityController<MapsActivity> controller = Robolectric.buildActivity(MapsActivity.class, intent).setup();
        settle();
        return controller.get();
    }

    /** Runs the main looper until it and the background tasks have stayed quiet for a while (real time). */
    public static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int quiet = 0;
        // Three quiet passes in a row end the loop, and any busy pass resets the count. At 50 ms
        // per pass, the cap of 600 passes means at least 30 s of sleep, after which it returns
        // without failing.
        for (int i = 0; i < 600 && quiet < 3; i++) {
            ShadowLooper.idleMainLooper();
            // Busy means a pool thread is still running, a task is waiting in the pool's queue, or
            // the main looper still has messages pending.
            boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || !shadowOf(Looper.getMainLooper()).isIdle();
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(50);
        }
    }

    /** The text of every visible TextView under the view, one a line. */
    public static String screenText(View view) {
        StringBuilder text = new StringBuilder();
        // An invisible view yields nothing, and its whole subtree is dropped with it.
        if (view.getVisibility() != View.VISIBLE) return "";
        // Empty TextViews are skipped so no blank lines appear. Buttons count too, since they are
        // TextView subclasses.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(screenText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    public static String screenText(Activity activity) {
        return screenText(activity.getWindow().getDecorView());
    }
}
