/*
 * Runs AddressesActivity under Robolectric against a real database table. Before each test putPin
 * inserts one unverified pin with a fresh GUID and creator, and deletePin removes every row of
 * that creator afterwards. markerClick reads the layer back through DatabaseThreadAddress and
 * builds the intent that starts the screen; open launches the activity with it. The tests then
 * click views, feed child activity results back, and check toasts, the result intent, the table
 * and a saved KML file.
 */
package com.fenrania.pam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.config.RecordColumnsBuffer;

/** AddressesActivity started as the map's marker click starts it, with a pin read from MariaDB. */
@RunWith(RobolectricTestRunner.class)
public class AddressesActivityTest {

    private static final String COUNTRY = "Sierra Leone";
    private static final String DISTRICT = "Kono";
    /**
     * Backticks are needed because the country name contains a space; the name is country,
     * district and "Pins_Unverified" joined by underscores.
     */
    private static final String TABLE = "`" + COUNTRY + "_" + DISTRICT + "_Pins_Unverified`";
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppSettings settings = new AppSettings();
    /**
     * JUnit makes a new instance for each test, so each test gets its own GUID and user, and
     * cleanup by creator touches only its own rows.
     */
    private final String guid = UUID.randomUUID().toString();
    private final String user = "surveyor-" + guid + "@example.com";
    /**
     * Kept so that a test can destroy one activity before opening another.
     */
    private ActivityController<AddressesActivity> controller;


    @Before
    public void putPin() throws Exception {
        // try-with-resources closes the connection after the insert.
        try (Connection c = MapsHost.db()) {
            // Address_3 and Address_4 take the district and country, so the full address ends with
            // them. Created_at_accuracy 4, Amount_paid 250, Height 7.5 and Occupants 5 are the
            // values showsThePinRecord reads back. The Coordinates text lists -10.95 before 8.65,
            // the reverse of the order in Created_at.
            PreparedStatement ps = c.prepareStatement("INSERT INTO " + TABLE
                    + " (`Approved`,`Type`,`Name`,`Reason`,`Address_1`,`Address_2`,`Address_3`,`Address_4`,`Owner`,`Value`,"
                    + "`Created_on`,`Created_by`,`Created_at`,`Created_at_accuracy`,`Coordinates`,`Make_public`,`Height`,"
                    + "`Occupants`,`Amount_paid`,`Paid`,`GUID`,`section`,`floors`,`owner_email`,`owner_phone`)"
                    + " VALUES (0,'Residential','House 3','Fenced','12 Main Street','Koidu',?,?,'A. Kamara',1500,"
                    + "'20240105_101500',?,'8.65,-10.95',4,'-10.95,8.65,0',1,7.5,5,250,0,?,'North',2,'ak@mail.example','076123456')");
            ps.setString(1, DISTRICT);
            ps.setString(2, COUNTRY);
            ps.setString(3, user);
            ps.setString(4, guid);
            ps.execute();
        }
    }

    @After
    public void deletePin() throws Exception {
        try (Connection c = MapsHost.db()) {
            // Deletes by creator rather than by GUID, which also removes any further row saved
            // under this test's user.
            PreparedStatement ps = c.prepareStatement("DELETE FROM " + TABLE + " WHERE `Created_by`=?");
            ps.setString(1, user);
            ps.execute();
        }
    }

