package com.fenrania.pam;

import java.util.ArrayList;

/**
 * The two edges of an offset path: each entry is an [x, y] point of the left or the right edge.
 */
class LeftRightWaypointsStack {
    ArrayList<ArrayList<Double>> left = new ArrayList<>();
    ArrayList<ArrayList<Double>> right = new ArrayList<>();
}
