// Stand-in for play-services-maps: com.google.android.gms.maps.model.Polygon (an area held by the map).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
    private final String id;
    private final List<Object> layer;
    private final Runnable redraw;
    private final List<LatLng> points;
    private final int strokeColor;
    private final int fillColor;
    private final float strokeWidth;
    private boolean clickable;

    /** Made by GoogleMap.addPolygon: layer is the map's list of shapes, redraw repaints the map view. */
    public Polygon(String id, PolygonOptions options, List<Object> layer, Runnable redraw) {
        this.id = id;
        this.layer = layer;
        this.redraw = redraw;
        this.points = new ArrayList<>(options.points);
        this.strokeColor = options.strokeColor;
        this.fillColor = options.fillColor;
        this.strokeWidth = options.strokeWidth;
        this.clickable = options.clickable;
    }

    public String getId() {
        return id;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void remove() {
        layer.remove(this);
        redraw.run();
    }
}
