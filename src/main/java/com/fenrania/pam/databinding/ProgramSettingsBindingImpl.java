/*
 * Builds the program-settings binding from an inflated view tree. mapBindings fills a 27-slot
 * array, with the root in slot 0 and the 26 ids of sViewsWithIds in slots 1 to 26. The private
 * constructor casts each slot to its widget type and passes them in superclass parameter order.
 * The dirty-flag methods only record whether the single empty bind pass is still pending, because
 * no variable is stored and no field is observed.
 */
package com.fenrania.pam.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenrania.pam.R;

public class ProgramSettingsBindingImpl extends ProgramSettingsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slot numbers come from the order ids are put here. For example, R.id.search_radius_value
        // gets 15 and R.id.progressbar_view gets 26, the highest slot.
        sViewsWithIds.put(R.id.actionBar, 1);
        sViewsWithIds.put(R.id.backImageView, 2);
        sViewsWithIds.put(R.id.backTextView, 3);
        sViewsWithIds.put(R.id.topRl, 4);
        sViewsWithIds.put(R.id.settings_google_account_name, 5);
        sViewsWithIds.put(R.id.layout1, 6);
        sViewsWithIds.put(R.id.my_account_button, 7);
        sViewsWithIds.put(R.id.spinner_gps_accuracy, 8);
        sViewsWithIds.put(R.id.spinner_pam_map_display, 9);
        sViewsWithIds.put(R.id.spinner_country, 10);
        sViewsWithIds.put(R.id.spinner_district, 11);
        sViewsWithIds.put(R.id.spinner_temperature, 12);
        sViewsWithIds.put(R.id.spinner_length, 13);
        sViewsWithIds.put(R.id.spinner_currency, 14);
        sViewsWithIds.put(R.id.search_radius_value, 15);
        sViewsWithIds.put(R.id.spinner_paid_version, 16);
        sViewsWithIds.put(R.id.set_map_scale, 17);
        sViewsWithIds.put(R.id.set_measurement_markets, 18);
        sViewsWithIds.put(R.id.useGoogleCode, 19);
        sViewsWithIds.put(R.id.useGoogleAddress, 20);
        sViewsWithIds.put(R.id.coordinate_system_spinner, 21);
        sViewsWithIds.put(R.id.surveyor_edit_page, 22);
        sViewsWithIds.put(R.id.program_restore, 23);
        sViewsWithIds.put(R.id.online_save_button, 24);
        sViewsWithIds.put(R.id.online_save_cancel_button, 25);
        sViewsWithIds.put(R.id.progressbar_view, 26);
    }
    /**
     * -1 sets every bit, so hasPendingBindings is true from the moment the object exists.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ProgramSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 27 covers the root at 0 plus 26 registered ids. Adding an id here means raising
        // this count as well.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private ProgramSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match both the parameter position and its widget type.
        // coordinateSystemSpinner, the fourth view parameter, takes bindings[21], registered for
        // R.id.coordinate_system_spinner. The final parameter, useGoogleCode, takes bindings[19].
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.Spinner) bindings[21]
            , (android.widget.RelativeLayout) bindings[6]
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (com.google.android.material.button.MaterialButton) bindings[24]
            , (com.google.android.material.button.MaterialButton) bindings[25]
            , (com.google.android.material.button.MaterialButton) bindings[23]
            , (android.widget.LinearLayout) bindings[26]
            , (com.google.android.material.textfield.TextInputEditText) bindings[15]
            , (com.google.android.material.checkbox.MaterialCheckBox) bindings[17]
            , (com.google.android.material.checkbox.MaterialCheckBox) bindings[18]
            , (android.widget.TextView) bindings[5]
            , (android.widget.Spinner) bindings[10]
            , (android.widget.Spinner) bindings[14]
            , (android.widget.Spinner) bindings[11]
            , (android.widget.Spinner) bindings[8]
            , (android.widget.Spinner) bindings[13]
            , (android.widget.Spinner) bindings[16]
            , (android.widget.Spinner) bindings[9]
            , (android.widget.Spinner) bindings[12]
            , (com.google.android.material.button.MaterialButton) bindings[22]
            , (android.widget.LinearLayout) bindings[4]
            , (com.google.android.material.checkbox.MaterialCheckBox) bindings[20]
            , (com.google.android.material.checkbox.MaterialCheckBox) bindings[19]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root view's own tag before setRootTag attaches this binding to the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs invalidateAll last, after every field is assigned, so the scheduled pass sees a
        // fully built binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Uses only bit 0x1, since there are no variable or field bits to track.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag means a bind pass is still waiting to run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id while keeping nothing, so setting a variable has no effect on
        // the views.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, this always declines to trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flags. Spinner adapters, check states and texts are never set here
            // and must be set by callers.
            mDirtyFlags = 0;
        }
    }
}
