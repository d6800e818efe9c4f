/*
 * Binds the places-info screen to its views without any data variables. The public constructor has
 * mapBindings walk the inflated tree into an 11-slot array: the root goes in slot 0, and slots 1
 * to 10 hold the ids listed in sViewsWithIds. The private constructor then passes those views, by
 * position, to the PlacesInfoBinding superclass. Nothing is stored by setVariable and no field
 * change is observed, so mDirtyFlags only records whether the first bind pass has run yet.
 */
package com.fenrania.pam.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenrania.pam.R;

public class PlacesInfoBindingImpl extends PlacesInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.actionBar, 1);
        sViewsWithIds.put(R.id.backImageView, 2);
        sViewsWithIds.put(R.id.backTextView, 3);
        sViewsWithIds.put(R.id.place_name, 4);
        sViewsWithIds.put(R.id.type, 5);
        sViewsWithIds.put(R.id.address, 6);
        sViewsWithIds.put(R.id.distance_text, 7);
        sViewsWithIds.put(R.id.distance, 8);
        sViewsWithIds.put(R.id.places_near_Hosp_Distance_text, 9);
        sViewsWithIds.put(R.id.notes, 10);
    }
    /**
     * Starting at -1 sets every bit, so hasPendingBindings reports true even before invalidateAll
     * first runs.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public PlacesInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 11 is one slot for the root plus the ten registered ids. Adding an id to
        // sViewsWithIds without raising this count would push that id's slot past the end of the
        // array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private PlacesInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order. The 0 says this binding
        // observes no local fields, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root view's own tag before setRootTag attaches this binding to the root, so
        // the view can later be matched back to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and asks for a rebind, so executeBindings runs once after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is used, because there are no variables needing their own bits.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero value means invalidateAll ran but executeBindings has not cleared the
            // flags yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id without storing the value, because no view in this layout
        // depends on a variable.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flags and sets no view values. Text and images shown in these views
            // come from the layout or from callers writing to the view fields.
            mDirtyFlags = 0;
        }
    }
}
