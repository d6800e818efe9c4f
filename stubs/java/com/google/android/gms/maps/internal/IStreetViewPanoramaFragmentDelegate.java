// Stand-in for play-services-maps: com.google.android.gms.maps.internal.IStreetViewPanoramaFragmentDelegate
// (the remote panorama fragment that Play services would give).
package com.google.android.gms.maps.internal;

import android.os.RemoteException;

import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;

public interface IStreetViewPanoramaFragmentDelegate {
    void getStreetViewPanoramaAsync(OnStreetViewPanoramaReadyCallback callback) throws RemoteException;
}
