/*
 * Checks that RecordWriter.fill writes one edited LocalDataType into a chosen row of a two-row
 * RecordColumnsBuffer. addRow builds the buffer one row at a time, the edit targets row 1, and the
 * assertions then cover the edited columns, the untouched row 0, the row's geometry and the record
 * count.
 */
package app.keys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fenrania.pam.LocalDataType;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import app.config.RecordColumnsBuffer;

public class RecordWriterTest {

    @Test
    public void fillWritesTheEditedRecordIntoItsRowOnly() {
        RecordColumnsBuffer buffer = new RecordColumnsBuffer();
        addRow(buffer, "Plot 1", "guid-1");
        addRow(buffer, "Plot 2", "guid-2");

        // the record as MapsActivity builds it from the edit result
        LocalDataType edited = new LocalDataType();
        edited.name = "Plot 2 (school)";
        edited.owner = "District council";
        edited.reason = "Boundary corrected";
        edited.kmlType = "Commercial";
        edited.address_1 = "12 Hill Road";
        edited.address_2 = "Kenema";
        edited.address_3 = "Eastern";
        edited.address_4 = "Sierra Leone";
        edited.createdBy = "surveyor@example.com";
        edited.createdOn = "20240101_101010";
        edited.lastModified = "20240202_121212";
        edited.lastModifiedBy = "clerk@example.com";
        edited.approvedOn = "20240203_090000";
        edited.approvedBy = "chief@example.com";
        edited.approved = true;
        edited.makePublic = false;
        edited.value = 2500.0;
        edited.buildingHeight = 6.5f;
        edited.numbeOfOccupants = 12;
        edited.amountPaid = 150.0f;
        edited.paid = true;
        edited.guid = "guid-2";

        // Index 1 is the second row, the one whose guid matches the edited record.
        RecordColumnsBuffer result = new RecordWriter(buffer).fill(edited, 1);

        // fill is expected to change the buffer in place and return it, not a copy.
        assertSame(buffer, result);
        assertEquals("Plot 2 (school)", result.name.get(1));
        assertEquals("Commercial", result.type.get(1));
        // The four address parts are expected to be joined with ", " into fullAddress.
        assertEquals("12 Hill Road, Kenema, Eastern, Sierra Leone", result.fullAddress.get(1));
        assertEquals("20240202_121212", result.lastModifiedOn.get(1));
        assertEquals("clerk@example.com", result.lastModifiedBy.get(1));
        // value is a double on the record and an Integer column in the buffer, so 2500.0 must
        // arrive as 2500.
        assertEquals(Integer.valueOf(2500), result.value.get(1));
        assertEquals(6.5f, result.height.get(1), 1e-6);
        assertEquals(Integer.valueOf(12), result.occupants.get(1));
        assertTrue(result.approved.get(1));
        assertTrue(result.paid.get(1));
        assertEquals(false, result.makePublic.get(1));
        // the other row, the geometry and the count stay as loaded
        assertEquals("Plot 1", result.name.get(0));
        assertEquals("a, b, c, d", result.fullAddress.get(0));
        assertEquals(Integer.valueOf(100), result.value.get(0));
        // The edited record sets no coordinates, so row 1 keeps the three points addRow gave it.
        assertEquals(3, result.coordinates.get(1).size());
        // Filling a row must not add one.
        assertEquals(2, result.recordCount);
    }

    // one row the way the layer readers (DatabaseThread*) add it
    private static void addRow(RecordColumnsBuffer buf, String name, String guid) {
        buf.approved.add(false);
        buf.type.add("Residential");
        buf.name.add(name);
        buf.reason.add("");
        buf.address1.add("a");
        buf.address2.add("b");
        buf.address3.add("c");
        buf.address4.add("d");
        // Stored already joined, so the row-0 assertion shows that fill leaves it alone rather
        // than recomputing it.
        buf.fullAddress.add("a, b, c, d");
        buf.owner.add("owner");
        buf.value.add(100);
        buf.createdOn.add("20240101_101010");
        buf.createdBy.add("surveyor@example.com");
        buf.approvedOn.add("");
        buf.approvedBy.add("");
        buf.lastModifiedOn.add("20240101_101010");
        buf.lastModifiedBy.add("surveyor@example.com");
        buf.createdAt.add("7.87,-11.19");
        buf.height.add(3.0f);
        buf.makePublic.add(true);
        buf.occupants.add(4);
        buf.amountPaid.add(0.0f);
        buf.paid.add(false);
        buf.coordinates.add(new ArrayList<>(Arrays.asList(
                new LatLng(7.87, -11.19), new LatLng(7.88, -11.19), new LatLng(7.88, -11.18))));
        buf.altitudes.add(new ArrayList<>(Arrays.asList(0.0, 0.0, 0.0)));
        buf.guid.add(guid);
        buf.recordCount += 1;
    }
}
