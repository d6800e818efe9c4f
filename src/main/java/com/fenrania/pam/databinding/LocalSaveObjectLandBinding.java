/*
 * Declares the view fields and static factories for the local_save_object_land layout, a wider
 * form than LocalSaveObjectBinding with extra views such as acreValue, areaTextName,
 * generateButton, makepublicCheckbox, numberOfOccupants and propertyBuildingHeight. A subclass
 * passes every view to the protected constructor, which stores each one in a public final field
 * that callers use directly. The inflate overloads build a new view tree from a LayoutInflater,
 * and the bind overloads wrap an existing one. Each overload without a component argument forwards
 * to one with DataBindingUtil.getDefaultComponent(), and the deprecated forms that take a
 * component reach ViewDataBinding's inflateInternal or bind with R.layout.local_save_object_land.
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

public abstract class LocalSaveObjectLandBinding extends ViewDataBinding {

	/**
	 * Parameters run in alphabetical order of the field names, not in layout order, so a subclass
	 * must pass views in exactly this order. Two views of the same type that are swapped, such as
	 * helpPopupText2 and helpPopupText4, still compile but end up in each other's fields.
	 */
	protected LocalSaveObjectLandBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView acreValue, LinearLayout actionBar, TextInputEditText address1Text, TextInputEditText address2Text, TextInputEditText address3Text, TextInputEditText address4Text, TextView areaTextName, ImageView backImageView, TextView backTextView, TextInputEditText commentsText, TextInputLayout commentsstext, MaterialButton generateButton, TextInputLayout heightText, TextView helpPopupText2, TextView helpPopupText4, TextView lengthText, TextInputEditText localSaveLastFilename, TextInputLayout localSaveLastFilenameName, MaterialCheckBox makepublicCheckbox, TextInputEditText nameText, TextInputEditText numberOfOccupants, TextInputLayout numberOfOccupantstext, MaterialSpinner onlineLineType1, MaterialButton onlineSaveButton, MaterialButton onlineSaveCancelButton, TextView onlineSaveCreatedBy, TextView onlineSaveCreatedOn, TextView onlineSaveLastModifiedBy, TextView onlineSaveLastModifiedOn, TextInputEditText onlineSaveOwnedBy, TextInputEditText onlineSaveValue, TextInputLayout ownedbyText, LinearLayout progressbarView, TextInputEditText propertyBuildingHeight, MaterialButton soilInfoButton, LinearLayout topRl, TextInputLayout valueTextName) {
		// The first three arguments go straight to ViewDataBinding; the rest are only stored here.
		super(_bindingComponent, _root, _localFieldCount);
		// Each field is final, so these references stay fixed for the life of the binding and
		// cannot be re-pointed later.
		this.acreValue = acreValue;
		this.actionBar = actionBar;
		this.address1Text = address1Text;
		this.address2Text = address2Text;
		this.address3Text = address3Text;
		this.address4Text = address4Text;
		this.areaTextName = areaTextName;
		this.backImageView = backImageView;
		this.backTextView = backTextView;
		this.commentsText = commentsText;
		this.commentsstext = commentsstext;
		this.generateButton = generateButton;
		this.heightText = heightText;
		this.helpPopupText2 = helpPopupText2;
		this.helpPopupText4 = helpPopupText4;
		this.lengthText = lengthText;
		this.localSaveLastFilename = localSaveLastFilename;
		this.localSaveLastFilenameName = localSaveLastFilenameName;
		this.makepublicCheckbox = makepublicCheckbox;
		this.nameText = nameText;
		this.numberOfOccupants = numberOfOccupants;
		this.numberOfOccupantstext = numberOfOccupantstext;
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
		this.propertyBuildingHeight = propertyBuildingHeight;
		this.soilInfoButton = soilInfoButton;
		this.topRl = topRl;
		this.valueTextName = valueTextName;
	}

	/**
	 * A plain TextView, so it shows text rather than taking input like the TextInputEditText
	 * fields.
	 */
	@NonNull public final TextView acreValue;

	@NonNull public final LinearLayout actionBar;

	@NonNull public final TextInputEditText address1Text;

	@NonNull public final TextInputEditText address2Text;

	@NonNull public final TextInputEditText address3Text;

	@NonNull public final TextInputEditText address4Text;

	@NonNull public final TextView areaTextName;

	@NonNull public final ImageView backImageView;

	@NonNull public final TextView backTextView;

	@NonNull public final TextInputEditText commentsText;

	@NonNull public final TextInputLayout commentsstext;

	@NonNull public final MaterialButton generateButton;

	@NonNull public final TextInputLayout heightText;

	@NonNull public final TextView helpPopupText2;

	@NonNull public final TextView helpPopupText4;

	@NonNull public final TextView lengthText;

	@NonNull public final TextInputEditText localSaveLastFilename;

	@NonNull public final TextInputLayout localSaveLastFilenameName;

	/**
	 * LocalSaveObjectBinding has no MaterialCheckBox, so code shared between the two forms cannot
	 * assume this view exists.
	 */
	@NonNull public final MaterialCheckBox makepublicCheckbox;

	@NonNull public final TextInputEditText nameText;

	@NonNull public final TextInputEditText numberOfOccupants;

	@NonNull public final TextInputLayout numberOfOccupantstext;

	/**
	 * MaterialSpinner comes from the com.jaredrummler.materialspinner library, not from the
	 * Material components used by the other inputs.
	 */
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

	/**
	 * Present only in this land form, like numberOfOccupants; code that reads it must hold this
	 * binding type rather than LocalSaveObjectBinding.
	 */
	@NonNull public final TextInputEditText propertyBuildingHeight;

	@NonNull public final MaterialButton soilInfoButton;

	@NonNull public final LinearLayout topRl;

	@NonNull public final TextInputLayout valueTextName;

	/**
	 * Wraps a view tree that is already inflated, using the default component; the view is
	 * expected to be the root of local_save_object_land.
	 */
	public static LocalSaveObjectLandBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * This method will inflate the layout and set the data binding component.
	 *
	 * @param inflater      The LayoutInflater used to inflate the view.
	 * @param parent        The parent ViewGroup to which the inflated layout will be added.
	 * @param attachToRoot  Whether to attach the inflated layout to the parent ViewGroup.
	 * @param bindingComponent The DataBindingComponent to use for data binding.
	 * @return The LocalSaveObjectLandBinding instance.
	 */
	@Deprecated
	@NonNull
	public static LocalSaveObjectLandBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToRoot, @Nullable Object bindingComponent) {
		// The cast relies on inflateInternal producing this type for this layout id; any other
		// binding class would fail here with a ClassCastException.
		return (LocalSaveObjectLandBinding) inflateInternal(inflater, R.layout.local_save_object_land, parent, attachToRoot, bindingComponent);
	}

	@Deprecated
	public static LocalSaveObjectLandBinding bind(@NonNull View view, @Nullable Object component) {
		// Calls ViewDataBinding's static bind with the component first, then the view and layout
		// id, which reverses the argument order of this method.
		return (LocalSaveObjectLandBinding) bind(component, view, R.layout.local_save_object_land);
	}

	/**
	 * This method will inflate the layout with the default data binding component.
	 *
	 * @param inflater      The LayoutInflater used to inflate the view.
	 * @param parent        The parent ViewGroup to which the inflated layout will be added.
	 * @param attachToRoot  Whether to attach the inflated layout to the parent ViewGroup.
	 * @return The LocalSaveObjectLandBinding instance.
	 */
	@NonNull
	public static LocalSaveObjectLandBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot) {
		// The non-deprecated way to inflate into a parent; it forwards to the four-argument form
		// with the default component.
		return inflate(inflater, parent, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * This method will inflate the layout and set the data binding component.
	 *
	 * @param inflater      The LayoutInflater used to inflate the view.
	 * @return The LocalSaveObjectLandBinding instance.
	 */
	@Deprecated
	@NonNull
	public static LocalSaveObjectLandBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
		// With a null parent and attachToRoot false, the new tree comes back unattached, and
		// LayoutInflater applies no parent layout parameters to its root.
		return (LocalSaveObjectLandBinding) inflateInternal(inflater, R.layout.local_save_object_land, null, false, bindingComponent);
	}

	@NonNull
	public static LocalSaveObjectLandBinding inflate(@NonNull LayoutInflater inflater) {
		// Same as the two-argument form with the default component; the caller must add the
		// returned root view to a parent itself.
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}
}
