/*
 * Round-trips land parcels, roads and address points through KML. object builds a LocalDataType
 * with fixed form fields, and one of the three FileHandler writers used here turns it into KML
 * text. saveAndLoad writes that text to a file in Downloads/PaM/KML and parses it back with
 * readKmlFile, and the tests compare geometry type, coordinates and fields. The tests run under
 * Robolectric so the application context and external storage exist. setUp must run first to give
 * the handler its context and create the folder.
 */
package com.fenrania.pam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileHandlerKmlTest {
    private FileHandler fileHandler;
    private File folder;

    @Before
    public void setUp() {
        fileHandler = new FileHandler();
        // The handler is built with no arguments, so its context field is filled here before any
        // handler call.
        fileHandler.context = RuntimeEnvironment.getApplication();
        // LocalSavePopup makes Downloads/PaM/KML and writes <yyyyMMdd_HHmmss>.kml there.
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "PaM/KML");
        folder.mkdirs();
    }

    /**
     * Takes alternating latitude and longitude values, so the count must be even; an odd count
     * makes latLons[i + 1] run past the end. For example (8.47, -13.235, 8.471, -13.23) gives two
     * corners.
     */
    private LocalDataType object(Double... latLons) {
        LocalDataType local = new LocalDataType();
        for (int i = 0; i < latLons.length; i += 2) {
            local.latitude.add(latLons[i]);
            local.longitude.add(latLons[i + 1]);
        }
        local.objectType = "Residential";
        local.name = "Plot 7";
        local.owner = "A. Kamara";
        local.address_1 = "7 Lumley Street";
        local.address_2 = "Freetown";
        local.address_3 = "Western Urban";
        local.address_4 = "Sierra Leone";
        local.reason = "Fenced";
        local.approved = true;
        local.value = 1500;
        local.createdBy = "surveyor@mail.example";
        local.createdOn = "20240105_101500";
        local.lastModified = "20240105_101500";
        local.lastModifiedBy = "surveyor@mail.example";
        return local;
    }

    private LocalDataType saveAndLoad(StringBuilder content) throws IOException {
        // Every call writes to the same file name and replaces the previous content, so each save
        // is read back on its own.
        File file = new File(folder, "20240105_101500.kml");
        BufferedWriter output = new BufferedWriter(new FileWriter(file));
        output.write(content.toString());
        output.close();
        // MapsActivity reads the file that the user picks.
        return fileHandler.readKmlFile(file);
    }

    private void assertFields(LocalDataType read) {
        assertEquals("Residential", read.objectType);
        assertEquals("Plot 7", read.name);
        assertEquals("A. Kamara", read.owner);
        assertEquals("7 Lumley Street", read.address_1);
        assertEquals("Freetown", read.address_2);
        assertEquals("Western Urban", read.address_3);
        assertEquals("Sierra Leone", read.address_4);
        assertEquals("Fenced", read.reason);
        assertTrue(read.approved);
        // A delta of 0 means the value must survive the text round trip exactly.
        assertEquals(1500, read.value, 0);
        assertEquals("surveyor@mail.example", read.createdBy);
        assertEquals("20240105_101500", read.createdOn);
        assertEquals("20240105_101500", read.lastModified);
    }

    // A land saved locally comes back as a polygon (type 3) with its corners and form fields.
    @Test
    public void savedLandReadsBack() throws IOException {
        LocalDataType land = object(8.4840, -13.2340, 8.4842, -13.2331, 8.4851, -13.2333, 8.4849, -13.2342);
        land.buildingHeight = 6.5f;
        land.numbeOfOccupants = 4;
        land.makePublic = false;

        LocalDataType read = saveAndLoad(fileHandler.toKmlWithSchemaAndStyle(land));

        assertEquals(3, read.type);
        assertEquals(land.latitude, read.latitude);
        assertEquals(land.longitude, read.longitude);
        assertFields(read);
        assertEquals(6.5f, read.buildingHeight, 0);
        assertEquals(4, read.numbeOfOccupants);
        assertFalse(read.makePublic);

        // height and occupants left empty still load
        read = saveAndLoad(new StringBuilder(fileHandler.toKmlWithSchemaAndStyle(land).toString()
                .replaceAll("(<SimpleData name=\"(Occupants|Building_Height)\">)[^<]*", "$1")));
        assertEquals(3, read.type);
        // An empty Occupants field is read as 0 rather than failing the parse.
        assertEquals(0, read.numbeOfOccupants);
    }

    // A road comes back as a line (type 2), an address as a point (type 1).
    @Test
    public void savedRoadAndAddressReadBack() throws IOException {
        LocalDataType road = object(8.470, -13.235, 8.471, -13.230, 8.473, -13.226);
        LocalDataType read = saveAndLoad(fileHandler.toKmlRedLineString(road));
        assertEquals(2, read.type);
        assertEquals(road.latitude, read.latitude);
        assertEquals(road.longitude, read.longitude);
        assertFields(read);
        // object never sets makePublic, yet the road reads back with it true.
        assertTrue(read.makePublic);

        LocalDataType address = object(8.4841, -13.2339);
        read = saveAndLoad(fileHandler.toKmlStylesAndPlacemark(address));
        assertEquals(1, read.type);
        // A single lat/lon pair gives one-element coordinate lists for the point.
        assertEquals(Arrays.asList(8.4841), read.latitude);
        assertEquals(Arrays.asList(-13.2339), read.longitude);
        assertFields(read);
    }
}
