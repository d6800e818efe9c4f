package com.fenrania.pam;

/**
 * A point of a series to be reduced. x and y are kept as given; the callers pass latitude as x
 * and longitude as y.
 */
public class PointReducer {

    private final double x;
    private final double y;

    public PointReducer(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
