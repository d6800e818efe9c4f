/*
 * Robolectric tests that run the app's Database* AsyncTasks against a live database reached
 * through MapsHost.db(). Each test seeds rows, either with direct SQL in putRow or through a write
 * task. It then reads them back with a read task and finds its own rows in the parallel lists of a
 * RecordColumnsBuffer by GUID. The run helper makes each task finish and deliver its onPostExecute
 * callback and toast before the assertions. Every test instance has its own random GUIDs and user
 * name, and deleteTestRows removes exactly those rows afterwards, so tests neither see nor leave
 * each other's data.
 */
package com.fenrania.pam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.config.RecordColumns;
import app.config.RecordColumnsBuffer;

/** The Database* tasks against the running MariaDB (stubs/start-services.sh), run as the app runs them. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTasksTest {

    private static final String COUNTRY = "Sierra Leone";
    private static final String DISTRICT = "Kono";
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final AppSettings settings = new AppSettings();
    /**
     * JUnit makes a new instance for each test method, so guid, guid2 and user are fresh in every
     * test and never collide with real or earlier rows.
     */
    private final String guid = UUID.randomUUID().toString();
    private final String guid2 = UUID.randomUUID().toString();
    private final String user = "test-" + guid + "@example.com";


    /**
     * The name holds a space from the country, so it is backtick-quoted; for example "Land" gives
     * `Sierra Leone_Kono_Land_Unverified`.
     */
    private static String table(String layer) {
        return "`" + COUNTRY + "_" + DISTRICT + "_" + layer + "_Unverified`";
    }

    @After
    public void deleteTestRows() throws Exception {
        try (Connection c = MapsHost.db()) {
            for (String layer : new String[]{"Land", "Paths", "Pins"}) {
                PreparedStatement ps = c.prepareStatement("DELETE FROM " + table(layer) + " WHERE `GUID` IN (?,?)");
                ps.setString(1, guid);
                ps.setString(2, guid2);
                ps.execute();
            }
            PreparedStatement ps = c.prepareStatement("DELETE FROM `Users` WHERE `username`=?");
            ps.setString(1, user);
            ps.execute();
        }
    }

    // execute as the app does, wait for the background part, then run onPostExecute on the main looper
    @SafeVarargs
    private static <P, R> R run(AsyncTask<P, ?, R> task, P... params) throws Exception {
        // The task runs on the AsyncTask executor. get blocks for up to 30 seconds for
        // doInBackground's result, and idling the main looper then runs the onPostExecute that was
        // posted to it. Without that idle step the callbacks that fill delivered[] and the toasts
        // would not have run yet when the test asserts.
        task.execute(params);
        R result = task.get(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    /**
     * The fixed values (Approved 1, Value 1500, Height 7.5, roof_area 42.5, business_name Corner
     * Shop) are what the read tests expect. Inserting directly checks the read tasks without
     * depending on the write tasks.
     */
    private void putRow(String layer, String rowGuid, String name, String coordinates) throws Exception {
        try (Connection c = MapsHost.db()) {
            PreparedStatement ps = c.prepareStatement("INSERT INTO " + table(layer)
                    + " (`Approved`,`Type`,`Name`,`Value`,`Coordinates`,`Height`,`roof_area`,`business_name`,`GUID`)"
                    + " VALUES (1,'Residential',?,1500,?,7.5,42.5,'Corner Shop',?)");
            ps.setString(1, name);
            ps.setString(2, coordinates);
            ps.setString(3, rowGuid);
            ps.execute();
        }
    }

    /**
     * The buffer's lists are parallel, so the GUID's position indexes every other column of the
     * same record; the assertion fails clearly when the row was not read at all.
     */
    private static int indexOf(RecordColumnsBuffer buf, String rowGuid) {
        int i = buf.guid.indexOf(rowGuid);
        assertTrue("row " + rowGuid + " not read", i >= 0);
        return i;
    }

    @Test
    public void landLayerReadsTheRowsPutIn() throws Exception {
        // Coordinates are stored as space-separated "lon,lat,alt" triples. The test expects
        // "-10.9,8.7,0" to read back as LatLng(8.7, -10.9), with the third number going to
        // altitudes.
        putRow("Land", guid, "Plot 7", "-10.9,8.7,0 -10.8,8.7,0 -10.8,8.6,5");
        final ThreadData[] delivered = new ThreadData[1];
        ThreadData out = run(new DatabaseThread(r -> delivered[0] = r), DISTRICT, COUNTRY);

        // The callback must receive the same object that doInBackground returned.
        assertEquals(out, delivered[0]);
        RecordColumnsBuffer buf = out.propertiesDataType;
        int i = indexOf(buf, guid);
        assertEquals(buf.guid.size(), buf.recordCount);
        assertEquals("Plot 7", buf.name.get(i));
        assertTrue(buf.approved.get(i));
        assertEquals(1500, (int) buf.value.get(i));
        assertEquals(7.5f, buf.height.get(i), 0f);
        assertEquals(Arrays.asList(new LatLng(8.7, -10.9), new LatLng(8.7, -10.8), new LatLng(8.6, -10.8)), buf.coordinates.get(i));
        // The third point's altitude is 5 from "-10.8,8.6,5".
        assertEquals(5.0, buf.altitudes.get(i).get(2), 0);
    }

    @Test
    public void roadLayerReadsThePathsTable() throws Exception {
        // The Paths row has two-number points with no altitude, which still parse. The Land row
        // under guid2 checks that the "Paths" argument selects only that table.
        putRow("Paths", guid, "Main Road", "-10.9,8.7 -10.8,8.6");
        putRow("Land", guid2, "Plot 8", "-10.9,8.7");
        RecordColumnsBuffer buf = run(new DatabaseThreadRoad(r -> {}), DISTRICT, COUNTRY, "Paths").propertiesDataType;

        assertEquals("Main Road", buf.name.get(indexOf(buf, guid)));
        assertFalse(buf.guid.contains(guid2));
        assertEquals(Arrays.asList(new LatLng(8.7, -10.9), new LatLng(8.6, -10.8)), buf.coordinates.get(indexOf(buf, guid)));
    }

    @Test
    public void pinLayerReadsThePinColumns() throws Exception {
        putRow("Pins", guid, "House 3", "-10.95,8.65,0");
        RecordColumnsBuffer buf = run(new DatabaseThreadAddress(r -> {}), DISTRICT, COUNTRY, "Pins").propertiesDataType;

        int i = indexOf(buf, guid);
        assertEquals("House 3", buf.name.get(i));
        // roof_area and business_name come from the insert's fixed values and are read only into
        // the pin buffer's columns.
        assertEquals(42.5, buf.roofArea.get(i), 0);
        assertEquals("Corner Shop", buf.businessName.get(i));
        assertEquals(Arrays.asList(new LatLng(8.65, -10.95)), buf.coordinates.get(i));
    }

    // one record as the save popups fill it (entry 0 of each list)
    private RecordColumns record(String type, List<LatLng> points) {
        RecordColumns r = new RecordColumns();
        r.points.add(points);
        r.guid.add(guid);
        r.type.add(type);
        r.name.add("Name " + type);
        r.reason.add("Surveyed");
        r.address1.add("12 Main Street");
        r.address2.add("Koidu");
        r.address3.add(DISTRICT);
        r.address4.add(COUNTRY);
        r.owner.add("A. Owner");
        r.value.add(2500);
        r.createdOn.add("20240101_120000");
        r.createdBy.add(user);
        r.lastModifiedOn.add("20240101_120000");
        r.lastModifiedBy.add(user);
        r.approved.add(false);
        r.approvedOn.add("");
        r.approvedBy.add("");
        r.height.add(3.5f);
        r.makePublic.add(true);
        r.occupants.add(4);
        r.amountPaid.add(0f);
        r.paid.add(false);
        return r;
    }

    /**
     * The location and gpsQuality are stored with each written record. They read back as createdAt
     * "8.64,-10.97" (latitude first) and as createdAtAccuracy 2.
     */
    private AppSettings surveyor() {
        settings.userCountry = COUNTRY;
        settings.userDistrict = DISTRICT;
        settings.userLocation = new LatLng(8.64, -10.97);
        settings.gpsQuality = 2;
        return settings;
    }

    /**
     * Three distinct points with no repeated closing point, so the land and path tests can show
     * what each writer does with an open shape.
     */
    private final List<LatLng> square = new ArrayList<>(Arrays.asList(
            new LatLng(8.60, -10.90), new LatLng(8.60, -10.89), new LatLng(8.61, -10.89)));

    @Test
    public void landIsWrittenAndReadBackAsAClosedRing() throws Exception {
        run(new DatabaseWriteLandThread(o -> {}), record("Residential", square), surveyor(), ctx);
        assertEquals("Land uploaded succesfully.", ShadowToast.getTextOfLatestToast());

        RecordColumnsBuffer buf = run(new DatabaseThread(r -> {}), DISTRICT, COUNTRY).propertiesDataType;
        int i = indexOf(buf, guid);
        assertEquals("Name Residential", buf.name.get(i));
        assertEquals(2500, (int) buf.value.get(i));
        assertTrue(buf.makePublic.get(i));
        assertEquals("8.64,-10.97", buf.createdAt.get(i));
        // Three points written for land read back as four, with the last equal to the first, so
        // the writer closes the ring; the path test reads the same three points back unchanged.
        assertEquals(4, buf.coordinates.get(i).size());
        assertEquals(buf.coordinates.get(i).get(0), buf.coordinates.get(i).get(3));
    }

    @Test
    public void pathIsWrittenAndReadBack() throws Exception {
        run(new DatabaseWritePathThread(o -> {}), record("Paved Street", square), surveyor(), ctx);
        assertEquals("Road uploaded succesfully.", ShadowToast.getTextOfLatestToast());

        RecordColumnsBuffer buf = run(new DatabaseThreadRoad(r -> {}), DISTRICT, COUNTRY, "Paths").propertiesDataType;
        int i = indexOf(buf, guid);
        assertEquals("Paved Street", buf.type.get(i));
        assertEquals(square, buf.coordinates.get(i));
    }

    // the pin columns as OnlineSavePopupLoaded fills them: no balcony and no business fields
    private RecordColumns pin() {
        RecordColumns r = record("Residential", new ArrayList<>(Arrays.asList(new LatLng(8.62, -10.96))));
        r.roofArea.add(120.5);
        r.section.add("B");
        r.ownerEmail.add("owner@example.com");
        r.ownerPhone.add("+23276000000");
        r.tenantName.add("T. Enant");
        for (List<Integer> codes : Arrays.asList(r.floors, r.numGarage, r.occupied, r.occupantsType, r.veranda,
                r.toiletType, r.kitchenType, r.wallType, r.wallFinish, r.fenceType, r.roofType, r.windowType,
                r.hasPool, r.hasPavedCompound, r.waterSupply, r.buildingCondition, r.roadAccess, r.roadType,
                r.roadCondition, r.electricityGrid, r.coreLocation, r.foundationCondition, r.roofCondition)) {
            codes.add(2);
        }
        return r;
    }

    @Test
    public void pinIsWrittenAndReadBackWithAndWithoutBusinessFields() throws Exception {
        final ThreadDataWritePin[] delivered = new ThreadDataWritePin[1];
        run(new DatabaseWritePinThread(o -> delivered[0] = o), pin(), surveyor(), ctx);
        assertNotNull(delivered[0]);
        assertEquals("Address uploaded successfully.", ShadowToast.getTextOfLatestToast());

        // The second pin reuses the same record under guid2 and adds balcony and business fields.
        // Both rows then come from one read and show which values an omitted field reads back as.
        RecordColumns business = pin();
        business.guid.set(0, guid2);
        business.balcony.add(1);
        business.businessName.add("Koidu Traders");
        business.businessLicenceNumber.add("LIC-77");
        business.businessRegistrationDate.add(2019);
        run(new DatabaseWritePinThread(o -> {}), business, surveyor(), ctx);

        RecordColumnsBuffer buf = run(new DatabaseThreadAddress(r -> {}), DISTRICT, COUNTRY, "Pins").propertiesDataType;
        int i = indexOf(buf, guid);
        assertEquals(Arrays.asList(new LatLng(8.62, -10.96)), buf.coordinates.get(i));
        assertEquals(120.5, buf.roofArea.get(i), 0);
        assertEquals(2, (int) buf.wallType.get(i));
        assertEquals(2, (int) buf.createdAtAccuracy.get(i));
        assertEquals("T. Enant", buf.tenantName.get(i));
        // The first pin left balcony and the business fields empty, so they read back as 0 and "".
        assertEquals(0, (int) buf.balcony.get(i));
        assertEquals("", buf.businessName.get(i));
        int b = indexOf(buf, guid2);
        assertEquals("Koidu Traders", buf.businessName.get(b));
        assertEquals(2019, (int) buf.businessRegistrationDate.get(b));
        assertEquals(1, (int) buf.balcony.get(b));
    }

    private List<String> readUser() throws Exception {
        // The second parameter is null. outData is the user's fields in column order, and it is
        // empty when no Users row matches.
        return run(new DatabaseReadUserData(r -> {}), user, null).outData;
    }

    @Test
    public void userIsReadInsertedAndUpdated() throws Exception {
        assertTrue(readUser().isEmpty());

        settings.accountName = user;
        settings.displayName = "Ada Surveyor";
        settings.phoneNumber = "+23276111111";
        settings.userFcmToken = "token-1";
        settings.companyName = "Survey Co";
        settings.companyAddress = "1 Hill Road";
        settings.userGuid = guid;
        assertTrue(((ThreadDataWriteNewUser) run(new DatabaseWriteNewUser(o -> {}), settings, ctx)).returnSuccess);

        List<String> fields = readUser();
        // Positions 0 to 2 are the account type and two fields left at "None" for a new user.
        // Positions 3 to 6 echo displayName, phoneNumber, userFcmToken and companyName, and
        // position 9 holds userGuid.
        assertEquals(Arrays.asList("Ordinary", "None", "None", "Ada Surveyor", "+23276111111", "token-1", "Survey Co"),
                fields.subList(0, 7));
        assertEquals(guid, fields.get(9));

        // a second insert of the same user fails; the app then updates instead
        assertFalse(((ThreadDataWriteNewUser) run(new DatabaseWriteNewUser(o -> {}), settings, ctx)).returnSuccess);
        settings.phoneNumber = "+23276222222";
        settings.userFcmToken = "token-2";
        final ThreadDataUpdateUser[] delivered = new ThreadDataUpdateUser[1];
        run(new DatabaseUpdateUserData(o -> delivered[0] = o), settings, ctx);
        assertTrue(delivered[0].returnSuccess);

        fields = readUser();
        // Positions 4 and 5 now show the updated phone and token.
        assertEquals("+23276222222", fields.get(4));
        assertEquals("token-2", fields.get(5));
    }

    @Test
    public void deleteRemovesOnlyTheRecordWithItsGuid() throws Exception {
        putRow("Pins", guid, "To delete", "-10.95,8.65,0");
        putRow("Pins", guid2, "Kept", "-10.95,8.66,0");
        // Only guid is set on the LocalDataType, so the delete task needs nothing else from it to
        // find the row.
        LocalDataType object = new LocalDataType();
        object.guid = guid;
        final ThreadDataWrite[] delivered = new ThreadDataWrite[1];
        run(new DatabaseDeleteElement(o -> delivered[0] = o), object, surveyor(), ctx, "Pins");

        assertNotNull(delivered[0]);
        assertEquals("Address deleted successfully.", ShadowToast.getTextOfLatestToast());
        try (Connection c = MapsHost.db()) {
            // Both GUIDs are queried at once: exactly one row, guid2, must come back, which shows
            // the delete matched only its own GUID.
            PreparedStatement ps = c.prepareStatement("SELECT `GUID` FROM " + table("Pins") + " WHERE `GUID` IN (?,?)");
            ps.setString(1, guid);
            ps.setString(2, guid2);
            ResultSet rs = ps.executeQuery();
            assertTrue(rs.next());
            assertEquals(guid2, rs.getString(1));
            assertFalse(rs.next());
        }
    }
}
