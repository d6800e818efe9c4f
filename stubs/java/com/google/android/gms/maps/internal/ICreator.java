// Stand-in for play-services-maps: the maps creator that Play services would give (zzcc.zza's result).
package com.google.android.gms.maps.internal;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface ICreator {
    IStreetViewPanoramaFragmentDelegate zzh(IObjectWrapper activity) throws RemoteException;
}
