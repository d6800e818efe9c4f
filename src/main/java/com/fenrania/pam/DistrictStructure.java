/*
 * Turns coordinate strings into LatLng values and builds the built-in country definition from
 * three ";"-joined strings. initialiseWithSL splits the names, centres and boundaries so that
 * index i of each list is the same district. It parses the centres with stringToLatLonVec and the
 * boundaries with stringToLatLonArray, which splits each boundary on whitespace and hands the
 * pieces to stringToLatLonVec. Every point is finally parsed by stringToLatLon.
 * DistrictDefinitions later finds a district by name and takes the centre and boundary at that
 * same index.
 */
package com.fenrania.pam;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Parses district strings, and builds the default country, Sierra Leone.
 */
public class DistrictStructure {

    // Sierra Leone as the countries table holds it: each field is ";"-joined, one entry per
    // district, centres "lat,lon" and boundaries "lat,lon lat,lon ..." (one open ring).
    private final String slName = "Sierra Leone";
    /**
     * The names keep their spaces here; DistrictDefinitions drops spaces on both sides when it
     * compares.
     */
    private final String slDistrictNames = "Western Urban;Western Rural;Kambia;Karene;Port Loko;Bombali;Falaba;Koinadugu;Tonkolili;Kono;Kailahun;Kenema;Bo;Pujehun;Bonthe;Moyamba";
    /**
     * Four centres per literal line, 16 in all, in the same order as the names above.
     */
    private final String slDistrictCentres = "8.470,-13.235;8.300,-13.120;9.200,-12.850;9.400,-12.350;"
            + "8.780,-12.650;9.050,-12.050;9.800,-11.300;9.400,-11.450;"
            + "8.750,-11.650;8.700,-10.900;8.150,-10.650;7.850,-11.150;"
            + "7.900,-11.800;7.300,-11.650;7.500,-12.450;8.100,-12.400";
    /**
     * Each ring ends without repeating its first point. The last boundary has no trailing ";", and
     * split would drop an empty trailing entry anyway, so this list also has 16 entries.
     */
    private final String slDistrictGeometries = ""
            // Western Urban
            + "8.505,-13.300 8.500,-13.150 8.440,-13.140 8.410,-13.200 8.420,-13.300;"
            // Western Rural
            + "8.440,-13.140 8.500,-13.150 8.480,-12.980 8.250,-12.950 8.080,-13.050 8.100,-13.150 8.280,-13.260 8.410,-13.200;"
            // Kambia
            + "9.700,-12.950 9.530,-12.600 9.050,-12.560 8.870,-12.900 9.030,-13.200 9.300,-13.150;"
            // Karene
            + "9.800,-12.550 9.700,-12.150 9.350,-12.050 9.050,-12.200 9.050,-12.560 9.530,-12.600;"
            // Port Loko
            + "9.050,-12.560 9.050,-12.200 8.700,-12.250 8.480,-12.500 8.480,-12.980 8.650,-13.100 8.870,-12.900;"
            // Bombali
            + "9.350,-12.050 9.300,-11.800 8.900,-11.750 8.700,-11.900 8.700,-12.250 9.050,-12.200;"
            // Falaba
            + "10.000,-11.900 9.990,-11.000 9.700,-10.700 9.450,-10.900 9.550,-11.400 9.800,-11.800;"
            // Koinadugu
            + "9.800,-11.800 9.550,-11.400 9.450,-10.900 9.150,-10.900 9.050,-11.300 9.300,-11.800 9.700,-12.150;"
            // Tonkolili
            + "9.300,-11.800 9.050,-11.300 8.750,-11.150 8.450,-11.400 8.350,-11.900 8.700,-12.250 8.700,-11.900 8.900,-11.750;"
            // Kono
            + "9.150,-10.900 9.000,-10.600 8.600,-10.550 8.350,-10.750 8.450,-11.150 8.750,-11.150;"
            // Kailahun
            + "8.600,-10.550 8.550,-10.270 8.150,-10.270 7.650,-10.600 7.850,-10.950 8.350,-10.750;"
            // Kenema
            + "8.350,-10.750 7.850,-10.950 7.650,-10.600 7.350,-11.000 7.450,-11.450 7.900,-11.600 8.200,-11.500 8.450,-11.150;"
            // Bo
            + "8.450,-11.400 8.200,-11.500 7.900,-11.600 7.450,-11.450 7.550,-12.050 7.900,-12.200 8.350,-11.900;"
            // Pujehun
            + "7.450,-11.450 7.350,-11.000 6.920,-11.400 7.050,-11.800 7.300,-12.050 7.550,-12.050;"
            // Bonthe
            + "7.900,-12.200 7.550,-12.050 7.300,-12.050 7.050,-11.800 7.300,-12.550 7.550,-12.950 7.800,-12.700;"
            // Moyamba
            + "8.480,-12.500 8.700,-12.250 8.350,-11.900 7.900,-12.200 7.800,-12.700 8.080,-13.050 8.250,-12.950 8.480,-12.980";

