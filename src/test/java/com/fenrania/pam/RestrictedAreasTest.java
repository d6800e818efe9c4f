/*
 * Drives RestrictedAreas, the detail screen for a clicked map polygon, with an intent built the
 * way the map screen builds it, then checks the fields, graph, tax-update round trip, soil lookup
 * and delete result the screen produces. lands and zones build one parcel and one restricted zone
 * as parallel column lists. polygonIntent flattens them into extras with the restricted records
 * first, so id pg0 is the zone and pg1 is the parcel, and openParcel combines the three. Views are
 * read through the shared text helper, and started screens and results are read through
 * Robolectric shadows.
 */
package com.fenrania.pam;

import static com.fenrania.pam.RoadsActivityTest.awaitStarted;
import static com.fenrania.pam.RoadsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.Series;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.config.RecordColumns;
import app.config.RecordColumnsBuffer;

/** RestrictedAreas started as the polygon click of MapsActivity.java's drawPolygons starts it. */
@RunWith(RobolectricTestRunner.class)
public class RestrictedAreasTest {

    /**
     * Reuses the road test's user so that CurrentUserLocal, UserEmail and a parcel's createdBy can
     * be made equal, which the delete and tax checks depend on.
     */
    static final String USER = RoadsActivityTest.USER;
    // 0.001 degree square near Freetown: about 110 m by 111 m
    static final List<LatLng> PARCEL = Arrays.asList(new LatLng(8.480, -13.230), new LatLng(8.480, -13.229),
            new LatLng(8.481, -13.229), new LatLng(8.481, -13.230));
    /**
     * A 0.002 degree square, about 221 m north-south by 220 m east-west, so its area is roughly
     * four times the parcel's.
     */
    static final List<LatLng> ZONE = Arrays.asList(new LatLng(8.470, -13.240), new LatLng(8.470, -13.238),
            new LatLng(8.472, -13.238), new LatLng(8.472, -13.240));

    /** One loaded land layer with one parcel, as DatabaseThread fills it. */
    static RecordColumnsBuffer lands(String creator, boolean approved) {
        // Every column gets exactly one entry and recordCount is set to 1 by hand, so all columns
        // stay as long as recordCount says.
        RecordColumnsBuffer buf = new RecordColumnsBuffer();
        buf.coordinates.add(new ArrayList<>(PARCEL));
        // Four altitudes, one per vertex; their spread of 31 - 20 = 11 is the expected altitude
        // difference, and index 3 is the graph's last x value.
        buf.altitudes.add(new ArrayList<>(Arrays.asList(20.0, 24.0, 31.0, 22.5)));
        buf.approved.add(approved);
        buf.type.add("Residential");
        buf.name.add("Lot 7");
        buf.reason.add("Family compound");
        buf.address1.add("12 Kissy Road");
        buf.address2.add("Kissy");
        buf.address3.add("Western Urban");
        buf.address4.add("Sierra Leone");
        buf.fullAddress.add("12 Kissy Road, Kissy, Western Urban, Sierra Leone");
        buf.owner.add("A. Kamara");
        // Value 150000 and amountPaid 250 reappear in the value field and in the TaxUpdateActivity
        // extras.
        buf.value.add(150000);
        buf.createdOn.add("20240102_101500");
        // createdBy, together with approved, decides whether the delete checkbox is usable in the
        // delete tests.
        buf.createdBy.add(creator);
        buf.approvedOn.add("");
        buf.approvedBy.add("");
        buf.lastModifiedOn.add("20240203_111500");
        buf.lastModifiedBy.add("editor@example.com");
        buf.createdAt.add("8.48,-13.23");
        buf.height.add(6.5f);
        buf.makePublic.add(false);
        buf.occupants.add(4);
        buf.amountPaid.add(250f);
        buf.paid.add(false);
        buf.guid.add("land-guid-0");
        buf.recordCount = 1;
        return buf;
    }

