/*
 * A plain mutable record for one collected feature. It has no methods and every field is public,
 * so callers read and write fields directly. Every String and List starts non-null, as an empty
 * string or an empty list, so a new instance can be read without null checks. Fields fall into
 * groups: identity, coordinates, ownership and audit, tax payment, building inspection codes, and
 * point-of-interest details.
 */
package com.fenrania.pam;

import android.location.Address;

import java.util.ArrayList;
import java.util.List;

/**
 * Underlying data structure used to store the attributes of each mass feature collected.
 */

public class LocalDataType {

    /**
     * Starts at -1, while the other int fields start at 0.
     */
    public int type = -1;
    public String objectType = "";

    public String kmlType = "";

    public String name = ""; //name of the building

    //reason for rejection
    public String reason = "";

    /**
     * The coordinates are kept in three separate lists, all starting empty. This class does not
     * tie their sizes together.
     */
    public List<Double> latitude = new ArrayList<>();
    public List<Double> longitude = new ArrayList<>();
    public List<Double> altitude = new ArrayList<>();
    /**
     * Holds android.location.Address objects, separate from the text in combinedStringAddress and
     * in address_1 to address_4.
     */
    public List<Address> addressActual = new ArrayList<>();
    public String combinedStringAddress = "";
    public double value = 0.00;

    public String owner = "";
    public String owner_email = "";
    public String owner_phone = "";
    public String createdBy = "";
    public String createdOn = "";
    /**
     * Has no initializer, so like any Java int field it starts at 0.
     */
    public int created_at_accuracy;
    public String approvedBy = "";
    public String approvedOn = "";
    public String lastModified = "";
    public String lastModifiedBy = "";

    /**
     * A new instance starts unapproved but public, since makePublic below defaults to true.
     */
    public boolean approved = false;

    public String createdAtString = "";

    //height of the building
    public float buildingHeight = 10;

    public boolean makePublic = true;

    //address and payment of taxes
    public String address_1 = "";
    public String address_2 = "";
    public String address_3 = "";
    public String address_4 = "";

    public float amountPaid =0;
    /**
     * A separate field from occupants below; nothing here keeps the two in step.
     */
    public int numbeOfOccupants = 0;
    public boolean paid = false;

    public String guid = "";



    //parameters for inspecting buildings
    public double roof_area = 0.0;
    /**
     * The inspection attributes are int codes that default to 0. The exceptions are roof_area, a
     * double, and section, a String.
     */
    public int floors = 0;
    public int occupied = 0;
    public int occupants = 0;
    public int veranda = 0;
    public int has_paved_compound = 0;
    public int num_garage = 0;
    public int kitchen_type = 0;
    public int toilet_type = 0;
    public int wall_type = 0;
    public int wall_finish = 0;
    public int window_type = 0;
    public int fence_type = 0;
    public int roof_type = 0;
    public int has_pool = 0;
    public int building_condition = 0;
    public int foundation_condition = 0;
    public int roof_condition = 0;
    public int electricity_grid = 0;
    public int water_supply = 0;
    public int road_access = 0;
    public int road_condition = 0;
    public int road_type = 0;
    public int core_location = 0;
    public String section = "";

    //Properties for POI
    public String tenant_name = "";
    public int balcony = 0;

    public String business_name = "";
    public String business_licence_number = "";
    /**
     * Stored as an int, unlike the String date fields such as createdOn.
     */
    public int business_registration_date = 0;

}
