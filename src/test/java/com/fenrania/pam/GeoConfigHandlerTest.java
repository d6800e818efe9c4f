/*
 * Checks how the country geometry file Downloads/PaM/geometries.json is created and reloaded. The
 * first loadOrCreateDefinition call writes the built-in Sierra Leone definition, later calls parse
 * the file back, and saveDefinition overwrites it with the definition it is given. makeFolder
 * creates the folder, which must exist before loading. Parsed definitions carry both the stored
 * strings and LatLng vectors built from them.
 */
package com.fenrania.pam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.google.android.gms.maps.model.LatLng;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GeoConfigHandlerTest {
    private Context context;
    private File file;

    @Before
    public void makeFolder() {
        context = RuntimeEnvironment.getApplication();
        // On start, ConfigeFileHandler saves config.json first and so makes Downloads/PaM.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "PaM");
        folder.mkdirs();
        file = new File(folder, "geometries.json");
    }

    // First start writes Sierra Leone; the next start reads the same definition back from the file.
    @Test
    public void firstStartWritesSierraLeoneAndNextStartReadsItBack() {
        // The file must be absent when the test starts, so the first call takes the create branch.
        assertFalse(file.exists());
        DistrictStructureDefinition first = new GeoConfigHandler().loadOrCreateDefinition(context);
        assertTrue(file.exists());

        DistrictStructureDefinition read = new GeoConfigHandler().loadOrCreateDefinition(context);
        assertEquals("Sierra Leone", read.countryName);
        assertEquals(16, read.districtNames.size());
        // Each list must equal the one returned from the creating call, showing that the file
        // keeps the fields it was written with.
        assertEquals(first.districtNames, read.districtNames);
        assertEquals(first.districtCentresLatLonString, read.districtCentresLatLonString);
        assertEquals(first.districtGeometryLatLonString, read.districtGeometryLatLonString);
        assertEquals(first.countryReadAccess, read.countryReadAccess);
        assertEquals(first.countryWriteAccess, read.countryWriteAccess);
        assertEquals(16, read.districtGeometryLatLonVector.size());

        // The map centres on the settings' default district (MapsActivity.onMapReady).
        AppSettings settings = new AppSettings();
        assertEquals(settings.userCountry, read.countryName);
        // getDistrictGeometryOnline looks up the default district in the parsed definition and
        // returns its centre and corner list.
        DistrictProperties district = new DistrictDefinitions(settings.userDistrict)
                .getDistrictGeometryOnline(read, settings.userDistrict);
        assertEquals(8.470, district.centre.latitude, 1e-9);
        assertEquals(-13.235, district.centre.longitude, 1e-9);
        assertEquals(5, district.arrayLatLon.size());
        LatLng corner = district.arrayLatLon.get(0);
        assertEquals(8.505, corner.latitude, 1e-9);
        assertEquals(-13.300, corner.longitude, 1e-9);
    }

    // A definition changed in the settings (another country) replaces the file's content.
    @Test
    public void savedDefinitionReplacesTheFile() {
        new GeoConfigHandler().loadOrCreateDefinition(context);

        DistrictStructureDefinition changed = new DistrictStructureDefinition();
        changed.countryName = "The Gambia";
        changed.districtNames.add("Banjul");
        changed.districtNames.add("Kanifing");
        // Centres are stored as one lat,lon string per district, so 13.44,-16.68 becomes the
        // latitude 13.44 checked below.
        changed.districtCentresLatLonString.add("13.45,-16.58");
        changed.districtCentresLatLonString.add("13.44,-16.68");
        // A district outline is a space-separated list of lat,lon pairs, so the second outline
        // parses to three points, the second with longitude -16.64.
        changed.districtGeometryLatLonString.add("13.47,-16.60 13.45,-16.55 13.43,-16.60");
        changed.districtGeometryLatLonString.add("13.47,-16.72 13.46,-16.64 13.41,-16.66");
        changed.countryReadAccess = true;
        new GeoConfigHandler().saveDefinition(changed);

        DistrictStructureDefinition read = new GeoConfigHandler().loadOrCreateDefinition(context);
        assertEquals("The Gambia", read.countryName);
        assertEquals(2, read.districtNames.size());
        assertEquals("Kanifing", read.districtNames.get(1));
        assertEquals(13.44, read.districtCentresLatLonVector.get(1).latitude, 1e-9);
        assertEquals(3, read.districtGeometryLatLonVector.get(1).size());
        assertEquals(-16.64, read.districtGeometryLatLonVector.get(1).get(1).longitude, 1e-9);
        assertTrue(read.countryReadAccess);
        // countryWriteAccess is never set on the changed definition, so it reads back false.
        assertFalse(read.countryWriteAccess);
    }
}
