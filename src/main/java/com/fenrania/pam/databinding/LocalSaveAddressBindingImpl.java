/*
 * Finds every widget of local_save_address once at construction; after that it has nothing to
 * bind. The static table sViewsWithIds gives each view id a slot from 1 to 63. mapBindings walks
 * the root view into a 64-element array whose slot 0 holds the root RelativeLayout, and the
 * private constructor casts each slot to the field type the parent constructor expects. With no
 * variables and no observed fields, setVariable, onFieldChange and executeBindings change no view.
 * The only mutable state is mDirtyFlags, read and written under the instance lock, which the
 * constructor sets and executeBindings resets to zero.
 */
package com.fenrania.pam.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenrania.pam.R;

public class LocalSaveAddressBindingImpl extends LocalSaveAddressBinding {

    /**
     * Null, so mapBindings is given no included layouts to bind.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Keys are R.id values and values are indices into the bindings array. Each index must match
     * the bindings[n] cast in the constructor. For example, R.id.address1_text maps to 7, and
     * bindings[7] is cast to TextInputEditText and passed as address1Text.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Index 0 is never used here because slot 0 holds the root view. The ids take 1 through 63
        // with no gaps.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.actionBar, 1);
        sViewsWithIds.put(R.id.backImageView, 2);
        sViewsWithIds.put(R.id.backTextView, 3);
        sViewsWithIds.put(R.id.topRl, 4);
        sViewsWithIds.put(R.id.name_text, 5);
        sViewsWithIds.put(R.id.online_line_type1, 6);
        sViewsWithIds.put(R.id.address1_text, 7);
        sViewsWithIds.put(R.id.address2_text, 8);
        sViewsWithIds.put(R.id.address3_text, 9);
        sViewsWithIds.put(R.id.address4_text, 10);
        sViewsWithIds.put(R.id.section_text, 11);
        sViewsWithIds.put(R.id.section, 12);
        sViewsWithIds.put(R.id.ownedby_text, 13);
        sViewsWithIds.put(R.id.online_save_owned_by, 14);
        sViewsWithIds.put(R.id.owneremail_text, 15);
        sViewsWithIds.put(R.id.online_save_owner_email, 16);
        sViewsWithIds.put(R.id.ownerphone_text, 17);
        sViewsWithIds.put(R.id.online_save_owner_phone, 18);
        sViewsWithIds.put(R.id.height_text, 19);
        sViewsWithIds.put(R.id.property_building_height, 20);
        sViewsWithIds.put(R.id.number_of_occupantstext, 21);
        sViewsWithIds.put(R.id.number_of_occupants, 22);
        sViewsWithIds.put(R.id.makepublic_checkbox, 23);
        sViewsWithIds.put(R.id.roofarea_text, 24);
        sViewsWithIds.put(R.id.property_roof_area, 25);
        sViewsWithIds.put(R.id.floors_text, 26);
        sViewsWithIds.put(R.id.property_floors, 27);
        sViewsWithIds.put(R.id.occupied, 28);
        sViewsWithIds.put(R.id.occupants, 29);
        sViewsWithIds.put(R.id.tenantnametext, 30);
        sViewsWithIds.put(R.id.tenantname_text, 31);
        sViewsWithIds.put(R.id.balcony, 32);
        sViewsWithIds.put(R.id.veranda, 33);
        sViewsWithIds.put(R.id.compound_paved, 34);
        sViewsWithIds.put(R.id.garage, 35);
        sViewsWithIds.put(R.id.toilet, 36);
        sViewsWithIds.put(R.id.wall_type, 37);
        sViewsWithIds.put(R.id.wall_finish, 38);
        sViewsWithIds.put(R.id.windows, 39);
        sViewsWithIds.put(R.id.fence_type, 40);
        sViewsWithIds.put(R.id.roof_type, 41);
        sViewsWithIds.put(R.id.pool, 42);
        sViewsWithIds.put(R.id.foundation_condition, 43);
        sViewsWithIds.put(R.id.roof_condition, 44);
        sViewsWithIds.put(R.id.building_condition, 45);
        sViewsWithIds.put(R.id.electricity_grid, 46);
        sViewsWithIds.put(R.id.water_supply, 47);
        sViewsWithIds.put(R.id.road_access, 48);
        sViewsWithIds.put(R.id.road_type, 49);
        sViewsWithIds.put(R.id.road_condition, 50);
        sViewsWithIds.put(R.id.core_location, 51);
        sViewsWithIds.put(R.id.commentsstext, 52);
        sViewsWithIds.put(R.id.comments_text, 53);
        sViewsWithIds.put(R.id.online_save_created_on, 54);
        sViewsWithIds.put(R.id.online_save_created_by, 55);
        sViewsWithIds.put(R.id.online_save_last_modified_on, 56);
        sViewsWithIds.put(R.id.online_save_last_modified_by, 57);
        sViewsWithIds.put(R.id.local_save_last_filename_name, 58);
        sViewsWithIds.put(R.id.local_save_last_filename, 59);
        sViewsWithIds.put(R.id.soil_info_button, 60);
        sViewsWithIds.put(R.id.online_save_button, 61);
        sViewsWithIds.put(R.id.online_save_cancel_button, 62);
        // The highest index, 63, fixes the array size: 63 plus slot 0 gives the 64 passed to
        // mapBindings. Adding a view needs a new index here, a larger count there, a new cast and
        // a new parent field.
        sViewsWithIds.put(R.id.progressbar_view, 63);
    }
    /**
     * The root RelativeLayout from slot 0. It has no field in the parent and is kept here only so
     * its tag can be cleared.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    /**
     * Public entry point. mapBindings fills a 64-slot array from the view tree using
     * sViewsWithIds, then the private constructor consumes that array.
     */
    public LocalSaveAddressBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 64, sIncludes, sViewsWithIds));
    }
    private LocalSaveAddressBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields. The casts follow the parent constructor's parameter order,
        // not index order: balcony is bindings[32] and buildingCondition is bindings[45].
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[9]
            , (com.google.android.material.textfield.TextInputEditText) bindings[10]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[32]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[45]
            , (com.google.android.material.textfield.TextInputEditText) bindings[53]
            , (com.google.android.material.textfield.TextInputLayout) bindings[52]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[34]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[51]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[46]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[40]
            , (com.google.android.material.textfield.TextInputLayout) bindings[26]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[43]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[35]
            , (com.google.android.material.textfield.TextInputLayout) bindings[19]
            , (com.google.android.material.textfield.TextInputEditText) bindings[59]
            , (com.google.android.material.textfield.TextInputLayout) bindings[58]
            , (com.google.android.material.checkbox.MaterialCheckBox) bindings[23]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[22]
            , (com.google.android.material.textfield.TextInputLayout) bindings[21]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[29]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[28]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[6]
            , (com.google.android.material.button.MaterialButton) bindings[61]
            , (com.google.android.material.button.MaterialButton) bindings[62]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[54]
            , (android.widget.TextView) bindings[57]
            , (android.widget.TextView) bindings[56]
            , (com.google.android.material.textfield.TextInputEditText) bindings[14]
            , (com.google.android.material.textfield.TextInputEditText) bindings[16]
            , (com.google.android.material.textfield.TextInputEditText) bindings[18]
            , (com.google.android.material.textfield.TextInputLayout) bindings[13]
            , (com.google.android.material.textfield.TextInputLayout) bindings[15]
            , (com.google.android.material.textfield.TextInputLayout) bindings[17]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[42]
            , (android.widget.LinearLayout) bindings[63]
            , (com.google.android.material.textfield.TextInputEditText) bindings[20]
            , (com.google.android.material.textfield.TextInputEditText) bindings[27]
            , (com.google.android.material.textfield.TextInputEditText) bindings[25]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[48]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[50]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[49]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[44]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[41]
            , (com.google.android.material.textfield.TextInputLayout) bindings[24]
            , (com.google.android.material.textfield.TextInputEditText) bindings[12]
            , (com.google.android.material.textfield.TextInputLayout) bindings[11]
            , (com.google.android.material.button.MaterialButton) bindings[60]
            , (com.google.android.material.textfield.TextInputEditText) bindings[31]
            , (com.google.android.material.textfield.TextInputLayout) bindings[30]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[36]
            , (android.widget.LinearLayout) bindings[4]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[33]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[38]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[37]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[47]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[39]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Runs after mapBindings has finished with the tree, so clearing the root's plain tag
        // cannot affect that lookup. Afterwards getTag() on the root returns null.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view under the library's own tag key. That is how a
        // later bind or DataBindingUtil.getBinding on the same view finds this instance.
        setRootTag(root);
        // The field initializer left mDirtyFlags at all ones. This call replaces it with 0x1 and
        // requests a rebind, so hasPendingBindings reports true until executeBindings runs.
        invalidateAll();
    }

    /**
     * Sets the single dirty bit, then asks ViewDataBinding to schedule executeBindings. The write
     * takes the same lock that hasPendingBindings and executeBindings use.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True from construction, when the flag is 0x1, until executeBindings sets it back to 0.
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
     * Accepts any variableId and value without storing either, and returns true.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * No fields are observed, so a change notification never triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the dirty flags and writes to no widget. View contents therefore come from the
     * layout and from code that uses the public fields.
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
