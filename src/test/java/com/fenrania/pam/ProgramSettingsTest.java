/*
 * These Robolectric tests start the settings screen with the extras the main map screen sends,
 * built from default AppSettings and the built-in Sierra Leone district structure. Each test edits
 * the form through its spinners, text fields and buttons, then saves and reads the result intent
 * that comes back. Choosing another country makes the screen look up a row in the database's
 * countries table on a background thread, so those tests poll the main looper until the progress
 * view is gone. The database is shared between tests, which is why the test country's row is
 * deleted after each test. The My Account and Survey Details buttons are checked by what they
 * launch and by how their answers reach the saved result.
 */
package com.fenrania.pam;

import static android.Manifest.permission.GET_ACCOUNTS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenrania.pam.activities.SurveyDetails;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.config.SurveySettingKeys;

/** ProgramSettings started as MapsActivity's "settings" menu starts it. */
@RunWith(RobolectricTestRunner.class)
public class ProgramSettingsTest {

    /**
     * Tests change these fields before start() because callerIntent reads them only when the
     * screen is launched.
     */
    private final AppSettings settings = new AppSettings();
    private final SurveySettingKeys extraKeys = new SurveySettingKeys();
    /**
     * The built-in structure's Sierra Leone with its 16 districts is the country and district list
     * the screen starts with.
     */
    private final DistrictStructureDefinition districtStructure = new DistrictStructure().initialiseWithSL();
    /**
     * A country missing from the built-in structure, so selecting it makes the screen go to the
     * countries table.
     */
    private static final String TEST_COUNTRY = "Kenya";

    @After
    public void deleteTestCountry() throws Exception {
        // The row inserted by one test is removed so that the test expecting no row for this
        // country still finds none.
        try (Connection c = MapsHost.db()) {
            PreparedStatement ps = c.prepareStatement("DELETE FROM `countries` WHERE `name`=?");
            ps.setString(1, TEST_COUNTRY);
            ps.execute();
        }
    }


