/*
 * Provides plane-geometry helpers over points stored as ArrayLists, with x at index 0 and y at
 * index 1. buildOffsetPath gives each vertex a slope and a heading, offsets the first vertex
 * sideways with offsetSegment, then lets perpendicularLines walk the polyline twice. The first
 * walk builds the right edge and the second, with headings turned by π, builds the left edge. The
 * remaining methods stand alone: shoelace area, ray-casting containment, line intersection, an
 * ellipse-style nearness test, min, max and mean of boxed lists, and numeric string checks.
 */
package com.fenrania.pam;

import java.util.ArrayList;

public class RouteGeometry {
    String tag = "MathFunctions";



    /**
     * Needs at least one point, and both returned sides hold one point per input point. pathAngles
     * is shared state: the right-side call appends a copy of its last heading, then addToAll adds
     * π to every entry in place before the left-side call appends again, so the order of these two
     * calls matters.
     */
    LeftRightWaypointsStack buildOffsetPath(ArrayList pathPoints_latLng, float arg_pathRadius, ArrayList route_init_L_merc, ArrayList route_init_R_merc ) {


        ArrayList a = new ArrayList();
        ArrayList pathAngles = new ArrayList();
        // Index 0 of both lists is a placeholder for the first vertex, which has no incoming
        // segment, so a.get(d) is the slope of the segment that ends at point d.
        a.add(0.0);
        pathAngles.add(0.0);
        ArrayList pathPoints_merc = new ArrayList();


        for (int d = 0; d < pathPoints_latLng.size(); d++) {

            // Points are kept as given and no projection happens here, so all later math treats
            // the two coordinates as plane x and y.
            pathPoints_merc.add((ArrayList) pathPoints_latLng.get(d));


            if (d == 1) {

                ArrayList p1 = (ArrayList) pathPoints_merc.get(d - 0);

                ArrayList p0 = (ArrayList) pathPoints_merc.get(d - 1);
                // Stores the slope dy/dx of the first segment. For example, (0,0) to (2,2) gives a
                // = 1 and a heading of atan2(2,2) = π/4. A vertical segment gives an infinite
                // slope, which perpendicularLines handles as a separate case.
                a.add((((double)p1.get(1)) - ((double)p0.get(1)))/(((double)p1.get(0)) - ((double)p0.get(0))));

                pathAngles.add(Math.atan2(((double)p1.get(1)) - ((double)p0.get(1)), ((double)p1.get(0)) - ((double)p0.get(0))));
            } else if (d > 1) {

                ArrayList p2 = (ArrayList) pathPoints_merc.get(d);
                ArrayList p1 = (ArrayList) pathPoints_merc.get(d - 1);
                ArrayList p0 = (ArrayList) pathPoints_merc.get(d - 2);

                a.add((((double)p2.get(1)) - ((double)p1.get(1)))/(((double)p2.get(0)) - ((double)p1.get(0))));

                // From the third point on, the stored heading is the mean of the incoming and
                // outgoing segment headings, which is the bisector at the previous point. For
                // example, (0,0),(1,1),(3,1) gives (π/4 + 0)/2 = π/8 for the corner at (1,1).
                pathAngles.add((Math.atan2(((double)p2.get(1)) - ((double)p1.get(1)), ((double)p2.get(0)) - ((double)p1.get(0))) + Math.atan2(((double)p1.get(1)) - ((double)p0.get(1)), ((double)p1.get(0)) - ((double)p0.get(0))))/2);
            }
        }

        ArrayList left_rt_Path_points_init = new ArrayList();
        ArrayList right_rt_Path_points_init = new ArrayList();

        // Offsets only the first point, using the slope of the first segment. Its single left
        // point and single right point seed the two walks below.
        LeftRightWaypointsStack waypoints1 = offsetSegment((ArrayList) pathPoints_merc.get(0), a, arg_pathRadius);
        left_rt_Path_points_init.addAll(waypoints1.left.get(0));
        right_rt_Path_points_init.addAll(waypoints1.right.get(0));

        ArrayList final_Right_result = perpendicularLines(pathAngles, a, pathPoints_merc, right_rt_Path_points_init);
        ArrayList final_left_result = perpendicularLines(addToAll(pathAngles, Math.PI), a, pathPoints_merc, left_rt_Path_points_init);



        ArrayList<ArrayList<Double>> left_rt_Path_points = new ArrayList<>();
        ArrayList<ArrayList<Double>> right_rt_Path_points = new ArrayList<>();


        // Both walks return one entry per input point, so iterating over the right list also
        // covers the left.
        for(int p = 0; p < final_Right_result.size(); p++) {


            ArrayList leftt = (ArrayList) final_left_result.get(p);
            ArrayList rightt = (ArrayList) final_Right_result.get(p);

            left_rt_Path_points.add(leftt);
            right_rt_Path_points.add(rightt);


        }


        segmentsIntersect((ArrayList)pathPoints_latLng.get(pathPoints_latLng.size() - 1), left_rt_Path_points.get(0), right_rt_Path_points.get(0), route_init_L_merc,route_init_R_merc);

        LeftRightWaypointsStack waypoints = new LeftRightWaypointsStack();
        waypoints.left = left_rt_Path_points;
        waypoints.right = right_rt_Path_points;



        return waypoints;

    }



