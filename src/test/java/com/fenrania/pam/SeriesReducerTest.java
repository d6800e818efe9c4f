/*
 * Checks SeriesReducer.reduce with tolerance 0.0002 on a seven-point path. The start, the corner
 * at (8.0, -12.997) and the end are kept, and the input list keeps its length.
 */
package com.fenrania.pam;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeriesReducerTest {
    // ShareMethod's reduction (tolerance 0.0002 degrees) of a line that goes east and then north:
    // the small wobble goes, the corner stays.
    @Test
    public void wobbleGoesAndCornerStays() {
        // Points 2 and 3 lie at most 0.0001 off the x = 8.0 leg, and point 6 lies 0.00005 off the
        // y = -12.997 leg, so all are dropped. The corner lies about 0.0021 off the start-to-end
        // chord, so it is kept.
        double[][] line = {{8.0, -13.0}, {8.0001, -12.999}, {8.0, -12.998}, {8.0, -12.997},
                {8.001, -12.997}, {8.002, -12.99705}, {8.003, -12.997}};
        List<PointReducer> points = new ArrayList<>();
        for (double[] point : line) {
            points.add(new PointReducer(point[0], point[1]));
        }

        List<PointReducer> reduced = SeriesReducer.reduce(points, 0.0002);

        double[][] expected = {{8.0, -13.0}, {8.0, -12.997}, {8.003, -12.997}};
        assertEquals(expected.length, reduced.size());
        for (int i = 0; i < expected.length; i++) {
            // A delta of 0 demands exact values, so the kept points must carry the input
            // coordinates unchanged.
            assertEquals(expected[i][0], reduced.get(i).getX(), 0);
            assertEquals(expected[i][1], reduced.get(i).getY(), 0);
        }
        // reduce must not remove anything from the list it was given.
        assertEquals(line.length, points.size());
    }
}