    // the extras of MapsActivity's settings intent, from the main screen's settings
    private Intent callerIntent() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ProgramSettings.class);
        // Keys are written exactly as the screen reads them; some differ from the keys the saved
        // result uses, such as "UserCredentialsLength" and "districtNames".
        i.putExtra("UserCredentialsCountryAccess", settings.userCredentialsRole);
        i.putExtra("UserCredentialsDistrictAccess", settings.userCredentialsStatus);
        i.putExtra("UserCredentialsEmail", settings.accountName);
        i.putExtra("UserCredentialsAccountType", settings.userCredentialsAccountType);
        i.putExtra("SearchRadius", settings.searchRadius);
        i.putExtra("UserCredentialsCountry", settings.userCountry);
        i.putExtra("UserCredentialsDistrict", settings.userDistrict);
        i.putExtra("UserCredentialsPreferredLengthUnit", settings.userCredentialsPreferredLengthUnit);
        i.putExtra("UserCredentialsPrefferedTemperatureUnit", settings.userCredentialsPrefferedTemperatureUnit);
        i.putExtra("UserCredentialsPrefferedCoordinateSystem", settings.userCredentialsPrefferedCoordinate);
        i.putExtra("UserCredentialsSharePosition", settings.useSharePosition);
        i.putExtra("SearchDatabaseType", settings.searchDatabaseType);
        i.putExtra("UserCredentialsGPSAccuracy", settings.userCredentialsGPSAccuracy);
        i.putExtra("UserCredentialsShowMapScale", settings.showMapScale);
        i.putExtra("Currency", settings.userCurrency);
        i.putExtra("DistrictNames", districtStructure.districtNames);
        i.putExtra("DistrictCentres", districtStructure.districtCentresLatLonString);
        i.putExtra("DistrictGeometries", districtStructure.districtGeometryLatLonString);
        i.putExtra("CountryWriteAccess", districtStructure.countryWriteAccess);
        i.putExtra("CountryReadAccess", districtStructure.countryReadAccess);
        i.putExtra("ShowMeasurementMarkers", settings.showMeasurementMarkers);
        i.putExtra("UseGoogleCode", settings.useGoogleCode);
        i.putExtra("UseGoogleAddress", settings.useGoogleAddress);
        i.putExtra("UserCredentialsPhoneNumber", settings.phoneNumber);
        i.putExtra("UserCredentialsFcmToken", settings.userFcmToken);
        i.putExtra("UserCompanyAddress", settings.companyAddress);
        i.putExtra("UserCompanyName", settings.companyName);
        i.putExtra(extraKeys.displayNameKey, settings.displayName);
        i.putExtra(extraKeys.appNameKey, settings.appName);
        i.putExtra(extraKeys.strokeWidthKey, settings.strokeWidth);
        i.putExtra(extraKeys.lineWidthKey, settings.lineWidth);
        i.putExtra(extraKeys.textSizeKey, settings.textSize);
        i.putExtra(extraKeys.iconSizeKey, settings.iconSize);
        i.putExtra(extraKeys.mapZoomKey, settings.mapZoom);
        i.putExtra(extraKeys.pointMarkerSizeKey, settings.pointMarkerSize);
        i.putExtra(extraKeys.labelOpacityKey, settings.labelOpacity);
        i.putExtra(extraKeys.markerOpacityKey, settings.markerOpacity);
        i.putExtra(extraKeys.syncCountKey, settings.mapDisplay);
        return i;
    }

    private ProgramSettings start() {
        ProgramSettings activity = Robolectric.buildActivity(ProgramSettings.class, callerIntent()).setup().get();
        // Draining the main looper lets the spinner selection callbacks that were posted during
        // setup run before any assertion.
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // background tasks run on their own threads; their results reach the main looper
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Polls the condition every 20 ms for up to 30 s, idling the main looper each round so
        // results posted from background threads get applied; past the deadline it fails with
        // "timed out".
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }

    private static void select(Activity a, int spinnerId, String item) {
        Spinner s = a.findViewById(spinnerId);
        for (int p = 0; p < s.getCount(); p++) {
            // Items are matched on their toString text; setSelection is followed by idle so the
            // selection listener has run before the helper returns.
            if (s.getItemAtPosition(p).toString().equals(item)) {
                s.setSelection(p);
                idle();
                return;
            }
        }
        // Fails the test when the spinner does not offer the item, rather than leaving the old
        // selection in place.
        throw new AssertionError(item + " not offered");
    }

    private static String selected(Activity a, int spinnerId) {
        return ((Spinner) a.findViewById(spinnerId)).getSelectedItem().toString();
    }

    private static Intent save(ProgramSettings a) {
        // Saving must finish the screen with RESULT_OK, and its edits come back in the result
        // intent.
        a.findViewById(R.id.online_save_button).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent();
    }

    @Test
    public void showsTheCallersSettingsAndSaveReturnsTheEdits() {
        settings.accountName = "ann@example.com";
        settings.useGoogleAddress = true;
        ProgramSettings a = start();
        assertEquals("ann@example.com", ((TextView) a.findViewById(R.id.settings_google_account_name)).getText().toString());
        assertEquals("Sierra Leone", selected(a, R.id.spinner_country));
        assertEquals("Western Urban", selected(a, R.id.spinner_district));
        // 2000 is the default search radius shown when the caller's settings are untouched.
        assertEquals("2000", ((TextView) a.findViewById(R.id.search_radius_value)).getText().toString());

        select(a, R.id.spinner_district, "Kono");
        select(a, R.id.spinner_length, "km");
        select(a, R.id.spinner_gps_accuracy, "4");
        select(a, R.id.spinner_pam_map_display, "Roads");
        ((TextView) a.findViewById(R.id.search_radius_value)).setText("3500");
        // One click sets useGoogleCode, so it comes back true.
        a.findViewById(R.id.useGoogleCode).performClick();
        Intent r = save(a);

        assertEquals("Sierra Leone", r.getStringExtra("UserCredentialsCountry"));
        assertEquals("Kono", r.getStringExtra("UserCredentialsDistrict"));
        assertEquals("km", r.getStringExtra("UserCredentialsLength"));
        assertEquals(4, r.getIntExtra("UserCredentialsGPSAccuracy", 0));
        // Choosing "Roads" for the map display comes back as 1 under the sync count key.
        assertEquals(1, r.getIntExtra(extraKeys.syncCountKey, -1));
        assertEquals(3500.0, r.getDoubleExtra("SearchRadius", 0), 0);
        assertTrue(r.getBooleanExtra("UseGoogleCode", false));
        assertTrue(r.getBooleanExtra("UseGoogleAddress", false));
        // The default search source is returned as 1, the same value the refused Google choice
        // falls back to.
        assertEquals(1, r.getIntExtra("SearchDatabaseType", -1));
        assertEquals("ann@example.com", r.getStringExtra("UserCredentialsEmail"));
        assertEquals(districtStructure.districtNames, r.getStringArrayListExtra("districtNames"));
    }

    @Test
    public void choosingAnotherCountryLoadsItsDistrictsFromTheCountriesTable() throws Exception {
        try (Connection c = MapsHost.db()) {
            // REPLACE makes the insert work even if an earlier run left the row behind; district
            // names and centres are separated by semicolons, and each geometry is a
            // space-separated list of lat,lon points.
            PreparedStatement ps = c.prepareStatement("REPLACE INTO `countries` (`name`, `district_names`, `district_centres`, `district_geometries`, `read_access`, `write_access`) VALUES (?,?,?,?,1,0)");
            ps.setString(1, TEST_COUNTRY);
            ps.setString(2, "Nairobi;Mombasa");
            ps.setString(3, "-1.29,36.82;-4.04,39.67");
            ps.setString(4, "-1.2,36.7 -1.2,37.0 -1.4,37.0;-4.0,39.6 -4.0,39.8 -4.1,39.8");
            ps.execute();
        }
        ProgramSettings a = start();
        select(a, R.id.spinner_country, TEST_COUNTRY);
        View progress = a.findViewById(R.id.progressbar_view);
        // The lookup runs in the background, and a GONE progress view marks that its result has
        // been applied.
        waitUntil(() -> progress.getVisibility() == View.GONE);

        assertEquals("Nairobi", selected(a, R.id.spinner_district));
        assertEquals(2, ((Spinner) a.findViewById(R.id.spinner_district)).getCount());
        Intent r = save(a);
        assertEquals(TEST_COUNTRY, r.getStringExtra("UserCredentialsCountry"));
        assertEquals("Nairobi", r.getStringExtra("UserCredentialsDistrict"));
        assertEquals(Arrays.asList("Nairobi", "Mombasa"), r.getStringArrayListExtra("districtNames"));
        assertEquals(Arrays.asList("-1.29,36.82", "-4.04,39.67"), r.getStringArrayListExtra("DistrictCentres"));
        // The row's write_access of 0 must come back as CountryWriteAccess false.
        assertFalse(r.getBooleanExtra("CountryWriteAccess", true));
    }

    @Test
    public void aCountryWithoutARowIsRevertedAndItsDistrictsKept() throws Exception {
        ProgramSettings a = start();
        select(a, R.id.spinner_country, TEST_COUNTRY);
        // The screen first toasts about the failed load, and only then hides the progress view.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Country not loaded, please check internet connection.", ShadowToast.getTextOfLatestToast());
        View progress = a.findViewById(R.id.progressbar_view);
        waitUntil(() -> progress.getVisibility() == View.GONE);

        assertEquals("Sierra Leone", selected(a, R.id.spinner_country));
        assertEquals("Western Urban", selected(a, R.id.spinner_district));
        // With no row for the chosen country, the screen switches back to Sierra Leone and keeps
        // its 16 districts.
        assertEquals(16, ((Spinner) a.findViewById(R.id.spinner_district)).getCount());
    }

    @Test
    public void restoreDefaultsResetsTheForm() {
        // Each setting is moved away from its default so that the restore can be seen changing
        // every field.
        settings.searchRadius = 5000;
        settings.userCredentialsPreferredLengthUnit = "ft";
        settings.userCredentialsGPSAccuracy = 4;
        settings.userCurrency = "$";
        settings.useGoogleCode = true;
        settings.userDistrict = "Kono";
        ProgramSettings a = start();
        assertEquals("ft", selected(a, R.id.spinner_length));

        a.findViewById(R.id.program_restore).performClick();
        idle();

        AppSettings defaults = new AppSettings();
        assertEquals("2000", ((TextView) a.findViewById(R.id.search_radius_value)).getText().toString());
        assertEquals(defaults.userCredentialsPreferredLengthUnit, selected(a, R.id.spinner_length));
        // A GPS accuracy of 5 is what the restored form shows.
        assertEquals("5", selected(a, R.id.spinner_gps_accuracy));
        assertEquals(defaults.userCurrency, selected(a, R.id.spinner_currency));
        assertEquals("Western Urban", selected(a, R.id.spinner_district));
        assertFalse(((CheckBox) a.findViewById(R.id.useGoogleCode)).isChecked());
    }

    @Test
    public void theGoogleSearchSourceIsAPaidOptionAndIsRefused() {
        ProgramSettings a = start();
        select(a, R.id.spinner_paid_version, "Google");

        // Picking the paid Google source is refused with a toast, and the choice goes back to
        // "Open Source".
        assertEquals("Please contact us.", ShadowToast.getTextOfLatestToast());
        assertEquals("Open Source", selected(a, R.id.spinner_paid_version));
        assertEquals(1, save(a).getIntExtra("SearchDatabaseType", -1));
    }

    @Test
    public void myAccountNeedsTheAccountsPermissionAndItsAnswerIsSaved() {
        settings.accountName = "ann@example.com";
        settings.displayName = "Ann";
        settings.phoneNumber = "+23276000000";
        ProgramSettings a = start();

        a.findViewById(R.id.my_account_button).performClick();
        // Without GET_ACCOUNTS the click only toasts and asks for the permission.
        assertEquals("You need to enable accounts permissions.", ShadowToast.getTextOfLatestToast());
        // only the permission dialog is started, not MyAccount
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(a).getNextStartedActivity().getAction());
        // Robolectric records the permission request as a started activity, so getting null next
        // proves MyAccount itself was not started.
        assertNull(shadowOf(a).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(GET_ACCOUNTS);
        a.findViewById(R.id.my_account_button).performClick();
        // Once the permission is granted, the same click launches MyAccount with the account's
        // email and phone number.
        Intent toAccount = shadowOf(a).getNextStartedActivity();
        assertEquals(MyAccount.class.getName(), toAccount.getComponent().getClassName());
        assertEquals("ann@example.com", toAccount.getStringExtra("UserCredentialsEmail"));
        assertEquals("+23276000000", toAccount.getStringExtra("UserCredentialsPhoneNumber"));

        // MyAccount's answer, the edited values under its keys
        Intent answer = new Intent(toAccount)
                .putExtra("UserCredentialsName", "Ann Lee")
                .putExtra("UserCredentialsPhoneNumber", "+23277111111")
                .putExtra("UserCompanyName", "Acme")
                .putExtra("UserCompanyAddress", "1 Main St");
        // MyAccount's result is fed back as if the user had edited the account; the saved result
        // must carry the new name, phone number and company details.
        shadowOf(a).receiveResult(toAccount, Activity.RESULT_OK, answer);

        Intent r = save(a);
        assertEquals("Ann Lee", r.getStringExtra("UserCredentialsName"));
        assertEquals("+23277111111", r.getStringExtra("UserCredentialsPhoneNumber"));
        assertEquals("Acme", r.getStringExtra("UserCompanyName"));
        assertEquals("1 Main St", r.getStringExtra("UserCompanyAddress"));
    }

    @Test
    public void surveyDetailsAnswerChangesTheDrawingSizes() {
        ProgramSettings a = start();
        a.findViewById(R.id.surveyor_edit_page).performClick();
        // Survey Details is launched with the current drawing sizes, checked here by the stroke
        // width.
        Intent toSurvey = shadowOf(a).getNextStartedActivity();
        assertEquals(SurveyDetails.class.getName(), toSurvey.getComponent().getClassName());
        assertEquals(settings.strokeWidth, toSurvey.getFloatExtra(extraKeys.strokeWidthKey, 0), 0);

        // SurveyDetails' answer: the launching intent with its edited sizes
        Intent answer = new Intent(toSurvey)
                .putExtra(extraKeys.strokeWidthKey, 4.5f)
                .putExtra(extraKeys.markerOpacityKey, 33f)
                .putExtra(extraKeys.labelOpacityKey, 12f)
                .putExtra(extraKeys.appNameKey, "Sierra Leone");
        // The answer's edited sizes and app name must all be present in the saved result.
        shadowOf(a).receiveResult(toSurvey, Activity.RESULT_OK, answer);

        Intent r = save(a);
        assertEquals(4.5f, r.getFloatExtra(extraKeys.strokeWidthKey, 0), 0);
        assertEquals(33f, r.getFloatExtra(extraKeys.markerOpacityKey, 0), 0);
        assertEquals(12f, r.getFloatExtra(extraKeys.labelOpacityKey, 0), 0);
        assertEquals("Sierra Leone", r.getStringExtra(extraKeys.appNameKey));
    }
}
