// Stand-in for play-services-maps: com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback
// (named by zzaz only; no panorama can be had without Play services).
package com.google.android.gms.maps;

public interface OnStreetViewPanoramaReadyCallback {
}
