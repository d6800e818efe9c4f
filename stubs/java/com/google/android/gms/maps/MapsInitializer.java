// Stand-in for play-services-maps: com.google.android.gms.maps.MapsInitializer.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    /** The stand-in draws its maps itself, so nothing has to be loaded: always ready. */
    public static synchronized int initialize(Context context) {
        if (context == null) throw new NullPointerException("context");
        return ConnectionResult.SUCCESS;
    }
}