    /**
     * Applies the shoelace formula over parallel x and y lists whose elements must be Float. The
     * wrap-around term from the last vertex back to the first is added on the final iteration. The
     * unit square (0,0),(1,0),(1,1),(0,1) sums to -2 and returns 1, because Math.abs drops the
     * winding sign. Fewer than two points return 0.
     */
    public double polygonArea(ArrayList xs, ArrayList ys) {
        double area = 0;

        for (int a = 1; a < xs.size(); a++) {

            area = area + ((float)ys.get(a - 1) * (float)xs.get(a) - (float)ys.get(a) * (float)xs.get(a - 1));

            if (a == xs.size()-1) {
                area = area + ((float)ys.get(a) * (float)xs.get(0) - (float)ys.get(0) * (float)xs.get(a));

            }

        }





        return Math.abs(area / 2);

    }







    // endPoint is not used; the line p0-p1 is tested against the line q0-q1
    boolean segmentsIntersect(ArrayList endPoint, ArrayList p0, ArrayList q0, ArrayList p1, ArrayList q1) {

        int a = p1.size();

        double lineX21;
        double lineX43;

        double lineYInt21;
        double lineYInt43;

        boolean res = false;


        // An empty p1 skips the whole test and returns false.
        if (a>0) {

            double p0_x = (double) p0.get(0);
            double p0_y = (double) p0.get(1);

            double p1_x = (double) p1.get(0);
            double p1_y = (double) p1.get(1);

            double q0_x = (double) q0.get(0);
            double q0_y = (double) q0.get(1);

            double q1_x = (double) q1.get(0);
            double q1_y = (double) q1.get(1);






            // Both lines are reduced to slope and y-intercept. Parallel lines have equal slopes,
            // so the division below yields an infinite or NaN coordinate, and the strict
            // comparisons then give false.
            ArrayList line21 = lineThroughPoints(p0, p1);
            lineX21 = (double)line21.get(0);
            lineYInt21 = (double)line21.get(1);

            ArrayList line43 = lineThroughPoints(q0, q1);
            lineX43 = (double)line43.get(0);
            lineYInt43 = (double)line43.get(1);


            // Solves s21·x + b21 = s43·x + b43. For example, p0=(0,0), p1=(2,2), q0=(0,2),
            // q1=(2,0) give slopes 1 and -1, intercepts 0 and 2, and the crossing (1,1).
            double intersectX = (lineYInt43 - lineYInt21) / (lineX21 - lineX43);

            double intersectY = lineX21 * (lineYInt43 - lineYInt21) / (lineX21 - lineX43) + lineYInt21;


            ArrayList lineXs = new ArrayList();
            lineXs.add(p0_x);
            lineXs.add(q0_x);
            lineXs.add(p1_x);
            lineXs.add(q1_x);
            double lineMinX = minDouble(lineXs);

            double lineMaxX = maxDouble(lineXs);


            ArrayList lineYs = new ArrayList();
            lineYs.add(p0_y);
            lineYs.add(q0_y);
            lineYs.add(p1_y);
            lineYs.add(q1_y);

            double lineMinY = minDouble(lineYs);
            double lineMaxY = maxDouble(lineYs);


            // The crossing must lie strictly inside the box that spans all four endpoints. In the
            // example the box is 0..2 on both axes, so (1,1) gives true. A crossing that lies
            // exactly on the box edge gives false.
            res = (intersectX < lineMaxX & intersectX > lineMinX & intersectY < lineMaxY & intersectY > lineMinY);

        }



        return res;
    }








