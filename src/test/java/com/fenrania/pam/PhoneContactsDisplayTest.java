/*
 * Registers a stub contacts provider under the ContactsContract authority and grants
 * READ_CONTACTS, then opens PhoneContactsDisplay. The tests check that the list shows the
 * provider's two rows, that tapping a row returns that contact's name and number with RESULT_OK,
 * and that the back image returns RESULT_CANCELED. start keeps the activity controller in screen
 * so that close can destroy the activity after each test.
 */
package com.fenrania.pam;

import static android.Manifest.permission.READ_CONTACTS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** PhoneContactsDisplay started as ShareMethod starts it, over a contacts provider holding two phone rows. */
@RunWith(RobolectricTestRunner.class)
public class PhoneContactsDisplayTest {

    /** The device's contacts: phone rows, already in display-name order. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores uri, projection, selection and sort order and returns the same two rows every
         * time. The list order is therefore this row order, whatever sort the activity asks for.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The _ID column is needed because CursorAdapter requires a column named "_id".
            MatrixCursor c = new MatrixCursor(new String[]{Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.CONTACT_ID});
            c.addRow(new Object[]{1, "Ann Lee", "+23276000000", 11});
            c.addRow(new Object[]{2, "Bob Kamara", "+23277111111", 12});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        /**
         * The write methods do nothing and report null or 0.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void contacts() {
        // This must run before start so that the activity's contacts query reaches this provider,
        // and the permission lets that query go ahead.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_CONTACTS);
    }

    /**
     * Set by start and destroyed by close. If a test fails before start, screen is null and close
     * throws NullPointerException.
     */
    private ActivityController<PhoneContactsDisplay> screen;

    private PhoneContactsDisplay start() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PhoneContactsDisplay.class);
        screen = Robolectric.buildActivity(PhoneContactsDisplay.class, i).setup();
        return screen.get();
    }

    // the activity closes the cursor it manages
    @After
    public void close() {
        screen.destroy();
    }

    @Test
    public void listsTheContactsAndReturnsTheTappedOne() {
        PhoneContactsDisplay a = start();
        ListView list = a.findViewById(R.id.list_item);
        assertEquals(2, list.getCount());
        // Builds the view for position 1, the second stub row, with no recycled view.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Bob Kamara", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("+23277111111", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());

        // Clicks position 1 with its adapter id, the same way a tap on that row would arrive.
        list.performItemClick(row, 1, list.getAdapter().getItemId(1));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("Bob Kamara", shadowOf(a).getResultIntent().getStringExtra("ContactName"));
        assertEquals("+23277111111", shadowOf(a).getResultIntent().getStringExtra("ContactNumber"));
    }

    @Test
    public void backReturnsNoContact() {
        PhoneContactsDisplay a = start();
        a.findViewById(R.id.backImageView).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }
}
