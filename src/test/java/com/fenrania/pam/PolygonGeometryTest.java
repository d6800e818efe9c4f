package com.fenrania.pam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PolygonGeometryTest {
    // One metre on the earth of radius 6371000 m, in degrees.
    private static final double metre = 180 / (Math.PI * 6371000.0);

    private static ArrayList<Double> list(Double... values) {
        return new ArrayList<>(Arrays.asList(values));
    }

    // A 100 m square on the equator: the save forms show its perimeter and area (latitudes first).
    @Test
    public void squareOnTheEquatorHasItsLengthAndArea() {
        ArrayList<Double> lats = list(0.0, 0.0, 100 * metre, 100 * metre, 0.0);
        ArrayList<Double> lons = list(0.0, 100 * metre, 100 * metre, 0.0, 0.0);
        PolygonGeometry geometry = new PolygonGeometry();

        assertEquals(400, geometry.pathLength(lats, lons), 0.01);
        assertEquals(10000, geometry.polygonArea(lats, lons), 1);
        assertEquals(10000, geometry.polygonAreaOfLists(lats, lons), 1);

        AppSettings settings = new AppSettings();
        settings.userCredentialsPreferredLengthUnit = "ft";
        assertEquals(1312.32, geometry.fromUnit(400, settings), 0.01);
        assertEquals(107639.1, geometry.toUnit(10000, settings), 0.5);
    }

    // The upload check accepts an object inside the user's district and refuses one that leaves it.
    @Test
    public void uploadCheckUsesTheDistrictBoundary() {
        DistrictStructureDefinition sierraLeone = new DistrictStructure().initialiseWithSL();
        PolygonGeometry geometry = new PolygonGeometry();

        // A parcel in central Freetown.
        ArrayList<Double> lats = list(8.484, 8.484, 8.485, 8.485);
        ArrayList<Double> lons = list(-13.234, -13.233, -13.233, -13.234);
        assertTrue(geometry.isWithinDistrict(lats, lons, sierraLeone, "Western Urban"));
        assertFalse(geometry.isWithinDistrict(lats, lons, sierraLeone, "Bo"));

        // A road from Freetown east into Western Rural crosses the boundary.
        ArrayList<Double> roadLats = list(8.470, 8.470);
        ArrayList<Double> roadLons = list(-13.235, -13.100);
        assertFalse(geometry.isWithinDistrict(roadLats, roadLons, sierraLeone, "Western Urban"));

        // A pin in Bo town.
        assertTrue(geometry.isWithinDistrict(list(7.96), list(-11.74), sierraLeone, "Bo"));
    }
}
