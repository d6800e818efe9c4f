/*
 * Gives typed access to the views of layout R.layout.online_save_object_land. Instances are made
 * only through the static bind and inflate methods, which pass that layout id to
 * ViewDataBinding.bind or inflateInternal and cast the result to this type. The overloads without
 * a component argument supply DataBindingUtil.getDefaultComponent() and delegate to the deprecated
 * ones that take it, so all six entry points end in those two calls. The protected constructor
 * stores each view it receives in a public final field, and nothing here reads or changes the
 * views after that.
 */
package com.fenrania.pam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenrania.pam.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jaredrummler.materialspinner.MaterialSpinner;

/**
 * Abstract, so an instance always comes from a subclass that locates the views; ViewDataBinding
 * supplies the root view, the binding component and rebind scheduling, and this class adds only
 * the view fields.
 */
public abstract class OnlineSaveObjectLandBinding extends ViewDataBinding {
    @NonNull
    public final TextView acreValue;

    @NonNull
    public final LinearLayout actionBar;

    @NonNull
    public final TextView areaText;

    @NonNull
    public final ImageView backImageView;

    @NonNull
    public final TextView backTextView;

    /**
     * The TextInputLayout fields (commentsText, heightText, numberOfOccupantstext, ownedbyText,
     * valueTextName) are separate objects from the TextInputEditText fields; in the Material
     * library setError and setHint belong to TextInputLayout, while typed text is read from an
     * edit text.
     */
    @NonNull
    public final TextInputLayout commentsText;

    @NonNull
    public final MaterialButton generateButton;

    @NonNull
    public final TextInputLayout heightText;

    @NonNull
    public final TextView helpPopupText2;

    @NonNull
    public final TextView helpPopupText4;

    @NonNull
    public final MaterialCheckBox makepublicCheckbox;

    @NonNull
    public final TextInputEditText numberOfOccupants;

    @NonNull
    public final TextInputLayout numberOfOccupantstext;

    @NonNull
    public final TextInputEditText onlineObjectSaveName;

    @NonNull
    public final TextInputEditText onlineSaveAddressLine1;

    @NonNull
    public final TextInputEditText onlineSaveAddressLine2;

    @NonNull
    public final TextInputEditText onlineSaveAddressLine3;

    @NonNull
    public final TextInputEditText onlineSaveAddressLine4;

    @NonNull
    public final TextView onlineSaveApprovedBy;

    @NonNull
    public final TextView onlineSaveApprovedOn;

    @NonNull
    public final MaterialButton onlineSaveButton;

    @NonNull
    public final MaterialButton onlineSaveCancelButton;

    @NonNull
    public final TextInputEditText onlineSaveComments;

    @NonNull
    public final TextView onlineSaveCreatedBy;

    @NonNull
    public final TextView onlineSaveCreatedOn;

    @NonNull
    public final TextView onlineSaveLastModifiedBy;

    @NonNull
    public final TextView onlineSaveLastModifiedOn;

    @NonNull
    public final TextInputEditText onlineSaveOwnedBy;

    @NonNull
    public final TextInputEditText onlineSaveValue;

    @NonNull
    public final TextInputLayout ownedbyText;

    @NonNull
    public final TextView perimeterText;

    @NonNull
    public final LinearLayout progressbarView;

    @NonNull
    public final TextInputEditText propertyBuildingHeight;

    @NonNull
    public final MaterialButton soilInfoButton;

    @NonNull
    public final MaterialSpinner spinnerLandType;

    @NonNull
    public final LinearLayout topRl;

    @NonNull
    public final TextInputLayout valueTextName;

