/*
 * Drives RoadsActivity, the detail screen for a clicked road polyline, and checks its length,
 * altitude difference, elevation graph, unit conversion, soil lookup and delete result. roads
 * builds a two-record layer through addRoad, and roadIntent turns a layer plus a record index into
 * the extras the screen reads. The tests open record 1, so the first record only serves to check
 * that the index is honoured. awaitStarted and text are static so that RestrictedAreasTest can
 * reuse them along with USER.
 */
package com.fenrania.pam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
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
import java.util.Collection;
import java.util.List;

import app.config.RecordColumnsBuffer;

/** RoadsActivity started as MapsActivity's polyline click starts it. */
@RunWith(RobolectricTestRunner.class)
public class RoadsActivityTest {

    /**
     * Shared with RestrictedAreasTest; roadIntent sends it as UserEmail, so records created by
     * this user count as the current user's.
     */
    static final String USER = "surveyor@example.com";

    /** One loaded road layer of two records, as DatabaseThreadRoad fills it. */
    static RecordColumnsBuffer roads(String creator, boolean approved) {
        RecordColumnsBuffer buf = new RecordColumnsBuffer();
        // Record 0 is a short decoy with different points and altitudes, so values asserted for
        // index 1 cannot come from the first record.
        addRoad(buf, "Old road", creator, false, Arrays.asList(new LatLng(8.40, -13.10), new LatLng(8.41, -13.10)), Arrays.asList(1.0, 2.0));
        // record 1: about 1112 m north, then about 1100 m east; altitudes 12 to 37.5 m
        addRoad(buf, "Wilkinson Road", creator, approved,
                Arrays.asList(new LatLng(8.48, -13.23), new LatLng(8.49, -13.23), new LatLng(8.49, -13.22)),
                Arrays.asList(12.0, 37.5, 20.0));
        return buf;
    }

    static void addRoad(RecordColumnsBuffer buf, String name, String creator, boolean approved, List<LatLng> points, List<Double> alts) {
        // Each call appends one entry to every column, which keeps all columns as long as
        // recordCount.
        buf.coordinates.add(new ArrayList<>(points));
        buf.altitudes.add(new ArrayList<>(alts));
        buf.approved.add(approved);
        buf.type.add("Market");
        buf.name.add(name);
        buf.reason.add("Tarred in 2019");
        buf.address1.add("Wilkinson Road");
        buf.address2.add("Congo Cross");
        buf.address3.add("Western Urban");
        buf.address4.add("Sierra Leone");
        buf.fullAddress.add("Wilkinson Road, Congo Cross, Western Urban, Sierra Leone");
        buf.owner.add("City Council");
        buf.value.add(5000);
        buf.createdOn.add("20240102_101500");
        buf.createdBy.add(creator);
        buf.approvedOn.add("");
        buf.approvedBy.add("");
        buf.lastModifiedOn.add("20240203_111500");
        buf.lastModifiedBy.add("editor@example.com");
        buf.createdAt.add("8.48,-13.23");
        buf.height.add(0f);
        buf.makePublic.add(true);
        buf.occupants.add(0);
        buf.amountPaid.add(0f);
        buf.paid.add(false);
        // The guid takes recordCount before it is incremented, so the two roads get road-guid-0
        // and road-guid-1.
        buf.guid.add("road-guid-" + buf.recordCount);
        buf.recordCount++;
    }

