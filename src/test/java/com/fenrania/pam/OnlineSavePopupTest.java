/*
 * Runs OnlineSavePopup under Robolectric with an intent built like the map's launch for a new
 * drawing. Tests fill fields through type and pick and submit through click or performClick, then
 * row polls the layer's unverified table until the background write shows up. The static helpers
 * settings, table, row, deleteRows and type are also used by OnlineSavePopupLoadedTest, so both
 * classes name tables from one default AppSettings. deleteTestRows runs after each test and
 * removes the test's GUID from all three layer tables. Every test needs the database that
 * MapsHost.db() connects to, and the toast checks first run the main looper through
 * MapsHost.settle.
 */
package com.fenrania.pam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.config.SurveySettingKeys;

/** OnlineSavePopup started as the map's save_button starts it for a new drawing. */
@RunWith(RobolectricTestRunner.class)
public class OnlineSavePopupTest {

    /**
     * One default AppSettings, shared with OnlineSavePopupLoadedTest. It supplies intent extras
     * and the country and district parts of table names, so the form and the queries agree on
     * which table is used.
     */
    static final AppSettings settings = new AppSettings();
    /**
     * Set by upload and read by the assertions and the cleanup.
     */
    String guid;

    // the intent of MapsActivity's new-drawing branch, from the default settings
    Intent upload(int objectType, Double... latLons) {
        // latLons holds alternating latitude and longitude values. For example, (8.48, -13.23,
        // 8.48, -13.22) gives lats [8.48, 8.48] and lons [-13.23, -13.22], a two-point road. An
        // odd count throws ArrayIndexOutOfBoundsException.
        SurveySettingKeys extraKeys = new SurveySettingKeys();
        ArrayList latitudes = new ArrayList();
        ArrayList longitudes = new ArrayList();
        for (int i = 0; i < latLons.length; i += 2) {
            latitudes.add(latLons[i]);
            longitudes.add(latLons[i + 1]);
        }
        // Fixed device location. newLandIsWrittenToLandTable expects Created_at "8.4845,-13.234",
        // so the form records this point as latitude then longitude.
        Location currentLocation = new Location("gps");
        currentLocation.setLatitude(8.4845);
        currentLocation.setLongitude(-13.2340);
        currentLocation.setAccuracy(12f);
        ArrayList addresses = new ArrayList();

        // Unlike the loaded-object intent, there are no Name, Type or Owner extras here, so the
        // form starts empty apart from what it fills itself.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OnlineSavePopup.class);
        i.putExtra("lats", latitudes);
        i.putExtra("lons", longitudes);
        i.putExtra("CreatedObject", objectType);
        i.putExtra("Address", (Serializable) addresses);
        i.putExtra("UserEmail", "surveyor@mail.example");
        i.putExtra("UserDistrict", settings.userDistrict);
        i.putExtra("UserCountry", settings.userCountry);
        i.putExtra("UserGPSAccuracy", settings.userCredentialsGPSAccuracy);
        Bundle b = new Bundle();
        b.putParcelable("MyLocation", currentLocation);
        i.putExtra("bundle", b);
        i.putExtra(extraKeys.lengthUnitKey, settings.userCredentialsPreferredLengthUnit);
        i.putExtra("Currency", settings.userCurrency);
        i.putExtra("UseGoogleCode", settings.useGoogleCode);
        i.putExtra("UseGoogleAddress", settings.useGoogleAddress);
        i.putExtra("GoogleCodeString", "");
        // A new GUID on each call, so every test writes and deletes only its own rows.
        guid = java.util.UUID.randomUUID().toString();
        i.putExtra("GUID", guid);
        i.putExtra(extraKeys.coordinateKey, settings.userCredentialsPrefferedCoordinate);
        i.putExtra(extraKeys.companyNameKey, settings.companyName);
        i.putExtra(extraKeys.companyAddressKey, settings.companyAddress);
        i.putExtra(extraKeys.displayNameKey, settings.displayName);
        i.putExtra(extraKeys.appNameKey, settings.appName);
        i.putExtra(extraKeys.provinceKey, settings.userProvince);
        i.putExtra(extraKeys.lineWidthKey, settings.lineWidth);
        i.putExtra(extraKeys.textSizeKey, settings.textSize);
        i.putExtra(extraKeys.iconSizeKey, settings.iconSize);
        i.putExtra(extraKeys.mapZoomKey, settings.mapZoom);
        i.putExtra(extraKeys.pointMarkerSizeKey, settings.pointMarkerSize);
        i.putExtra(extraKeys.labelOpacityKey, settings.labelOpacity);
        i.putExtra(extraKeys.markerOpacityKey, settings.markerOpacity);
        return i;
    }


