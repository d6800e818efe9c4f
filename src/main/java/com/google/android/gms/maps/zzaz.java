/*
 * Delays street view panorama setup for a fragment until both an activity and a delegate-created
 * listener are present. It then creates the panorama delegate through the maps service and passes
 * it to the listener. Callbacks requested before that point wait in a list and are forwarded in
 * the order they arrived. Callbacks requested later go straight to the delegate. createDelegate
 * stores the listener and tries creation, but nothing is built until the activity field is also
 * set and zzc runs.
 */
package com.google.android.gms.maps;

import android.app.Activity;
import android.os.RemoteException;

import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.dynamic.DeferredLifecycleHelper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.dynamic.OnDelegateCreatedListener;
import com.google.android.gms.maps.internal.IStreetViewPanoramaFragmentDelegate;
import com.google.android.gms.maps.internal.zzcc;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@VisibleForTesting
final class zzaz extends DeferredLifecycleHelper {
    /**
     * Set by createDelegate; while it is null, zzc builds nothing.
     */
    protected OnDelegateCreatedListener zza;
    Activity zzc;
    // Callbacks queued until the delegate has been created
    private final List zzd = new ArrayList();
    private final Fragment zzb;

    @VisibleForTesting
    zzaz(Fragment fragment) {
        this.zzb = fragment;
    }

    public final void zzb(OnStreetViewPanoramaReadyCallback callback) {
        if (this.getDelegate() != null) {
            ((zzay)this.getDelegate()).getStreetViewPanoramaAsync(callback);
        } else {
            // The callback stays queued until zzc creates the delegate.
            this.zzd.add(callback);
        }
    }

    @Override
    protected final void createDelegate(OnDelegateCreatedListener delegateCreatedListener) {
        this.zza = delegateCreatedListener;
        this.zzc();
    }

    // Creates the delegate once both the activity and the listener are available
    public final void zzc() {
        // All three conditions must hold. Once a delegate exists the call does nothing, so
        // repeated calls build it only once.
        if (this.zzc != null && this.zza != null && this.getDelegate() == null) {
            try {
                MapsInitializer.initialize(this.zzc);
                IStreetViewPanoramaFragmentDelegate delegate = zzcc.zza(this.zzc, null).zzh(ObjectWrapper.wrap(this.zzc));
                this.zza.onDelegateCreated(new zzay(this.zzb, delegate));
                // Queued callbacks are replayed only after the listener has received the new
                // delegate, in the order they were added.
                Iterator iterator = this.zzd.iterator();

                while(iterator.hasNext()) {
                    Object pendingCallback = iterator.next();
                    ((zzay)this.getDelegate()).getStreetViewPanoramaAsync((OnStreetViewPanoramaReadyCallback)pendingCallback);
                }

                // Clearing the list stops any callback from being delivered a second time.
                this.zzd.clear();
            } catch (RemoteException e) {
                // Remote failures are rethrown as an unchecked exception, so callers need not
                // declare RemoteException.
                throw new RuntimeRemoteException(e);
            } catch (GooglePlayServicesNotAvailableException e) {
            }

        }
    }
}