    /**
     * Parameters are ordered alphabetically by field name, and a subclass must pass views in
     * exactly this order; twelve parameters are TextView and ten are TextInputEditText, so a
     * swapped pair would still compile but attach a view to the wrong field.
     */
    protected OnlineSaveObjectLandBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView acreValue, LinearLayout actionBar, TextView areaText, ImageView backImageView,
        TextView backTextView, TextInputLayout commentsText, MaterialButton generateButton,
        TextInputLayout heightText, TextView helpPopupText2, TextView helpPopupText4,
        MaterialCheckBox makepublicCheckbox, TextInputEditText numberOfOccupants,
        TextInputLayout numberOfOccupantstext, TextInputEditText onlineObjectSaveName,
        TextInputEditText onlineSaveAddressLine1, TextInputEditText onlineSaveAddressLine2,
        TextInputEditText onlineSaveAddressLine3, TextInputEditText onlineSaveAddressLine4,
        TextView onlineSaveApprovedBy, TextView onlineSaveApprovedOn, MaterialButton onlineSaveButton,
        MaterialButton onlineSaveCancelButton, TextInputEditText onlineSaveComments,
        TextView onlineSaveCreatedBy, TextView onlineSaveCreatedOn, TextView onlineSaveLastModifiedBy,
        TextView onlineSaveLastModifiedOn, TextInputEditText onlineSaveOwnedBy,
        TextInputEditText onlineSaveValue, TextInputLayout ownedbyText, TextView perimeterText,
        LinearLayout progressbarView, TextInputEditText propertyBuildingHeight,
        MaterialButton soilInfoButton, MaterialSpinner spinnerLandType, LinearLayout topRl,
        TextInputLayout valueTextName) {
        // Must come first, as Java requires; ViewDataBinding records the component and root and
        // uses _localFieldCount to size its table of observed fields, which stays empty when 0 is
        // passed.
        super(_bindingComponent, _root, _localFieldCount);
        this.acreValue = acreValue;
        this.actionBar = actionBar;
        this.areaText = areaText;
        this.backImageView = backImageView;
        this.backTextView = backTextView;
        this.commentsText = commentsText;
        this.generateButton = generateButton;
        this.heightText = heightText;
        this.helpPopupText2 = helpPopupText2;
        this.helpPopupText4 = helpPopupText4;
        this.makepublicCheckbox = makepublicCheckbox;
        this.numberOfOccupants = numberOfOccupants;
        this.numberOfOccupantstext = numberOfOccupantstext;
        this.onlineObjectSaveName = onlineObjectSaveName;
        this.onlineSaveAddressLine1 = onlineSaveAddressLine1;
        this.onlineSaveAddressLine2 = onlineSaveAddressLine2;
        this.onlineSaveAddressLine3 = onlineSaveAddressLine3;
        this.onlineSaveAddressLine4 = onlineSaveAddressLine4;
        this.onlineSaveApprovedBy = onlineSaveApprovedBy;
        this.onlineSaveApprovedOn = onlineSaveApprovedOn;
        this.onlineSaveButton = onlineSaveButton;
        this.onlineSaveCancelButton = onlineSaveCancelButton;
        this.onlineSaveComments = onlineSaveComments;
        this.onlineSaveCreatedBy = onlineSaveCreatedBy;
        this.onlineSaveCreatedOn = onlineSaveCreatedOn;
        this.onlineSaveLastModifiedBy = onlineSaveLastModifiedBy;
        this.onlineSaveLastModifiedOn = onlineSaveLastModifiedOn;
        this.onlineSaveOwnedBy = onlineSaveOwnedBy;
        this.onlineSaveValue = onlineSaveValue;
        this.ownedbyText = ownedbyText;
        this.perimeterText = perimeterText;
        this.progressbarView = progressbarView;
        this.propertyBuildingHeight = propertyBuildingHeight;
        this.soilInfoButton = soilInfoButton;
        this.spinnerLandType = spinnerLandType;
        this.topRl = topRl;
        this.valueTextName = valueTextName;
    }

    /**
     * Wraps a view tree inflated elsewhere rather than inflating a new one;
     * DataBindingUtil.getDefaultComponent() is whatever component was set globally and may be
     * null.
     */
    public static OnlineSaveObjectLandBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflation under a parent: with attachToRoot true the new tree is added to root; with false,
     * a non-null root only supplies layout parameters for the new root view, as with
     * LayoutInflater.inflate.
     */
    @NonNull
    public static OnlineSaveObjectLandBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static OnlineSaveObjectLandBinding bind(@NonNull View view,
        @Nullable Object component) {
        // ViewDataBinding.bind passes the component, view and this layout id on to
        // DataBindingUtil, which returns a ViewDataBinding; the cast narrows it to this type.
        return (OnlineSaveObjectLandBinding)bind(component, view, R.layout.online_save_object_land);
    }

    @Deprecated
    @NonNull
    public static OnlineSaveObjectLandBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.online_save_object_land through DataBindingUtil with
        // the given parent and attach flag and returns the binding of the new tree.
        return (OnlineSaveObjectLandBinding)inflateInternal(inflater, R.layout.online_save_object_land, root, attachToRoot, component);
    }

    /**
     * Inflation with no parent: the result is attached nowhere, so the caller must add getRoot()
     * to a hierarchy itself.
     */
    @NonNull
    public static OnlineSaveObjectLandBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static OnlineSaveObjectLandBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Null root and false mean LayoutInflater has no parent to resolve the layout's root
        // layout_ attributes against, so those attributes are ignored.
        return (OnlineSaveObjectLandBinding)inflateInternal(inflater, R.layout.online_save_object_land, null, false, component);
    }
}