    // MapsActivity.loadPins: the layer read by DatabaseThreadAddress, then the marker click's intent
    private Intent markerClick(boolean canUserUpdate) throws Exception {
        // The callback does nothing; the result is taken from get instead.
        DatabaseThreadAddress task = new DatabaseThreadAddress(r -> {});
        task.execute(DISTRICT, COUNTRY, "Pins");
        // get blocks until doInBackground finishes, for at most 30 seconds, and throws
        // TimeoutException after that.
        RecordColumnsBuffer propertiesData = task.get(30, TimeUnit.SECONDS).propertiesDataType;
        // Runs the queued main-thread work, including onPostExecute, before the activity is built.
        shadowOf(Looper.getMainLooper()).idle();
        // Position of this test's pin among all rows of the layer; every list below is indexed the
        // same way, so this index selects the record shown.
        int tag = propertiesData.guid.indexOf(guid);

        Intent mapsIntent = new Intent(app, AddressesActivity.class);
        mapsIntent.putExtra("MapObjectType", 100);
        mapsIntent.putExtra("Currency", "SLL");
        mapsIntent.putExtra("LengthUnit", "m");
        mapsIntent.putExtra("CanUserUpdate", canUserUpdate);
        mapsIntent.putExtra("UserEmail", user);
        mapsIntent.putExtra("UserName", "Sam Surveyor");
        mapsIntent.putExtra("UserCountry", COUNTRY);
        mapsIntent.putExtra("UserDistrict", DISTRICT);
        mapsIntent.putExtra("UserAccountType", "Ordinary");
        ArrayList propertyLatitudes = new ArrayList();
        ArrayList propertyLongitudes = new ArrayList();
        // One inner list per record, holding a latitude or a longitude for each polygon point.
        for (int j = 0; j < propertiesData.recordCount; j++) {
            List points = new ArrayList((Collection) propertiesData.coordinates.get(j));
            ArrayList latArray = new ArrayList();
            ArrayList longArray = new ArrayList();
            for (int i = 0; i < points.size(); i++) {
                // The names cross twice: latArray collects longitudes and is stored in
                // propertyLongitudes, so propertyDataArrayLat ends up with the latitudes and
                // propertyDataArrayLon with the longitudes.
                latArray.add(((LatLng) points.get(i)).longitude);
                longArray.add(((LatLng) points.get(i)).latitude);
            }
            propertyLongitudes.add(latArray);
            propertyLatitudes.add(longArray);
        }
        // MarkerID is the row index from above, not the GUID.
        mapsIntent.putExtra("MarkerID", tag);
        mapsIntent.putExtra("propertyDataArrayLat", propertyLatitudes);
        mapsIntent.putExtra("propertyDataArrayLon", propertyLongitudes);
        // The remaining extras pass whole columns, one entry per record, in the same order as the
        // coordinates.
        mapsIntent.putExtra("propertyGuids", propertiesData.guid);
        mapsIntent.putExtra("PolygonsNames", propertiesData.name);
        mapsIntent.putExtra("propertyApprovedOn", propertiesData.approvedOn);
        mapsIntent.putExtra("propertyApprovedBy", propertiesData.approvedBy);
        mapsIntent.putExtra("propertyCreatedOn", propertiesData.createdOn);
        mapsIntent.putExtra("propertyCreatedBy", propertiesData.createdBy);
        mapsIntent.putExtra("featureCreatedAt", propertiesData.createdAt);
        mapsIntent.putExtra("featureCreatedAtAccuracy", propertiesData.createdAtAccuracy);
        // This key carries the last-modified-by column; the timestamp goes under
        // propertyLastModifiedOn.
        mapsIntent.putExtra("propertyLastModified", propertiesData.lastModifiedBy);
        mapsIntent.putExtra("propertyLastModifiedOn", propertiesData.lastModifiedOn);
        mapsIntent.putExtra("propertyAddresses", propertiesData.fullAddress);
        mapsIntent.putExtra("propertyValues", propertiesData.value);
        mapsIntent.putExtra("propertyAmountPaid", propertiesData.amountPaid);
        mapsIntent.putExtra("propertyAlt", propertiesData.altitudes);
        mapsIntent.putExtra("propertyApproved", propertiesData.approved);
        mapsIntent.putExtra("propertyOwnedBy", propertiesData.owner);
        mapsIntent.putExtra("propertyReason", propertiesData.reason);
        mapsIntent.putExtra("propertyType", propertiesData.type);
        mapsIntent.putExtra("propertyBuildingHeights", propertiesData.height);
        mapsIntent.putExtra("propertyMakePublic", propertiesData.makePublic);
        mapsIntent.putExtra("propertyAddress1", propertiesData.address1);
        mapsIntent.putExtra("propertyAddress2", propertiesData.address2);
        mapsIntent.putExtra("propertyAddress3", propertiesData.address3);
        mapsIntent.putExtra("propertyAddress4", propertiesData.address4);
        mapsIntent.putExtra("propertyOccupants", propertiesData.occupants);
        mapsIntent.putExtra("propertyPaid", propertiesData.paid);
        // The feature extras carry the further columns of the record.
        mapsIntent.putExtra("featureSection", propertiesData.section);
        mapsIntent.putExtra("featureRoofArea", propertiesData.roofArea);
        mapsIntent.putExtra("featureFloors", propertiesData.floors);
        mapsIntent.putExtra("featureOccupants", propertiesData.occupantsType);
        mapsIntent.putExtra("featureOccupied", propertiesData.occupied);
        mapsIntent.putExtra("featureVeranda", propertiesData.veranda);
        mapsIntent.putExtra("featureHasPavedCompound", propertiesData.hasPavedCompound);
        mapsIntent.putExtra("featureNumGarage", propertiesData.numGarage);
        mapsIntent.putExtra("featureKitchenType", propertiesData.kitchenType);
        mapsIntent.putExtra("featureToiletType", propertiesData.toiletType);
        mapsIntent.putExtra("featureWallType", propertiesData.wallType);
        mapsIntent.putExtra("featureWallFinish", propertiesData.wallFinish);
        mapsIntent.putExtra("featureWindowType", propertiesData.windowType);
        mapsIntent.putExtra("featureFenceType", propertiesData.fenceType);
        mapsIntent.putExtra("featureRoofType", propertiesData.roofType);
        mapsIntent.putExtra("featureHasPool", propertiesData.hasPool);
        mapsIntent.putExtra("featureBuildingCondition", propertiesData.buildingCondition);
        mapsIntent.putExtra("featureElectricityGrid", propertiesData.electricityGrid);
        mapsIntent.putExtra("featureWaterSupply", propertiesData.waterSupply);
        mapsIntent.putExtra("featureRoadAccess", propertiesData.roadAccess);
        mapsIntent.putExtra("featureRoadCondition", propertiesData.roadCondition);
        mapsIntent.putExtra("featureRoadType", propertiesData.roadType);
        mapsIntent.putExtra("featureCoreLocation", propertiesData.coreLocation);
        mapsIntent.putExtra("featureBalcony", propertiesData.balcony);
        mapsIntent.putExtra("featureFoundationCondition", propertiesData.foundationCondition);
        mapsIntent.putExtra("featureRoofCondition", propertiesData.roofCondition);
        mapsIntent.putExtra("featureTenantName", propertiesData.tenantName);
        mapsIntent.putExtra("featureOwnerPhone", propertiesData.ownerPhone);
        mapsIntent.putExtra("featureOwnerEmail", propertiesData.ownerEmail);
        mapsIntent.putExtra("featureBusinessName", propertiesData.businessName);
        mapsIntent.putExtra("featureBusinessLicence", propertiesData.businessLicenceNumber);
        mapsIntent.putExtra("featureBusinessRegistrationDate", propertiesData.businessRegistrationDate);
        return mapsIntent;
    }

