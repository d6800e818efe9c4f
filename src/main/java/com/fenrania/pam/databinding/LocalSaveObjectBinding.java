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
 * Typed holder for the views of R.layout.local_save_object. Each public field is one view from
 * that layout, set once in the constructor and declared non-null, so callers can use it without a
 * null check.
 */
public abstract class LocalSaveObjectBinding extends ViewDataBinding {

	/**
	 * Views are matched by position only. Many neighbouring parameters share a type, so swapping
	 * two TextInputEditText or TextView arguments still compiles but puts the wrong view in a
	 * field.
	 */
	protected LocalSaveObjectBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout actionBar, TextInputEditText address1Text, TextInputEditText address2Text, TextInputEditText address3Text, TextInputEditText address4Text, ImageView backImageView, TextView backTextView, TextInputEditText commentsText, TextInputLayout commentsstext, TextView helpPopupText2, TextView lengthText, TextInputEditText localSaveLastFilename, TextInputLayout localSaveLastFilenameName, TextInputEditText nameText, MaterialSpinner onlineLineType1, MaterialButton onlineSaveButton, MaterialButton onlineSaveCancelButton, TextView onlineSaveCreatedBy, TextView onlineSaveCreatedOn, TextView onlineSaveLastModifiedBy, TextView onlineSaveLastModifiedOn, TextInputEditText onlineSaveOwnedBy, TextInputEditText onlineSaveValue, TextInputLayout ownedbyText, LinearLayout progressbarView, MaterialButton soilInfoButton, LinearLayout topRl, TextInputLayout valueTextName) {
		super(_bindingComponent, _root, _localFieldCount);
		this.actionBar = actionBar;
		this.address1Text = address1Text;
		this.address2Text = address2Text;
		this.address3Text = address3Text;
		this.address4Text = address4Text;
		this.backImageView = backImageView;
		this.backTextView = backTextView;
		this.commentsText = commentsText;
		this.commentsstext = commentsstext;
		this.helpPopupText2 = helpPopupText2;
		this.lengthText = lengthText;
		this.localSaveLastFilename = localSaveLastFilename;
		this.localSaveLastFilenameName = localSaveLastFilenameName;
		this.nameText = nameText;
		this.onlineLineType1 = onlineLineType1;
		this.onlineSaveButton = onlineSaveButton;
		this.onlineSaveCancelButton = onlineSaveCancelButton;
		this.onlineSaveCreatedBy = onlineSaveCreatedBy;
		this.onlineSaveCreatedOn = onlineSaveCreatedOn;
		this.onlineSaveLastModifiedBy = onlineSaveLastModifiedBy;
		this.onlineSaveLastModifiedOn = onlineSaveLastModifiedOn;
		this.onlineSaveOwnedBy = onlineSaveOwnedBy;
		this.onlineSaveValue = onlineSaveValue;
		this.ownedbyText = ownedbyText;
		this.progressbarView = progressbarView;
		this.soilInfoButton = soilInfoButton;
		this.topRl = topRl;
		this.valueTextName = valueTextName;
	}

	@NonNull public final LinearLayout actionBar;

	@NonNull public final TextInputEditText address1Text;

	@NonNull public final TextInputEditText address2Text;

	@NonNull public final TextInputEditText address3Text;

	@NonNull public final TextInputEditText address4Text;

	@NonNull public final ImageView backImageView;

	@NonNull public final TextView backTextView;

	@NonNull public final TextInputEditText commentsText;

	@NonNull public final TextInputLayout commentsstext;

	@NonNull public final TextView helpPopupText2;

	@NonNull public final TextView lengthText;

	@NonNull public final TextInputEditText localSaveLastFilename;

	@NonNull public final TextInputLayout localSaveLastFilenameName;

	@NonNull public final TextInputEditText nameText;

	@NonNull public final MaterialSpinner onlineLineType1;

	@NonNull public final MaterialButton onlineSaveButton;

	@NonNull public final MaterialButton onlineSaveCancelButton;

	@NonNull public final TextView onlineSaveCreatedBy;

	@NonNull public final TextView onlineSaveCreatedOn;

	@NonNull public final TextView onlineSaveLastModifiedBy;

	@NonNull public final TextView onlineSaveLastModifiedOn;

	@NonNull public final TextInputEditText onlineSaveOwnedBy;

	@NonNull public final TextInputEditText onlineSaveValue;

	@NonNull public final TextInputLayout ownedbyText;

	@NonNull public final LinearLayout progressbarView;

	@NonNull public final MaterialButton soilInfoButton;

	@NonNull public final LinearLayout topRl;

	@NonNull public final TextInputLayout valueTextName;

	/**
	 * Wraps a view that is already inflated from local_save_object, using the default binding
	 * component.
	 */
	public static LocalSaveObjectBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * This method will inflate the layout and set the data binding component.
	 *
	 * @param inflater      The LayoutInflater used to inflate the view.
	 * @param parent        The parent ViewGroup to which the inflated layout will be added.
	 * @param attachToRoot  Whether to attach the inflated layout to the parent ViewGroup.
	 * @param bindingComponent The DataBindingComponent to use for data binding.
	 * @return The LocalSaveObjectBinding instance.
	 */
	@Deprecated
	@NonNull
	public static LocalSaveObjectBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToRoot, @Nullable Object bindingComponent) {
		// The cast holds only because the layout id passed is local_save_object. Using another
		// layout id here would make the cast fail at run time.
		return (LocalSaveObjectBinding) inflateInternal(inflater, R.layout.local_save_object, parent, attachToRoot, bindingComponent);
	}

	@Deprecated
	public static LocalSaveObjectBinding bind(@NonNull View view, @Nullable Object component) {
		// Calls the inherited ViewDataBinding helper with this layout id. The view must come from
		// that layout for the cast to succeed.
		return (LocalSaveObjectBinding) bind(component, view, R.layout.local_save_object);
	}

	/**
	 * This method will inflate the layout with the default data binding component.
	 *
	 * @param inflater      The LayoutInflater used to inflate the view.
	 * @param parent        The parent ViewGroup to which the inflated layout will be added.
	 * @param attachToRoot  Whether to attach the inflated layout to the parent ViewGroup.
	 * @return The LocalSaveObjectBinding instance.
	 */
	@NonNull
	public static LocalSaveObjectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot) {
		// Same as the four-argument overload, with the default component filled in.
		return inflate(inflater, parent, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * This method will inflate the layout and set the data binding component.
	 *
	 * @param inflater      The LayoutInflater used to inflate the view.
	 * @return The LocalSaveObjectBinding instance.
	 */
	@Deprecated
	@NonNull
	public static LocalSaveObjectBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
		// With a null parent the root is returned detached, and attachToRoot has no effect.
		// LayoutInflater also ignores the root's own layout_width and layout_height, so the caller
		// must add the view with its own LayoutParams.
		return (LocalSaveObjectBinding) inflateInternal(inflater, R.layout.local_save_object, null, false, bindingComponent);
	}

	@NonNull
	public static LocalSaveObjectBinding inflate(@NonNull LayoutInflater inflater) {
		// Detached inflation with the default component; see the overload above.
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}
}