    /**
     * Builds the backquoted identifier country_district_layer_Unverified. With layer "Pins" this
     * is the Pins table for the default country and district. The name is joined into the SQL text
     * because a prepared-statement parameter can bind only values, not identifiers.
     */
    static String table(String layer) {
        return "`" + settings.userCountry + "_" + settings.userDistrict + "_" + layer + "_Unverified`";
    }

    // the row the background write puts in, waited for up to 30 s
    static Map<String, String> row(String layer, String rowGuid) throws Exception {
        // Polls up to 300 times with 100 ms sleeps, about 30 s, because the activity finishes
        // before its background task writes the row. It returns every column as a string keyed by
        // the name the metadata reports, or null if no row ever appears.
        try (Connection c = MapsHost.db()) {
            PreparedStatement ps = c.prepareStatement("SELECT * FROM " + table(layer) + " WHERE `GUID`=?");
            ps.setString(1, rowGuid);
            for (int tries = 0; tries < 300; tries++) {
                ResultSet rs = ps.executeQuery();
                if (rs.next()) {
                    Map<String, String> out = new HashMap<>();
                    // Keys keep the table's own casing, so the tests ask for "Name" but "section"
                    // and "roof_area".
                    for (int col = 1; col <= rs.getMetaData().getColumnCount(); col++) {
                        out.put(rs.getMetaData().getColumnName(col), rs.getString(col));
                    }
                    return out;
                }
                Thread.sleep(100);
            }
        }
        return null;
    }

    /**
     * Deletes from Land, Paths and Pins whatever layer the test used. A GUID with no rows deletes
     * nothing.
     */
    static void deleteRows(String rowGuid) throws Exception {
        try (Connection c = MapsHost.db()) {
            for (String layer : new String[]{"Land", "Paths", "Pins"}) {
                PreparedStatement ps = c.prepareStatement("DELETE FROM " + table(layer) + " WHERE `GUID`=?");
                ps.setString(1, rowGuid);
                ps.execute();
            }
        }
    }

    @After
    public void deleteTestRows() throws Exception {
        deleteRows(guid);
    }

    /**
     * Sets the text directly, with no focus change or key events.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Finds the option by its displayed text. An item that is not in the list gives index -1.
     */
    static void pick(Activity a, int id, String item) {
        MaterialSpinner spinner = a.findViewById(id);
        spinner.setSelectedIndex(spinner.getItems().indexOf(item));
    }