    /** A restricted zone set of one record (DatabaseThread hands back an empty one). */
    static RecordColumns zones() {
        // Unlike lands, this fills a RecordColumns, whose vertex list is points rather than
        // coordinates; the zone is approved, which the restricted-area test expects as a checked
        // box.
        RecordColumns rc = new RecordColumns();
        rc.points.add(new ArrayList<>(ZONE));
        // Altitudes from 5 to 9 give the displayed difference of 4.
        rc.altitudes.add(new ArrayList<>(Arrays.asList(5.0, 9.0, 7.0, 6.0)));
        rc.name.add("Water catchment");
        rc.reason.add("Guma reservoir protection");
        rc.approved.add(true);
        rc.approvedBy.add("ministry@example.com");
        rc.approvedOn.add("20230505_090000");
        rc.createdBy.add("ministry@example.com");
        rc.createdOn.add("20230501_090000");
        rc.lastModifiedOn.add("20230506_090000");
        rc.fullAddress.add("Regent, Western Rural, Sierra Leone");
        rc.owner.add("Ministry of Water");
        // A value of 0 is expected to appear as "0" in the restricted value field.
        rc.value.add(0);
        rc.height.add(0f);
        rc.makePublic.add(true);
        rc.paid.add(false);
        rc.amountPaid.add(0f);
        rc.occupants.add(0);
        rc.recordCount = 1;
        return rc;
    }

