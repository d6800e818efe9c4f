/*
 * Drives ShareMethod with the same steps as the map's share action: share() writes the object's
 * KML to Downloads/PaM/KML/tmp.kml and starts the activity with the share extras. Each test then
 * picks a method, fills in the recipient and presses share. Phone and email shares are checked
 * through the toast and the JSON reply that ShareMethod logs under "EmailResponse---". The
 * app-share path is checked through the chooser intent. recipientIsAUser and the @After hook add
 * and remove a Users row reached through MapsHost.db, keyed on a random email so that runs do not
 * collide.
 */
package com.fenrania.pam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * ShareMethod (share_choice_page) started as MapsActivity's shareObject starts it, after it
 * wrote Downloads/PaM/KML/tmp.kml. The phone and email shares post to the stand-in server's
 * sendPushPaM.php, which looks the recipient up in the Users table.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareMethodTest {

    /** The device's contacts provider, holding the phone rows of the test. */
    public static class DeviceContacts extends ContentProvider {
        /**
         * These rows are returned for every query, whatever the uri, projection or selection. The
         * field is static because Robolectric creates the provider from its class, so the rows
         * must be set before it is registered.
         */
        static Object[][] rows;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The columns are _id, display name, number and contact id, so each row must hold four
            // values in that order.
            MatrixCursor c = new MatrixCursor(new String[]{"_id", ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.CONTACT_ID});
            for (Object[] row : rows) c.addRow(row);
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private final AppSettings settings = new AppSettings();
    /**
     * The random suffix ranges from 100000 to 999998: the cast gives 0 to 899998, and 100000 is
     * added.
     */
    private final String recipientPhone = "+232 76 " + (100000 + (int) (Math.random() * 899999));
    /**
     * A unique username; deleteRecipient removes the row by this value after each test.
     */
    private final String recipientEmail = "share-" + UUID.randomUUID() + "@example.com";
    private String kml;

    /**
     * Points external storage at the parent of the public Downloads folder, so a file under
     * Downloads also lies under external storage and the FileProvider can map tmp.kml to a content
     * uri.
     */
    @Before
    public void deviceWithStorage() {
        // the FileProvider's external-path is read from the external storage directory
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
    }

    @After
    public void deleteRecipient() throws Exception {
        // Runs after every test, including those that never inserted the row; a DELETE that
        // matches no rows changes nothing.
        try (Connection c = MapsHost.db(); PreparedStatement ps = c.prepareStatement("DELETE FROM `Users` WHERE `username`=?")) {
            ps.setString(1, recipientEmail);
            ps.execute();
        }
    }


    private void recipientIsAUser() throws Exception {
        // Makes the recipient findable by both email and phone number; the token column gets a
        // random value.
        try (Connection c = MapsHost.db(); PreparedStatement ps = c.prepareStatement(
                "INSERT INTO `Users` (`username`, `Phone_number`, `token`) VALUES (?,?,?)")) {
            ps.setString(1, recipientEmail);
            ps.setString(2, recipientPhone);
            ps.setString(3, UUID.randomUUID().toString());
            ps.execute();
        }
    }

    // what shareObject does: write tmp.kml for the object, then start ShareMethod with its extras
    private Activity share(int objectType, List<Double> lats, List<Double> lons, boolean useGoogle) throws Exception {
        LocalDataType localData = new LocalDataType();
        localData.type = objectType;
        localData.latitude.addAll(lats);
        localData.longitude.addAll(lons);
        localData.address_3 = settings.userDistrict;
        localData.address_4 = settings.userCountry;
        FileHandler fileHandler = new FileHandler();
        // The object type picks the KML builder: 1 is a styled placemark without schema, 2 a
        // LineString only, and any other type a folder with a polygon. kml is kept so tests can
        // compare the server's byte count with it.
        kml = (objectType == 1 ? fileHandler.toKmlStylesNoSchema(localData)
                : objectType == 2 ? fileHandler.toKmlLineStringOnly(localData)
                : fileHandler.toKmlFolderPolygon(localData)).toString();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/PaM/KML");
        // mkdirs returns false when the folder already exists; the write still happens and
        // replaces any earlier tmp.kml.
        dir.mkdirs();
        Files.write(new File(dir, "tmp.kml").toPath(), kml.getBytes(StandardCharsets.UTF_8));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareMethod.class);
        intent.putExtra("lats", new ArrayList<>(lats));
        intent.putExtra("lons", new ArrayList<>(lons));
        intent.putExtra("ObjectType", objectType);
        intent.putExtra("UserEmail", "surveyor@example.com");
        intent.putExtra("UseGoogle", useGoogle);
        intent.putExtra("GoogleCodeString", "6CWVFQPH+2V");
        intent.putExtra("UserCountry", settings.userCountry);
        intent.putExtra("UserDistrict", settings.userDistrict);
        intent.putExtra("UserFromPhoneNumber", "+232 76 000001");
        intent.putExtra("UserFromName", "Jane");
        // setup runs create, start and resume; visible attaches the window so that clicks and
        // visibility checks behave as on a device.
        Activity a = Robolectric.buildActivity(ShareMethod.class, intent).setup().visible().get();
        // Runs whatever the activity posted to the main looper during startup.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * The position is the spinner index: 0, the default, is the phone share, 1 is email and 2 is
     * sharing through installed apps. Idling lets the selection listener run, since it is
     * delivered through the looper.
     */
    private static void choose(Activity a, int method) {
        ((Spinner) a.findViewById(R.id.spinner_share_method)).setSelection(method);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Volley answers on the main looper once the server replied
    private static String toastAfterPost() throws InterruptedException {
        // Polls up to 300 times at 100 ms, about 30 seconds, idling the main looper each time so
        // the reply's callback can run. Any toast already present ends the loop at once, so
        // callers reset earlier toasts first.
        for (int i = 0; i < 300 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    // the server's answer, which ShareMethod logs
    private static JSONObject serverAnswer() throws JSONException {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("EmailResponse---");
        // Reads the last log under the tag, which is the reply to the most recent post; it throws
        // if nothing was logged.
        return new JSONObject(logs.get(logs.size() - 1).msg);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void sharesARouteWithAPhoneContact() throws Exception {
        recipientIsAUser();
        // A three-point route, type 2, shared without the UseGoogle flag.
        Activity a = share(2, Arrays.asList(8.480, 8.482, 8.485), Arrays.asList(-13.230, -13.228, -13.231), false);

        a.findViewById(R.id.load_phone_button).performClick();
        // The phone button starts PhoneContactsDisplay for a result; the request intent is kept
        // both to build that activity and to route its result back.
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PhoneContactsDisplay.class.getName(), picker.intent.getComponent().getClassName());

        // the device's contacts, and a user who allows reading them
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The second row carries the recipient's number, and the test expects list position 1 to
        // show it.
        DeviceContacts.rows = new Object[][]{{1, "Aminata", "+232 77 123456", 11}, {2, "Mohamed", recipientPhone, 12}};
        // Registers DeviceContacts under the contacts authority, so the picker's queries reach
        // these rows.
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        Activity contactList = Robolectric.buildActivity(PhoneContactsDisplay.class, picker.intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((ListView) contactList.findViewById(R.id.list_item)).performItemClick(1);
        assertTrue(contactList.isFinishing());
        // Hands the picker's result code and data to ShareMethod in the way onActivityResult would
        // get them, and the number and name fields are filled from them.
        shadowOf(a).receiveResult(picker.intent, shadowOf(contactList).getResultCode(), shadowOf(contactList).getResultIntent());

        assertEquals(recipientPhone, text(a, R.id.phone_number_txt));
        assertEquals("Mohamed", text(a, R.id.send_to_name_txt));
        assertEquals(View.GONE, a.findViewById(R.id.progressbar_view).getVisibility());

        a.findViewById(R.id.share_button).performClick();
        assertEquals("Route successfully shared", toastAfterPost());
        JSONObject answer = serverAnswer();
        assertTrue(answer.getBoolean("recipient_found"));
        // The expected byte count is the KML size plus one newline when the KML does not already
        // end in one. For example, a KML of n bytes without a final newline must be reported as n
        // + 1.
        assertEquals((kml + (kml.endsWith("\n") ? "" : "\n")).getBytes(StandardCharsets.UTF_8).length, answer.getInt("bytes"));
        // The progress bar must be hidden again once the reply has arrived.
        assertEquals(View.GONE, a.findViewById(R.id.progressbar_view).getVisibility());
    }

    @Test
    public void sharesLandByEmailAfterRefusingABadAddress() throws Exception {
        recipientIsAUser();
        // A closed ring of four points, in which the last point repeats the first, shared as type
        // 3.
        Activity a = share(3, Arrays.asList(8.480, 8.482, 8.485, 8.480), Arrays.asList(-13.230, -13.228, -13.231, -13.230), false);
        choose(a, 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.email_txt).getVisibility());
        // The email method shows the email field and hides textLayout, which holds the phone
        // entry.
        assertEquals(View.GONE, a.findViewById(R.id.textLayout).getVisibility());

        ((TextView) a.findViewById(R.id.email_txt)).setText("jane@example");
        a.findViewById(R.id.share_button).performClick();
        // The bad address is refused without any request: the toast is already there, with no need
        // to wait.
        assertEquals("Invalid email address.", ShadowToast.getTextOfLatestToast());
        // Cleared so that toastAfterPost does not stop at this earlier toast.
        ShadowToast.reset();

        ((TextView) a.findViewById(R.id.email_txt)).setText(recipientEmail);
        a.findViewById(R.id.share_button).performClick();
        assertEquals("Land successfully shared", toastAfterPost());
        assertTrue(serverAnswer().getBoolean("recipient_found"));
    }

    // above 55 points the server gets the route reduced (Douglas-Peucker, 0.0002 degrees), not tmp.kml
    @Test
    public void longRouteIsPostedReduced() throws Exception {
        List<Double> lats = new ArrayList<>(), lons = new ArrayList<>();
        // 60 points stepping 0.001 degrees north along one meridian: that is more than 55, and
        // they are all collinear, so the reduction keeps only the two end points.
        for (int i = 0; i < 60; i++) { lats.add(8.40 + i * 0.001); lons.add(-13.20); }
        Activity a = share(2, lats, lons, false);
        ((TextView) a.findViewById(R.id.phone_number_txt)).setText(recipientPhone);
        // The number is typed in directly; no Users row is added here, so only the toast and the
        // byte count are checked.
        a.findViewById(R.id.share_button).performClick();
        assertEquals("Route successfully shared", toastAfterPost());

        LocalDataType ends = new LocalDataType();
        ends.latitude.addAll(Arrays.asList(lats.get(0), lats.get(59)));
        ends.longitude.addAll(Arrays.asList(-13.20, -13.20));
        // The expected payload is the two-point LineString from the same FileHandler method, with
        // no newline added, unlike the tmp.kml case.
        String reduced = new FileHandler().toKmlLineStringOnly(ends).toString();
        assertEquals(reduced.getBytes(StandardCharsets.UTF_8).length, serverAnswer().getInt("bytes"));
    }

    @Test
    public void phoneShareNeedsANumber() throws Exception {
        Activity a = share(2, Arrays.asList(8.480, 8.482), Arrays.asList(-13.230, -13.228), false);
        // With no number entered, the share is refused before any request, and the progress bar
        // stays hidden.
        a.findViewById(R.id.share_button).performClick();
        assertEquals("No valid phone number", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.progressbar_view).getVisibility());
    }

    @Test
    public void sharesAnAddressThroughInstalledApps() throws Exception {
        // A single point, type 1, with UseGoogle set; the text shared below is the
        // GoogleCodeString extra followed by the district and the country.
        Activity a = share(1, Arrays.asList(8.480), Arrays.asList(-13.230), true);
        choose(a, 2);
        a.findViewById(R.id.share_button).performClick();

        // The send goes through the system chooser, which wraps the ACTION_SEND intent as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/vnd.google-earth.kml+xml", send.getType());
        assertEquals("6CWVFQPH+2V, " + settings.userDistrict + ", " + settings.userCountry, send.getStringExtra(Intent.EXTRA_TEXT));
        // Read permission on the uri must be granted so that the receiving app can open the file.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The uri uses the app's FileProvider authority and the pam_kml path name for the folder
        // that tmp.kml was written to.
        assertEquals("content://com.fenrania.pam.fileprovider/pam_kml/tmp.kml", String.valueOf(uri));
    }
}
