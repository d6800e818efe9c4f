package com.fenrania.pam;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

/**
 * Markers and polylines drawn on the map.
 */

public class MapObjects {

    //Variables used in navigation
    public Polyline polylineNavigation = null;

    //Variables used in measurement
    public Polyline polyline =null;
    /**
     * Every marker and polyline reference starts null, so code using one must handle null until it
     * is drawn.
     */
    public Marker startMarker = null;
    public Marker endMarker = null;

    //Variables used in drawing for navigation purposes
    public Marker navEndMarker = null;

    //Marker for loaded objects
    public Marker loadedMarker = null;
    public Polyline polylineLoaded = null;

    //loaded object markers
    public Marker startMarkerLoaded = null;
    public Marker endMarkerLoaded = null;

    /**
     * Starts as an empty list, never null.
     */
    public List<Marker> measurementMarkers = new ArrayList<>();

}