    private AddressesActivity open(boolean canUserUpdate) throws Exception {
        // setup takes the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(AddressesActivity.class, markerClick(canUserUpdate)).setup();
        return controller.get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted, so its effects are visible to the
        // next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // background work of the screen's own AsyncTasks: run the main looper until it is done
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 300 polls 100 ms apart, about 30 seconds; idling after each sleep delivers
        // results posted in the meantime.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails with "timed out" if the condition never held.
        assertTrue("timed out", done.getAsBoolean());
    }

    // the user accepts the location dialog; the device has a GPS fix
    private void gpsFix(double lat, double lon) {
        // Grants fine location, enables the GPS provider and sets its last known fix with an
        // accuracy of 3 metres.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(3);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private Intent back(Activity a) {
        click(a, R.id.backImageView);
        // Pressing the back image must finish with RESULT_OK; the result intent carries the
        // screen's output.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent();
    }

    @Test
    public void showsThePinRecord() throws Exception {
        // Opened without update rights; the record is shown all the same.
        AddressesActivity a = open(false);

        assertEquals("House 3", text(a, R.id.property_name));
        assertEquals("Fenced", text(a, R.id.property_notes));
        // The four address columns joined with ", ".
        assertEquals("12 Main Street, Koidu, Kono, Sierra Leone", text(a, R.id.address));
        assertEquals("Residential", text(a, R.id.spinner_properties_type));
        assertEquals("A. Kamara", text(a, R.id.online_save_owned_by));
        assertEquals("5", text(a, R.id.number_of_occupants));
        // Amount_paid 250 shows as "250.0" and Height as "7.5", the float form.
        assertEquals("250.0", text(a, R.id.tax_paid_amount));
        assertEquals("7.5", text(a, R.id.property_height));
        assertEquals(user, text(a, R.id.online_save_created_by));
        // The accuracy column, 4, is what this view shows.
        assertEquals("4", text(a, R.id.created_at_covariance));
        // The label takes the Currency extra.
        assertEquals("Value (SLL)", text(a, R.id.value_text_name));
    }

