// Stand-in for play-services-maps: com.google.android.gms.maps.internal.zzcc, which finds the maps
// creator inside Google Play services. There are no Play services here, so it refuses.
package com.google.android.gms.maps.internal;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

public final class zzcc {
    private zzcc() {
    }

    public static ICreator zza(Context context, Object renderer) throws GooglePlayServicesNotAvailableException {
        throw new GooglePlayServicesNotAvailableException(ConnectionResult.SERVICE_MISSING);
    }
}
