/*
 * Links the views of the online_save_object layout to the fields declared in
 * OnlineSaveObjectBinding, and binds no variables or expressions. A static table gives each of 28
 * view ids a slot, and mapBindings fills a 29-element array from the inflated hierarchy. The
 * private constructor casts every slot and passes it to the superclass in that constructor's
 * parameter order. invalidateAll, hasPendingBindings and executeBindings share one dirty-flag word
 * under the object's lock, set when a rebind is requested and cleared when it runs.
 */
package com.fenrania.pam.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenrania.pam.R;

/**
 * DataBinding generated class for layout "online_save_object.xml"
 */
public class OnlineSaveObjectBindingImpl extends OnlineSaveObjectBinding {

    /**
     * Left null, so mapBindings creates no bindings for included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Maps view ids to slots 1 to 28, with slot 0 kept for the root. Example:
     * online_save_address_line1 lands in slot 7, and bindings[7] becomes the seventh view
     * argument, onlineSaveAddressLine1.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.actionBar, 1);
        sViewsWithIds.put(R.id.backImageView, 2);
        sViewsWithIds.put(R.id.backTextView, 3);
        sViewsWithIds.put(R.id.topRl, 4);
        sViewsWithIds.put(R.id.online_object_save_name, 5);
        sViewsWithIds.put(R.id.spinner_road_type, 6);
        sViewsWithIds.put(R.id.online_save_address_line1, 7);
        sViewsWithIds.put(R.id.online_save_address_line2, 8);
        sViewsWithIds.put(R.id.online_save_address_line3, 9);
        sViewsWithIds.put(R.id.online_save_address_line4, 10);
        sViewsWithIds.put(R.id.perimeter_text, 11);
        sViewsWithIds.put(R.id.help_popup_text2, 12);
        sViewsWithIds.put(R.id.value_text_name, 13);
        sViewsWithIds.put(R.id.online_save_value, 14);
        sViewsWithIds.put(R.id.ownedby_text, 15);
        sViewsWithIds.put(R.id.online_save_owned_by, 16);
        sViewsWithIds.put(R.id.comments_text, 17);
        sViewsWithIds.put(R.id.online_save_comments, 18);
        sViewsWithIds.put(R.id.online_save_created_by, 19);
        sViewsWithIds.put(R.id.online_save_created_on, 20);
        sViewsWithIds.put(R.id.online_save_approved_by, 21);
        sViewsWithIds.put(R.id.online_save_approved_on, 22);
        sViewsWithIds.put(R.id.online_save_last_modified_by, 23);
        sViewsWithIds.put(R.id.online_save_last_modified_on, 24);
        sViewsWithIds.put(R.id.soil_info_button, 25);
        sViewsWithIds.put(R.id.online_save_button, 26);
        sViewsWithIds.put(R.id.online_save_cancel_button, 27);
        // The progress view takes the highest slot, 28, so the array given to mapBindings has 29
        // entries.
        sViewsWithIds.put(R.id.progressbar_view, 28);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    /**
     * mapBindings searches root once and fills a 29-entry array by the slots in sViewsWithIds,
     * then hands it to the private constructor.
     */
    public OnlineSaveObjectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    /**
     * Each slot from 1 to 28 is cast and passed exactly once, in the parameter order of the
     * superclass constructor rather than slot order. For example, bindings[17] is fourth because
     * commentsText is the fourth view parameter. The 0 means no observable local fields.
     */
    private OnlineSaveObjectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[17]
            , (android.widget.TextView) bindings[12]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[9]
            , (com.google.android.material.textfield.TextInputEditText) bindings[10]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (com.google.android.material.button.MaterialButton) bindings[26]
            , (com.google.android.material.button.MaterialButton) bindings[27]
            , (com.google.android.material.textfield.TextInputEditText) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (com.google.android.material.textfield.TextInputEditText) bindings[16]
            , (com.google.android.material.textfield.TextInputEditText) bindings[14]
            , (com.google.android.material.textfield.TextInputLayout) bindings[15]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[28]
            , (com.google.android.material.button.MaterialButton) bindings[25]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[13]
            );
        // Clears the root's marker tag and then stores this binding on root, so the binding can be
        // found from the view afterwards.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the flag word to 1 under the lock, then schedules executeBindings through the base
     * class.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True from construction or any invalidateAll until the next executeBindings clears the word.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handles no variable ids: the arguments are ignored and every call returns true.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * No observables are registered, so false is always returned.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the flag word to 0, because no view values depend on expressions.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
