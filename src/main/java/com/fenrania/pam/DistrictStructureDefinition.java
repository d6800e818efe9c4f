package com.fenrania.pam;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * A country and its districts, as geometries.json and the countries table hold them. The lists
 * are parallel: entry i of each describes district i. A centre string is "lat,lon" and a geometry
 * string is its boundary ring, "lat,lon lat,lon ...". The vectors are the parsed strings.
 */
public class DistrictStructureDefinition {
    public boolean countryWriteAccess = false;
    public boolean countryReadAccess = false;
    public String countryName = "";
    public ArrayList<String> districtNames = new ArrayList<>();
    public ArrayList<String> districtCentresLatLonString = new ArrayList<>();
    public ArrayList<String> districtGeometryLatLonString = new ArrayList<>();
    public ArrayList<LatLng> districtCentresLatLonVector = new ArrayList<>();
    public ArrayList<ArrayList<LatLng>> districtGeometryLatLonVector = new ArrayList<>();
}
