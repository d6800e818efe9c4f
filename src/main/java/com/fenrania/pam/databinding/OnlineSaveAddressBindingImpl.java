/*
 * Links the views of a form with address, property and business fields to typed fields, and binds
 * no variables or expressions. A static table gives each view id a fixed slot. The public
 * constructor has mapBindings walk the inflated hierarchy and fill an array by those slots, and
 * the private constructor casts every slot and hands it to the superclass constructor. After that,
 * invalidateAll, hasPendingBindings and executeBindings share one dirty-flag word under the
 * object's lock. The word is set when a rebind is requested and cleared when the rebind runs, and
 * the rebind applies no values to any view.
 */
package com.fenrania.pam.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenrania.pam.R;

public class OnlineSaveAddressBindingImpl extends OnlineSaveAddressBinding {

    /**
     * Left null, so mapBindings creates no bindings for included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Maps a view's resource id to its slot in the bindings array. Slot 0 is kept for the root, so
     * the listed ids take slots 1 to 87. Example: the view with id backImageView lands in slot 2,
     * is cast to ImageView and becomes the third view argument to the superclass.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slot 0 is not listed here, because mapBindings fills it with the tagged root view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.actionBar, 1);
        sViewsWithIds.put(R.id.backImageView, 2);
        sViewsWithIds.put(R.id.backTextView, 3);
        sViewsWithIds.put(R.id.topSelection, 4);
        sViewsWithIds.put(R.id.data_type, 5);
        sViewsWithIds.put(R.id.address_scroll_view, 6);
        sViewsWithIds.put(R.id.topRl, 7);
        sViewsWithIds.put(R.id.online_save_name, 8);
        sViewsWithIds.put(R.id.street_address, 9);
        sViewsWithIds.put(R.id.locality_edit_text, 10);
        sViewsWithIds.put(R.id.state_edit_text, 11);
        sViewsWithIds.put(R.id.country_edit_text, 12);
        sViewsWithIds.put(R.id.spinner_pin_type, 13);
        sViewsWithIds.put(R.id.section_text, 14);
        sViewsWithIds.put(R.id.section, 15);
        sViewsWithIds.put(R.id.ownedby_text, 16);
        sViewsWithIds.put(R.id.online_save_owned_by, 17);
        sViewsWithIds.put(R.id.owneremail_text, 18);
        sViewsWithIds.put(R.id.online_save_owner_email, 19);
        sViewsWithIds.put(R.id.ownerphone_text, 20);
        sViewsWithIds.put(R.id.online_save_owner_phone, 21);
        sViewsWithIds.put(R.id.height_text, 22);
        sViewsWithIds.put(R.id.property_building_height, 23);
        sViewsWithIds.put(R.id.number_of_occupantstext, 24);
        sViewsWithIds.put(R.id.number_of_occupants, 25);
        sViewsWithIds.put(R.id.makepublic_checkbox, 26);
        sViewsWithIds.put(R.id.roofarea_text, 27);
        sViewsWithIds.put(R.id.property_roof_area, 28);
        sViewsWithIds.put(R.id.floors_text, 29);
        sViewsWithIds.put(R.id.property_floors, 30);
        sViewsWithIds.put(R.id.occupied, 31);
        sViewsWithIds.put(R.id.occupants, 32);
        sViewsWithIds.put(R.id.tenantnametext, 33);
        sViewsWithIds.put(R.id.tenantname_text, 34);
        sViewsWithIds.put(R.id.balcony, 35);
        sViewsWithIds.put(R.id.veranda, 36);
        sViewsWithIds.put(R.id.compound_paved, 37);
        sViewsWithIds.put(R.id.garage, 38);
        sViewsWithIds.put(R.id.toilet, 39);
        sViewsWithIds.put(R.id.wall_type, 40);
        sViewsWithIds.put(R.id.wall_finish, 41);
        sViewsWithIds.put(R.id.windows, 42);
        sViewsWithIds.put(R.id.fence_type, 43);
        sViewsWithIds.put(R.id.roof_type, 44);
        sViewsWithIds.put(R.id.pool, 45);
        sViewsWithIds.put(R.id.foundation_condition, 46);
        sViewsWithIds.put(R.id.roof_condition, 47);
        sViewsWithIds.put(R.id.building_condition, 48);
        sViewsWithIds.put(R.id.electricity_grid, 49);
        sViewsWithIds.put(R.id.water_supply, 50);
        sViewsWithIds.put(R.id.road_access, 51);
        sViewsWithIds.put(R.id.road_condition, 52);
        sViewsWithIds.put(R.id.road_type, 53);
        sViewsWithIds.put(R.id.core_location, 54);
        sViewsWithIds.put(R.id.comments_text, 55);
        sViewsWithIds.put(R.id.online_save_comments, 56);
        sViewsWithIds.put(R.id.online_save_created_by, 57);
        sViewsWithIds.put(R.id.online_save_created_on, 58);
        sViewsWithIds.put(R.id.created_at_distance, 59);
        sViewsWithIds.put(R.id.created_at_covariance, 60);
        sViewsWithIds.put(R.id.soil_info_button, 61);
        sViewsWithIds.put(R.id.online_save_button, 62);
        sViewsWithIds.put(R.id.online_save_cancel_button, 63);
        // Slots 64 to 86 hold the second scroll view with its business fields and buttons. Slot
        // 87, the progress view, is the highest slot, which is why the array size given to
        // mapBindings is 88.
        sViewsWithIds.put(R.id.business_scroll_view, 64);
        sViewsWithIds.put(R.id.main, 65);
        sViewsWithIds.put(R.id.business_building_name, 66);
        sViewsWithIds.put(R.id.business_address_1, 67);
        sViewsWithIds.put(R.id.business_address_2, 68);
        sViewsWithIds.put(R.id.business_address_3, 69);
        sViewsWithIds.put(R.id.business_address_4, 70);
        sViewsWithIds.put(R.id.business_name, 71);
        sViewsWithIds.put(R.id.licence_number, 72);
        sViewsWithIds.put(R.id.business_type_name, 73);
        sViewsWithIds.put(R.id.business_type, 74);
        sViewsWithIds.put(R.id.registration_date, 75);
        sViewsWithIds.put(R.id.business_owner_name, 76);
        sViewsWithIds.put(R.id.business_owner_phone, 77);
        sViewsWithIds.put(R.id.tax_paid_value_amount_hint, 78);
        sViewsWithIds.put(R.id.business_owner_email, 79);
        sViewsWithIds.put(R.id.business_comments_text, 80);
        sViewsWithIds.put(R.id.business_created_by, 81);
        sViewsWithIds.put(R.id.business_created_on, 82);
        sViewsWithIds.put(R.id.business_created_at_distance, 83);
        sViewsWithIds.put(R.id.business_created_at_covariance, 84);
        sViewsWithIds.put(R.id.upload_business_button, 85);
        sViewsWithIds.put(R.id.cancel_button_business, 86);
        sViewsWithIds.put(R.id.progressbar_view, 87);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    /**
     * mapBindings searches root once and places each view whose id is in sViewsWithIds into its
     * slot of a new 88-entry array (slots 0 to 87). That array is then handed to the private
     * constructor.
     */
    public OnlineSaveAddressBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 88, sIncludes, sViewsWithIds));
    }
    /**
     * Each slot from 1 to 87 is cast and passed exactly once. The arguments follow the parameter
     * order of the superclass constructor, not slot order, so bindings[1] comes first but
     * bindings[6] comes second, and adding a view means adding it at the matching position. The
     * leading 0 tells the base class there are no observable local fields to track, which fits
     * onFieldChange never reporting a change.
     */
    private OnlineSaveAddressBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ScrollView) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[35]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[48]
            , (com.google.android.material.textfield.TextInputEditText) bindings[67]
            , (com.google.android.material.textfield.TextInputEditText) bindings[68]
            , (android.widget.TextView) bindings[69]
            , (android.widget.TextView) bindings[70]
            , (com.google.android.material.textfield.TextInputEditText) bindings[66]
            , (android.widget.EditText) bindings[80]
            , (android.widget.TextView) bindings[84]
            , (android.widget.TextView) bindings[83]
            , (android.widget.TextView) bindings[81]
            , (android.widget.TextView) bindings[82]
            , (com.google.android.material.textfield.TextInputEditText) bindings[71]
            , (com.google.android.material.textfield.TextInputEditText) bindings[79]
            , (com.google.android.material.textfield.TextInputEditText) bindings[76]
            , (com.google.android.material.textfield.TextInputEditText) bindings[77]
            , (android.widget.ScrollView) bindings[64]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[74]
            , (com.google.android.material.textview.MaterialTextView) bindings[73]
            , (com.google.android.material.button.MaterialButton) bindings[86]
            , (com.google.android.material.textfield.TextInputLayout) bindings[55]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[37]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[54]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[60]
            , (android.widget.TextView) bindings[59]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[5]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[49]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[43]
            , (com.google.android.material.textfield.TextInputLayout) bindings[29]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[46]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[38]
            , (com.google.android.material.textfield.TextInputLayout) bindings[22]
            , (com.google.android.material.textfield.TextInputEditText) bindings[72]
            , (com.google.android.material.textfield.TextInputEditText) bindings[10]
            , (android.widget.LinearLayout) bindings[65]
            , (com.google.android.material.checkbox.MaterialCheckBox) bindings[26]
            , (com.google.android.material.textfield.TextInputEditText) bindings[25]
            , (com.google.android.material.textfield.TextInputLayout) bindings[24]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[32]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[31]
            , (com.google.android.material.button.MaterialButton) bindings[62]
            , (com.google.android.material.button.MaterialButton) bindings[63]
            , (com.google.android.material.textfield.TextInputEditText) bindings[56]
            , (android.widget.TextView) bindings[57]
            , (android.widget.TextView) bindings[58]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[17]
            , (com.google.android.material.textfield.TextInputEditText) bindings[19]
            , (com.google.android.material.textfield.TextInputEditText) bindings[21]
            , (com.google.android.material.textfield.TextInputLayout) bindings[16]
            , (com.google.android.material.textfield.TextInputLayout) bindings[18]
            , (com.google.android.material.textfield.TextInputLayout) bindings[20]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[45]
            , (android.widget.LinearLayout) bindings[87]
            , (com.google.android.material.textfield.TextInputEditText) bindings[23]
            , (com.google.android.material.textfield.TextInputEditText) bindings[30]
            , (com.google.android.material.textfield.TextInputEditText) bindings[28]
            , (com.google.android.material.textfield.TextInputEditText) bindings[75]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[51]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[52]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[53]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[47]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[44]
            , (com.google.android.material.textfield.TextInputLayout) bindings[27]
            , (com.google.android.material.textfield.TextInputEditText) bindings[15]
            , (com.google.android.material.textfield.TextInputLayout) bindings[14]
            , (com.google.android.material.button.MaterialButton) bindings[61]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (com.google.android.material.textfield.TextInputEditText) bindings[9]
            , (com.google.android.material.textfield.TextInputLayout) bindings[78]
            , (com.google.android.material.textfield.TextInputEditText) bindings[34]
            , (com.google.android.material.textfield.TextInputLayout) bindings[33]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[39]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , (com.google.android.material.button.MaterialButton) bindings[85]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[36]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[41]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[40]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[50]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[42]
            );
        // Slot 0 is the root RelativeLayout. Clearing its tag removes the marker mapBindings used
        // to find it, and setRootTag then stores this binding on root so the binding can later be
        // looked up from the view.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a first pass, so hasPendingBindings reports true
        // until executeBindings runs.
        invalidateAll();
    }

    /**
     * Overwrites the flag word with 1 whatever it held, then asks the base class to schedule
     * executeBindings. The write happens under the same lock as the read in hasPendingBindings and
     * the clear in executeBindings, so those never see a half-updated state.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true while any bit of the flag word is set: from construction until the first
     * executeBindings, and again after each invalidateAll until the next one.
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
     * Handles no variable ids: both arguments are ignored and true is returned for every call.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * With a local field count of 0, no observable is ever registered, so there is no change to
     * react to and false is returned.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the flag word to 0 under the lock. There are no expressions to evaluate, so a
     * rebind changes no view and only makes hasPendingBindings return false afterwards.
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
