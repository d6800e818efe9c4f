/*
 * Holds typed references to the views of the online_save_object layout and offers the static ways
 * to obtain them. Each inflate and bind overload ends in the base class's inflateInternal or bind
 * with R.layout.online_save_object. The overloads without a component argument fill in
 * DataBindingUtil's default component. A subclass in this package builds the instance: it casts
 * the views found in the inflated hierarchy and passes them to the protected constructor in that
 * constructor's parameter order, and each one is then kept in a final field.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jaredrummler.materialspinner.MaterialSpinner;

/**
 * Base class for layout "online_save_object".
 */
public abstract class OnlineSaveObjectBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout actionBar;

    @NonNull
    public final ImageView backImageView;

    @NonNull
    public final TextView backTextView;

    @NonNull
    public final TextInputLayout commentsText;

    @NonNull
    public final TextView helpPopupText2;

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
    public final MaterialButton soilInfoButton;

    @NonNull
    public final MaterialSpinner spinnerRoadType;

    @NonNull
    public final LinearLayout topRl;

    @NonNull
    public final TextInputLayout valueTextName;

    /**
     * Stores each view in its final field of the same name. _localFieldCount goes to the base
     * class as the number of observable fields to track, and the subclass in this package passes
     * 0. Example: the fourth view parameter, commentsText, receives the view from slot 17, the one
     * with id comments_text.
     */
    protected OnlineSaveObjectBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout actionBar, ImageView backImageView, TextView backTextView, TextInputLayout commentsText, TextView helpPopupText2, TextInputEditText onlineObjectSaveName, TextInputEditText onlineSaveAddressLine1, TextInputEditText onlineSaveAddressLine2, TextInputEditText onlineSaveAddressLine3, TextInputEditText onlineSaveAddressLine4, TextView onlineSaveApprovedBy, TextView onlineSaveApprovedOn, MaterialButton onlineSaveButton, MaterialButton onlineSaveCancelButton, TextInputEditText onlineSaveComments, TextView onlineSaveCreatedBy, TextView onlineSaveCreatedOn, TextView onlineSaveLastModifiedBy, TextView onlineSaveLastModifiedOn, TextInputEditText onlineSaveOwnedBy, TextInputEditText onlineSaveValue, TextInputLayout ownedbyText, TextView perimeterText, LinearLayout progressbarView, MaterialButton soilInfoButton, MaterialSpinner spinnerRoadType, LinearLayout topRl, TextInputLayout valueTextName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionBar = actionBar;
        this.backImageView = backImageView;
        this.backTextView = backTextView;
        this.commentsText = commentsText;
        this.helpPopupText2 = helpPopupText2;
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
        this.soilInfoButton = soilInfoButton;
        this.spinnerRoadType = spinnerRoadType;
        this.topRl = topRl;
        this.valueTextName = valueTextName;
    }

    /**
     * Inflates with the default component. attachToRoot true adds the new hierarchy to root, while
     * false only uses root to build layout parameters, as with LayoutInflater.
     */
    @NonNull
    public static OnlineSaveObjectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Takes the component as Object and hands it unchanged to inflateInternal, then casts the
     * result to this type.
     */
    @Deprecated
    @NonNull
    public static OnlineSaveObjectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object bindingComponent) {
        return (OnlineSaveObjectBinding)ViewDataBinding.inflateInternal(inflater, R.layout.online_save_object, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflates with no parent and without attaching, so the caller must add the returned root view
     * to a hierarchy itself.
     */
    @NonNull
    public static OnlineSaveObjectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passes a null parent and false for attaching, so no parent layout parameters are applied to
     * the root view.
     */
    @Deprecated
    @NonNull
    public static OnlineSaveObjectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        return (OnlineSaveObjectBinding)ViewDataBinding.inflateInternal(inflater, R.layout.online_save_object, null, false, bindingComponent);
    }

    /**
     * Binds to a view already inflated from online_save_object, using the default component.
     */
    public static OnlineSaveObjectBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Hands the component, the view and the layout id to the base class bind and casts the
     * returned binding to this type.
     */
    @Deprecated
    public static OnlineSaveObjectBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        return (OnlineSaveObjectBinding)bind(bindingComponent, view, R.layout.online_save_object);
    }
}