    /**
     * Each "lat,lon" string becomes one LatLng.
     */
    public ArrayList<LatLng> stringToLatLonVec(ArrayList<String> latLonStrings) {
        // Output order follows input order, and an empty input gives an empty list.
        ArrayList<LatLng> latLonVector = new ArrayList<>();
        for (int i = 0; i < latLonStrings.size(); i++) {
            latLonVector.add(stringToLatLon(latLonStrings.get(i)));
        }
        return latLonVector;
    }

    /**
     * Each "lat,lon lat,lon ..." string becomes one list of LatLng, in the given order.
     */
    public ArrayList<ArrayList<LatLng>> stringToLatLonArray(ArrayList<String> latLonStrings) {
        ArrayList<ArrayList<LatLng>> latLonArray = new ArrayList<>();
        for (int i = 0; i < latLonStrings.size(); i++) {
            // Trimming first stops a leading space from producing an empty first piece, and "\\s+"
            // treats a run of spaces or tabs as one gap. An empty or blank string still becomes
            // one empty piece, and parsing it throws NumberFormatException.
            ArrayList<String> points = new ArrayList<>(Arrays.asList(latLonStrings.get(i).trim().split("\\s+")));
            latLonArray.add(stringToLatLonVec(points));
        }
        return latLonArray;
    }

    private LatLng stringToLatLon(String latLonString) {
        // For example, " 8.470, -13.235" splits into " 8.470" and " -13.235", which are trimmed to
        // LatLng(8.470, -13.235). Pieces after a second comma are ignored, and a piece with no
        // comma throws ArrayIndexOutOfBoundsException.
        String[] latLon = latLonString.split(",");
        return new LatLng(Double.parseDouble(latLon[0].trim()), Double.parseDouble(latLon[1].trim()));
    }

    /**
     * Sierra Leone with its 16 districts, readable and writable, as the countries table row.
     */
    public DistrictStructureDefinition initialiseWithSL() {
        DistrictStructureDefinition definition = new DistrictStructureDefinition();
        definition.countryName = slName;
        definition.countryReadAccess = true;
        definition.countryWriteAccess = true;
        // Names, centres and boundaries must keep the same count and order, because a lookup takes
        // the centre and boundary at the index of the name.
        definition.districtNames.addAll(Arrays.asList(slDistrictNames.split(";")));
        definition.districtCentresLatLonString.addAll(Arrays.asList(slDistrictCentres.split(";")));
        definition.districtGeometryLatLonString.addAll(Arrays.asList(slDistrictGeometries.split(";")));
        // These assignments replace the definition's parsed lists with ones built from the strings
        // just added.
        definition.districtCentresLatLonVector = stringToLatLonVec(definition.districtCentresLatLonString);
        definition.districtGeometryLatLonVector = stringToLatLonArray(definition.districtGeometryLatLonString);
        return definition;
    }
}