    /** The polygon click of drawPolygons: restricted polygons first (ids pg0..), then the parcels. */
    static Intent polygonIntent(RecordColumns restrictedProperties, RecordColumnsBuffer propertiesData, String clickedId, boolean canUserUpdate) {
        // The ids and areas cover restricted records first and parcels after, so parcel k gets id
        // pg(restricted count + k); with one zone, parcel 0 is pg1.
        ArrayList pinList = new ArrayList();
        ArrayList pathList = new ArrayList();
        for (int ii = 0; ii < restrictedProperties.recordCount + propertiesData.recordCount; ii++) {
            // An index below the restricted count reads a zone's points, and any other index minus
            // that count reads a parcel's coordinates; with one zone and one parcel, ii = 1 maps
            // to parcel 0.
            List<LatLng> points = ii < restrictedProperties.recordCount ? restrictedProperties.points.get(ii)
                    : propertiesData.coordinates.get(ii - restrictedProperties.recordCount);
            pinList.add("pg" + ii);
            // Areas in square metres travel in PolygonsArea, in the same order as the ids in
            // PolygonIDs.
            pathList.add(SphericalUtil.computeArea(points));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RestrictedAreas.class);
        intent.putExtra("PolygonID", clickedId);
        intent.putExtra("PolygonIDs", pinList);
        intent.putExtra("PolygonsReasons", restrictedProperties.reason);
        intent.putExtra("PolygonsNames", restrictedProperties.name);
        intent.putExtra("PolygonsArea", pathList);
        // NumberOfRestrictedObjects marks where zone positions end and parcel positions begin in
        // the flat id and area lists.
        intent.putExtra("NumberOfRestrictedObjects", restrictedProperties.recordCount);
        intent.putExtra("restrictedPolygonsApprovedBy", restrictedProperties.approvedBy);
        intent.putExtra("restrictedPolygonsApprovedOn", restrictedProperties.approvedOn);
        intent.putExtra("restrictedPolygonsCreatedBy", restrictedProperties.createdBy);
        intent.putExtra("restrictedPolygonsCreatedOn", restrictedProperties.createdOn);
        intent.putExtra("restrictedPolygonsLastModifiedOn", restrictedProperties.lastModifiedOn);
        intent.putExtra("restrictedPolygonsAddress", restrictedProperties.fullAddress);
        intent.putExtra("restrictedPolygonsManagedBy", restrictedProperties.owner);
        intent.putExtra("restrictedPolygonsValue", restrictedProperties.value);
        intent.putExtra("restrictedAlt", restrictedProperties.altitudes);
        intent.putExtra("restrictedPolygonsApproved", restrictedProperties.approved);
        intent.putExtra("restrictedBuildingHeights", restrictedProperties.height);
        intent.putExtra("restrictedMakePublic", restrictedProperties.makePublic);
        intent.putExtra("restrictedPaid", restrictedProperties.paid);
        intent.putExtra("restrictedAmountPaid", restrictedProperties.amountPaid);
        intent.putExtra("restrictedOccupants", restrictedProperties.occupants);
        intent.putExtra("propertyApprovedOn", propertiesData.approvedOn);
        intent.putExtra("propertyApprovedBy", propertiesData.approvedBy);
        intent.putExtra("propertyCreatedOn", propertiesData.createdOn);
        intent.putExtra("propertyCreatedBy", propertiesData.createdBy);
        // propertyLastModified carries the lastModifiedBy column, while propertyLastModifiedOn
        // carries the time.
        intent.putExtra("propertyLastModified", propertiesData.lastModifiedBy);
        intent.putExtra("propertyLastModifiedOn", propertiesData.lastModifiedOn);
        intent.putExtra("propertyAddresses", propertiesData.fullAddress);
        intent.putExtra("propertyValues", propertiesData.value);
        intent.putExtra("propertyAlt", propertiesData.altitudes);
        intent.putExtra("propertyApproved", propertiesData.approved);
        intent.putExtra("propertyOwnedBy", propertiesData.owner);
        intent.putExtra("propertyReason", propertiesData.reason);
        intent.putExtra("propertyType", propertiesData.type);
        intent.putExtra("propertyBuildingHeights", propertiesData.height);
        intent.putExtra("propertyMakePublic", propertiesData.makePublic);
        intent.putExtra("propertyGuids", propertiesData.guid);
        intent.putExtra("propertyAddress1", propertiesData.address1);
        intent.putExtra("propertyAddress2", propertiesData.address2);
        intent.putExtra("propertyAddress3", propertiesData.address3);
        intent.putExtra("propertyAddress4", propertiesData.address4);
        // The same user is sent as CurrentUserLocal and as UserEmail; the tests vary the record's
        // creator and CanUserUpdate instead.
        intent.putExtra("CurrentUserLocal", USER);
        intent.putExtra("LengthUnit", "m");
        intent.putExtra("Currency", "Le");
        intent.putExtra("propertyAmountPaid", propertiesData.amountPaid);
        intent.putExtra("CanUserUpdate", canUserUpdate);
        intent.putExtra("UserEmail", USER);
        intent.putExtra("propertyOccupants", propertiesData.occupants);
        intent.putExtra("propertyPaid", propertiesData.paid);
        ArrayList restrictedLongitude = new ArrayList();
        ArrayList restrictedLatitude = new ArrayList();
        // Vertices are split into per-record longitude and latitude lists, with one inner list per
        // record, kept index-aligned with each other.
        for (int i = 0; i < restrictedProperties.recordCount; i++) {
            ArrayList lon = new ArrayList(), lat = new ArrayList();
            for (LatLng p : restrictedProperties.points.get(i)) { lon.add(p.longitude); lat.add(p.latitude); }
            restrictedLongitude.add(lon);
            restrictedLatitude.add(lat);
        }
        ArrayList longiData = new ArrayList();
        ArrayList latiData = new ArrayList();
        for (int i = 0; i < propertiesData.recordCount; i++) {
            ArrayList lon = new ArrayList(), lat = new ArrayList();
            for (LatLng p : propertiesData.coordinates.get(i)) { lon.add(p.longitude); lat.add(p.latitude); }
            longiData.add(lon);
            latiData.add(lat);
        }
        intent.putExtra("propertyDataArrayLat", latiData);
        intent.putExtra("propertyDataArrayLon", longiData);
        intent.putExtra("RestrictedDataArrayLat", restrictedLatitude);
        intent.putExtra("RestrictedDataArrayLon", restrictedLongitude);
        return intent;
    }

    static RestrictedAreas openParcel(String creator, boolean approved, boolean canUpdate) {
        // Always opens pg1, the single parcel after the single zone; creator, approved and
        // canUpdate are the three switches the parcel tests vary.
        return Robolectric.buildActivity(RestrictedAreas.class,
                polygonIntent(zones(), lands(creator, approved), "pg1", canUpdate)).setup().get();
    }