    // clicks the upload button; the form closes at once with RESULT_OK
    static void click(Activity a, int id) {
        // The form must close at once. The row is checked afterwards through row's polling.
        a.findViewById(id).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void newRoadIsWrittenToPathsTable() throws Exception {
        // Type 2 with two points is a road, and the tests read it back from the Paths table.
        Activity a = Robolectric.buildActivity(OnlineSavePopup.class, upload(2, 8.4800, -13.2300, 8.4800, -13.2200)).setup().get();
        assertEquals("Western Urban", ((TextView) a.findViewById(R.id.online_save_address_line3)).getText().toString());
        type(a, R.id.online_object_save_name, "Siaka Stevens Street");
        pick(a, R.id.spinner_road_type, "Paved Street");
        click(a, R.id.online_save_button);

        Map<String, String> r = row("Paths", guid);
        assertEquals("Siaka Stevens Street", r.get("Name"));
        assertEquals("Paved Street", r.get("Type"));
        assertEquals("Sierra Leone", r.get("Address_4"));
        assertEquals("surveyor@mail.example", r.get("Created_by"));
        // The stored coordinates are longitude,latitude pairs separated by spaces, possibly with
        // an altitude suffix. ",0.0" must be removed before ",0"; in the other order ",0.0" would
        // leave ".0" behind. For example, "-13.23,8.48,0.0 -13.22,8.48,0.0" becomes "-13.23,8.48
        // -13.22,8.48".
        assertEquals("-13.23,8.48 -13.22,8.48", r.get("Coordinates").trim().replace(",0.0", "").replace(",0", ""));
        MapsHost.settle(); // the task's onPostExecute posts the toast after the row is written
        assertEquals("Road uploaded succesfully.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newLandIsWrittenToLandTable() throws Exception {
        Activity a = Robolectric.buildActivity(OnlineSavePopup.class,
                upload(3, 8.4800, -13.2300, 8.4800, -13.2290, 8.4810, -13.2290)).setup().get();
        // The acre value is worked out from the three drawn points as soon as the form opens,
        // before any input.
        assertEquals("1.51", ((TextView) a.findViewById(R.id.acre_value)).getText().toString());
        type(a, R.id.online_object_save_name, "Plot 7");
        type(a, R.id.online_save_value, "1500");
        type(a, R.id.property_building_height, "6.5");
        type(a, R.id.number_of_occupants, "4");
        pick(a, R.id.spinner_land_type, "Farm");
        click(a, R.id.online_save_button);

        Map<String, String> r = row("Land", guid);
        assertEquals("Plot 7", r.get("Name"));
        assertEquals("Farm", r.get("Type"));
        assertEquals("1500", r.get("Value"));
        assertEquals(6.5f, Float.parseFloat(r.get("Height")), 0f);
        assertEquals("4", r.get("Occupants"));
        assertEquals("8.4845,-13.234", r.get("Created_at"));
    }

    // the property page as a user fills it, every spinner on its first real option
    static void fillProperty(Activity a) {
        type(a, R.id.online_save_name, "Kamara House");
        type(a, R.id.street_address, "7 Lumley Street");
        type(a, R.id.locality_edit_text, "Lumley");
        pick(a, R.id.spinner_pin_type, "Residential");
        type(a, R.id.section, "Section B");
        type(a, R.id.online_save_owned_by, "A. Kamara");
        type(a, R.id.online_save_owner_email, "akamara@mail.example");
        type(a, R.id.online_save_owner_phone, "+23276123456");
        type(a, R.id.property_roof_area, "120.5");
        type(a, R.id.property_floors, "2");
        type(a, R.id.number_of_occupants, "6");
        type(a, R.id.tenantname_text, "none");
        // Index 1 is used because index 0 is the empty item, which the refusal test relies on. A
        // test that needs a particular option picks it after this call, so the later pick replaces
        // index 1.
        for (int id : new int[]{R.id.occupied, R.id.occupants, R.id.veranda, R.id.balcony, R.id.road_type,
                R.id.compound_paved, R.id.garage, R.id.toilet, R.id.wall_type, R.id.wall_finish, R.id.windows,
                R.id.fence_type, R.id.roof_type, R.id.pool, R.id.building_condition, R.id.electricity_grid,
                R.id.water_supply, R.id.road_access, R.id.road_condition, R.id.core_location,
                R.id.roof_condition, R.id.foundation_condition}) {
            ((MaterialSpinner) a.findViewById(id)).setSelectedIndex(1);
        }
    }

    @Test
    public void newPropertyPinIsWrittenToPinsTable() throws Exception {
        // A single point with type 1 opens the pin form. data_type must be set to Property before
        // filling, so that the property fields are the ones being submitted.
        Activity a = Robolectric.buildActivity(OnlineSavePopup.class, upload(1, 8.4840, -13.2344)).setup().get();
        pick(a, R.id.data_type, "Property");
        fillProperty(a);
        // Overrides the index-1 choice that fillProperty made for wall_type.
        pick(a, R.id.wall_type, "Concrete");
        click(a, R.id.online_save_button);

        Map<String, String> r = row("Pins", guid);
        assertEquals("Kamara House", r.get("Name"));
        assertEquals("Residential", r.get("Type"));
        assertEquals("7 Lumley Street", r.get("Address_1"));
        assertEquals("Western Urban", r.get("Address_3"));
        assertEquals("Section B", r.get("section"));
        assertEquals(120.5, Double.parseDouble(r.get("roof_area")), 0);
        assertEquals("2", r.get("floors"));
        assertEquals("6", r.get("Occupants"));
        assertEquals("3", r.get("wall_type"));   // Concrete, 0-based in TypeNames.wall_type
        assertEquals("0", r.get("num_garage"));  // first real option
        MapsHost.settle();
        assertEquals("Address uploaded successfully.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newBusinessPinIsWrittenToPinsTable() throws Exception {
        // The business variant of the pin form is submitted through its own
        // upload_business_button, not online_save_button.
        Activity a = Robolectric.buildActivity(OnlineSavePopup.class, upload(1, 8.4840, -13.2344)).setup().get();
        pick(a, R.id.data_type, "Business");
        type(a, R.id.business_building_name, "Lumley Plaza");
        type(a, R.id.business_address_1, "12 Lumley Beach Road");
        type(a, R.id.business_address_2, "Lumley");
        type(a, R.id.business_name, "Corner Shop");
        type(a, R.id.licence_number, "BL-2041");
        pick(a, R.id.business_type, "Consumer Staple");
        type(a, R.id.registration_date, "20190304");
        type(a, R.id.business_owner_name, "F. Sesay");
        type(a, R.id.business_owner_phone, "+23277654321");
        type(a, R.id.business_owner_email, "fsesay@mail.example");
        click(a, R.id.upload_business_button);

        Map<String, String> r = row("Pins", guid);
        // The building name is stored as Name, and the owner's name as Owner.
        assertEquals("Lumley Plaza", r.get("Name"));
        assertEquals("Consumer Staple", r.get("Type"));
        assertEquals("Corner Shop", r.get("business_name"));
        assertEquals("BL-2041", r.get("business_licence_number"));
        assertEquals("20190304", r.get("business_registration_date"));
        assertEquals("F. Sesay", r.get("Owner"));
        assertEquals("fsesay@mail.example", r.get("owner_email"));
    }

    @Test
    public void propertyFormRefusesBadFieldsAndWritesNothing() throws Exception {
        // Two refusals are checked on one open activity. First a malformed owner email, then an
        // empty roof_type spinner after the email is fixed.
        Activity a = Robolectric.buildActivity(OnlineSavePopup.class, upload(1, 8.4840, -13.2344)).setup().get();
        pick(a, R.id.data_type, "Property");
        fillProperty(a);
        type(a, R.id.online_save_owner_email, "not an address");
        a.findViewById(R.id.online_save_button).performClick();
        // If no error had been set, getError returns null, and toString then throws and fails the
        // test.
        assertEquals("Invalid Owner Email Address", ((TextView) a.findViewById(R.id.online_save_owner_email)).getError().toString());

        type(a, R.id.online_save_owner_email, "akamara@mail.example");
        ((MaterialSpinner) a.findViewById(R.id.roof_type)).setSelectedIndex(0);  // the empty item
        a.findViewById(R.id.online_save_button).performClick();
        // The activity stays open, and the count is read once without polling, because a refused
        // form must not start a write at all.
        assertFalse(a.isFinishing());
        try (Connection c = MapsHost.db()) {
            PreparedStatement ps = c.prepareStatement("SELECT COUNT(*) FROM " + table("Pins") + " WHERE `GUID`=?");
            ps.setString(1, guid);
            ResultSet rs = ps.executeQuery();
            rs.next();
            assertEquals(0, rs.getInt(1));
        }
    }
}
