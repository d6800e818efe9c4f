/*
 * Binds the surveyor_form layout to typed view fields. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.surveyor_form, and the bind overloads wrap a view
 * already inflated from that layout. Both use DataBindingUtil's default component unless one is
 * passed. The views reach this class only through the protected constructor, which hands the root
 * and component to ViewDataBinding first and then stores each view in its final field.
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
 * Typed view references for R.layout.surveyor_form. Each field is assigned once in the
 * constructor.
 */
public abstract class SurveyorFormBinding extends ViewDataBinding {
  /**
   * Fields ending in Name are TextInputLayout containers; coordinatesFontSizeName and
   * roadFontWidthName share a stem with an input field, while valueTextName has no such partner
   * here.
   */
  @NonNull
  public final LinearLayout actionBar;

  @NonNull
  public final ImageView backImageView;

  @NonNull
  public final TextView backTextView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final TextInputEditText coordinatesFontSize;

  @NonNull
  public final TextInputLayout coordinatesFontSizeName;

  /**
   * The width fields for highway, lane, multilate, railroad, river and street are all
   * TextInputEditText, so their values come back as text.
   */
  @NonNull
  public final TextInputEditText highwayWidth;

  @NonNull
  public final TextInputEditText laneWidth;

  @NonNull
  public final TextInputEditText multilateWidth;

  @NonNull
  public final LinearLayout progressbarView;

  @NonNull
  public final TextInputEditText railroadWidth;

  @NonNull
  public final TextInputEditText riverWidth;

  @NonNull
  public final TextInputEditText roadFontWidth;

  @NonNull
  public final TextInputLayout roadFontWidthName;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final TextInputEditText streetWidth;

  /**
   * surveyTemplate is a MaterialSpinner from a third-party library, not a platform Spinner.
   */
  @NonNull
  public final MaterialSpinner surveyTemplate;

  @NonNull
  public final TextView surveyorAddress;

  @NonNull
  public final TextView surveyorCompanyName;

  @NonNull
  public final TextView surveyorName;

  @NonNull
  public final LinearLayout topRl;

  @NonNull
  public final TextInputLayout valueTextName;

  /**
   * Parameters are in alphabetical field order, as SurveyorFormBindingImpl passes them.
   */
  protected SurveyorFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout actionBar, ImageView backImageView, TextView backTextView,
      MaterialButton cancelButton, TextInputEditText coordinatesFontSize,
      TextInputLayout coordinatesFontSizeName, TextInputEditText highwayWidth,
      TextInputEditText laneWidth, TextInputEditText multilateWidth, LinearLayout progressbarView,
      TextInputEditText railroadWidth, TextInputEditText riverWidth,
      TextInputEditText roadFontWidth, TextInputLayout roadFontWidthName,
      MaterialButton saveButton, TextInputEditText streetWidth, MaterialSpinner surveyTemplate,
      TextView surveyorAddress, TextView surveyorCompanyName, TextView surveyorName,
      LinearLayout topRl, TextInputLayout valueTextName) {
    // The binding component, root view and local field count go to ViewDataBinding before any
    // field is stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.backImageView = backImageView;
    this.backTextView = backTextView;
    this.cancelButton = cancelButton;
    this.coordinatesFontSize = coordinatesFontSize;
    this.coordinatesFontSizeName = coordinatesFontSizeName;
    this.highwayWidth = highwayWidth;
    this.laneWidth = laneWidth;
    this.multilateWidth = multilateWidth;
    this.progressbarView = progressbarView;
    this.railroadWidth = railroadWidth;
    this.riverWidth = riverWidth;
    this.roadFontWidth = roadFontWidth;
    this.roadFontWidthName = roadFontWidthName;
    this.saveButton = saveButton;
    this.streetWidth = streetWidth;
    this.surveyTemplate = surveyTemplate;
    this.surveyorAddress = surveyorAddress;
    this.surveyorCompanyName = surveyorCompanyName;
    this.surveyorName = surveyorName;
    this.topRl = topRl;
    this.valueTextName = valueTextName;
  }

  @NonNull
  public static SurveyorFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component, so this is the usual entry point when a parent and attach flag
    // are needed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SurveyorFormBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the call reaches the overload below, which inflates with a null root and
    // does not attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SurveyorFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflation goes through this call; the layout id decides which XML is used, so a
    // different layout here would not match the fields above.
    return ViewDataBinding.<SurveyorFormBinding>inflateInternal(inflater, R.layout.surveyor_form, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static SurveyorFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the overload above, with root null and attachToRoot false.
    return ViewDataBinding.<SurveyorFormBinding>inflateInternal(inflater, R.layout.surveyor_form, null, false, component);
  }

  public static SurveyorFormBinding bind(@NonNull View view) {
    // The view must come from surveyor_form; the default component is used.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SurveyorFormBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to ViewDataBinding's bind with the layout id and casts the result to this class.
    return (SurveyorFormBinding)bind(component, view, R.layout.surveyor_form);
  }
}
