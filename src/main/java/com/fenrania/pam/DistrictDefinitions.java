package com.fenrania.pam;

/**
 * Looks up one district of a country definition.
 */
public class DistrictDefinitions {
    String district;

    public DistrictDefinitions(String district) {
        this.district = district;
    }

    /**
     * The centre and boundary of the named district. Names are compared with all spaces removed,
     * as the settings compare them, so "Western Urban" also finds "WesternUrban". An unknown
     * district gives centre (0, 0) and an empty boundary, which holds no point.
     */
    public DistrictProperties getDistrictGeometryOnline(DistrictStructureDefinition definition, String district) {
        DistrictProperties districtProperties = new DistrictProperties();
        for (int i = 0; i < definition.districtNames.size(); i++) {
            if (definition.districtNames.get(i).trim().replaceAll(" ", "").compareTo(district.trim().replaceAll(" ", "")) == 0) {
                districtProperties.centre = definition.districtCentresLatLonVector.get(i);
                districtProperties.arrayLatLon = definition.districtGeometryLatLonVector.get(i);
                break;
            }
        }
        return districtProperties;
    }
}
