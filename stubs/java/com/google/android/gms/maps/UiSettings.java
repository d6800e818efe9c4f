// Stand-in for play-services-maps: com.google.android.gms.maps.UiSettings (the map view shows what is enabled).
package com.google.android.gms.maps;

public final class UiSettings {
    private final Runnable redraw;
    boolean zoomControlsEnabled;
    boolean compassEnabled = true;

    UiSettings(Runnable redraw) {
        this.redraw = redraw;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        redraw.run();
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
        redraw.run();
    }
}
