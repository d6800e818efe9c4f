/*
 * Concrete binding for activity_maps. A static table gives each view id a slot in a 26-entry
 * array, and mapBindings fills that array by walking the inflated view tree, with the root
 * RelativeLayout at slot 0. The private constructor casts each slot to the type the base
 * constructor expects. The layout declares no variables or observable fields, so the remaining
 * overrides only manage mDirtyFlags: invalidateAll sets it and requests a rebind, executeBindings
 * clears it, and hasPendingBindings reports whether it is nonzero.
 */
package com.fenrania.pam.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenrania.pam.R;

public class ActivityMapsBindingImpl extends ActivityMapsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots run from 1 to 25, with 0 left for the root. For example, R.id.scaleView maps to
        // 25, so bindings[25] becomes the scaleView argument below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.terrain_toggle, 1);
        sViewsWithIds.put(R.id.tracking_toggle, 2);
        sViewsWithIds.put(R.id.compass_toggle, 3);
        sViewsWithIds.put(R.id.linLayout0, 4);
        sViewsWithIds.put(R.id.save_button, 5);
        sViewsWithIds.put(R.id.linLayout, 6);
        sViewsWithIds.put(R.id.share_button, 7);
        sViewsWithIds.put(R.id.linLayout3, 8);
        sViewsWithIds.put(R.id.direction_button, 9);
        sViewsWithIds.put(R.id.linLayout4, 10);
        sViewsWithIds.put(R.id.navigation_button, 11);
        sViewsWithIds.put(R.id.progressbar_view, 12);
        sViewsWithIds.put(R.id.progress_circular, 13);
        sViewsWithIds.put(R.id.Length_layout, 14);
        sViewsWithIds.put(R.id.length_unit, 15);
        sViewsWithIds.put(R.id.length_value, 16);
        sViewsWithIds.put(R.id.Area_layout, 17);
        sViewsWithIds.put(R.id.area_unit, 18);
        sViewsWithIds.put(R.id.area_value, 19);
        sViewsWithIds.put(R.id.Acrage_layout, 20);
        sViewsWithIds.put(R.id.acres, 21);
        sViewsWithIds.put(R.id.Nav_Length_layout, 22);
        sViewsWithIds.put(R.id.nav_length_unit, 23);
        sViewsWithIds.put(R.id.nav_length_value, 24);
        sViewsWithIds.put(R.id.scaleView, 25);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityMapsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 26 is the root plus the 25 id'd views; it must stay one more than the highest slot in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private ActivityMapsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked. The slots appear in the base constructor's
        // parameter order, not in slot order, e.g. AcrageLayout comes first and is read from slot
        // 20.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.ImageButton) bindings[11]
            , (android.widget.ProgressBar) bindings[13]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.ImageButton) bindings[5]
            , (com.github.pengrad.mapscaleview.MapScaleView) bindings[25]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.CheckBox) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root, then setRootTag attaches this
        // binding to the root so it can be retrieved from the view later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single dirty bit suffices because there is only one thing to invalidate, the
                // whole binding.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag is read under the same lock that invalidateAll and executeBindings use to
            // write it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // With no variables declared, it stores nothing and returns true for any variableId.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Never requests a rebind, since the layout has no observable fields to change.
        return false;
    }

    @Override
    protected void  executeBindings() {
        synchronized(this) {
            // Only clears the dirty bit; there are no expressions to evaluate.
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
