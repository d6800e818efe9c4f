/*
 * Groups the option labels for property attributes as public string arrays on one instance. The
 * order inside each array is fixed, so inserting or reordering an entry shifts the position of
 * every later label in that array.
 */
package com.fenrania.pam.models;

public class TypeNames {


    /**
     * The first entry is blank, so the three named property types sit at positions one to three.
     */
    public String[] property_types = { "", "Residential", "Commercial", "Institution"};

    /**
     * There are only two entries, so the only valid positions are 0 and 1.
     */
    public String[] no_yes = { "No", "Yes" };

    public String[] occupants_type = { "Owner", "Family", "Tenants", "Caretaker" };

    public String[] toilet_type = {"None", "Internal", "External", "Both"};

    public String[] veranda_type = {"None", "Open", "Closed"};

    public String[] wall_type = {"Mud", "Wattle", "Board House", "Concrete", "Zinc", "Brick"};

    public String[] wall_finish = {"None","Whitewash","Paint","Tile"};

    public String[] windows_type = {"No window", "Baluster", "Wood", "Metal glaze window", "Sliding"};

    public String[] roof_type = {"Thatch", "Tarpaulin", "Asbestos", "CI sheets", "Tile"};

    public String[] building_condition_type =  {"Worn out", "Good", "Excellent"};

    public String[] fence_type = {"No fence","Fence without gate","Fence with gate"};

    public String[] road_type = {"Foot Path","Feeder road","Minor Road - Class B","Major Road - Class A"};

    /**
     * "Both" is a separate choice listed after the single supply types, not a combination built
     * from them.
     */
    public String[] water_supply_type = {"None","Open well","Hand pump well","Tap","Both"};

    public String[] conditions_type =   {"Class A","Class B","Class C","Class D"};

    public String[] core_location_type = {"A","B","C","D"};

    public String[] road_condition = {"N/A", "Unpaved", "Paved"};

    /**
     * Garage counts are stored as text labels, and zero to three are the only values listed.
     */
    public String[] garage_numbers = {"0","1","2","3"};

    /**
     * Like property_types, this array starts with a blank entry, so the named business types begin
     * at position one.
     */
    public String[] business_types = {"", "Consumer Staple",
    "Consumer Electronics",
    "Energy",
    "Communications",
    "Bank"  };

}