    @Test
    public void editOpensTaxDetailsAndTakesItsResult() throws Exception {
        AddressesActivity a = open(true);
        // The click starts TaxDetailsPopup with the row's values; address_1 and floors come from
        // the inserted row.
        click(a, R.id.edit);
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(TaxDetailsPopup.class.getName(), edit.getComponent().getClassName());
        assertEquals("12 Main Street", edit.getStringExtra("address_1"));
        assertEquals(2, edit.getIntExtra("floors", -1));

        // The popup is built from the same intent, so its fields start with the row's values
        // before three of them are changed.
        TaxDetailsPopup popup = Robolectric.buildActivity(TaxDetailsPopup.class, edit).setup().get();
        ((TextView) popup.findViewById(R.id.building_name)).setText("House 3A");
        ((TextView) popup.findViewById(R.id.owner)).setText("B. Conteh");
        ((TextView) popup.findViewById(R.id.address_1)).setText("14 Main Street");
        click(popup, R.id.ok_save_button);
        // Hands the popup's result code and intent back to the first activity, as the system
        // would.
        shadowOf(a).receiveResult(edit, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
        // the screen shows the edit
        assertEquals("House 3A", text(a, R.id.property_name));
        assertTrue(text(a, R.id.address).startsWith("14 Main Street, "));

        Intent result = back(a);
        // The owner comes back under deleteFeatureOwner and the unchanged type under
        // deleteFeatureType.
        assertEquals("House 3A", result.getStringExtra("Name"));
        assertEquals("B. Conteh", result.getStringExtra("deleteFeatureOwner"));
        assertEquals("Residential", result.getStringExtra("deleteFeatureType"));
    }

    @Test
    public void uploadWritesThePinUpdateToItsTable() throws Exception {
        // The fix is set before the activity is opened.
        gpsFix(8.66, -10.96);
        AddressesActivity a = open(true);
        click(a, R.id.upload_button);
        // Also stops on the failure toast, so a failed update ends the wait and then fails on the
        // toast assertion below.
        waitFor(() -> a.wasUpdated || "Address not updated.".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("Address updated succesfully.", ShadowToast.getTextOfLatestToast());
        try (Connection c = MapsHost.db()) {
            // The row now names this test's user as last modifier, while name, value and owner
            // email keep their inserted values.
            PreparedStatement ps = c.prepareStatement("SELECT `Last_modified_by`,`Name`,`Value`,`owner_email` FROM " + TABLE + " WHERE `GUID`=?");
            ps.setString(1, guid);
            ResultSet rs = ps.executeQuery();
            assertTrue(rs.next());
            assertEquals(user, rs.getString(1));
            assertEquals("House 3", rs.getString(2));
            assertEquals(1500, rs.getInt(3));
            assertEquals("ak@mail.example", rs.getString(4));
        }
        // The default false means the flag must be present and true.
        assertTrue(back(a).getBooleanExtra("updateReturnProperties", false));
    }

    @Test
    public void uploadRefusedWithoutFixOrRight() throws Exception {
        // No fix was set, so the upload is refused for lack of GPS.
        AddressesActivity a = open(true);
        click(a, R.id.upload_button);
        assertEquals("Cannot update address, no GPS Signal.", ShadowToast.getTextOfLatestToast());
        // The first activity is finished before the second is opened, since controller then points
        // at the new one.
        controller.pause().stop().destroy();

        gpsFix(8.66, -10.96);
        AddressesActivity b = open(false);
        click(b, R.id.upload_button);
        // With a fix but no update right, the refusal toast names the user.
        assertEquals(user + " cannot update address.", ShadowToast.getTextOfLatestToast());
        // The default is true, so this passes only if the flag is present and false.
        assertFalse(back(b).getBooleanExtra("updateReturnProperties", true));
    }

    @Test
    public void pinKmlSavedAndLoadedAgain() throws Exception {
        AddressesActivity a = open(true);
        click(a, R.id.local_save_button);
        assertEquals("File successfully saved locally.", ShadowToast.getTextOfLatestToast());
        // The file is named by the pin's GUID under PaM/KML in external storage.
        File kml = new File(Environment.getExternalStorageDirectory(), "PaM/KML/" + guid + ".kml");
        assertTrue(kml.exists());

        // the file edited elsewhere, then loaded back into the screen
        String content = new String(Files.readAllBytes(kml.toPath()), StandardCharsets.UTF_8);
        // The "<" matches only where the name text ends at a tag, so only the name element
        // changes.
        Files.write(kml.toPath(), content.replace("House 3<", "House 4<").getBytes(StandardCharsets.UTF_8));
        click(a, R.id.load_button);
        // Loading fills the screen from the file; the changed name shows and the other fields keep
        // their saved values.
        assertEquals("Load was successful. Please press update.", ShadowToast.getTextOfLatestToast());
        assertEquals("House 4", text(a, R.id.property_name));
        assertEquals("A. Kamara", text(a, R.id.online_save_owned_by));
        assertEquals("Residential", text(a, R.id.spinner_properties_type));
        // The record keeps its GUID through the save and the load.
        assertEquals(guid, back(a).getStringExtra("guid"));
    }

    @Test
    public void paymentUpdateOpensTaxUpdateAndShowsItsResult() throws Exception {
        AddressesActivity a = open(true);
        click(a, R.id.payment_update);
        // TaxAmountPaid carries the row's Amount_paid of 250.
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(TaxUpdateActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(250f, pay.getFloatExtra("TaxAmountPaid", 0), 0);

        TaxUpdateActivity update = Robolectric.buildActivity(TaxUpdateActivity.class, pay).setup().get();
        ((TextView) update.findViewById(R.id.tax_paid_value_amount)).setText("1,750");
        click(update, R.id.tax_paid_checkbox);
        click(update, R.id.ok_save_button);
        // Delivers the update screen's result to the first activity.
        shadowOf(a).receiveResult(pay, shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());

        assertEquals("1750.0", text(a, R.id.tax_paid_amount));
        // One click on the update screen's checkbox leaves the first screen's checkbox ticked.
        assertTrue(((android.widget.CheckBox) a.findViewById(R.id.tax_paid_checkbox)).isChecked());
    }

    @Test
    public void soilDataOpensTheSoilPopupForThePoint() throws Exception {
        AddressesActivity a = open(false);
        click(a, R.id.soil_info_button);
        // The soil data are fetched in the background, so the test waits until the popup intent
        // has been started.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);

        Intent soil = shadowOf(a).getNextStartedActivity();
        assertEquals(SoilInformationPopup.class.getName(), soil.getComponent().getClassName());
        // The parent window name passed is "Cloud Upload".
        assertEquals("Cloud Upload", soil.getStringExtra("ParentWindowName"));
        // the classes SoilGrids gives for the pin's point
        DownloadSoilInfoThread atPoint = new DownloadSoilInfoThread(null);
        atPoint.parseClassification(new HttpFetcher().fetchUrl(
                "https://rest.soilgrids.org/soilgrids/v2.0/classification/query?lon=-10.95&lat=8.65&number_classes=5"));
        // The popup's acrisols value must equal the one from the direct query.
        assertEquals(atPoint.soilInformation.acrisols, soil.getIntExtra("acrisols", -1));
        // Requires a positive value, so both sides carry data rather than an empty classification.
        assertTrue(atPoint.soilInformation.acrisols > 0);
    }

    @Test
    public void deleteReturnsTheDeleteFlag() throws Exception {
        AddressesActivity a = open(true);
        // Ticking the delete box warns with a toast.
        click(a, R.id.properties_delete_checkbox);
        assertEquals("You are about a delete this object.", ShadowToast.getTextOfLatestToast());

        Intent result = back(a);
        assertTrue(result.getBooleanExtra("deleteReturnProperties", false));
        // The result names the object type, the pin's GUID and its Created_on value.
        assertEquals("Pins", result.getStringExtra("ObjectType"));
        assertEquals(guid, result.getStringExtra("guid"));
        assertEquals("20240105_101500", result.getStringExtra("deleteCreatedOn"));
    }

    @Test
    public void approvedPinCannotBeDeleted() throws Exception {
        try (Connection c = MapsHost.db()) {
            // The pin is approved before the activity reads it.
            PreparedStatement ps = c.prepareStatement("UPDATE " + TABLE + " SET `Approved`=1 WHERE `GUID`=?");
            ps.setString(1, guid);
            ps.execute();
        }
        AddressesActivity a = open(true);
        // For an approved record the delete box is not clickable.
        assertFalse(a.findViewById(R.id.properties_delete_checkbox).isClickable());
        // Clicked anyway; the result below must still carry no delete flag.
        click(a, R.id.properties_delete_checkbox);
        assertFalse(back(a).getBooleanExtra("deleteReturnProperties", true));
    }
}
