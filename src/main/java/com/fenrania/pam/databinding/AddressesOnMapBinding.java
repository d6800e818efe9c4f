/*
 * Declares typed, final references to the 38 views of the addresses_on_map layout and the static
 * entry points that produce them. Each inflate overload ends in ViewDataBinding.inflateInternal
 * with R.layout.addresses_on_map, and each bind overload ends in ViewDataBinding.bind with the
 * same layout id. The non-deprecated overloads only add DataBindingUtil.getDefaultComponent(). The
 * fields are assigned once in the protected constructor by a subclass such as
 * AddressesOnMapBindingImpl, which locates the views, and they do not change afterwards.
 */
package com.fenrania.pam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenrania.pam.R;
import com.google.android.material.button.MaterialButton;
import com.jaredrummler.materialspinner.MaterialSpinner;

public abstract class AddressesOnMapBinding extends ViewDataBinding {
  /**
   * Fields are declared in alphabetical order, which is also the constructor's parameter order.
   * They hold view references only, so text, check state and listeners are read and set through
   * the views themselves.
   */
  @NonNull
  public final LinearLayout actionBar;

  @NonNull
  public final TextView address;

  @NonNull
  public final ImageView backImageView;

  @NonNull
  public final TextView backTextView;

  @NonNull
  public final TextView createdAtCovariance;

  @NonNull
  public final TextView createdAtDistance;

  @NonNull
  public final MaterialButton edit;

  @NonNull
  public final TextView heightText;

  @NonNull
  public final TextView helpPopupText;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final LinearLayout layoutminus0;

  @NonNull
  public final MaterialButton loadButton;

  @NonNull
  public final MaterialButton localSaveButton;

  @NonNull
  public final TextView nameTextPopup;

  @NonNull
  public final TextView numberOfOccupants;

  @NonNull
  public final TextView numberOfOccupantsName;

  @NonNull
  public final TextView onlineSaveCreatedBy;

  @NonNull
  public final TextView onlineSaveCreatedOn;

  @NonNull
  public final TextView onlineSaveLastModifiedOn;

  @NonNull
  public final TextView onlineSaveOwnedBy;

  @NonNull
  public final MaterialButton paymentUpdate;

  @NonNull
  public final LinearLayout progressbarView;

  /**
   * The binding attaches no listener to this or the other two CheckBox fields, so reacting to
   * check changes is up to the code that holds the binding.
   */
  @NonNull
  public final CheckBox propertiesApprovedCheckbox;

  @NonNull
  public final CheckBox propertiesDeleteCheckbox;

  @NonNull
  public final TextView propertyApprovedBy;

  @NonNull
  public final TextView propertyApprovedOn;

  @NonNull
  public final TextView propertyHeight;

  @NonNull
  public final TextView propertyName;

  @NonNull
  public final TextView propertyNotes;

  @NonNull
  public final TextView propertySaveLastModifiedBy;

  @NonNull
  public final TextView propertyValueAmount;

  @NonNull
  public final MaterialButton soilInfoButton;

  /**
   * This is a MaterialSpinner from the com.jaredrummler.materialspinner library, not
   * android.widget.Spinner, so callers must use that library's API for items and selection.
   */
  @NonNull
  public final MaterialSpinner spinnerPropertiesType;

  @NonNull
  public final TextView taxPaidAmount;

  @NonNull
  public final CheckBox taxPaidCheckbox;

  @NonNull
  public final TextView taxPaidName;

  @NonNull
  public final MaterialButton uploadButton;

  @NonNull
  public final TextView valueTextName;

