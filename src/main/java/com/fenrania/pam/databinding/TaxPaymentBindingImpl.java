/*
 * Fills TaxPaymentBinding's view references from an inflated tax_payment tree and tracks rebinding
 * with a single dirty bit. The static table maps 16 view ids to slots 1 through 16. mapBindings
 * collects them into a 17-element array with the root RelativeLayout in slot 0, and the
 * constructor casts each slot and passes it to the parent in the parent's parameter order.
 * invalidateAll sets the bit and schedules a rebind, hasPendingBindings reports it, and
 * executeBindings clears it without touching any view.
 */
package com.fenrania.pam.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenrania.pam.R;

public class TaxPaymentBindingImpl extends TaxPaymentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Values are slot indexes 1 to 16; slot 0 is left for the root, which is why mapBindings
        // is asked for 17 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.actionBar, 1);
        sViewsWithIds.put(R.id.backImageView, 2);
        sViewsWithIds.put(R.id.backTextView, 3);
        sViewsWithIds.put(R.id.main, 4);
        sViewsWithIds.put(R.id.owner_text, 5);
        sViewsWithIds.put(R.id.spinner_properties_type, 6);
        sViewsWithIds.put(R.id.property_value_amount_hint, 7);
        sViewsWithIds.put(R.id.property_value_amount, 8);
        sViewsWithIds.put(R.id.tax_paid_value_amount_hint, 9);
        sViewsWithIds.put(R.id.tax_paid_value_amount, 10);
        sViewsWithIds.put(R.id.tax_paid_checkbox, 11);
        sViewsWithIds.put(R.id.comments_text, 12);
        sViewsWithIds.put(R.id.print_receipt, 13);
        sViewsWithIds.put(R.id.add_picture, 14);
        sViewsWithIds.put(R.id.ok_save_button, 15);
        sViewsWithIds.put(R.id.save_cancel_button, 16);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * All bits are set until the constructor's invalidateAll call replaces them with 1.
     */
    private long mDirtyFlags = -1L;

    public TaxPaymentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 17 must be one more than the highest slot in sViewsWithIds; otherwise a mapped
        // view would have no room in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private TaxPaymentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments match the parent's alphabetical parameter order, so slots are not sequential:
        // addPicture is the second argument but comes from bindings[14], and ownerText comes from
        // bindings[5]. A widget type that differs from the layout throws ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[14]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[12]
            , (android.widget.LinearLayout) bindings[4]
            , (com.google.android.material.button.MaterialButton) bindings[15]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.google.android.material.button.MaterialButton) bindings[13]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (com.google.android.material.button.MaterialButton) bindings[16]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[6]
            , (com.google.android.material.checkbox.MaterialCheckBox) bindings[11]
            , (com.google.android.material.textfield.TextInputEditText) bindings[10]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's marker tag once mapping has used it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called after every field is set, so the pending rebind runs on a complete object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true for -1L or 1, and false only after executeBindings has written 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered (count 0), so no change can trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound to the views; the only effect is that hasPendingBindings turns
            // false.
            mDirtyFlags = 0;
        }
    }
}
