/*
 * Builds the concrete binding for addresses_on_map. The static table assigns each of 38 view ids a
 * slot, mapBindings fills a 39-slot array by walking the root hierarchy, and the private
 * constructor casts the slots into the base class's view fields. The RelativeLayout root sits in
 * slot 0 and is kept privately. invalidateAll marks the binding dirty and schedules a rebind,
 * hasPendingBindings reports the flag, and executeBindings clears it. There are no variables or
 * observable fields to apply.
 */
package com.fenrania.pam.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenrania.pam.R;

public class AddressesOnMapBindingImpl extends AddressesOnMapBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers here are unrelated to the base constructor's alphabetical parameter order,
        // which is why the constructor reads the slots out of sequence.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.actionBar, 1);
        sViewsWithIds.put(R.id.backImageView, 2);
        sViewsWithIds.put(R.id.backTextView, 3);
        sViewsWithIds.put(R.id.layoutminus0, 4);
        sViewsWithIds.put(R.id.name_text_popup, 5);
        sViewsWithIds.put(R.id.property_name, 6);
        sViewsWithIds.put(R.id.layout1, 7);
        sViewsWithIds.put(R.id.help_popup_text, 8);
        sViewsWithIds.put(R.id.address, 9);
        sViewsWithIds.put(R.id.spinner_properties_type, 10);
        sViewsWithIds.put(R.id.online_save_owned_by, 11);
        sViewsWithIds.put(R.id.value_text_name, 12);
        sViewsWithIds.put(R.id.property_value_amount, 13);
        sViewsWithIds.put(R.id.number_of_occupants_name, 14);
        sViewsWithIds.put(R.id.number_of_occupants, 15);
        sViewsWithIds.put(R.id.tax_paid_name, 16);
        sViewsWithIds.put(R.id.tax_paid_amount, 17);
        sViewsWithIds.put(R.id.tax_paid_checkbox, 18);
        sViewsWithIds.put(R.id.payment_update, 19);
        sViewsWithIds.put(R.id.height_text, 20);
        sViewsWithIds.put(R.id.property_height, 21);
        sViewsWithIds.put(R.id.online_save_created_by, 22);
        sViewsWithIds.put(R.id.online_save_created_on, 23);
        sViewsWithIds.put(R.id.created_at_distance, 24);
        sViewsWithIds.put(R.id.created_at_covariance, 25);
        sViewsWithIds.put(R.id.properties_approved_checkbox, 26);
        sViewsWithIds.put(R.id.property_approved_by, 27);
        sViewsWithIds.put(R.id.property_approved_on, 28);
        sViewsWithIds.put(R.id.property_save_last_modified_by, 29);
        sViewsWithIds.put(R.id.online_save_last_modified_on, 30);
        sViewsWithIds.put(R.id.property_notes, 31);
        sViewsWithIds.put(R.id.properties_delete_checkbox, 32);
        sViewsWithIds.put(R.id.soil_info_button, 33);
        sViewsWithIds.put(R.id.edit, 34);
        sViewsWithIds.put(R.id.local_save_button, 35);
        sViewsWithIds.put(R.id.upload_button, 36);
        sViewsWithIds.put(R.id.load_button, 37);
        // progressbar_view takes slot 38, the highest, so the array size passed to mapBindings is
        // 39.
        sViewsWithIds.put(R.id.progressbar_view, 38);
    }
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    /**
     * -1L sets all 64 bits, so a new binding reports pending work before any rebind has run.
     */
    private long mDirtyFlags = -1L;
    public AddressesOnMapBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 39 must stay equal to the highest slot plus one. Adding a view id needs both a
        // new slot in the table and a matching increase of this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds));
    }
    private AddressesOnMapBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order. Example: address is the second
        // parameter and R.id.address was given slot 9, so bindings[9] is cast to TextView and
        // passed second. A slot holding a view of another type fails here with ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[24]
            , (com.google.android.material.button.MaterialButton) bindings[34]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , (com.google.android.material.button.MaterialButton) bindings[37]
            , (com.google.android.material.button.MaterialButton) bindings[35]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[11]
            , (com.google.android.material.button.MaterialButton) bindings[19]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.CheckBox) bindings[26]
            , (android.widget.CheckBox) bindings[32]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[13]
            , (com.google.android.material.button.MaterialButton) bindings[33]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[10]
            , (android.widget.TextView) bindings[17]
            , (android.widget.CheckBox) bindings[18]
            , (android.widget.TextView) bindings[16]
            , (com.google.android.material.button.MaterialButton) bindings[36]
            , (android.widget.TextView) bindings[12]
            );
        // Initialize view fields
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the root view's tag before setRootTag attaches this binding to the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs last, after every field is assigned, and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used because the layout has no variables; any nonzero value means
                // a rebind is pending.
                mDirtyFlags = 0x1L;
        }
        // Called after the lock is released, so the rebind is scheduled without holding this
        // binding's monitor.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so the id and value are ignored and the method returns true
        // for any call.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields nothing is observed, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to apply to views, so a rebind only marks the binding clean.
            mDirtyFlags = 0;
        }
    }
}
