/*
 * Opens the local save form with the intent the map sends for a drawn road, land parcel, pin or
 * nothing, fills some fields, saves, and checks the KML written to Downloads/PaM/KML. localSave
 * builds that intent from the default settings and alternating latitude and longitude values. The
 * object type extra picks the geometry: 1 a point, 2 a line, 3 a polygon and 0 the no-file popup.
 * save reads the target path shown on the form, clicks Save, idles the main looper and returns the
 * written file, so it must be called after all fields are typed.
 */
package com.fenrania.pam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.config.SurveySettingKeys;

/** LocalSavePopup started as the map menu "local_save" starts it. */
@RunWith(RobolectricTestRunner.class)
public class LocalSavePopupTest {

    // the intent of MapsActivity's local_save branch, from the default settings
    private static Intent localSave(int objectType, Double... latLons) {
        AppSettings settings = new AppSettings();
        SurveySettingKeys extraKeys = new SurveySettingKeys();
        // The coordinate lists are raw ArrayLists holding Doubles, the form in which the lats and
        // lons extras are put.
        ArrayList latitudes = new ArrayList();
        ArrayList longitudes = new ArrayList();
        for (int i = 0; i < latLons.length; i += 2) {
            latitudes.add(latLons[i]);
            longitudes.add(latLons[i + 1]);
        }
        // what the map's reverse geocode left in addresses
        Address address = new Address(Locale.UK);
        address.setThoroughfare("Siaka Stevens Street");
        address.setLocality("Freetown");
        // The list is put as a Serializable extra, which works because ArrayList implements
        // Serializable.
        List addresses = new ArrayList(Arrays.asList(address));

        Intent mapsIntent = new Intent(RuntimeEnvironment.getApplication(), LocalSavePopup.class);
        mapsIntent.putExtra("lats", latitudes);
        mapsIntent.putExtra("lons", longitudes);
        mapsIntent.putExtra("CreatedObject", objectType);
        mapsIntent.putExtra("Address", (Serializable) addresses);
        mapsIntent.putExtra("LengthUnit", settings.userCredentialsPreferredLengthUnit);
        mapsIntent.putExtra("Currency", settings.userCurrency);
        mapsIntent.putExtra("UserDistrict", settings.userDistrict);
        mapsIntent.putExtra("UserCountry", settings.userCountry);
        mapsIntent.putExtra("UserCredentialsEmail", "surveyor@mail.example");
        mapsIntent.putExtra("UseGoogleCode", settings.useGoogleCode);
        mapsIntent.putExtra("UseGoogleAddress", settings.useGoogleAddress);
        mapsIntent.putExtra("GoogleCodeString", "");
        mapsIntent.putExtra("UserCoordinateType", settings.userCredentialsPrefferedCoordinate);
        mapsIntent.putExtra("UserCompanyName", settings.companyName);
        mapsIntent.putExtra("UserCompanyAddress", settings.companyAddress);
        mapsIntent.putExtra(extraKeys.displayNameKey, settings.displayName);
        mapsIntent.putExtra(extraKeys.appNameKey, settings.appName);
        mapsIntent.putExtra(extraKeys.strokeWidthKey, settings.strokeWidth);
        mapsIntent.putExtra(extraKeys.lineWidthKey, settings.lineWidth);
        mapsIntent.putExtra(extraKeys.textSizeKey, settings.textSize);
        mapsIntent.putExtra(extraKeys.iconSizeKey, settings.iconSize);
        mapsIntent.putExtra(extraKeys.mapZoomKey, settings.mapZoom);
        mapsIntent.putExtra(extraKeys.pointMarkerSizeKey, settings.pointMarkerSize);
        mapsIntent.putExtra(extraKeys.labelOpacityKey, settings.labelOpacity);
        mapsIntent.putExtra(extraKeys.markerOpacityKey, settings.markerOpacity);
        return mapsIntent;
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    // clicks Save and returns the KML written to the path the form shows
    private static String save(Activity a) throws Exception {
        // The path is read before clicking, because saving finishes the activity; the form's text
        // is taken as the file the save writes.
        File file = new File(((TextView) a.findViewById(R.id.local_save_last_filename)).getText().toString());
        a.findViewById(R.id.online_save_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("File successfully saved locally.", ShadowToast.getTextOfLatestToast());
        // A successful save both shows the toast and finishes the form.
        assertTrue(a.isFinishing());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "PaM/KML"), file.getParentFile());
        // The file is decoded as UTF-8 so the assertions can search its KML text.
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void roadIsSavedAsKmlWithItsLength() throws Exception {
        // default settings: no Google address, so the map sends no address
        Intent intent = localSave(2, 8.4800, -13.2300, 8.4800, -13.2200).putExtra("Address", (Serializable) null);
        Activity a = Robolectric.buildActivity(LocalSavePopup.class, intent).setup().get();
        // about 1.1 km along the parallel, shown in metres; the name is the user's to type
        int length = Integer.parseInt(((TextView) a.findViewById(R.id.help_popup_text2)).getText().toString());
        // The two points differ by 0.01° of longitude at latitude 8.48. At about 111.32 km per
        // degree at the equator, scaled by cos 8.48° ≈ 0.989, that is about 1101 m, inside the
        // accepted 1090 to 1110.
        assertTrue(String.valueOf(length), length > 1090 && length < 1110);
        assertEquals("", ((TextView) a.findViewById(R.id.name_text)).getText().toString());
        type(a, R.id.name_text, "Siaka Stevens Street");
        type(a, R.id.online_save_owned_by, "City Council");

        String kml = save(a);
        assertTrue(kml.contains("<SimpleData name=\"Name\">Siaka Stevens Street</SimpleData>"));
        assertTrue(kml.contains("<SimpleData name=\"Owner\">City Council</SimpleData>"));
        assertTrue(kml.contains("<LineString>"));
        // KML writes each coordinate as longitude then latitude, and 8.4800 prints as 8.48.
        assertTrue(kml.contains("-13.23,8.48"));
        assertTrue(kml.contains("-13.22,8.48"));
    }

    @Test
    public void plusCodeSettingPutsTheFirstPointsCodeOnAddressLine1() throws Exception {
        Intent intent = localSave(2, 8.4800, -13.2300, 8.4800, -13.2200);
        intent.putExtra("UseGoogleCode", true);
        Activity a = Robolectric.buildActivity(LocalSavePopup.class, intent).setup().get();
        assertEquals("6CW8FQJC+22", ((TextView) a.findViewById(R.id.address1_text)).getText().toString());
        assertTrue(save(a).contains("<SimpleData name=\"Address_1\">6CW8FQJC+22</SimpleData>"));
    }

    // the device's geocoder finds no address for the road's end
    @Test
    public void googleAddressWithoutAGeocoderResultStillSavesTheRoad() throws Exception {
        Intent intent = localSave(2, 8.4800, -13.2300, 8.4800, -13.2200).putExtra("UseGoogleAddress", true);
        Activity a = Robolectric.buildActivity(LocalSavePopup.class, intent).setup().get();
        assertEquals("", ((TextView) a.findViewById(R.id.address1_text)).getText().toString());
        assertTrue(save(a).contains("<LineString>"));
    }

    @Test
    public void landIsSavedAsClosedPolygonWithItsArea() throws Exception {
        Activity a = Robolectric.buildActivity(LocalSavePopup.class,
                localSave(3, 8.4800, -13.2300, 8.4800, -13.2290, 8.4810, -13.2290, 8.4810, -13.2300)).setup().get();
        // about 110 m by 110 m: some 12,230 m², 3.02 acres
        assertEquals("3.02", ((TextView) a.findViewById(R.id.acre_value)).getText().toString());
        type(a, R.id.name_text, "Plot 7");
        type(a, R.id.online_save_value, "1500");

        String kml = save(a);
        assertTrue(kml.contains("<SimpleData name=\"Name\">Plot 7</SimpleData>"));
        // The typed value 1500 is stored as a floating number, so it is written as 1500.0.
        assertTrue(kml.contains("<SimpleData name=\"Value\">1500.0</SimpleData>"));
        assertTrue(kml.contains("<Polygon>"));
        // the ring is closed: the first corner comes again at the end
        assertEquals(2, kml.split("-13.23,8.48,0\n", -1).length - 1);
    }

    @Test
    public void pinIsSavedAsKmlPlacemark() throws Exception {
        Activity a = Robolectric.buildActivity(LocalSavePopup.class, localSave(1, 8.4840, -13.2344)).setup().get();
        assertEquals("Western Urban", ((TextView) a.findViewById(R.id.address3_text)).getText().toString());
        type(a, R.id.name_text, "Kamara House");
        type(a, R.id.number_of_occupants, "6");

        String kml = save(a);
        assertTrue(kml.contains("<SimpleData name=\"Name\">Kamara House</SimpleData>"));
        assertTrue(kml.contains("<SimpleData name=\"Occupants\">6</SimpleData>"));
        assertTrue(kml.contains("<SimpleData name=\"Address_4\">Sierra Leone</SimpleData>"));
        assertTrue(kml.contains("<Point>"));
        // The pin's 8.4840 appears as 8.484 after the longitude, in KML's lon,lat order.
        assertTrue(kml.contains("-13.2344,8.484"));
    }

    @Test
    public void nothingDrawnShowsNoFileAndCloses() {
        Activity a = Robolectric.buildActivity(LocalSavePopup.class, localSave(0, 8.4840, -13.2344)).setup().get();
        // Object type 0 opens the no-file view, whose close button finishes the activity.
        a.findViewById(R.id.nofile_popup_close).performClick();
        assertTrue(a.isFinishing());
    }
}
