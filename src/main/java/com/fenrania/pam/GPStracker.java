/*
 * Wraps the platform LocationManager to return the last known GPS fix after starting location
 * updates, with a shorter update interval when constructed in tracking mode. getLocation checks
 * the fine-location permission and the GPS provider. If either fails it shows a toast and returns
 * null; otherwise it registers this object as the listener. onLocationChanged unregisters it on
 * the first fix it receives.
 */
package com.fenrania.pam;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;

public class GPStracker implements LocationListener{


    /**
     * Set only in getLocation, and removeUpdate needs it, so removeUpdate must follow a
     * getLocation call that passed the permission check.
     */
    LocationManager lm;
    Context context;
    boolean trackingMode;
    GoogleMap mMap;


    public GPStracker(Context c, boolean trackingMode){

            context = c;
            this.trackingMode = trackingMode;


    }

    public Location getLocation() {

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, "Permission not Granted", Toast.LENGTH_SHORT).show();
            return null;
        }else {
            lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean isGPSEnable = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

            if (isGPSEnable && !this.trackingMode) {

                // Uses a minimum time of 60 ms and a minimum distance of 1 m. The returned
                // location is the cached one and may be null or stale, because the new request has
                // not delivered anything yet.
                lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60, 1, this);
                return lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);

            }else {
                if (isGPSEnable && this.trackingMode){
                    // Try to request updates very quickly
                    lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 6, 1, this);
                    return lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);


                } else {
                    Toast.makeText(context, "Please enable GPS", Toast.LENGTH_LONG).show();


                    return null;
                }
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        boolean hasBearing = location.hasBearing();
        // Stops further updates once a fix arrives.
        removeUpdate();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
    public void removeUpdate(){
        lm.removeUpdates(this);
    }
}
