/*
 * Inserts a throwaway user in the Users table before each test, starts PhoneNumberUpdater with the
 * extras MyAccount gives it, and deletes that user afterwards. The update test edits four fields,
 * clicks update and runs the main looper until the activity finishes. It then checks the toast,
 * the stored row as read by userRow, and the result intent. The refusal test submits two bad names
 * on one screen and checks the toast for each, that the screen stays open, and that the stored
 * name is unchanged. Every test needs the database that MapsHost.db() connects to.
 */
package com.fenrania.pam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.UUID;

/** PhoneNumberUpdater started as MyAccount's "update_phone_number_button" starts it, saving to the Users row in MariaDB. */
@RunWith(RobolectricTestRunner.class)
public class PhoneNumberUpdaterTest {

    private final AppSettings settings = new AppSettings();
    /**
     * A random username for each test instance. JUnit 4 creates a new instance for every test
     * method, so each test inserts and deletes its own user.
     */
    private final String user = "test-" + UUID.randomUUID() + "@example.com";


    @Before
    public void putUser() throws Exception {
        try (Connection c = MapsHost.db()) {
            // The token column is not set here. The update test later expects "token-1" in it, so
            // the update must write the UserCredentialsFcmToken extra.
            PreparedStatement ps = c.prepareStatement("INSERT INTO `Users` (`username`, `Name`, `Phone_number`, `Company_name`, `Company_address`) VALUES (?,?,?,?,?)");
            ps.setString(1, user);
            ps.setString(2, "Ann");
            ps.setString(3, "+23276000000");
            ps.setString(4, "Acme");
            ps.setString(5, "1 Main St");
            ps.execute();
        }
    }

    @After
    public void deleteUser() throws Exception {
        try (Connection c = MapsHost.db()) {
            PreparedStatement ps = c.prepareStatement("DELETE FROM `Users` WHERE `username`=?");
            ps.setString(1, user);
            ps.execute();
        }
    }

    /**
     * Returns Name, Phone_number, Company_name, Company_address and token in that order, and fails
     * if the user's row is missing.
     */
    private String[] userRow() throws Exception {
        try (Connection c = MapsHost.db()) {
            PreparedStatement ps = c.prepareStatement("SELECT `Name`, `Phone_number`, `Company_name`, `Company_address`, `token` FROM `Users` WHERE `username`=?");
            ps.setString(1, user);
            ResultSet rs = ps.executeQuery();
            assertTrue(rs.next());
            return new String[]{rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5)};
        }
    }

    // the extras of MyAccount's updater intent
    private PhoneNumberUpdater start() {
        // These extras fill the form. UserCredentialsEmail selects which Users row is updated.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PhoneNumberUpdater.class);
        i.putExtra("UserCredentialsName", "Ann");
        i.putExtra("UserCredentialsPhoneNumber", "+23276000000");
        i.putExtra("UserCredentialsFcmToken", "token-1");
        i.putExtra("UserCredentialsEmail", user);
        i.putExtra("UserCompanyName", "Acme");
        i.putExtra("UserCompanyAddress", "1 Main St");
        i.putExtra("ParentWindowName", "My Account");
        return Robolectric.buildActivity(PhoneNumberUpdater.class, i).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void updateSavesNamePhoneAndCompanyToTheUsersRowAndReturnsThem() throws Exception {
        PhoneNumberUpdater a = start();
        assertEquals("Ann", ((TextView) a.findViewById(R.id.name_text)).getText().toString());
        type(a, R.id.name_text, "Ann Lee");
        type(a, R.id.phone_number_txt, "+23277111111");
        type(a, R.id.company_name_txt, "Acme Ltd");
        type(a, R.id.company_address_txt, "2 High St");
        a.findViewById(R.id.update_button).performClick();

        // The write runs off the main thread, so this loop polls every 20 ms for up to 30 s. It
        // idles the main looper each time so that the callback which shows the toast and finishes
        // the activity can run.
        long end = System.currentTimeMillis() + 30000;
        while (!a.isFinishing()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Account successfully updated.", ShadowToast.getTextOfLatestToast());
        String[] row = userRow();
        assertEquals("Ann Lee", row[0]);
        assertEquals("+23277111111", row[1]);
        assertEquals("Acme Ltd", row[2]);
        assertEquals("2 High St", row[3]);
        assertEquals("token-1", row[4]);

        // The result intent carries back the new values, not the ones passed in.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent r = shadowOf(a).getResultIntent();
        assertEquals("Ann Lee", r.getStringExtra("UserCredentialsName"));
        assertEquals("+23277111111", r.getStringExtra("UserCredentialsPhoneNumber"));
        assertEquals("Acme Ltd", r.getStringExtra("UserCompanyName"));
        assertEquals("2 High St", r.getStringExtra("UserCompanyAddress"));
    }

    @Test
    public void aMissingOrNonAlphabeticNameIsRefused() throws Exception {
        PhoneNumberUpdater a = start();
        // One empty name and one name with a digit, each paired with the toast it must produce.
        String[][] cases = {{"", "Please enter your name"}, {"Ann2", "Name must contain only alphabets"}};
        for (String[] c : cases) {
            type(a, R.id.name_text, c[0]);
            a.findViewById(R.id.update_button).performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // Neither refusal closes the screen or changes the stored name.
        assertFalse(a.isFinishing());
        assertEquals("Ann", userRow()[0]);
    }
}