    /** The polyline click of MapsActivity (tag = record index). */
    static Intent roadIntent(RecordColumnsBuffer propertiesData, int tag, String lengthUnit) {
        Intent mapsIntent = new Intent(RuntimeEnvironment.getApplication(), RoadsActivity.class);
        // MarkerID is sent as a boxed Integer equal to the record index.
        mapsIntent.putExtra("MarkerID", Integer.valueOf(String.valueOf(tag)));
        mapsIntent.putExtra("Currency", "Le");
        mapsIntent.putExtra("LengthUnit", lengthUnit);
        ArrayList propertyLatitudes = new ArrayList();
        ArrayList propertyLongitudes = new ArrayList();
        for (int j = 0; j < propertiesData.recordCount; j++) {
            // Each record's points are copied before being split into separate latitude and
            // longitude lists.
            List points = new ArrayList((Collection) propertiesData.coordinates.get(j));
            ArrayList latArray = new ArrayList();
            ArrayList longArray = new ArrayList();
            for (int i = 0; i < points.size(); i++) {
                // latArray collects longitudes and is added to propertyLongitudes, and longArray
                // likewise ends up in propertyLatitudes, so each extra holds the component its key
                // names.
                latArray.add(((LatLng) points.get(i)).longitude);
                longArray.add(((LatLng) points.get(i)).latitude);
            }
            propertyLongitudes.add(latArray);
            propertyLatitudes.add(longArray);
        }
        mapsIntent.putExtra("propertyDataArrayLat", propertyLatitudes);
        mapsIntent.putExtra("propertyDataArrayLon", propertyLongitudes);
        // Altitudes are sent twice, as propertyDataArrayAlt and as propertyAlt, both from the same
        // column.
        mapsIntent.putExtra("propertyDataArrayAlt", propertiesData.altitudes);
        mapsIntent.putExtra("propertyGuids", propertiesData.guid);
        mapsIntent.putExtra("PolygonsNames", propertiesData.name);
        mapsIntent.putExtra("propertyApprovedOn", propertiesData.approvedOn);
        mapsIntent.putExtra("propertyApprovedBy", propertiesData.approvedBy);
        mapsIntent.putExtra("propertyCreatedOn", propertiesData.createdOn);
        mapsIntent.putExtra("propertyCreatedBy", propertiesData.createdBy);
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
        // CanUserUpdate is always true here, so delete rights in these tests depend only on the
        // creator and on approval.
        mapsIntent.putExtra("CanUserUpdate", true);
        mapsIntent.putExtra("UserEmail", USER);
        return mapsIntent;
    }

    /** Runs the main looper until the clicked background task has started the next screen. */
    static Intent awaitStarted(Activity activity) throws InterruptedException {
        // Allows up to 300 rounds of idling the main looper and sleeping 100 ms, roughly 30
        // seconds, before failing.
        for (int i = 0; i < 300; i++) {
            // Idling first lets results the background task posted to the main thread run and
            // start the next screen.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(100);
        }
        throw new AssertionError("no screen started");
    }

    static String text(Activity a, int id) {
        // Casts the view with the given id to TextView and returns its current text as a String.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsLengthAltitudeRangeAndElevationGraph() {
        // Record index 1 is opened in metres, so the second road's three points and altitudes
        // drive every field checked below.
        RoadsActivity a = Robolectric.buildActivity(RoadsActivity.class, roadIntent(roads(USER, false), 1, "m")).setup().get();

        // 0.01 degree of latitude (1106 m) plus 0.01 degree of longitude at 8.49 N (1101 m)
        int length = Integer.parseInt(text(a, R.id.property_road_length));
        assertTrue("length " + length, Math.abs(length - 2207) < 15);
        assertEquals("Length (m)", text(a, R.id.road_length_text));
        // Altitudes 12 and 37.5 differ by 25.5 m, shown as "25", so the fraction is dropped.
        assertEquals("25", text(a, R.id.properties_area_altitude_difference));
        // The name and the full address come from the clicked record's columns.
        assertEquals("Wilkinson Road", text(a, R.id.property_name));
        assertEquals("Wilkinson Road, Congo Cross, Western Urban, Sierra Leone", text(a, R.id.address));

        GraphView graph = a.findViewById(R.id.graph);
        Series series = graph.getSeries().get(0);
        assertEquals(37.5, series.getHighestValueY(), 1e-9);
        assertEquals(12.0, series.getLowestValueY(), 1e-9);
        // Three altitudes are plotted at x = 0, 1 and 2, so the highest x is 2 and y spans 12 to
        // 37.5.
        assertEquals(2.0, series.getHighestValueX(), 1e-9);
        assertEquals("Terrain elevation (m)", graph.getTitle());
    }

