/*
 * Builds the places-near-me binding from an inflated view tree. The constructor has mapBindings
 * gather 19 views into an array: the root goes in slot 0 and slots 1 to 18 come from the ids in
 * sViewsWithIds. Each slot is cast and handed in superclass parameter order to
 * PlacesNearMeBinding. The dirty-flag methods only track whether the one empty bind pass has run,
 * because setVariable stores nothing and no fields are observed.
 */
package com.fenrania.pam.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenrania.pam.R;

public class PlacesNearMeBindingImpl extends PlacesNearMeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots are numbered in the order the ids are put here, not by field name. For example,
        // R.id.gps_quality is slot 5.
        sViewsWithIds.put(R.id.actionBar, 1);
        sViewsWithIds.put(R.id.backImageView, 2);
        sViewsWithIds.put(R.id.backTextView, 3);
        sViewsWithIds.put(R.id.places_near_me_location, 4);
        sViewsWithIds.put(R.id.gps_quality, 5);
        sViewsWithIds.put(R.id.mylocation_approximate_address, 6);
        sViewsWithIds.put(R.id.mylocation_closest_hospital_name, 7);
        sViewsWithIds.put(R.id.places_near_Hosp_Distance_text, 8);
        sViewsWithIds.put(R.id.closest_hospital_distance, 9);
        sViewsWithIds.put(R.id.closest_police_station_name, 10);
        sViewsWithIds.put(R.id.places_near_Police_Distance_text, 11);
        sViewsWithIds.put(R.id.closest_police_station_distance, 12);
        sViewsWithIds.put(R.id.closest_restaurant_name, 13);
        sViewsWithIds.put(R.id.places_near_Restaurant_Distance_text, 14);
        sViewsWithIds.put(R.id.closest_restaurant_distance, 15);
        sViewsWithIds.put(R.id.closest_school_name, 16);
        sViewsWithIds.put(R.id.places_near_School_Distance_text, 17);
        sViewsWithIds.put(R.id.closest_school_distance, 18);
    }
    /**
     * All bits are set at first, so a pending bind is reported before the constructor calls
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public PlacesNearMeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 19 is one slot for the root plus the 18 ids put into sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private PlacesNearMeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts must pair each slot with the matching parameter. For instance,
        // closestHospitalDistance, the fourth view parameter, receives bindings[9], which was
        // registered for R.id.closest_hospital_distance. placesNearMeLocation receives
        // bindings[4].
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[17]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root view's own tag before setRootTag attaches this binding to it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so executeBindings runs once and clears the -1 flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough, because no variable or field has its own dirty bit.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until executeBindings resets the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id and reports success without keeping the value, so no view
        // changes through this call.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the pending state without writing to any view. Content shown in the view
            // fields must be set by callers.
            mDirtyFlags = 0;
        }
    }
}
