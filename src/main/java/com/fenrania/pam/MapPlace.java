/*
 * Holds one map feature's text details, corner coordinates, bounds and related place lists as
 * public mutable fields with no behavior of its own.
 */
package com.fenrania.pam;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class MapPlace {

    public String  title =  "";
    public String  snippet =  "";
    public String  category =  "";
    public String  address =  "";
    public String  phone =  "";

    /**
     * The corners start at (0,0) rather than null, so reading one before it is assigned gives the
     * origin.
     */
    public LatLng topLeft = new LatLng(0, 0);
    public LatLng topRight = new LatLng(0, 0);
    public LatLng bottomLeft = new LatLng(0, 0);
    public LatLng bottomRight = new LatLng(0, 0);

    public List waypoints;

    /**
     * Every bound, maxX and maxY included, starts at positive infinity.
     */
    public double minX = Double.POSITIVE_INFINITY;
    public double minY = Double.POSITIVE_INFINITY;
    public double maxX = Double.POSITIVE_INFINITY;
    public double maxY = Double.POSITIVE_INFINITY;

    /**
     * These lists, waypoints and center stay null until something assigns them.
     */
    public List hospitals = null;
    public List schools = null;
    public List restaurants = null;
    public List policeStations = null;

    public LatLng center = null;
    public String label = "";

}