    @Test
    public void lengthAndAltitudeFollowTheLengthUnit() {
        // The ft unit converts both the length and the altitude difference, at about 3.2808 feet
        // per metre.
        RoadsActivity a = Robolectric.buildActivity(RoadsActivity.class, roadIntent(roads(USER, false), 1, "ft")).setup().get();

        int feet = Integer.parseInt(text(a, R.id.property_road_length));
        // 2207 m times 3.2808 is about 7241 ft, which is checked within 50 ft.
        assertTrue("feet " + feet, Math.abs(feet - 2207 * 3.2808) < 50);
        // 25.5 m times 3.2808 is 83.66 ft, shown as "83".
        assertEquals("83", text(a, R.id.properties_area_altitude_difference)); // 25.5 m
        assertEquals("Alt. Diff. (ft)", text(a, R.id.altitude_diff_text));
    }

    @Test
    public void soilButtonOpensSoilDataOfThePathCentre() throws Exception {
        RoadsActivity a = Robolectric.buildActivity(RoadsActivity.class, roadIntent(roads(USER, false), 1, "m")).setup().get();

        a.findViewById(R.id.soil_info_button).performClick();
        Intent soil = awaitStarted(a);

        assertEquals(SoilInformationPopup.class.getName(), soil.getComponent().getClassName());
        assertEquals("Cloud Upload", soil.getStringExtra("ParentWindowName"));
        assertEquals("cg/cm³", soil.getStringExtra("bdodUnit"));
        assertEquals("pH*10", soil.getStringExtra("phh2oUnit"));
        // Only ranges are asserted; pH is sent multiplied by ten, so a value above 40 means a pH
        // above 4.
        assertTrue(soil.getIntExtra("phh2oValue", Integer.MIN_VALUE) > 40);
        // By the time the popup is started, the progress bar has been hidden again.
        assertEquals(android.view.View.GONE, a.findViewById(R.id.progressbar_view).getVisibility());
    }

    @Test
    public void creatorMarksAnUnapprovedPathForDeletion() {
        RoadsActivity a = Robolectric.buildActivity(RoadsActivity.class, roadIntent(roads(USER, false), 1, "m")).setup().get();

        CheckBox delete = a.findViewById(R.id.properties_delete_checkbox);
        // Clicking the delete box of the user's own unapproved road shows a warning toast at once;
        // the deletion itself is reported only when back is pressed.
        delete.performClick();
        assertEquals("You are about a delete this object.", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.backImageView).performClick();

        Intent result = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(result.getBooleanExtra("deleteReturnProperties", false));
        // A delete result carries updateReturnProperties false, and deleteObjectID is the clicked
        // record index 1, matching guid road-guid-1.
        assertFalse(result.getBooleanExtra("updateReturnProperties", true));
        assertEquals("Paths", result.getStringExtra("ObjectType"));
        assertEquals(1, result.getIntExtra("deleteObjectID", -1));
        assertEquals("road-guid-1", result.getStringExtra("guid"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void othersAndApprovedPathsCannotBeDeleted() {
        // Covers two layers: roads made by another user, and the user's own roads already
        // approved; in both, the box is not clickable.
        for (RecordColumnsBuffer layer : new RecordColumnsBuffer[]{roads("other@example.com", false), roads(USER, true)}) {
            RoadsActivity a = Robolectric.buildActivity(RoadsActivity.class, roadIntent(layer, 1, "m")).setup().get();

            CheckBox delete = a.findViewById(R.id.properties_delete_checkbox);
            assertFalse(delete.isClickable());
            a.findViewById(R.id.backImageView).performClick();

            Intent result = shadowOf(a).getResultIntent();
            // Back still returns a result intent, but with deleteReturnProperties false.
            assertNotNull(result);
            assertFalse(result.getBooleanExtra("deleteReturnProperties", true));
        }
    }
}
