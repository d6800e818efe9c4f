package com.fenrania.pam;

import java.util.ArrayList;
import java.util.List;

/**
 * Ramer-Douglas-Peucker reduction of a series of points.
 */
public class SeriesReducer {

    /**
     * Keeps the first and last point and every point that lies farther than epsilon from the
     * line through the points kept around it. epsilon is in the units of the coordinates. Fewer
     * than three points come back as they are.
     */
    public static List<PointReducer> reduce(List<PointReducer> points, double epsilon) {
        if (points.size() < 3) {
            return new ArrayList<>(points);
        }

        LineSegment lineSegment = new LineSegment(points.get(0), points.get(points.size() - 1));
        double maxDistance = 0;
        int maxIndex = 0;
        for (int i = 1; i < points.size() - 1; i++) {
            double distance = lineSegment.distanceTo(points.get(i));
            if (distance > maxDistance) {
                maxDistance = distance;
                maxIndex = i;
            }
        }

        List<PointReducer> result = new ArrayList<>();
        if (maxDistance > epsilon) {
            List<PointReducer> left = reduce(points.subList(0, maxIndex + 1), epsilon);
            List<PointReducer> right = reduce(points.subList(maxIndex, points.size()), epsilon);
            // The point at maxIndex ends the left part and starts the right part, so it is kept once.
            result.addAll(left.subList(0, left.size() - 1));
            result.addAll(right);
        } else {
            result.addAll(lineSegment.getPoints());
        }
        return result;
    }
}
