/*
 * Wraps one inflated layout tree in typed view references and tracks when it needs rebinding. The
 * static table maps 70 view ids to array slots 1 through 70. The constructor has mapBindings
 * collect those views into a 71-element array, casts each slot to its widget type and passes them
 * to the parent, and keeps slot 0 as the root RelativeLayout. Binding state is a single long of
 * dirty bits, locked on the instance: invalidateAll sets it and asks for a rebind,
 * hasPendingBindings reads it, and executeBindings only clears it, because no expressions or
 * variables are bound here.
 */
package com.fenrania.pam.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenrania.pam.R;

/**
 * Concrete binding whose only work is locating views once at construction; after that, callers
 * read the references held by the parent and nothing here writes to those views.
 */
public class TaxInfoBindingImpl extends TaxInfoBinding  {

    /**
     * Null means the layout has no included sub-layouts, so mapBindings creates no nested
     * bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are R.id values and values are slot indexes in the array built by mapBindings; a
        // view whose id is absent here and that carries no binding tag is not recorded.
        sViewsWithIds = new SparseIntArray();
        // Slot 0 never appears in the table because it is reserved for the root; the slots run 1
        // to 70 with no gaps, which is why the array size passed in the constructor is 71.
        sViewsWithIds.put(R.id.actionBar, 1);
        sViewsWithIds.put(R.id.backImageView, 2);
        sViewsWithIds.put(R.id.backTextView, 3);
        sViewsWithIds.put(R.id.address_scroll_view, 4);
        sViewsWithIds.put(R.id.topRl, 5);
        sViewsWithIds.put(R.id.building_name, 6);
        sViewsWithIds.put(R.id.address_1, 7);
        sViewsWithIds.put(R.id.address_2, 8);
        sViewsWithIds.put(R.id.address_3, 9);
        sViewsWithIds.put(R.id.address_4, 10);
        sViewsWithIds.put(R.id.property_type, 11);
        sViewsWithIds.put(R.id.ownertext, 12);
        sViewsWithIds.put(R.id.owner, 13);
        sViewsWithIds.put(R.id.owner_email, 14);
        sViewsWithIds.put(R.id.owner_phone, 15);
        sViewsWithIds.put(R.id.tenantnametext, 16);
        sViewsWithIds.put(R.id.tenantname_text, 17);
        sViewsWithIds.put(R.id.section_text, 18);
        sViewsWithIds.put(R.id.section, 19);
        sViewsWithIds.put(R.id.roofarea_text, 20);
        sViewsWithIds.put(R.id.roof_area, 21);
        sViewsWithIds.put(R.id.floors_text, 22);
        sViewsWithIds.put(R.id.property_floors, 23);
        sViewsWithIds.put(R.id.occupied, 24);
        sViewsWithIds.put(R.id.occupants, 25);
        sViewsWithIds.put(R.id.balcony, 26);
        sViewsWithIds.put(R.id.veranda, 27);
        sViewsWithIds.put(R.id.compound_paved, 28);
        sViewsWithIds.put(R.id.garage, 29);
        sViewsWithIds.put(R.id.toilet, 30);
        sViewsWithIds.put(R.id.wall_type, 31);
        sViewsWithIds.put(R.id.wall_finish, 32);
        sViewsWithIds.put(R.id.windows, 33);
        sViewsWithIds.put(R.id.fence_type, 34);
        sViewsWithIds.put(R.id.roof_type, 35);
        sViewsWithIds.put(R.id.pool, 36);
        sViewsWithIds.put(R.id.foundation_condition, 37);
        sViewsWithIds.put(R.id.roof_condition, 38);
        sViewsWithIds.put(R.id.building_condition, 39);
        sViewsWithIds.put(R.id.electricity_grid, 40);
        sViewsWithIds.put(R.id.water_supply, 41);
        sViewsWithIds.put(R.id.road_access, 42);
        sViewsWithIds.put(R.id.road_condition, 43);
        sViewsWithIds.put(R.id.road_type, 44);
        sViewsWithIds.put(R.id.core_location, 45);
        sViewsWithIds.put(R.id.comments_text, 46);
        sViewsWithIds.put(R.id.comments, 47);
        sViewsWithIds.put(R.id.ok_save_button, 48);
        sViewsWithIds.put(R.id.save_cancel_button, 49);
        sViewsWithIds.put(R.id.business_scroll_view, 50);
        sViewsWithIds.put(R.id.main, 51);
        sViewsWithIds.put(R.id.business_building_name, 52);
        sViewsWithIds.put(R.id.business_address_1, 53);
        sViewsWithIds.put(R.id.business_address_2, 54);
        sViewsWithIds.put(R.id.business_address_3, 55);
        sViewsWithIds.put(R.id.business_address_4, 56);
        sViewsWithIds.put(R.id.business_section, 57);
        sViewsWithIds.put(R.id.business_name, 58);
        sViewsWithIds.put(R.id.business_licence_number, 59);
        sViewsWithIds.put(R.id.business_type_name, 60);
        sViewsWithIds.put(R.id.business_type, 61);
        sViewsWithIds.put(R.id.business_registration_date, 62);
        sViewsWithIds.put(R.id.business_owner_name, 63);
        sViewsWithIds.put(R.id.business_owner_phone, 64);
        // This hint view sits among the business fields at slot 65 and reaches the parent cast as
        // a TextInputLayout, like the other hint containers.
        sViewsWithIds.put(R.id.tax_paid_value_amount_hint, 65);
        sViewsWithIds.put(R.id.business_owner_email, 66);
        sViewsWithIds.put(R.id.business_comments, 67);
        sViewsWithIds.put(R.id.ok_business_button, 68);
        sViewsWithIds.put(R.id.cancel_button_business, 69);
        sViewsWithIds.put(R.id.progressbar_view, 70);
    }
    /**
     * The root is slot 0 and is kept only here, since the parent's constructor takes none of the
     * root's children from this slot.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Starts with every bit set, and the constructor's invalidateAll call then narrows it to bit 0
     * before any rebind can run.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root's view tree once and returns the 71-slot array; if slot 0 holds
     * something other than a RelativeLayout, the cast in the private constructor throws
     * ClassCastException.
     */
    public TaxInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 71, sIncludes, sViewsWithIds));
    }
    /**
     * Arguments follow the parent constructor's parameter order, not slot order: for example, the
     * second argument is bindings[7] (address_1) and the third is bindings[8]. Each cast must
     * match the widget type in the layout, or construction throws ClassCastException. The 0 passed
     * first is the count of observable local fields, so nothing is ever registered for change
     * callbacks.
     */
    private TaxInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ScrollView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[26]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[39]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[53]
            , (com.google.android.material.textfield.TextInputEditText) bindings[54]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[56]
            , (com.google.android.material.textfield.TextInputEditText) bindings[52]
            , (android.widget.EditText) bindings[67]
            , (com.google.android.material.textfield.TextInputEditText) bindings[59]
            , (com.google.android.material.textfield.TextInputEditText) bindings[58]
            , (com.google.android.material.textfield.TextInputEditText) bindings[66]
            , (com.google.android.material.textfield.TextInputEditText) bindings[63]
            , (com.google.android.material.textfield.TextInputEditText) bindings[64]
            , (com.google.android.material.textfield.TextInputEditText) bindings[62]
            , (android.widget.ScrollView) bindings[50]
            , (com.google.android.material.textfield.TextInputEditText) bindings[57]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[61]
            , (com.google.android.material.textview.MaterialTextView) bindings[60]
            , (com.google.android.material.button.MaterialButton) bindings[69]
            , (com.google.android.material.textfield.TextInputEditText) bindings[47]
            , (com.google.android.material.textfield.TextInputLayout) bindings[46]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[28]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[45]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[40]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[34]
            , (com.google.android.material.textfield.TextInputLayout) bindings[22]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[37]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[29]
            , (android.widget.LinearLayout) bindings[51]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[25]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[24]
            , (com.google.android.material.button.MaterialButton) bindings[68]
            , (com.google.android.material.button.MaterialButton) bindings[48]
            , (com.google.android.material.textfield.TextInputEditText) bindings[13]
            , (com.google.android.material.textfield.TextInputEditText) bindings[14]
            , (com.google.android.material.textfield.TextInputEditText) bindings[15]
            , (com.google.android.material.textfield.TextInputLayout) bindings[12]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[36]
            , (android.widget.LinearLayout) bindings[70]
            , (com.google.android.material.textfield.TextInputEditText) bindings[23]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[11]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[42]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[43]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[44]
            , (com.google.android.material.textfield.TextInputEditText) bindings[21]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[38]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[35]
            , (com.google.android.material.textfield.TextInputLayout) bindings[20]
            , (com.google.android.material.button.MaterialButton) bindings[49]
            , (com.google.android.material.textfield.TextInputEditText) bindings[19]
            , (com.google.android.material.textfield.TextInputLayout) bindings[18]
            , (com.google.android.material.textfield.TextInputLayout) bindings[65]
            , (com.google.android.material.textfield.TextInputEditText) bindings[17]
            , (com.google.android.material.textfield.TextInputLayout) bindings[16]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[30]
            , (android.widget.LinearLayout) bindings[5]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[27]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[32]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[31]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[41]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[33]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag that marked the root for mapBindings, so the root's view tag is free once
        // mapping is done.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so later lookups of the binding for that view
        // return this instance instead of building a new one.
        setRootTag(root);
        // Runs last, after every field is assigned, so a scheduled rebind never sees a partly
        // built object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every read and write of mDirtyFlags locks this instance, so invalidateAll,
        // hasPendingBindings and executeBindings always see one consistent value.
        synchronized(this) {
                // Only one bit is ever used, because there is a single thing to mark dirty: the
                // whole layout.
                mDirtyFlags = 0x1L;
        }
        // Schedules executePendingBindings for a later frame instead of running it now; several
        // calls made before that frame collapse into one rebind.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, whether it is the initial -1L or 1 after
            // invalidateAll; only the 0 written by executeBindings yields false.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing, and the result is true for any id and value, including null.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields registered, there is never an observed field to react to, so
        // false is returned and no rebind is requested.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flag to 0; no view property is set, so the views keep whatever the
        // layout XML or caller code gave them.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
