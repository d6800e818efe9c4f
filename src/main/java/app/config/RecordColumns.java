/*
 * Holds a record set being written as parallel lists, where entry j of every list belongs to
 * record j and recordCount counts the records. A save popup fills entry 0 of each list. The pin
 * writer reads entry 0 back and binds each list to the table column of the same meaning. A list
 * left empty makes that writer fail, unless it reads that list through its firstOr default.
 * DatabaseDeleteElement and DatabaseWritePinThread hand a fresh, empty instance back to their
 * callbacks.
 */
package app.config;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The records of a write as parallel lists, one entry per record: the save popups fill one
 * record and DatabaseWriteLandThread, DatabaseWritePathThread and DatabaseWritePinThread write
 * entry 0. The read tasks hand an empty one back as the restricted set (recordCount 0).
 */
public class RecordColumns {

    /**
     * The pin writer does not read this count; it takes entry 0 of each list whatever the count
     * says. An empty instance keeps 0.
     */
    public int recordCount = 0;

    // One list of points and one list of altitudes per record
    public ArrayList<List<LatLng>> points = new ArrayList<>();
    public ArrayList<ArrayList<Double>> altitudes = new ArrayList<>();

    /**
     * The pin writer binds these Booleans as 1 or 0, and unboxing a null entry 0 throws
     * NullPointerException; the same holds for makePublic and paid.
     */
    public ArrayList<Boolean> approved = new ArrayList<>();
    public ArrayList<String> type = new ArrayList<>();
    public ArrayList<String> name = new ArrayList<>();
    public ArrayList<String> reason = new ArrayList<>();
    public ArrayList<String> address1 = new ArrayList<>();
    public ArrayList<String> address2 = new ArrayList<>();
    public ArrayList<String> address3 = new ArrayList<>();
    public ArrayList<String> address4 = new ArrayList<>();
    public ArrayList<String> fullAddress = new ArrayList<>();
    public ArrayList<String> owner = new ArrayList<>();
    public ArrayList<Integer> value = new ArrayList<>();
    public ArrayList<String> createdOn = new ArrayList<>();
    public ArrayList<String> createdBy = new ArrayList<>();
    public ArrayList<String> approvedOn = new ArrayList<>();
    public ArrayList<String> approvedBy = new ArrayList<>();
    public ArrayList<String> lastModifiedOn = new ArrayList<>();
    public ArrayList<String> lastModifiedBy = new ArrayList<>();
    public ArrayList<Float> height = new ArrayList<>();
    public ArrayList<Boolean> makePublic = new ArrayList<>();
    public ArrayList<Integer> occupants = new ArrayList<>();
    public ArrayList<Float> amountPaid = new ArrayList<>();
    public ArrayList<Boolean> paid = new ArrayList<>();
    /**
     * Bound to the GUID column, which DatabaseDeleteElement matches when it removes a row.
     */
    public ArrayList<String> guid = new ArrayList<>();

    // Pins only
    public ArrayList<Double> roofArea = new ArrayList<>();
    /**
     * In this pin-only block the pin writer reads entry 0 of each list with get(0). The exceptions
     * are balcony and the three business lists, which may stay empty.
     */
    public ArrayList<Integer> floors = new ArrayList<>();
    public ArrayList<Integer> numGarage = new ArrayList<>();
    public ArrayList<Integer> occupied = new ArrayList<>();
    public ArrayList<Integer> occupantsType = new ArrayList<>();
    public ArrayList<Integer> veranda = new ArrayList<>();
    public ArrayList<Integer> toiletType = new ArrayList<>();
    public ArrayList<Integer> kitchenType = new ArrayList<>();
    public ArrayList<Integer> wallType = new ArrayList<>();
    public ArrayList<Integer> wallFinish = new ArrayList<>();
    public ArrayList<Integer> fenceType = new ArrayList<>();
    public ArrayList<Integer> roofType = new ArrayList<>();
    public ArrayList<Integer> windowType = new ArrayList<>();
    public ArrayList<Integer> hasPool = new ArrayList<>();
    public ArrayList<Integer> hasPavedCompound = new ArrayList<>();
    public ArrayList<Integer> waterSupply = new ArrayList<>();
    public ArrayList<Integer> buildingCondition = new ArrayList<>();
    public ArrayList<Integer> roadAccess = new ArrayList<>();
    public ArrayList<Integer> roadType = new ArrayList<>();
    public ArrayList<Integer> roadCondition = new ArrayList<>();
    public ArrayList<Integer> electricityGrid = new ArrayList<>();
    public ArrayList<Integer> coreLocation = new ArrayList<>();
    /**
     * When empty, the pin writer binds 0 for balcony.
     */
    public ArrayList<Integer> balcony = new ArrayList<>();
    public ArrayList<Integer> foundationCondition = new ArrayList<>();
    public ArrayList<Integer> roofCondition = new ArrayList<>();
    public ArrayList<String> section = new ArrayList<>();
    public ArrayList<String> ownerEmail = new ArrayList<>();
    public ArrayList<String> ownerPhone = new ArrayList<>();
    public ArrayList<String> tenantName = new ArrayList<>();
    /**
     * When this list and the next two are empty, the writer binds "" for the name, "" for the
     * licence number and 0 for the registration date.
     */
    public ArrayList<String> businessName = new ArrayList<>();
    public ArrayList<String> businessLicenceNumber = new ArrayList<>();
    /**
     * Held as an Integer, not a date string, and bound as such to business_registration_date.
     */
    public ArrayList<Integer> businessRegistrationDate = new ArrayList<>();
}
