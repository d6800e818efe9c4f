/*
 * Concrete binding for online_save_object_land. The public constructor has mapBindings walk the
 * view tree once and collect 38 views into an array at the indices given by sViewsWithIds. The
 * private constructor then casts each entry and hands it to the superclass in that class's
 * parameter order. There are no variables or observed fields, so a dirty flag is the only state:
 * invalidateAll in the constructor sets it and schedules a rebind, executeBindings clears it, and
 * hasPendingBindings reports whether it is still set.
 */
package com.fenrania.pam.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenrania.pam.R;

public class OnlineSaveObjectLandBindingImpl extends OnlineSaveObjectLandBinding {

    /**
     * Null because no included layouts with bindings of their own are listed, so mapBindings
     * collects only plain views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is not listed
     * because it holds the root, so the 37 ids take slots 1 to 37. The private constructor reads
     * the same indices: for example R.id.acre_value maps to 15, and bindings[15] becomes the
     * acreValue field.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.actionBar, 1);
        sViewsWithIds.put(R.id.backImageView, 2);
        sViewsWithIds.put(R.id.backTextView, 3);
        sViewsWithIds.put(R.id.topRl, 4);
        sViewsWithIds.put(R.id.online_object_save_name, 5);
        sViewsWithIds.put(R.id.spinner_land_type, 6);
        sViewsWithIds.put(R.id.online_save_address_line1, 7);
        sViewsWithIds.put(R.id.online_save_address_line2, 8);
        sViewsWithIds.put(R.id.online_save_address_line3, 9);
        sViewsWithIds.put(R.id.online_save_address_line4, 10);
        sViewsWithIds.put(R.id.perimeter_text, 11);
        sViewsWithIds.put(R.id.help_popup_text2, 12);
        sViewsWithIds.put(R.id.area_text, 13);
        sViewsWithIds.put(R.id.help_popup_text4, 14);
        sViewsWithIds.put(R.id.acre_value, 15);
        sViewsWithIds.put(R.id.height_text, 16);
        sViewsWithIds.put(R.id.property_building_height, 17);
        sViewsWithIds.put(R.id.number_of_occupantstext, 18);
        sViewsWithIds.put(R.id.number_of_occupants, 19);
        sViewsWithIds.put(R.id.makepublic_checkbox, 20);
        sViewsWithIds.put(R.id.value_text_name, 21);
        sViewsWithIds.put(R.id.online_save_value, 22);
        sViewsWithIds.put(R.id.ownedby_text, 23);
        sViewsWithIds.put(R.id.online_save_owned_by, 24);
        sViewsWithIds.put(R.id.comments_text, 25);
        sViewsWithIds.put(R.id.online_save_comments, 26);
        sViewsWithIds.put(R.id.online_save_created_by, 27);
        sViewsWithIds.put(R.id.online_save_created_on, 28);
        sViewsWithIds.put(R.id.online_save_approved_by, 29);
        sViewsWithIds.put(R.id.online_save_approved_on, 30);
        sViewsWithIds.put(R.id.online_save_last_modified_by, 31);
        sViewsWithIds.put(R.id.online_save_last_modified_on, 32);
        sViewsWithIds.put(R.id.soil_info_button, 33);
        sViewsWithIds.put(R.id.online_save_button, 34);
        sViewsWithIds.put(R.id.online_save_cancel_button, 35);
        sViewsWithIds.put(R.id.generate_button, 36);
        sViewsWithIds.put(R.id.progressbar_view, 37);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    /**
     * 38 is the array length: one slot for the root plus the 37 ids in sViewsWithIds; the view
     * tree is walked once here and afterwards only fixed slots are read.
     */
    public OnlineSaveObjectLandBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
    }
    private OnlineSaveObjectLandBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields, so no observable objects are tracked. Each slot is cast to the
        // view type the superclass expects, and the slots are listed in that class's alphabetical
        // parameter order, not slot order: the first argument is bindings[15] (acreValue), the
        // second is bindings[1] (actionBar).
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[25]
            , (com.google.android.material.button.MaterialButton) bindings[36]
            , (com.google.android.material.textfield.TextInputLayout) bindings[16]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (com.google.android.material.checkbox.MaterialCheckBox) bindings[20]
            , (com.google.android.material.textfield.TextInputEditText) bindings[19]
            , (com.google.android.material.textfield.TextInputLayout) bindings[18]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[9]
            , (com.google.android.material.textfield.TextInputEditText) bindings[10]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (com.google.android.material.button.MaterialButton) bindings[34]
            , (com.google.android.material.button.MaterialButton) bindings[35]
            , (com.google.android.material.textfield.TextInputEditText) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[32]
            , (com.google.android.material.textfield.TextInputEditText) bindings[24]
            , (com.google.android.material.textfield.TextInputEditText) bindings[22]
            , (com.google.android.material.textfield.TextInputLayout) bindings[23]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[37]
            , (com.google.android.material.textfield.TextInputEditText) bindings[17]
            , (com.google.android.material.button.MaterialButton) bindings[33]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[21]
            );
        // Slot 0 is the layout root, a RelativeLayout; it is kept in this class and is not one of
        // the superclass's public fields.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag that marked this view as the bound root while the views were being
        // mapped.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so that DataBindingUtil.getBinding(root) can return
        // it later.
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings; until that runs,
        // hasPendingBindings returns true.
        invalidateAll();
    }

    /**
     * 0x1 is the only flag bit this class uses. requestRebind is called outside the lock and
     * schedules executePendingBindings for later rather than running it immediately.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reads the flag under the same lock that invalidateAll and executeBindings use when they
     * write it, so a call from another thread sees the latest value.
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
     * No variable is stored and variableId is not examined; the method returns true for any id and
     * value, null included.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * With zero local fields no object is observed, so no field change ever asks for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * There are no expressions to evaluate, so a rebind only clears the flag; hasPendingBindings
     * then returns false until invalidateAll runs again.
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
