/*
 * Runs OnlineSavePopupLoaded under Robolectric with an intent built like the map's launch for an
 * already loaded object, then checks the row its background write puts in the layer's unverified
 * table. loaded builds the object and upload turns it into extras, storing a fresh GUID in
 * objectGuid. Each test edits a field or two, then save clicks and checks the immediate result,
 * and row polls the table by that GUID. row, settings and type are borrowed from
 * OnlineSavePopupTest, so table names come from the same default AppSettings. deleteTestRows
 * clears the GUID from every layer table after each test.
 */
package com.fenrania.pam;

import static com.fenrania.pam.OnlineSavePopupTest.row;
import static com.fenrania.pam.OnlineSavePopupTest.settings;
import static com.fenrania.pam.OnlineSavePopupTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import app.config.SurveySettingKeys;

/** OnlineSavePopupLoaded started as the map's save_button starts it for a loaded object. */
@RunWith(RobolectricTestRunner.class)
public class OnlineSavePopupLoadedTest {

    /**
     * Written by every upload call and read by the assertions and the cleanup. If a test never
     * calls upload it stays null, and in SQL a comparison with NULL matches no row, so the delete
     * then removes nothing.
     */
    String objectGuid;

    // a loaded KML object as FileHandler gives it in localData
    static LocalDataType loaded(int type, String objectType, Double... latLons) {
        // latLons holds alternating latitude and longitude values. For example, (8.48, -13.23,
        // 8.48, -13.229, 8.481, -13.229) gives three latitudes and three longitudes, a
        // three-corner polygon. An odd count throws ArrayIndexOutOfBoundsException when the last
        // longitude is read.
        LocalDataType localData = new LocalDataType();
        for (int i = 0; i < latLons.length; i += 2) {
            localData.latitude.add(latLons[i]);
            localData.longitude.add(latLons[i + 1]);
        }
        // type becomes the CreatedObject extra and picks the layer: the tests pass 3 and read the
        // Land table, or pass 1 and read the Pins table.
        localData.type = type;
        localData.objectType = objectType;
        // The fixed values below come back in the assertions on the form and the row, so changing
        // one here means changing its matching assertion.
        localData.name = "Plot 7";
        localData.reason = "Fenced";
        localData.address_1 = "7 Lumley Street";
        localData.address_2 = "Lumley";
        localData.address_3 = "Western Urban";
        localData.address_4 = "Sierra Leone";
        localData.owner = "A. Kamara";
        localData.createdBy = "first@mail.example";
        localData.createdOn = "20240105_101500";
        localData.buildingHeight = 6.5f;
        localData.value = 1500;
        localData.numbeOfOccupants = 4;
        return localData;
    }

