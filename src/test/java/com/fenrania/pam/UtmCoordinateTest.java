/*
 * Checks UtmCoordinate on the 3° E meridian, the centre of zone 31, where the easting is the
 * 500000 m false easting: at the equator the northing is 0 and the band N, and at 45° N the band
 * is T and the northing within 5 m of 4982950.
 */
package com.fenrania.pam;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtmCoordinateTest {
    @Test
    public void centralMeridianPointsHaveKnownUtm() {
        UtmCoordinate equator = new UtmCoordinate(0, 3);
        assertEquals(31, equator.getZone());
        assertEquals('N', equator.getBand());
        assertEquals(500000, equator.getEasting(), 1);
        assertEquals(0, equator.getNorthing(), 1);

        UtmCoordinate north = new UtmCoordinate(45, 3);
        assertEquals('T', north.getBand());
        assertEquals(500000, north.getEasting(), 1);
        assertEquals(4982950, north.getNorthing(), 5);
    }
}