    @Test
    public void showsParcelAreaAcresPerimeterAndGraph() {
        RestrictedAreas a = openParcel(USER, false, true);

        // 110.0 m by 110.6 m
        int area = Integer.parseInt(text(a, R.id.property_area_value));
        // The field is parsed as an int, so the assertion allows 60 m² either side of the
        // spherical area.
        assertEquals(SphericalUtil.computeArea(PARCEL), area, 60);
        // Acres are the displayed area divided by 4046.856 m² per acre; about 12,170 m² gives
        // roughly 3.01 acres.
        assertEquals(area / 4046.856, Double.parseDouble(text(a, R.id.acre_value)), 0.006);
        assertEquals("Area (m²)", text(a, R.id.area_text));
        // the three sides between the stored vertices
        int perimeter = Integer.parseInt(text(a, R.id.properties_area_perimeter));
        // With a 3 m tolerance, about 110.1 + 110.6 + 110.1 ≈ 331 m is expected.
        assertEquals(SphericalUtil.computeLength(PARCEL), perimeter, 3);
        assertEquals("11", text(a, R.id.properties_area_altitude_difference));
        assertEquals("150000", text(a, R.id.property_value_amount));
        assertEquals("A. Kamara", text(a, R.id.online_save_owned_by));
        assertEquals("12 Kissy Road, Kissy, Western Urban, Sierra Leone", text(a, R.id.street_address));

        // The elevation graph plots each altitude against its vertex index, so four points give a
        // highest x of 3 and a highest y of 31.
        Series series = ((GraphView) a.findViewById(R.id.graph)).getSeries().get(0);
        assertEquals(31.0, series.getHighestValueY(), 1e-9);
        assertEquals(3.0, series.getHighestValueX(), 1e-9);
    }

    @Test
    public void privateParcelHidesValueAndOwnerFromReaders() {
        RestrictedAreas a = openParcel(USER, false, false);

        // With CanUserUpdate false, both fields read "Not available" even though the record holds
        // a value and an owner.
        assertEquals("Not available", text(a, R.id.property_value_amount));
        assertEquals("Not available", text(a, R.id.online_save_owned_by));
    }

    @Test
    public void taxUpdateOpensTaxScreenAndItsResultIsShownAndReturned() {
        RestrictedAreas a = openParcel(USER, false, true);

        a.findViewById(R.id.payment_update).performClick();
        // getNextStartedActivity consumes the started intent, which is then reused as the request
        // in receiveResult.
        Intent tax = shadowOf(a).getNextStartedActivity();
        assertEquals(TaxUpdateActivity.class.getName(), tax.getComponent().getClassName());
        assertEquals("land-guid-0", tax.getStringExtra("GUID"));
        assertEquals(150000.0, tax.getDoubleExtra("Value", 0), 0);
        assertEquals(250f, tax.getFloatExtra("TaxAmountPaid", 0), 0);
        // The tax screen receives the parcel's four vertex latitudes as a serializable list.
        assertEquals(4, ((List<?>) tax.getSerializableExtra("lats")).size());

        Intent reply = new Intent();
        reply.putExtra("propertyOwner", "B. Sesay");
        reply.putExtra("propertyReason", "Sold in 2024");
        reply.putExtra("propertyValue", 180000.0);
        reply.putExtra("propertyTaxPaid", 400.0);
        reply.putExtra("isPropertyTaxPaid", true);
        reply.putExtra("propertyType", "Residential");
        // receiveResult hands the reply to the activity's result handler as if TaxUpdateActivity
        // had returned RESULT_OK.
        shadowOf(a).receiveResult(tax, Activity.RESULT_OK, reply);

        // The new value arrives as a double and is shown as "180000.0", unlike the initial integer
        // display "150000".
        assertEquals("180000.0", text(a, R.id.property_value_amount));
        assertEquals("B. Sesay", text(a, R.id.online_save_owned_by));
        assertEquals("Sold in 2024", text(a, R.id.properties_notes));
        assertTrue(((CheckBox) a.findViewById(R.id.tax_paid_checkbox)).isChecked());

        // Pressing back sets the activity result, which carries the reply's tax data: amount 400
        // as a float, paid true, and the new reason.
        a.findViewById(R.id.backImageView).performClick();
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("Land", result.getStringExtra("ObjectType"));
        assertEquals(400f, result.getFloatExtra("AmountPaid", 0), 0);
        assertTrue(result.getBooleanExtra("Paid", false));
        assertEquals("Sold in 2024", result.getStringExtra("Reason"));
    }

