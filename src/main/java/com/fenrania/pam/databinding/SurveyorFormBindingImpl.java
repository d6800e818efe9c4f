/*
 * Concrete data binding for the surveyor form layout, which has no bound variables or expressions:
 * it only finds the form's views once and hands them to its abstract parent. The public
 * constructor runs mapBindings over the inflated tree, using sViewsWithIds to place each view with
 * an ID into a 23-slot array whose slot 0 is the root. The private constructor then casts each
 * slot into the parent's fields. One dirty-flag word, guarded by synchronizing on the binding,
 * links invalidateAll, hasPendingBindings and executeBindings, and since nothing is bound,
 * executing only clears it.
 */
package com.fenrania.pam.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenrania.pam.R;

public class SurveyorFormBindingImpl extends SurveyorFormBinding {

    /**
     * Null because no included layouts are given to mapBindings, so no slots are filled from
     * nested bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each view ID maps to its slot in the bindings array, and the numbers must match the
        // indexes the private constructor reads: R.id.save_button goes to slot 20, which is cast
        // to MaterialButton. Slot 0 is kept for the root, so the size passed to mapBindings is 23,
        // one more than the highest slot, 22.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.actionBar, 1);
        sViewsWithIds.put(R.id.backImageView, 2);
        sViewsWithIds.put(R.id.backTextView, 3);
        sViewsWithIds.put(R.id.topRl, 4);
        sViewsWithIds.put(R.id.survey_template, 5);
        sViewsWithIds.put(R.id.lane_width, 6);
        sViewsWithIds.put(R.id.street_width, 7);
        sViewsWithIds.put(R.id.highway_width, 8);
        sViewsWithIds.put(R.id.multilate_width, 9);
        sViewsWithIds.put(R.id.railroad_width, 10);
        sViewsWithIds.put(R.id.value_text_name, 11);
        sViewsWithIds.put(R.id.river_width, 12);
        sViewsWithIds.put(R.id.road_font_width_name, 13);
        sViewsWithIds.put(R.id.road_font_width, 14);
        sViewsWithIds.put(R.id.coordinates_font_size_name, 15);
        sViewsWithIds.put(R.id.coordinates_font_size, 16);
        sViewsWithIds.put(R.id.surveyor_name, 17);
        sViewsWithIds.put(R.id.surveyor_company_name, 18);
        sViewsWithIds.put(R.id.surveyor_address, 19);
        sViewsWithIds.put(R.id.save_button, 20);
        sViewsWithIds.put(R.id.cancel_button, 21);
        sViewsWithIds.put(R.id.progressbar_view, 22);
    }
    /**
     * Kept here because the parent constructor is not given slot 0.
     */
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public SurveyorFormBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private SurveyorFormBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observable local fields, then the views in the parent constructor's parameter
        // order, which is not slot order. Swapping two casts would put a view in the wrong field
        // or throw ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[21]
            , (com.google.android.material.textfield.TextInputEditText) bindings[16]
            , (com.google.android.material.textfield.TextInputLayout) bindings[15]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[9]
            , (android.widget.LinearLayout) bindings[22]
            , (com.google.android.material.textfield.TextInputEditText) bindings[10]
            , (com.google.android.material.textfield.TextInputEditText) bindings[12]
            , (com.google.android.material.textfield.TextInputEditText) bindings[14]
            , (com.google.android.material.textfield.TextInputLayout) bindings[13]
            , (com.google.android.material.button.MaterialButton) bindings[20]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[5]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (android.widget.LinearLayout) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[11]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the root view's plain tag left over from the layout, then setRootTag links this
        // binding to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flag value with 1 and schedules a rebind.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so nothing is stored and the method reports true for
        // every variableId.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (count 0), so no change ever marks the binding dirty
        // this way.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to apply, only the flag is reset, so hasPendingBindings returns
            // false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