    /**
     * Walks the polyline from the seed point. Each new offset point is where two lines meet: the
     * line through the previous offset point with slope a[m], parallel to segment m-1→m, and the
     * line through path point m perpendicular to heading pathAngles[m+1], the bisector at that
     * point. It first appends a copy of the last heading to the caller's list so the final point
     * has a heading to read. It returns pathPoints.size() points, and each computed point carries
     * a third value, 0.0.
     */
    ArrayList perpendicularLines(ArrayList pathAngles, ArrayList a, ArrayList pathPoints,  ArrayList  rt_path_points_init){

        ArrayList<ArrayList> s = new ArrayList<>();

        s.add(rt_path_points_init);

        pathAngles.add((Double) pathAngles.get(pathAngles.size()-1));


        for (int m = 1; m < pathPoints.size(); m++) {

            ArrayList sm_d = new ArrayList();


            double temp_m = (double)a.get(m);


            double q = (double)pathAngles.get(m+1);
            double x = Math.tan(q);

            double h_1_m = x;
            double h_m1_m = -1/h_1_m;


            // y_2_m1 is the intercept of the parallel line through the previous offset point,
            // which keeps each offset segment parallel to its path segment. y_2_m is the intercept
            // of the perpendicular through path point m.
            double y_2_m1 = ((double)s.get(m-1).get(1)) - ((double)s.get(m-1).get(0)) * temp_m;
            ArrayList coor_m = (ArrayList) pathPoints.get(m);
            double y_2_m = ((double)coor_m.get(1)) - ((double)coor_m.get(0)) * h_m1_m;


            double a1 = y_2_m - y_2_m1;
            double b1 = temp_m - h_m1_m;

            // A vertical segment (infinite slope) keeps the previous offset x and takes y from the
            // perpendicular line. A heading with tan 0 makes the perpendicular vertical, so x is
            // the path point's own x. Otherwise x solves the two line equations: (intercept
            // difference)/(slope difference).
            double ix = Double.isInfinite(temp_m) ? (double)s.get(m-1).get(0) : (h_1_m == 0 ? (double)coor_m.get(0) : a1 / b1);
            sm_d.add(ix);
            sm_d.add(Double.isInfinite(temp_m) ? h_m1_m * ix + y_2_m : temp_m * ix + y_2_m1);
            sm_d.add(0.0);



            ArrayList sm = sm_d;

            s.add(sm);

        }

        return s;

    }



    /**
     * Returns [slope, y-intercept] for the line through A and B. For example, (1,3),(3,7) gives
     * slope 2 and intercept 1. Equal x values produce an infinite or NaN slope rather than an
     * exception.
     */
    ArrayList lineThroughPoints(ArrayList A, ArrayList B){
        double slope = ((double)B.get(1) - (double)A.get(1)) / ((double)B.get(0) - (double)A.get(0));
        double yIntercept = (double)A.get(1) - ((double)A.get(0) * slope);

        ArrayList c = new ArrayList();
        c.add(slope);
        c.add(yIntercept);

        return c;

    }


    /**
     * Seeds the result with the first element, so an empty list throws IndexOutOfBoundsException,
     * and every element must unbox as Float. The loop rescans index 0, which cannot change the
     * result.
     */
    public float maxFloat(ArrayList	floatsList) {

        float maxElem = (float)floatsList.get(0);

        if (floatsList.size()>1) {

            for(int i = 0; i < floatsList.size(); i++) {

                maxElem = Math.max(maxElem, (float)floatsList.get(i));

            }


        }

        return maxElem;

    }



    /**
     * Uses the same scheme as maxFloat but with Double elements, so an empty list throws here too.
     */
    public double maxDouble(ArrayList doublesList) {

        double maxElem = (double)doublesList.get(0);

        if (doublesList.size()>1) {

            for(int i = 0; i < doublesList.size(); i++) {

                maxElem = Math.max(maxElem, (double)doublesList.get(i));

            }


        }

        return maxElem;

    }





    /**
     * Returns the arithmetic mean. An empty list divides 0 by 0 and returns NaN.
     */
    public double averageDouble(ArrayList doublesList) {

        double sum = 0;

        double average;



        for(int k = 0; k < doublesList.size(); k++) {

            sum += (double)doublesList.get(k);

        }


        average = sum / doublesList.size();



        return average;

    }



