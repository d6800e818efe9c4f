/*
 * Gives typed access to the views of R.layout.roads_on_map: text views, checkboxes, a
 * MaterialSpinner, a GraphView, a back ImageView, buttons and several LinearLayout containers. The
 * static inflate overloads inflate that layout through ViewDataBinding.inflateInternal, and bind
 * wraps an already inflated root. Each component-free overload passes
 * DataBindingUtil.getDefaultComponent() to the deprecated form that takes a component. The
 * constructor takes all 29 views in a fixed parameter order and only stores them, so whatever
 * resolves the views must pass them in that order.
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
import com.jjoe64.graphview.GraphView;

public abstract class RoadsOnMapBinding extends ViewDataBinding {
  /**
   * Names this class shares with PropertiesBinding, such as graph, soilInfoButton or
   * spinnerPropertiesType, refer to views in this layout only; the two classes share no field.
   */
  @NonNull
  public final LinearLayout actionBar;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView altitudeDiffText;

  @NonNull
  public final ImageView backImageView;

  @NonNull
  public final TextView backTextView;

  @NonNull
  public final GraphView graph;

  @NonNull
  public final TextView helpPopupText;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final LinearLayout layoutminus0;

  @NonNull
  public final TextView nameTextPopup;

  @NonNull
  public final TextView onlineSaveCreatedBy;

  @NonNull
  public final TextView onlineSaveCreatedOn;

  @NonNull
  public final TextView onlineSaveLastModifiedOn;

  @NonNull
  public final TextView onlineSaveOwnedBy;

  @NonNull
  public final LinearLayout progressbarView;

  @NonNull
  public final CheckBox propertiesApprovedCheckbox;

  @NonNull
  public final TextView propertiesAreaAltitudeDifference;

  @NonNull
  public final CheckBox propertiesDeleteCheckbox;

  @NonNull
  public final TextView propertyApprovedBy;

  @NonNull
  public final TextView propertyApprovedOn;

  @NonNull
  public final TextView propertyName;

  @NonNull
  public final TextView propertyNotes;

  @NonNull
  public final TextView propertyRoadLength;

  @NonNull
  public final TextView propertySaveLastModifiedBy;

  @NonNull
  public final TextView propertyValueAmount;

  @NonNull
  public final TextView roadLengthText;

  @NonNull
  public final MaterialButton soilInfoButton;

  @NonNull
  public final MaterialSpinner spinnerPropertiesType;

  @NonNull
  public final TextView valueTextName;

  /**
   * There is one parameter per field, in the same order as the fields above. Two TextViews passed
   * in swapped positions would compile and silently put each text behind the other field.
   */
  protected RoadsOnMapBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout actionBar, TextView address, TextView altitudeDiffText, ImageView backImageView,
      TextView backTextView, GraphView graph, TextView helpPopupText, LinearLayout layout1,
      LinearLayout layoutminus0, TextView nameTextPopup, TextView onlineSaveCreatedBy,
      TextView onlineSaveCreatedOn, TextView onlineSaveLastModifiedOn, TextView onlineSaveOwnedBy,
      LinearLayout progressbarView, CheckBox propertiesApprovedCheckbox,
      TextView propertiesAreaAltitudeDifference, CheckBox propertiesDeleteCheckbox,
      TextView propertyApprovedBy, TextView propertyApprovedOn, TextView propertyName,
      TextView propertyNotes, TextView propertyRoadLength, TextView propertySaveLastModifiedBy,
      TextView propertyValueAmount, TextView roadLengthText, MaterialButton soilInfoButton,
      MaterialSpinner spinnerPropertiesType, TextView valueTextName) {
    // The superclass call comes first and receives the component, the root and the local field
    // count unchanged before any field is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.address = address;
    this.altitudeDiffText = altitudeDiffText;
    this.backImageView = backImageView;
    this.backTextView = backTextView;
    this.graph = graph;
    this.helpPopupText = helpPopupText;
    this.layout1 = layout1;
    this.layoutminus0 = layoutminus0;
    this.nameTextPopup = nameTextPopup;
    this.onlineSaveCreatedBy = onlineSaveCreatedBy;
    this.onlineSaveCreatedOn = onlineSaveCreatedOn;
    this.onlineSaveLastModifiedOn = onlineSaveLastModifiedOn;
    this.onlineSaveOwnedBy = onlineSaveOwnedBy;
    this.progressbarView = progressbarView;
    this.propertiesApprovedCheckbox = propertiesApprovedCheckbox;
    this.propertiesAreaAltitudeDifference = propertiesAreaAltitudeDifference;
    this.propertiesDeleteCheckbox = propertiesDeleteCheckbox;
    this.propertyApprovedBy = propertyApprovedBy;
    this.propertyApprovedOn = propertyApprovedOn;
    this.propertyName = propertyName;
    this.propertyNotes = propertyNotes;
    this.propertyRoadLength = propertyRoadLength;
    this.propertySaveLastModifiedBy = propertySaveLastModifiedBy;
    this.propertyValueAmount = propertyValueAmount;
    this.roadLengthText = roadLengthText;
    this.soilInfoButton = soilInfoButton;
    this.spinnerPropertiesType = spinnerPropertiesType;
    this.valueTextName = valueTextName;
  }

  /**
   * With attachToRoot true, the layout is added to root. Otherwise root only supplies layout
   * parameters.
   */
  @NonNull
  public static RoadsOnMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * R.layout.roads_on_map is named here and again in the parentless inflate and in bind, so all
   * three must change together.
   */
  @Deprecated
  @NonNull
  public static RoadsOnMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RoadsOnMapBinding>inflateInternal(inflater, R.layout.roads_on_map, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, leaving the root unattached and without container layout parameters.
   */
  @NonNull
  public static RoadsOnMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoadsOnMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RoadsOnMapBinding>inflateInternal(inflater, R.layout.roads_on_map, null, false, component);
  }

  /**
   * Uses the default component to wrap a view tree that is already inflated.
   */
  public static RoadsOnMapBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The superclass bind result for R.layout.roads_on_map is cast to this type.
   */
  @Deprecated
  public static RoadsOnMapBinding bind(@NonNull View view, @Nullable Object component) {
    return (RoadsOnMapBinding)bind(component, view, R.layout.roads_on_map);
  }
}
