package app.keys;

import com.fenrania.pam.LocalDataType;

import app.config.RecordColumnsBuffer;

/**
 * Writes an edited record back into the buffer of the loaded layer, so the map shows the edit
 * without reading the layer again. The buffer is changed in place.
 */
public class RecordWriter {

    RecordColumnsBuffer recordsBuffer;

    public RecordWriter(RecordColumnsBuffer recordsBuffer) {
        this.recordsBuffer = recordsBuffer;
    }

    /**
     * Replaces row objectID of every edited column with the values of the record and returns the
     * buffer. The row must exist.
     */
    public RecordColumnsBuffer fill(LocalDataType record, int objectID) {

        recordsBuffer.owner.set(objectID, record.owner);
        recordsBuffer.reason.set(objectID, record.reason);
        recordsBuffer.name.set(objectID, record.name);
        recordsBuffer.type.set(objectID, record.kmlType);
        recordsBuffer.address1.set(objectID, record.address_1);
        recordsBuffer.address2.set(objectID, record.address_2);
        recordsBuffer.address3.set(objectID, record.address_3);
        recordsBuffer.address4.set(objectID, record.address_4);
        // combined as the layer readers combine it
        recordsBuffer.fullAddress.set(objectID, record.address_1 + ", " + record.address_2 + ", " + record.address_3 + ", " + record.address_4);
        recordsBuffer.createdOn.set(objectID, record.createdOn);
        recordsBuffer.createdBy.set(objectID, record.createdBy);
        recordsBuffer.lastModifiedOn.set(objectID, record.lastModified);
        recordsBuffer.lastModifiedBy.set(objectID, record.lastModifiedBy);
        recordsBuffer.approvedOn.set(objectID, record.approvedOn);
        recordsBuffer.approvedBy.set(objectID, record.approvedBy);
        recordsBuffer.approved.set(objectID, record.approved);
        recordsBuffer.makePublic.set(objectID, record.makePublic);
        recordsBuffer.value.set(objectID, (int) record.value);
        recordsBuffer.height.set(objectID, record.buildingHeight);
        recordsBuffer.occupants.set(objectID, record.numbeOfOccupants);
        recordsBuffer.amountPaid.set(objectID, record.amountPaid);
        recordsBuffer.paid.set(objectID, record.paid);
        recordsBuffer.guid.set(objectID, record.guid);

        return recordsBuffer;
    }
}