    /**
     * Sums in float, so precision is lost sooner than in averageDouble. An empty list returns NaN.
     */
    public float averageFloat(ArrayList floatsList) {

        float sum = 0;

        float average;

        for(int k = 0; k < floatsList.size(); k++) {

            sum += (float)floatsList.get(k);

        }
        average = sum / floatsList.size();



        return average;

    }








    /**
     * Mirrors maxFloat with Math.min, so it has the same empty-list and Float requirements.
     */
    public float minFloat(ArrayList floatsList) {

        float minElem = (float)floatsList.get(0);

        if (floatsList.size()>1) {

            for(int i = 0; i < floatsList.size(); i++) {

                minElem = Math.min(minElem, (float)floatsList.get(i));

            }


        }

        return minElem;

    }


    /**
     * Mirrors maxDouble with Math.min, so an empty list throws and every element must be Double.
     */
    public double minDouble(ArrayList doublesList) {

        double minElem = (double)doublesList.get(0);

        if (doublesList.size()>1) {

            for(int i = 0; i < doublesList.size(); i++) {

               minElem = Math.min(minElem, (double)doublesList.get(i));

            }


        }

        return minElem;

    }




    /**
     * Copies a, so the caller's slopes stay untouched, then replaces entry 1 with the
     * perpendicular slope k = -1/a[1]. It steps b_dist both ways along that perpendicular with dx
     * = b/√(k²+1) and dy = b·sin(atan k). For a horizontal first segment k = -∞, so dx = 0 and dy
     * = -b, making left (x, y+b) and right (x, y-b). With a single slope, two zeros are added and
     * k is 0, giving (x-b, y) and (x+b, y).
     */
    LeftRightWaypointsStack offsetSegment(ArrayList p, ArrayList a, double b_dist) { //p is only coordinates of the first point in the path

        ArrayList q_d = new ArrayList();
        q_d.addAll(a);

        if (q_d.size() < 2) {

            q_d.add(0.0);
            q_d.add(0.0);

        } else {

            q_d.set(1, -1 / ((double)(q_d.get(1))));
        }

        ArrayList p1m1 = new ArrayList();
        ArrayList p2m1 = new ArrayList();

        p1m1.add(((double)p.get(0)) - b_dist / Math.sqrt(Math.pow((double)q_d.get(1), 2) + 1));

        p1m1.add(((double)p.get(1)) - b_dist * Math.sin(Math.atan((double)q_d.get(1))));

        p2m1.add(((double)p.get(0)) + b_dist / Math.sqrt(Math.pow((double)q_d.get(1), 2) + 1));

        p2m1.add(((double)p.get(1)) + b_dist * Math.sin(Math.atan((double)q_d.get(1))));

        LeftRightWaypointsStack x = new LeftRightWaypointsStack();

            x.left.add(p1m1);
            x.right.add(p2m1);


        return x;
    }






    /**
     * Returns the ray-casting result unchanged. The two arguments are passed to isPointInPolygon
     * in the opposite order.
     */
    boolean isOnPolygonSide(ArrayList p, ArrayList polygon) {

        if (!isPointInPolygon(polygon, p)) {

            return false;

        } else {

            return true;
        }


    }





    // Intersection of the line through L1's two points with the line through L2's two points
    ArrayList lineIntersection(ArrayList L1, ArrayList L2) {

        ArrayList intersection = new ArrayList();



        double A1 = (double)((ArrayList)L1.get(0)).get(0);
        double B1 = (double)((ArrayList)L1.get(0)).get(1);
        double C1 = (double)((ArrayList)L1.get(1)).get(0);
        double D1 = (double)((ArrayList)L1.get(1)).get(1);



        double A2 = (double)((ArrayList)L2.get(0)).get(0);
        double B2 = (double)((ArrayList)L2.get(0)).get(1);
        double C2 = (double)((ArrayList)L2.get(1)).get(0);
        double D2 = (double)((ArrayList)L2.get(1)).get(1);



        // a and d are the determinants of each line's two points, c, f and b, e are their x and y
        // differences, and g is the shared denominator. g is zero for parallel lines, which gives
        // infinite or NaN results. For example, (0,0)-(2,2) with (0,2)-(2,0) gives g = -8 and the
        // point (1,1).
        double a = A1 * D1 - B1 * C1;
        double b = A2 - C2;
        double c = A1 - C1;
        double d = A2 * D2 - C2 * B2;
        double e = B2 - D2;
        double f = B1 - D1;



        double g = c * e - b * f;


        intersection.add((a * b - c * d) / g);
        intersection.add((a * e - f * d) / g);


        return intersection;
    }









