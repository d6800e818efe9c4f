/*
 * Binds the views of the local_save_object layout to the fields declared by
 * LocalSaveObjectBinding, with no variables or observable data to push into them. A static table
 * gives each view id a slot in the array that mapBindings fills while walking the inflated tree.
 * The private constructor then hands those slots to the parent constructor in its parameter order.
 * After that, a binding pass only clears a dirty-flag word guarded by synchronized(this), so
 * hasPendingBindings turns false once executeBindings has run.
 */
package com.fenrania.pam.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenrania.pam.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jaredrummler.materialspinner.MaterialSpinner;

public class LocalSaveObjectBindingImpl extends LocalSaveObjectBinding {

    /**
     * No other layouts are included, so mapBindings gets null for the include table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each value is a slot in the bindings array; slot 0 is kept for the root, so these 28 ids
        // fill slots 1 to 28.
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
        sViewsWithIds.put(R.id.length_text, 11);
        sViewsWithIds.put(R.id.help_popup_text2, 12);
        sViewsWithIds.put(R.id.value_text_name, 13);
        sViewsWithIds.put(R.id.online_save_value, 14);
        sViewsWithIds.put(R.id.ownedby_text, 15);
        sViewsWithIds.put(R.id.online_save_owned_by, 16);
        sViewsWithIds.put(R.id.commentsstext, 17);
        sViewsWithIds.put(R.id.comments_text, 18);
        sViewsWithIds.put(R.id.online_save_created_on, 19);
        sViewsWithIds.put(R.id.online_save_created_by, 20);
        sViewsWithIds.put(R.id.online_save_last_modified_by, 21);
        sViewsWithIds.put(R.id.online_save_last_modified_on, 22);
        sViewsWithIds.put(R.id.local_save_last_filename_name, 23);
        sViewsWithIds.put(R.id.local_save_last_filename, 24);
        sViewsWithIds.put(R.id.soil_info_button, 25);
        sViewsWithIds.put(R.id.online_save_button, 26);
        sViewsWithIds.put(R.id.online_save_cancel_button, 27);
        sViewsWithIds.put(R.id.progressbar_view, 28);
    }
    /**
     * The root RelativeLayout, taken from slot 0; the parent class has no public field for it.
     */
    @NonNull
    private final RelativeLayout mboundView0;

    public LocalSaveObjectBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 29 is the array size, the root plus the 28 mapped ids, so it must stay above the highest
        // slot in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    /**
     * The casts pick slots by the parent's parameter order, not by index: actionBar comes from
     * slot 1 but address1Text from slot 7, matching the table above.
     */
    private LocalSaveObjectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[9]
            , (com.google.android.material.textfield.TextInputEditText) bindings[10]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[18]
            , (com.google.android.material.textfield.TextInputLayout) bindings[17]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (com.google.android.material.textfield.TextInputEditText) bindings[24]
            , (com.google.android.material.textfield.TextInputLayout) bindings[23]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[6]
            , (com.google.android.material.button.MaterialButton) bindings[26]
            , (com.google.android.material.button.MaterialButton) bindings[27]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (com.google.android.material.textfield.TextInputEditText) bindings[16]
            , (com.google.android.material.textfield.TextInputEditText) bindings[14]
            , (com.google.android.material.textfield.TextInputLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[28]
            , (com.google.android.material.button.MaterialButton) bindings[25]
            , (android.widget.LinearLayout) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[13]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's own tag before setRootTag associates root with this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // By this point field initializers have set mDirtyFlags to all ones; this call replaces
        // that with 0x1 and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write from racing with the read in hasPendingBindings and the reset
        // in executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true from construction or invalidateAll until executeBindings resets the flags to
     * zero.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The variable is not stored; every id returns true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        // Nothing is copied into views; the only effect of a pass is that hasPendingBindings then
        // returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of zero there are no observed fields, so no change ever
        // requests a rebind.
        return false;
    }

    /**
     * After construction only the 0x1 bit is ever set.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