  /**
   * Many parameters share the type TextView, so swapping two arguments in a subclass still
   * compiles but wires a field to the wrong view. Views must be passed in exactly this order.
   * _localFieldCount is the number of observable fields the subclass tracks and is passed through
   * unchanged.
   */
  protected AddressesOnMapBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout actionBar, TextView address, ImageView backImageView, TextView backTextView,
      TextView createdAtCovariance, TextView createdAtDistance, MaterialButton edit,
      TextView heightText, TextView helpPopupText, LinearLayout layout1, LinearLayout layoutminus0,
      MaterialButton loadButton, MaterialButton localSaveButton, TextView nameTextPopup,
      TextView numberOfOccupants, TextView numberOfOccupantsName, TextView onlineSaveCreatedBy,
      TextView onlineSaveCreatedOn, TextView onlineSaveLastModifiedOn, TextView onlineSaveOwnedBy,
      MaterialButton paymentUpdate, LinearLayout progressbarView,
      CheckBox propertiesApprovedCheckbox, CheckBox propertiesDeleteCheckbox,
      TextView propertyApprovedBy, TextView propertyApprovedOn, TextView propertyHeight,
      TextView propertyName, TextView propertyNotes, TextView propertySaveLastModifiedBy,
      TextView propertyValueAmount, MaterialButton soilInfoButton,
      MaterialSpinner spinnerPropertiesType, TextView taxPaidAmount, CheckBox taxPaidCheckbox,
      TextView taxPaidName, MaterialButton uploadButton, TextView valueTextName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.address = address;
    this.backImageView = backImageView;
    this.backTextView = backTextView;
    this.createdAtCovariance = createdAtCovariance;
    this.createdAtDistance = createdAtDistance;
    this.edit = edit;
    this.heightText = heightText;
    this.helpPopupText = helpPopupText;
    this.layout1 = layout1;
    this.layoutminus0 = layoutminus0;
    this.loadButton = loadButton;
    this.localSaveButton = localSaveButton;
    this.nameTextPopup = nameTextPopup;
    this.numberOfOccupants = numberOfOccupants;
    this.numberOfOccupantsName = numberOfOccupantsName;
    this.onlineSaveCreatedBy = onlineSaveCreatedBy;
    this.onlineSaveCreatedOn = onlineSaveCreatedOn;
    this.onlineSaveLastModifiedOn = onlineSaveLastModifiedOn;
    this.onlineSaveOwnedBy = onlineSaveOwnedBy;
    this.paymentUpdate = paymentUpdate;
    this.progressbarView = progressbarView;
    this.propertiesApprovedCheckbox = propertiesApprovedCheckbox;
    this.propertiesDeleteCheckbox = propertiesDeleteCheckbox;
    this.propertyApprovedBy = propertyApprovedBy;
    this.propertyApprovedOn = propertyApprovedOn;
    this.propertyHeight = propertyHeight;
    this.propertyName = propertyName;
    this.propertyNotes = propertyNotes;
    this.propertySaveLastModifiedBy = propertySaveLastModifiedBy;
    this.propertyValueAmount = propertyValueAmount;
    this.soilInfoButton = soilInfoButton;
    this.spinnerPropertiesType = spinnerPropertiesType;
    this.taxPaidAmount = taxPaidAmount;
    this.taxPaidCheckbox = taxPaidCheckbox;
    this.taxPaidName = taxPaidName;
    this.uploadButton = uploadButton;
    this.valueTextName = valueTextName;
  }

  /**
   * Uses the default component. With attachToRoot false, root only supplies layout parameters for
   * the inflated root view; with true, the inflated view is also added to root.
   */
  @NonNull
  public static AddressesOnMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the caller must add the root view to a container itself.
   */
  @NonNull
  public static AddressesOnMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AddressesOnMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal is generic in its return type, so unlike bind no cast is needed here.
    return ViewDataBinding.inflateInternal(inflater, R.layout.addresses_on_map, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static AddressesOnMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Behaves like the four-argument form with a null parent and attachToRoot false.
    return ViewDataBinding.inflateInternal(inflater, R.layout.addresses_on_map, null, false, component);
  }

  /**
   * Use this for a view that was already inflated from addresses_on_map. It supplies the default
   * component.
   */
  public static AddressesOnMapBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AddressesOnMapBinding bind(@NonNull View view, @Nullable Object component) {
    // The static ViewDataBinding.bind returns the base type, hence the cast. The cast succeeds
    // only when the binding produced for this layout id is an AddressesOnMapBinding.
    return (AddressesOnMapBinding)bind(component, view, R.layout.addresses_on_map);
  }
}
