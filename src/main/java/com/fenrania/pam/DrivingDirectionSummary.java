/*
 * Plain holder for a route's results; distance and time start at positive infinity until set,
 * alongside summary text, map polylines and step strings.
 */
package com.fenrania.pam;

import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;

public class DrivingDirectionSummary {
    public double totalDistance = Double.POSITIVE_INFINITY;
    public double totalTime = Double.POSITIVE_INFINITY;
    public String outputString = "";

    public ArrayList<Polyline> polylineArrayList = new ArrayList<>();
    public ArrayList<String> directionString = new ArrayList<>();
}
