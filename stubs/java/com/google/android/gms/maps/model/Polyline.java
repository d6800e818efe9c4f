// Stand-in for play-services-maps: com.google.android.gms.maps.model.Polyline (a line held by the map).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final String id;
    private final List<Object> layer;
    private final Runnable redraw;
    private final List<LatLng> points;
    private final float width;
    private final int color;
    private boolean clickable;
    private Object tag;

    /** Made by GoogleMap.addPolyline: layer is the map's list of shapes, redraw repaints the map view. */
    public Polyline(String id, PolylineOptions options, List<Object> layer, Runnable redraw) {
        this.id = id;
        this.layer = layer;
        this.redraw = redraw;
        this.points = new ArrayList<>(options.points);
        this.width = options.width;
        this.color = options.color;
    }

    public String getId() {
        return id;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void remove() {
        layer.remove(this);
        redraw.run();
    }
}
