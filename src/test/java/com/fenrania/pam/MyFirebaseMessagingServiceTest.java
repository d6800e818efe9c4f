/*
 * Runs two pushes through the messaging service. The first builds the KML of a two-point route
 * with FileHandler, wraps title, message and KML as JSON text in extra data, and starts the
 * service the manifest resolves for MESSAGING_EVENT. It then checks the channel, the
 * notification's title and text, and that tapping it opens MapsActivity with the same KML. The
 * second calls handleIntent on a plain thread without a looper and checks that nothing is thrown
 * and the toast appears.
 */
package com.fenrania.pam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * A push of sendPushPaM.php (data key "data" holding the JSON text of title, message and the KML
 * file) started as the messaging system starts it: in the service that Android resolves for
 * MESSAGING_EVENT in the app's package.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void sharedObjectBecomesANotificationThatOpensTheMap() throws Exception {
        LocalDataType route = new LocalDataType();
        // Latitude and longitude are parallel lists, giving the points (8.480, -13.230) and
        // (8.485, -13.231).
        route.latitude.addAll(Arrays.asList(8.480, 8.485));
        route.longitude.addAll(Arrays.asList(-13.230, -13.231));
        String kml = new FileHandler().toKmlLineStringOnly(route).toString();
        JSONObject data = new JSONObject().put("title", "Jane shared").put("message", "Route").put("file", kml);
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("data", data.toString());
        Context app = RuntimeEnvironment.getApplication();
        // setPackage limits resolution to this app, so the class is whichever service its manifest
        // registers for the action.
        ServiceInfo resolved = app.getPackageManager().resolveService(new Intent(push).setPackage(app.getPackageName()), 0).serviceInfo;

        Robolectric.buildService(Class.forName(resolved.name).asSubclass(Service.class), push).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Package_Ready", manager.getNotificationChannel("MY_APP_NOTIFICATION").getName().toString());
        // get(0) takes the first notification posted; nothing earlier in this test posts one.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Jane shared", shadowOf(notification).getContentTitle().toString());
        assertEquals("Route", shadowOf(notification).getContentText().toString());

        // send() fires the notification's PendingIntent. The started activity is recorded on the
        // application's shadow, not the service's.
        notification.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(kml, opened.getStringExtra("sharedFirebaseKml"));
    }

    @Test
    public void aMessageHandledOnAWorkerThreadShowsItsToast() throws Exception {
        // the messaging library hands each intent to handleIntent on a worker thread without a looper
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("data",
                new JSONObject().put("title", "Jane shared").put("message", "Pin").put("file", "<kml/>").toString());
        // A one-slot array lets the lambda hand back what the worker caught, since captured locals
        // must be effectively final.
        Throwable[] failed = new Throwable[1];
        Thread worker = new Thread(() -> {
            try {
                service.handleIntent(push);
            } catch (Throwable t) {
                failed[0] = t;
            }
        });
        worker.start();
        // join makes sure handleIntent has returned before the main looper is drained and the
        // asserts run.
        worker.join();
        // Runs whatever the worker posted to the main looper, so a toast posted from there exists
        // before the assert.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(failed[0]);
        assertEquals("notification", ShadowToast.getTextOfLatestToast());
    }
}