    /**
     * Measures how much longer the detour p1m1→q→p2m1 is than the direct distance p1m1→p2m1. The
     * detour is never shorter than the direct path, so the test accepts points inside an ellipse
     * with those two foci. With foci (0,0) and (4,0), q=(2,1) gives about 0.47 and true, while
     * q=(2,2) gives about 1.66 and false. The 1.5 threshold is in coordinate units.
     */
    boolean isNearEnough(ArrayList q, ArrayList p1m1, ArrayList p2m1) {

        double m = Math.abs((Math.sqrt( (((double)p1m1.get(0)-(double)p2m1.get(0)) * ((double)p1m1.get(0)-(double)p2m1.get(0)))  + (((double)p1m1.get(1)-(double)p2m1.get(1)) * ((double)p1m1.get(1)-(double)p2m1.get(1))))  - ((Math.sqrt((((double)q.get(0) - (double)p1m1.get(0)) * ((double)q.get(0) - (double)p1m1.get(0)))  + (((double)q.get(1) - (double)p1m1.get(1)) * ((double)q.get(1) - (double)p1m1.get(1))))  +  (Math.sqrt((((double)q.get(0) - (double)p2m1.get(0)) * ((double)q.get(0) - (double)p2m1.get(0)))  + (((double)q.get(1) - (double)p2m1.get(1)) * ((double)q.get(1) - (double)p2m1.get(1)))))))));

        if (m < 1.5) {

            return true;

        } else {

            return false;

        }


    }






    /**
     * Accepts anything Float.parseFloat accepts, including surrounding whitespace, "1e3" and
     * "NaN". A null input throws NullPointerException from parseFloat instead of returning false.
     */
    public boolean isFloat( String input ) {
        try {
            Float.parseFloat(input);
            return true;
        } catch(NumberFormatException e) {
            return false;
        }
    }



    /**
     * Only whole numbers within int range parse, so "1.5" and "3000000000" both return false.
     */
    public boolean isInteger(String input ) {
        try {
            Integer.parseInt(input);
            return true;
        } catch(NumberFormatException e) {
            return false;
        }
    }






    // Ray-casting point-in-polygon test
    boolean isPointInPolygon(ArrayList polygon, ArrayList q) {

        double x = (double) q.get(0);
        double y = (double) q.get(1);

        int len = polygon.size();


        ArrayList xsA = new ArrayList();
        ArrayList ysA = new ArrayList();

        for (int i = 0; i < polygon.size(); i++) {

            ArrayList point = (ArrayList)polygon.get(i);

            xsA.add((double)point.get(0));
            ysA.add((double)point.get(1));

        }



        boolean inside = false;



        // Each edge joins vertex i to its predecessor j, starting with the edge from the last
        // vertex to the first. The half-open test (yi > y) != (yj > y) never accepts a horizontal
        // edge, so the division never sees yj == yi. An empty polygon returns false, and vertex
        // coordinates must be Double.
        for (int i = 0, j = len - 1; i < len; j = i++) {

            double xi = (double)xsA.get(i), yi = (double)ysA.get(i);
            double xj = (double)xsA.get(j), yj = (double)ysA.get(j);

            // Each edge crossed by a rightward ray from (x, y) flips inside. For the unit square
            // and q=(0.5,0.5), only the edge at x=1 is crossed, so the result is true.
            boolean intersect = ((yi > y) != (yj > y)) && (x < (xj - xi) * (y - yi) / (yj - yi) + xi);
            if (intersect) {
                inside = !inside;
            }
        }


        return inside;
    }







    /**
     * Adds b to every element in place and returns the same list, so any other holder of that list
     * sees the change. Every element must be Double.
     */
    ArrayList addToAll (ArrayList referedArray, double b) {

        for(int i = 0; i < referedArray.size(); i++) {
            referedArray.set(i, (double)referedArray.get(i) + b);
        }
        return referedArray;

    }


}
