/*
 * Gives typed access to the views of the R.layout.properties layout, so callers reach each widget
 * through a field instead of looking it up by id. The static inflate methods inflate that layout
 * through ViewDataBinding.inflateInternal. The bind methods attach to a view tree that already
 * exists. Each overload without a component argument passes DataBindingUtil.getDefaultComponent()
 * to the deprecated overload that takes one. PropertiesBindingImpl resolves the views from the
 * layout and hands them to the constructor, which only stores them, so every field stays fixed for
 * the life of the binding.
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

public abstract class PropertiesBinding extends ViewDataBinding {
  /**
   * Every view field is final and marked NonNull, but the constructor stores whatever it is given
   * without checking, so the guarantee depends on the caller passing a real view for each
   * parameter.
   */
  @NonNull
  public final TextView acreValue;

  @NonNull
  public final LinearLayout actionBar;

  @NonNull
  public final TextView altitudeDiffText;

  @NonNull
  public final TextView areaText;

  @NonNull
  public final ImageView backImageView;

  @NonNull
  public final TextView backTextView;

  /**
   * A GraphView from the jjoe64 graph library, kept with its own type so callers can add series to
   * it without casting.
   */
  @NonNull
  public final GraphView graph;

  @NonNull
  public final TextView heightText;

  @NonNull
  public final TextView helpPopupText;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final TextView onlineSaveLastModifiedon;

  @NonNull
  public final TextView onlineSaveOwnedBy;

  @NonNull
  public final MaterialButton paymentUpdate;

  @NonNull
  public final TextView perimeterText;

  @NonNull
  public final LinearLayout progressbarView;

  @NonNull
  public final TextView propCreatedByStringBy;

  @NonNull
  public final CheckBox propertiesApprovedCheckbox;

  @NonNull
  public final TextView propertiesAreaAltitudeDifference;

  @NonNull
  public final TextView propertiesAreaPerimeter;

  @NonNull
  public final CheckBox propertiesDeleteCheckbox;

  @NonNull
  public final TextView propertiesNotes;

  @NonNull
  public final TextView propertyApprovedOn;

  @NonNull
  public final TextView propertyAreaValue;

  @NonNull
  public final TextView propertyHeight;

  @NonNull
  public final TextView propertySaveApprovedBy;

  @NonNull
  public final TextView propertySaveCreatedOn;

  @NonNull
  public final TextView propertySaveLastModified;

  @NonNull
  public final TextView propertyValueAmount;

  @NonNull
  public final MaterialButton soilInfoButton;

  /**
   * Kept as a MaterialSpinner rather than a plain View, so callers can use that library's item and
   * selection methods directly.
   */
  @NonNull
  public final MaterialSpinner spinnerPropertiesType;

  @NonNull
  public final TextView streetAddress;

  @NonNull
  public final CheckBox taxPaidCheckbox;

  @NonNull
  public final TextView valueTextName;

  /**
   * Parameter order is what ties each view to its field. PropertiesBindingImpl passes its casted
   * bindings entries in exactly this order. Swapping two arguments of the same type, such as two
   * TextViews, would still compile but would put the wrong widget behind a field.
   */
  protected PropertiesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView acreValue, LinearLayout actionBar, TextView altitudeDiffText, TextView areaText,
      ImageView backImageView, TextView backTextView, GraphView graph, TextView heightText,
      TextView helpPopupText, LinearLayout layout1, TextView onlineSaveLastModifiedon,
      TextView onlineSaveOwnedBy, MaterialButton paymentUpdate, TextView perimeterText,
      LinearLayout progressbarView, TextView propCreatedByStringBy,
      CheckBox propertiesApprovedCheckbox, TextView propertiesAreaAltitudeDifference,
      TextView propertiesAreaPerimeter, CheckBox propertiesDeleteCheckbox,
      TextView propertiesNotes, TextView propertyApprovedOn, TextView propertyAreaValue,
      TextView propertyHeight, TextView propertySaveApprovedBy, TextView propertySaveCreatedOn,
      TextView propertySaveLastModified, TextView propertyValueAmount,
      MaterialButton soilInfoButton, MaterialSpinner spinnerPropertiesType,
      TextView streetAddress, CheckBox taxPaidCheckbox, TextView valueTextName) {
    // Java requires the superclass call first. The component, the root and the local field count
    // go to ViewDataBinding unchanged before any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.acreValue = acreValue;
    this.actionBar = actionBar;
    this.altitudeDiffText = altitudeDiffText;
    this.areaText = areaText;
    this.backImageView = backImageView;
    this.backTextView = backTextView;
    this.graph = graph;
    this.heightText = heightText;
    this.helpPopupText = helpPopupText;
    this.layout1 = layout1;
    this.onlineSaveLastModifiedon = onlineSaveLastModifiedon;
    this.onlineSaveOwnedBy = onlineSaveOwnedBy;
    this.paymentUpdate = paymentUpdate;
    this.perimeterText = perimeterText;
    this.progressbarView = progressbarView;
    this.propCreatedByStringBy = propCreatedByStringBy;
    this.propertiesApprovedCheckbox = propertiesApprovedCheckbox;
    this.propertiesAreaAltitudeDifference = propertiesAreaAltitudeDifference;
    this.propertiesAreaPerimeter = propertiesAreaPerimeter;
    this.propertiesDeleteCheckbox = propertiesDeleteCheckbox;
    this.propertiesNotes = propertiesNotes;
    this.propertyApprovedOn = propertyApprovedOn;
    this.propertyAreaValue = propertyAreaValue;
    this.propertyHeight = propertyHeight;
    this.propertySaveApprovedBy = propertySaveApprovedBy;
    this.propertySaveCreatedOn = propertySaveCreatedOn;
    this.propertySaveLastModified = propertySaveLastModified;
    this.propertyValueAmount = propertyValueAmount;
    this.soilInfoButton = soilInfoButton;
    this.spinnerPropertiesType = spinnerPropertiesType;
    this.streetAddress = streetAddress;
    this.taxPaidCheckbox = taxPaidCheckbox;
    this.valueTextName = valueTextName;
  }

  /**
   * With attachToRoot true, the inflated layout is added to root. With false, root only supplies
   * layout parameters, following LayoutInflater's usual rules.
   */
  @NonNull
  public static PropertiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The inflate overloads that take a parent end here. A change to the layout id must be matched
   * at the component-free inflate and at bind, which name R.layout.properties separately.
   */
  @Deprecated
  @NonNull
  public static PropertiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PropertiesBinding>inflateInternal(inflater, R.layout.properties, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no layout parameters from a container and is
   * not attached anywhere.
   */
  @NonNull
  public static PropertiesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PropertiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PropertiesBinding>inflateInternal(inflater, R.layout.properties, null, false, component);
  }

  /**
   * Wraps an existing view tree with the default component, for cases where the layout was
   * inflated by other means.
   */
  public static PropertiesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The superclass bind returns a ViewDataBinding for the given layout id, which is cast here to
   * PropertiesBinding.
   */
  @Deprecated
  public static PropertiesBinding bind(@NonNull View view, @Nullable Object component) {
    return (PropertiesBinding)bind(component, view, R.layout.properties);
  }
}