    @Test
    public void readerCannotOpenTaxUpdate() {
        RestrictedAreas a = openParcel(USER, false, false);

        a.findViewById(R.id.payment_update).performClick();

        assertNull(shadowOf(a).getNextStartedActivity());
        // Readers get a toast built from their user name, and no screen is started.
        assertEquals(USER + " cannot update land.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void soilButtonOpensSoilDataOfTheParcelCentre() throws Exception {
        RestrictedAreas a = openParcel(USER, false, true);

        a.findViewById(R.id.soil_info_button).performClick();
        // The soil lookup runs on a background task, so awaitStarted polls until the popup intent
        // appears.
        Intent soil = awaitStarted(a);

        assertEquals(SoilInformationPopup.class.getName(), soil.getComponent().getClassName());
        assertEquals("Land Data", soil.getStringExtra("ParentWindowName"));
        assertEquals("g/kg", soil.getStringExtra("clayUnit"));
        // Only that the clay value is positive is asserted, not an exact number.
        assertTrue(soil.getIntExtra("clayValue", Integer.MIN_VALUE) > 0);
    }

    @Test
    public void creatorMarksAnUnapprovedParcelForDeletion() {
        RestrictedAreas a = openParcel(USER, false, true);

        ((CheckBox) a.findViewById(R.id.properties_delete_checkbox)).performClick();
        a.findViewById(R.id.backImageView).performClick();

        Intent result = shadowOf(a).getResultIntent();
        assertTrue(result.getBooleanExtra("deleteReturnProperties", false));
        assertEquals("Land", result.getStringExtra("ObjectType"));
        assertEquals("land-guid-0", result.getStringExtra("guid"));
        // deleteObjectID is 1, the position of the clicked id pg1 in the combined list, while guid
        // identifies the parcel record itself.
        assertEquals(1, result.getIntExtra("deleteObjectID", -1));
        assertTrue(a.isFinishing());
    }

    @Test
    public void approvedOrOthersParcelsCannotBeDeleted() {
        // Covers two cases: the user's own parcel already approved, and another creator's
        // unapproved parcel; in both, the box is not clickable and back reports no deletion.
        for (RestrictedAreas a : new RestrictedAreas[]{openParcel(USER, true, true), openParcel("other@example.com", false, true)}) {
            CheckBox delete = a.findViewById(R.id.properties_delete_checkbox);
            assertFalse(delete.isClickable());
            a.findViewById(R.id.backImageView).performClick();
            assertFalse(shadowOf(a).getResultIntent().getBooleanExtra("deleteReturnProperties", true));
        }
    }

    @Test
    public void showsARestrictedArea() {
        RestrictedAreas a = Robolectric.buildActivity(RestrictedAreas.class,
                polygonIntent(zones(), lands(USER, false), "pg0", false)).setup().get();

        assertEquals("Water catchment", text(a, R.id.restricted_area_name));
        assertEquals("Guma reservoir protection", text(a, R.id.restricted_area_reason));
        // Zone area and perimeter are parsed as ints and allow wider tolerances of 200 m² and 5 m,
        // matching the larger square.
        assertEquals(SphericalUtil.computeArea(ZONE), Integer.parseInt(text(a, R.id.restricted_area_area)), 200);
        assertEquals(SphericalUtil.computeLength(ZONE), Integer.parseInt(text(a, R.id.restricted_area_perimeter)), 5);
        assertEquals("4", text(a, R.id.restricted_area_altitude_difference));
        assertEquals("0", text(a, R.id.restricted_value));
        assertTrue(((CheckBox) a.findViewById(R.id.restricted_approved_checkbox)).isChecked());

        a.findViewById(R.id.backImageView).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Back still returns RESULT_OK, with deleteReturnProperties false.
        assertFalse(shadowOf(a).getResultIntent().getBooleanExtra("deleteReturnProperties", false));

        // also where the district holds no parcels
        RestrictedAreas alone = Robolectric.buildActivity(RestrictedAreas.class,
                polygonIntent(zones(), new RecordColumnsBuffer(), "pg0", false)).setup().get();
        assertEquals("Water catchment", text(alone, R.id.restricted_area_name));
    }
}
