/*
 * Holds a segment between two PointReducer points and precomputes coordinate differences, cross
 * products and length, so distanceTo needs only a short arithmetic chain and one division per
 * point.
 */
package com.fenrania.pam;

import java.util.Arrays;
import java.util.List;

public class LineSegment {
	
    private final PointReducer start;
    private final PointReducer end;
    private final double dx;
    private final double dy;
    private final double crossA;
    private final double crossB;
    private final double length;

    public LineSegment(PointReducer start, PointReducer end) {
        this.start = start;
        this.end = end;
        this.dx = start.getX() - end.getX();
        this.dy = start.getY() - end.getY();
        this.crossA = start.getX() * end.getY();
        this.crossB = end.getX() * start.getY();
        // distanceTo divides by length, so start and end must differ.
        this.length =  Math.sqrt(dx * dx + dy * dy);
    }

    public List getPoints() {
        return Arrays.asList(start, end);
    }

    // perpendicular distance from the point to the line through start and end
    double distanceTo(PointReducer point) {
        return Math.abs(dy * point.getX() - dx * point.getY() + crossA - crossB) / length;
    }
}