    // the intent of MapsActivity's loaded-object branch, from the default settings
    Intent upload(LocalDataType localData) {
        SurveySettingKeys extraKeys = new SurveySettingKeys();
        Location currentLocation = new Location("gps");
        currentLocation.setLatitude(8.4845);
        currentLocation.setLongitude(-13.2340);
        currentLocation.setAccuracy(12f);

        Intent i = new Intent(RuntimeEnvironment.getApplication(), OnlineSavePopupLoaded.class);
        // The copies are plain ArrayLists, so this resolves to the Serializable overload of
        // putExtra.
        i.putExtra("lats", new ArrayList(localData.latitude));
        i.putExtra("lons", new ArrayList(localData.longitude));
        i.putExtra("CreatedObject", localData.type);
        // The cast chooses the Serializable overload for the empty address list.
        i.putExtra("Address", (Serializable) new ArrayList());
        i.putExtra("UserEmail", "surveyor@mail.example");
        i.putExtra("UserDistrict", settings.userDistrict);
        i.putExtra("UserCountry", settings.userCountry);
        i.putExtra("UserGPSAccuracy", settings.userCredentialsGPSAccuracy);
        // The current location travels inside a nested Bundle under "MyLocation", not as a
        // top-level extra.
        Bundle b = new Bundle();
        b.putParcelable("MyLocation", currentLocation);
        i.putExtra("bundle", b);
        i.putExtra(extraKeys.lengthUnitKey, settings.userCredentialsPreferredLengthUnit);
        i.putExtra("Currency", settings.userCurrency);
        // Unlike the new-drawing intent, these extras carry the loaded object's own fields, so the
        // form opens already filled.
        i.putExtra("Name", localData.name);
        i.putExtra("Type", localData.objectType);
        i.putExtra("Reason", localData.reason);
        i.putExtra("Address_1", localData.address_1);
        i.putExtra("Address_2", localData.address_2);
        i.putExtra("Address_3", localData.address_3);
        i.putExtra("Address_4", localData.address_4);
        i.putExtra("Owner", localData.owner);
        i.putExtra("Approved", localData.approved);
        i.putExtra("CreatedBy", localData.createdBy);
        i.putExtra("CreatedOn", localData.createdOn);
        i.putExtra("Make_Public", localData.makePublic);
        i.putExtra("Building_Height", localData.buildingHeight);
        i.putExtra("Value", localData.value);
        i.putExtra("UseGoogleCode", settings.useGoogleCode);
        i.putExtra("UseGoogleAddress", settings.useGoogleAddress);
        i.putExtra("GoogleCodeString", "");
        i.putExtra("Occupants", localData.numbeOfOccupants);
        // A new random GUID on each call overwrites objectGuid, so only the last upload in a test
        // is cleaned up.
        objectGuid = UUID.randomUUID().toString();
        i.putExtra("GUID", objectGuid);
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

    @After
    public void deleteTestRows() throws Exception {
        OnlineSavePopupTest.deleteRows(objectGuid);
    }

    /**
     * The click must finish the activity with RESULT_OK straight away. The row is written later in
     * the background, which is why the tests then poll with row instead of reading once.
     */
    static void save(Activity a) {
        a.findViewById(R.id.online_save_button).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void loadedLandIsUploadedAgain() throws Exception {
        Activity a = Robolectric.buildActivity(OnlineSavePopupLoaded.class,
                upload(loaded(3, "Farm", 8.4800, -13.2300, 8.4800, -13.2290, 8.4810, -13.2290))).setup().get();
        // the form shows the loaded object
        assertEquals("Plot 7", ((TextView) a.findViewById(R.id.online_object_save_name)).getText().toString());
        assertEquals("7 Lumley Street", ((TextView) a.findViewById(R.id.online_save_address_line1)).getText().toString());
        assertEquals("1.51", ((TextView) a.findViewById(R.id.acre_value)).getText().toString());
        type(a, R.id.online_save_owned_by, "B. Kamara");
        save(a);

        // row returns null if nothing appears within about 30 s, and then r.get throws
        // NullPointerException and fails the test.
        Map<String, String> r = row("Land", objectGuid);
        assertEquals("Plot 7", r.get("Name"));
        assertEquals("Farm", r.get("Type"));
        assertEquals("B. Kamara", r.get("Owner"));
        assertEquals("first@mail.example", r.get("Created_by"));
        assertEquals("20240105_101500", r.get("Created_on"));
        assertEquals("surveyor@mail.example", r.get("Last_modified_by"));
        // Height comes back as column text, so it is parsed and compared as a float with zero
        // tolerance.
        assertEquals(6.5f, Float.parseFloat(r.get("Height")), 0f);
        assertEquals("4", r.get("Occupants"));
        assertEquals("1500", r.get("Value"));
    }

    @Test
    public void loadedPinIsUploadedAgain() throws Exception {
        // A single point with type 1 opens the pin form.
        Activity a = Robolectric.buildActivity(OnlineSavePopupLoaded.class,
                upload(loaded(1, "Residential", 8.4840, -13.2344))).setup().get();
        // The spinner text shows that the loaded objectType was selected when the form opened.
        assertEquals("Residential", ((com.jaredrummler.materialspinner.MaterialSpinner) a.findViewById(R.id.spinner_pin_type)).getText().toString());
        assertEquals("Western Urban", ((TextView) a.findViewById(R.id.state_edit_text)).getText().toString());
        assertEquals("1500", ((TextView) a.findViewById(R.id.online_save_value)).getText().toString());
        // The row must hold the retyped 2500 and not the loaded 1500, which proves that edits
        // override the loaded extras.
        type(a, R.id.online_save_value, "2500");
        type(a, R.id.section, "Section B");
        save(a);

        Map<String, String> r = row("Pins", objectGuid);
        assertEquals("Plot 7", r.get("Name"));
        assertEquals("Residential", r.get("Type"));
        assertEquals("7 Lumley Street", r.get("Address_1"));
        assertEquals("2500", r.get("Value"));
        assertEquals("Section B", r.get("section"));
        assertEquals("surveyor@mail.example", r.get("Last_modified_by"));
    }
}
