/*
 * Robolectric tests of how MapsActivity starts from the launcher and answers what comes back to
 * it: the agreement (request 404), the phone number screen (405), settings (20), the permission
 * request (123) and KML given by intent. Each test stores preferences and rows first, registers
 * the device account and launches the activity. It then takes the intent MapsActivity started,
 * builds that screen with open, clicks its buttons and passes the screen's result code and intent
 * back with receiveResult. settle runs out the queued work before the checks read the users row,
 * the preferences, config.json or the map.
 */
package com.fenrania.pam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenrania.pam.activities.Agreement;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.security.Permission;
import java.util.Arrays;
import java.util.List;

import app.config.SurveySettingKeys;

/**
 * MapsActivity as the launcher starts it (MapsHost): the first run with the agreement, the user
 * row, the token check, the district centre, help, settings, a permission grant and KML arriving
 * by intent or push. Needs the services of stubs/start-services.sh.
 */
@RunWith(RobolectricTestRunner.class)
public class MapsActivityStartTest extends MapsActivityTestBase {

    /**
     * Fails with "nothing started" on null and otherwise checks the target class. It then builds
     * and sets up that activity from the very intent, so the screen sees the extras MapsActivity
     * put in.
     */
    static Activity open(Intent started, Class<? extends Activity> type) {
        assertNotNull("nothing started", started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /**
     * Three points that go 0.001 degrees north and then 0.001 degrees east; their latitudes lie
     * between 8.480 and 8.481, which the camera checks in newIntentWithKmlIsDrawn depend on.
     */
    static LocalDataType road() {
        LocalDataType road = new LocalDataType();
        road.latitude.addAll(Arrays.asList(8.480, 8.481, 8.481));
        road.longitude.addAll(Arrays.asList(-13.230, -13.230, -13.229));
        return road;
    }

    // For a new user, the first start shows the agreement while the new user row is
    // written; Accept keeps the answer and asks the user for the phone number.
    @Test
    public void firstRunAcceptedAgreementIsKeptAndThePhoneNumberAsked() throws Exception {
        // No agreed call precedes this launch, so no agreement has been stored for this account
        // and the start is a first run.
        device(account);
        MapsActivity maps = launch();

        // The agreement is already up when launch returns, and by then the new user row exists
        // with account type Ordinary and the device token.
        ShadowActivity.IntentForResult agreement = shadowOf(maps).getNextStartedActivityForResult();
        assertEquals(404, agreement.requestCode);
        assertEquals("Ordinary", userColumn("account_type"));
        assertEquals(deviceToken(), userColumn("token"));

        Activity screen = open(agreement.intent, Agreement.class);
        screen.findViewById(R.id.agree_button).performClick();
        shadowOf(maps).receiveResult(agreement.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        settle();

        // Accepting is stored twice, as 1 in the activity's preferences and as UserAgreement in
        // config.json.
        assertEquals(1, maps.getPreferences(Context.MODE_PRIVATE).getInt("UserAcceptAgreement", 0));
        assertEquals(1, savedConfig().getInt("UserAgreement"));
        ShadowActivity.IntentForResult phone = shadowOf(maps).getNextStartedActivityForResult();
        assertEquals(PhoneNumberUpdater.class.getName(), phone.intent.getComponent().getClassName());
        assertEquals(405, phone.requestCode);
        assertEquals(account, phone.intent.getStringExtra("UserCredentialsEmail"));
        assertEquals(deviceToken(), phone.intent.getStringExtra("UserCredentialsFcmToken"));
        assertEquals("Map", phone.intent.getStringExtra("ParentWindowName"));
        // The loading layout is hidden even though the phone number screen is still to be
        // answered.
        assertEquals(View.GONE, maps.loadingLayout.getVisibility());
    }

    // Leaving the agreement by the back key, or Decline, ends the app.
    @Test
    public void leftOrDeclinedAgreementEndsTheApp() throws Exception {
        device(account);
        MapsActivity maps = launch();
        // Cancelling with no data stands for leaving the agreement with the back key.
        shadowOf(maps).receiveResult(shadowOf(maps).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("You need to accept our terms and conditions", ShadowToast.getTextOfLatestToast());
        assertTrue(maps.isFinishing());

        // The toast is cleared so that the check after the decline cannot be met by the first
        // toast.
        ShadowToast.reset();
        maps = launch();
        Intent agreement = shadowOf(maps).getNextStartedActivity();
        Activity screen = open(agreement, Agreement.class);
        screen.findViewById(R.id.disagree_button).performClick();
        shadowOf(maps).receiveResult(agreement, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        settle();

        assertEquals("You need to accept our terms and conditions", ShadowToast.getTextOfLatestToast());
        assertTrue(maps.isFinishing());
        assertNull("nothing opens after a decline", shadowOf(maps).getNextStartedActivity());
        // The default of -1 makes the check need a stored 0 rather than a missing key.
        assertEquals(0, maps.getPreferences(Context.MODE_PRIVATE).getInt("UserAcceptAgreement", -1));
    }

    // A registered user not yet onboarded is read, kept with a valid token, and asked for
    // the phone number; the answer is kept and onboarding is complete.
    @Test
    public void registeredUserGivesThePhoneNumberAndIsOnboarded() throws Exception {
        String token = "token-" + account;
        putUser("Ann Lee", "+23276000001", token, "Lee Surveys", "7 Lumley Street");
        // The agreement is given but onboarding is not, so the start leads to the phone number
        // screen and not to the agreement.
        agreed(1, false);
        device(account);
        MapsActivity maps = launch();

        ShadowActivity.IntentForResult phone = shadowOf(maps).getNextStartedActivityForResult();
        assertEquals(405, phone.requestCode);
        assertEquals("Ann Lee", phone.intent.getStringExtra("UserCredentialsName"));
        assertEquals("+23276000001", phone.intent.getStringExtra("UserCredentialsPhoneNumber"));
        assertEquals("Lee Surveys", phone.intent.getStringExtra("UserCompanyName"));
        assertEquals("7 Lumley Street", phone.intent.getStringExtra("UserCompanyAddress"));
        // "Sierra Leone" is the Country_access that putUser writes for the row.
        assertEquals("Sierra Leone", maps.settings.userCredentialsRole);
        // The stored token is left as it is here, unlike the empty token in
        // emptyTokenIsReplacedByTheDeviceToken.
        assertEquals(token, userColumn("token"));

        Activity screen = open(phone.intent, PhoneNumberUpdater.class);
        ((TextView) screen.findViewById(R.id.phone_number_txt)).setText("+23276000002");
        screen.findViewById(R.id.update_button).performClick();
        // The update button writes the number to the database, so settle lets that finish before
        // the result is handed back.
        settle();
        shadowOf(maps).receiveResult(phone.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        assertEquals("+23276000002", maps.settings.phoneNumber);
        assertEquals("+23276000002", userColumn("Phone_number"));
        assertTrue(maps.getPreferences(Context.MODE_PRIVATE).getBoolean("UserOnboardingComplete", false));
        assertTrue(savedConfig().getBoolean("UserOnboardingComplete"));
    }

    // A stored token that is empty is replaced by this device's token; the server counts
    // only tokens it knows as valid.
    @Test
    public void emptyTokenIsReplacedByTheDeviceToken() throws Exception {
        // An empty token with agreement and onboarding both done, so the start has no screen to
        // open.
        putUser("Ann Lee", "+23276000001", "", "Lee Surveys", "7 Lumley Street");
        agreed(1, true);
        device(account);
        MapsActivity maps = launch();

        assertEquals(deviceToken(), userColumn("token"));
        assertEquals(deviceToken(), maps.settings.userFcmToken);
        assertEquals(View.GONE, maps.loadingLayout.getVisibility());
        assertNull(shadowOf(maps).getNextStartedActivity());
        assertTrue(maps.isTokenValid(deviceToken()));
        // A token no user row holds is reported as not valid.
        assertFalse(maps.isTokenValid("token-nobody-has"));
    }

    // When writing the new user is refused, the stored row is updated instead; on the
    // spinner path the user is then asked for the phone number.
    @Test
    public void refusedNewUserUpdatesTheStoredRow() throws Exception {
        // A row with an empty name, phone and company, so the Name column checked below can only
        // come from the handler.
        putUser("", "", "token-" + account, "", "");
        agreed(1, true);
        device(account);
        MapsActivity maps = launch();

        maps.settings.displayName = "Ann Lee";
        // The handlers are driven directly with a refused write result (false) instead of waiting
        // for a real write to fail.
        new UserWriteHandler(new NewUserTokenHandler(maps)).processFinish(new ThreadDataWriteNewUser(false));
        settle();
        assertEquals("Ann Lee", userColumn("Name"));
        // On this path no screen is opened after the stored row is updated.
        assertNull(shadowOf(maps).getNextStartedActivity());

        maps.settings.phoneNumber = "+23276000003";
        // The layout is shown first so that the check below proves the retry path hides it.
        maps.loadingLayout.setVisibility(View.VISIBLE);
        new UserWriteRetryHandler(new UserLoadAndOpenHandler(maps)).processFinish(new ThreadDataWriteNewUser(false));
        settle();
        assertEquals("+23276000003", userColumn("Phone_number"));
        assertEquals(View.GONE, maps.loadingLayout.getVisibility());
        ShadowActivity.IntentForResult phone = shadowOf(maps).getNextStartedActivityForResult();
        assertEquals(405, phone.requestCode);
        // The phone number screen gets the number just written to the row.
        assertEquals("+23276000003", phone.intent.getStringExtra("UserCredentialsPhoneNumber"));
    }

    // The map opens on the centre of the user's district.
    @Test
    public void mapOpensOnTheUsersDistrict() throws Exception {
        agreed(1, true);
        // Bo is centred at 7.900, -11.800, and the camera is expected there at zoom 14 exactly,
        // since the zoom tolerance is 0.
        config(s -> s.userDistrict = "Bo");
        device(account);
        MapsActivity maps = launch();

        CameraPosition camera = map(maps).getCameraPosition();
        assertEquals(7.900, camera.target.latitude, 1e-9);
        assertEquals(-11.800, camera.target.longitude, 1e-9);
        assertEquals(14, camera.zoom, 0);
    }

    // Settings open with the current values; their result is kept, the layer of the new
    // district and mode is loaded and the map moves there.
    @Test
    public void settingsAreOpenedAndTheirResultApplied() throws Exception {
        agreed(1, true);
        device(account);
        MapsActivity maps = launch();

        shadowOf(maps).clickMenuItem(R.id.settings);
        ShadowActivity.IntentForResult started = shadowOf(maps).getNextStartedActivityForResult();
        assertEquals(20, started.requestCode);
        assertEquals("Western Urban", started.intent.getStringExtra("UserCredentialsDistrict"));
        assertEquals(account, started.intent.getStringExtra("UserCredentialsEmail"));
        // DistrictNames must list Bo, or the spinner below has nothing to select.
        assertTrue(started.intent.getStringArrayListExtra("DistrictNames").contains("Bo"));

        Activity screen = open(started.intent, ProgramSettings.class);
        Spinner district = screen.findViewById(R.id.spinner_district);
        // The spinner is set by the adapter position of "Bo" rather than a fixed index, so the
        // order of districts does not matter.
        district.setSelection(((android.widget.ArrayAdapter) district.getAdapter()).getPosition("Bo"));
        ((Spinner) screen.findViewById(R.id.spinner_pam_map_display)).setSelection(1);
        screen.findViewById(R.id.online_save_button).performClick();
        shadowOf(maps).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        settle();

        assertEquals("Bo", maps.settings.userDistrict);
        assertEquals("Bo", savedConfig().getString("UserDistrict"));
        // Saving settings counts one sync under the survey setting key.
        assertEquals(1, savedConfig().getInt(new SurveySettingKeys().syncCountKey));
        assertEquals("Show Roads", ((TextView) maps.findViewById(R.id.terrain_toggle)).getText().toString());
        // The camera target must equal Bo's centre exactly, since LatLng equality compares the
        // doubles.
        assertEquals(new LatLng(7.900, -11.800), map(maps).getCameraPosition().target);
    }

    // Help opens the help screen; the agreement's "test" item is
    // hidden while showCompass is on.
    @Test
    public void helpOpensTheHelpScreen() throws Exception {
        agreed(1, true);
        device(account);
        MapsActivity maps = launch();

        RoboMenu menu = new RoboMenu(maps);
        // RoboMenu is filled by calling onCreateOptionsMenu directly, so item visibility can be
        // read without a real options menu.
        maps.onCreateOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.test).isVisible());
        assertTrue(menu.findItem(R.id.help).isVisible());

        shadowOf(maps).clickMenuItem(R.id.help);
        Activity help = open(shadowOf(maps).getNextStartedActivity(), HelpPopup.class);
        // The help screen must show some text; screenText gathers what it displays.
        assertFalse(MapsHost.screenText(help).isEmpty());
    }

    // When all asked permissions are granted, a restart is scheduled and the process ends.
    @Test
    public void grantedPermissionsScheduleARestart() throws Exception {
        agreed(1, true);
        device(account);
        // With contacts denied, at least one permission is missing at launch, so the activity asks
        // with request code 123.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        MapsActivity maps = launch();
        ShadowActivity.PermissionsRequest asked = shadowOf(maps).getLastRequestedPermission();
        assertEquals(123, asked.requestCode);

        // A new int array is all zeros, and PackageManager.PERMISSION_GRANTED is 0, so every asked
        // permission counts as granted.
        int[] granted = new int[asked.requestedPermissions.length];
        // System.exit is turned into a SecurityException carrying the status, so the test sees the
        // process end without the JVM stopping.
        SecurityManager exitRefused = new SecurityManager() {
            // Allowing every other permission lets the test itself remove this manager in the
            // finally block.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        };
        System.setSecurityManager(exitRefused);
        try {
            maps.onRequestPermissionsResult(123, asked.requestedPermissions, granted);
            // Reached only when no exit was attempted after all permissions were granted.
            fail("the process was not ended");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // The default is restored in any case, or later tests could not exit and would keep
            // this manager.
            System.setSecurityManager(null);
        }

        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm restart = shadowOf(alarms).getNextScheduledAlarm();
        // The restart is an RTC alarm whose pending intent starts MapsActivity again.
        assertEquals(AlarmManager.RTC, restart.type);
        assertEquals(MapsActivity.class.getName(), shadowOf(restart.operation).getSavedIntent().getComponent().getClassName());
    }

    // A refused permission only explains why they are needed.
    @Test
    public void refusedPermissionsAreExplained() throws Exception {
        agreed(1, true);
        device(account);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        MapsActivity maps = launch();
        ShadowActivity.PermissionsRequest asked = shadowOf(maps).getLastRequestedPermission();

        int[] answers = new int[asked.requestedPermissions.length];
        // Denies the third asked permission, so the request must hold at least three; the rest
        // stay granted as zeros.
        answers[2] = PackageManager.PERMISSION_DENIED;
        maps.onRequestPermissionsResult(123, asked.requestedPermissions, answers);

        assertEquals("You must allow these permissions for the app to function well.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, maps.loadingLayout.getVisibility());
        // A refusal schedules no alarm, unlike the grant in grantedPermissionsScheduleARestart.
        assertNull(shadowOf((AlarmManager) maps.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    // A KML pushed by notification is drawn when the app starts from it; a point is
    // framed close up.
    @Test
    public void pushedKmlIsDrawnAndFramed() throws Exception {
        agreed(1, true);
        device(account);
        LocalDataType pin = new LocalDataType();
        pin.latitude.add(8.480);
        pin.longitude.add(-13.230);
        pin.objectType = "Residential";
        // The KML is built from a single point of type Residential.
        String kml = new FileHandler().toKmlStylesNoSchema(pin).toString();
        // The KML goes in the sharedFirebaseKml extra of the intent that starts the app.
        MapsActivity maps = launch(new Intent(RuntimeEnvironment.getApplication(), MapsActivity.class).putExtra("sharedFirebaseKml", kml));

        GoogleMap map = map(maps);
        assertEquals(new LatLng(8.480, -13.230), map.getCameraPosition().target);
        // A single point is framed at zoom 20 with the point as the camera target.
        assertEquals(20, map.getCameraPosition().zoom, 0);
        boolean drawn = false;
        // Looks through all markers, since the map may hold other markers besides the one from the
        // KML.
        for (Marker marker : shapes(map, Marker.class)) drawn |= marker.getPosition().equals(new LatLng(8.480, -13.230));
        assertTrue(drawn);
    }

    // While the map is open, a KML file opened from another app or a KML pushed by
    // notification is drawn and framed.
    @Test
    public void newIntentWithKmlIsDrawn() throws Exception {
        agreed(1, true);
        device(account);
        // Built through the controller instead of launch so that newIntent can be sent to the
        // running activity.
        ActivityController<MapsActivity> controller = Robolectric.buildActivity(MapsActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        settle();
        MapsActivity maps = controller.get();
        GoogleMap map = map(maps);

        // a file app hands the file over as content
        Uri file = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2Froad.kml");
        byte[] kml = new FileHandler().toKmlLineStringOnly(road()).toString().getBytes("UTF-8");
        // Each read of the content URI gets a fresh stream over the same KML bytes.
        shadowOf(maps.getContentResolver()).registerInputStreamSupplier(file, () -> new ByteArrayInputStream(kml));
        controller.newIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(file, "application/vnd.google-earth.kml+xml"));
        settle();
        List<Polyline> lines = shapes(map, Polyline.class);
        // The last polyline drawn is the road, with its three points.
        assertEquals(3, lines.get(lines.size() - 1).getPoints().size());
        // The tolerance of 1e-3 accepts any target between the road's latitudes 8.480 and 8.481,
        // for example 8.4807.
        assertEquals(8.4807, map.getCameraPosition().target.latitude, 1e-3);
        assertEquals(View.VISIBLE, maps.findViewById(R.id.Length_layout).getVisibility());

        LocalDataType other = road();
        // The second road is shifted 0.01 degrees south, so it starts near 8.470, -13.230 and the
        // camera should move near 8.4707.
        other.latitude.replaceAll(lat -> lat - 0.01);
        // This time the KML comes as the sharedFirebaseKml extra of a new intent while the map is
        // open, and not as content.
        controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), MapsActivity.class)
                .putExtra("sharedFirebaseKml", new FileHandler().toKmlLineStringOnly(other).toString()));
        settle();
        lines = shapes(map, Polyline.class);
        assertEquals(new LatLng(8.470, -13.230), lines.get(lines.size() - 1).getPoints().get(0));
        assertEquals(8.4707, map.getCameraPosition().target.latitude, 1e-3);
    }
}
