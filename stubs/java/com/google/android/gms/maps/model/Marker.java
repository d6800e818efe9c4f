// Stand-in for play-services-maps: com.google.android.gms.maps.model.Marker (a marker held by the map).
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * A marker kept in the map's shape list; unlike the library's marker, its position, title and icon
 * cannot change after creation.
 */
public final class Marker {
    private final String id;
    private final List<Object> layer;
    private final Runnable redraw;
    private final LatLng position;
    private final String title;
    private final BitmapDescriptor icon;
    private final boolean draggable;
    private float rotation;
    private Object tag;

    /** Made by GoogleMap.addMarker: layer is the map's list of shapes, redraw repaints the map view. */
    public Marker(String id, MarkerOptions options, List<Object> layer, Runnable redraw) {
        if (options.position == null) throw new IllegalArgumentException("no position");
        this.id = id;
        this.layer = layer;
        this.redraw = redraw;
        this.position = options.position;
        this.title = options.title;
        this.icon = options.icon != null ? options.icon : BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED);
        this.draggable = options.draggable;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
        redraw.run();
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
