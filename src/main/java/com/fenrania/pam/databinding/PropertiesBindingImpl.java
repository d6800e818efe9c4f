/*
 * Fills PropertiesBinding's view fields by letting mapBindings walk the inflated
 * R.layout.properties tree into an array, then casting each slot to its widget type. sViewsWithIds
 * pairs each view id with its slot, and slot 0 holds the root RelativeLayout. The layout has no
 * variables and no observed fields: setVariable accepts anything, onFieldChange reports no change,
 * and executeBindings only clears mDirtyFlags. The constructor and invalidateAll set the single
 * dirty bit and request a rebind, and hasPendingBindings reports true until executeBindings has
 * run.
 */
package com.fenrania.pam.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenrania.pam.R;

public class PropertiesBindingImpl extends PropertiesBinding {

    /**
     * No included layouts carry bindings of their own, so mapBindings receives null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Shared by all instances and filled once in the static block; it maps a view id to its index
     * in the bindings array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Indices start at 1 because slot 0 is the root. For example, R.id.graph maps to 32, so
        // bindings[32] is cast to GraphView and becomes the graph field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.actionBar, 1);
        sViewsWithIds.put(R.id.backImageView, 2);
        sViewsWithIds.put(R.id.backTextView, 3);
        sViewsWithIds.put(R.id.layout1, 4);
        sViewsWithIds.put(R.id.help_popup_text, 5);
        sViewsWithIds.put(R.id.street_address, 6);
        sViewsWithIds.put(R.id.spinner_properties_type, 7);
        sViewsWithIds.put(R.id.perimeter_text, 8);
        sViewsWithIds.put(R.id.properties_area_perimeter, 9);
        sViewsWithIds.put(R.id.area_text, 10);
        sViewsWithIds.put(R.id.property_area_value, 11);
        sViewsWithIds.put(R.id.acre_value, 12);
        sViewsWithIds.put(R.id.height_text, 13);
        sViewsWithIds.put(R.id.property_height, 14);
        sViewsWithIds.put(R.id.altitude_diff_text, 15);
        sViewsWithIds.put(R.id.properties_area_altitude_difference, 16);
        sViewsWithIds.put(R.id.value_text_name, 17);
        sViewsWithIds.put(R.id.property_value_amount, 18);
        sViewsWithIds.put(R.id.online_save_owned_by, 19);
        sViewsWithIds.put(R.id.tax_paid_checkbox, 20);
        sViewsWithIds.put(R.id.payment_update, 21);
        sViewsWithIds.put(R.id.prop_created_by_string_by, 22);
        sViewsWithIds.put(R.id.property_save_created_on, 23);
        sViewsWithIds.put(R.id.properties_approved_checkbox, 24);
        sViewsWithIds.put(R.id.property_save_approved_by, 25);
        sViewsWithIds.put(R.id.property_approved_on, 26);
        sViewsWithIds.put(R.id.online_save_last_modifiedon, 27);
        sViewsWithIds.put(R.id.property_save_last_modified, 28);
        sViewsWithIds.put(R.id.properties_notes, 29);
        sViewsWithIds.put(R.id.properties_delete_checkbox, 30);
        sViewsWithIds.put(R.id.soil_info_button, 31);
        sViewsWithIds.put(R.id.graph, 32);
        // The highest index is 33, which is why the constructor asks mapBindings for 34 slots.
        sViewsWithIds.put(R.id.progressbar_view, 33);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    /**
     * The 34 passed to mapBindings must be one more than the highest index in sViewsWithIds. With
     * 33, reading bindings[33] for progressbarView would throw ArrayIndexOutOfBoundsException.
     */
    public PropertiesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    /**
     * The casts below must follow the superclass parameter order, not the index order. The first
     * argument is bindings[12] because acre_value was given index 12 and acreValue is the first
     * parameter.
     */
    private PropertiesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are tracked, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (com.jjoe64.graphview.GraphView) bindings[32]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[19]
            , (com.google.android.material.button.MaterialButton) bindings[21]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.TextView) bindings[22]
            , (android.widget.CheckBox) bindings[24]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[9]
            , (android.widget.CheckBox) bindings[30]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[18]
            , (com.google.android.material.button.MaterialButton) bindings[31]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.CheckBox) bindings[20]
            , (android.widget.TextView) bindings[17]
            );
        // Slot 0 is the root RelativeLayout.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The root's tag is cleared, then setRootTag associates root with this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty bit so the first rebind pass runs executeBindings, which here only clears
        // the flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // mDirtyFlags is read and written under the instance lock in invalidateAll,
        // hasPendingBindings and executeBindings alike.
        synchronized(this) {
                // 0x1 is the only bit in use, because no variable or field contributes a flag of
                // its own.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag is nonzero from the initial all-ones value or after invalidateAll, and zero
            // once executeBindings has run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and stores nothing, so no value passed here reaches a view.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no observed change ever schedules a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing every bit is the whole binding pass; no view is written.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
