/*
 * Checks MyAccount's screen and its round trips using only intent extras. start builds the launch
 * intent with nine account and company extras and brings the activity up. The first test reads
 * each TextView by id and checks that the back image finishes with RESULT_OK and the values in the
 * result intent. The second follows the update button to PhoneNumberUpdater, feeds a changed
 * answer back through onActivityResult, and checks that the new values reach both the screen and
 * the later result.
 */
package com.fenrania.pam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MyAccount started as ProgramSettings' "my_account_button" starts it. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {

    // the extras of ProgramSettings' account intent
    private MyAccount start() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MyAccount.class);
        i.putExtra("UserCredentialsName", "Ann");
        i.putExtra("UserCredentialsCountryAccess", "Sierra Leone");
        i.putExtra("UserCredentialsDistrictAccess", "Kono");
        i.putExtra("UserCredentialsEmail", "ann@example.com");
        i.putExtra("UserCredentialsAccountType", "Surveyor");
        i.putExtra("UserCredentialsPhoneNumber", "+23276000000");
        i.putExtra("UserCredentialsFcmToken", "token-1");
        i.putExtra("UserCompanyName", "Acme");
        i.putExtra("UserCompanyAddress", "1 Main St");
        // setup() runs create, start and resume, so the fields are filled before the asserts read
        // them.
        return Robolectric.buildActivity(MyAccount.class, i).setup().get();
    }

    /**
     * Casts the view found by id to TextView; an id missing from the layout would throw a
     * NullPointerException here.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAccountAndBackReturnsIt() {
        MyAccount a = start();
        assertEquals("Ann", text(a, R.id.name_text));
        assertEquals("ann@example.com", text(a, R.id.email_txt));
        assertEquals("Surveyor", text(a, R.id.account_txt));
        assertEquals("Sierra Leone", text(a, R.id.country_access_text));
        assertEquals("Kono", text(a, R.id.district_access_text));
        assertEquals("+23276000000", text(a, R.id.phone_number_txt));
        assertEquals("Acme", text(a, R.id.company_name_txt));
        assertEquals("1 Main St", text(a, R.id.company_address_txt));

        a.findViewById(R.id.backImageView).performClick();
        // isFinishing shows that finish() was called. The result code and intent are read from the
        // shadow because no real caller receives them.
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent r = shadowOf(a).getResultIntent();
        // Only the four values the updater can change are checked in the result; country, district
        // and token are not.
        assertEquals("Ann", r.getStringExtra("UserCredentialsName"));
        assertEquals("+23276000000", r.getStringExtra("UserCredentialsPhoneNumber"));
        assertEquals("Acme", r.getStringExtra("UserCompanyName"));
        assertEquals("1 Main St", r.getStringExtra("UserCompanyAddress"));
    }

    @Test
    public void updateOpensPhoneNumberUpdaterAndShowsAndReturnsItsAnswer() {
        MyAccount a = start();
        a.findViewById(R.id.update_phone_number_button).performClick();
        // getNextStartedActivity removes the recorded intent, so it would be null if the click had
        // started nothing.
        Intent toUpdater = shadowOf(a).getNextStartedActivity();
        assertEquals(PhoneNumberUpdater.class.getName(), toUpdater.getComponent().getClassName());
        assertEquals("ann@example.com", toUpdater.getStringExtra("UserCredentialsEmail"));
        assertEquals("token-1", toUpdater.getStringExtra("UserCredentialsFcmToken"));
        // The updater is given email, token and name; the phone number it edits is not asserted
        // here.
        assertEquals("Ann", toUpdater.getStringExtra("UserCredentialsName"));

        // PhoneNumberUpdater's answer: its launching intent with the edited values
        Intent answer = new Intent(toUpdater)
                .putExtra("UserCredentialsName", "Ann Lee")
                .putExtra("UserCredentialsPhoneNumber", "+23277111111")
                .putExtra("UserCompanyName", "Acme Ltd")
                .putExtra("UserCompanyAddress", "2 High St");
        // receiveResult looks up the request code used to start toUpdater and calls
        // onActivityResult with it, so the answer reaches the same handler a real return would.
        // The answer copies toUpdater and overrides four extras, so all other extras keep their
        // launch values.
        shadowOf(a).receiveResult(toUpdater, Activity.RESULT_OK, answer);
        assertEquals("Ann Lee", text(a, R.id.name_text));
        assertEquals("+23277111111", text(a, R.id.phone_number_txt));
        assertEquals("Acme Ltd", text(a, R.id.company_name_txt));
        assertEquals("2 High St", text(a, R.id.company_address_txt));

        // Back after the update has to return the edited values rather than the launch extras,
        // which shows the activity stores them and does not only display them.
        a.findViewById(R.id.backImageView).performClick();
        Intent r = shadowOf(a).getResultIntent();
        assertEquals("Ann Lee", r.getStringExtra("UserCredentialsName"));
        assertEquals("+23277111111", r.getStringExtra("UserCredentialsPhoneNumber"));
        assertEquals("Acme Ltd", r.getStringExtra("UserCompanyName"));
        assertEquals("2 High St", r.getStringExtra("UserCompanyAddress"));
    }
}
