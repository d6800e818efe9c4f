/*
 * Holds one surveyed road: two point lists, a type that defaults to "Paved Street", a name, and a
 * list of integers for land intersections.
 */
package com.fenrania.pam;

import android.graphics.PointF;

import java.util.ArrayList;

public class SurveyRoadData {
    ArrayList<PointF> coordinates = new ArrayList<>();
    ArrayList<PointF> coordinatesSecond = new ArrayList<>();
    String type = "Paved Street", name = "";
    ArrayList<Integer> landIntersections = new ArrayList<>();
}
