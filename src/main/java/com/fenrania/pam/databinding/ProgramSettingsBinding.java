/*
 * Gives code a typed handle on every id'd view of the program_settings screen. These include the
 * spinners, material check boxes and buttons, the search-radius text input and the progress
 * container, each as a public final field filled once by the protected constructor. A caller
 * obtains an instance through bind or inflate and then reads or wires the views directly, for
 * example adding listeners to onlineSaveButton. The overloads without a component supply
 * DataBindingUtil's default component and forward to the deprecated overloads. Those call the
 * ViewDataBinding helpers with R.layout.program_settings and cast the result.
 */
package com.fenrania.pam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenrania.pam.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;

@SuppressWarnings("unused")
public abstract class ProgramSettingsBinding extends ViewDataBinding {
  /**
   * Typed as LinearLayout here. The subclass cast for this slot has to match this type.
   */
  @NonNull
  public final LinearLayout actionBar;

  @NonNull
  public final ImageView backImageView;

  @NonNull
  public final TextView backTextView;

  @NonNull
  public final Spinner coordinateSystemSpinner;

  @NonNull
  public final RelativeLayout layout1;

  @NonNull
  public final MaterialButton myAccountButton;

  @NonNull
  public final MaterialButton onlineSaveButton;

  @NonNull
  public final MaterialButton onlineSaveCancelButton;

  @NonNull
  public final MaterialButton programRestore;

  /**
   * A container, not a progress widget itself. Showing or hiding it means changing this
   * LinearLayout's visibility.
   */
  @NonNull
  public final LinearLayout progressbarView;

  /**
   * A material text input, so a caller reads its text through getText() and parses any number
   * itself.
   */
  @NonNull
  public final TextInputEditText searchRadiusValue;

  /**
   * The MaterialCheckBox fields hold on/off choices, read through isChecked().
   */
  @NonNull
  public final MaterialCheckBox setMapScale;

  @NonNull
  public final MaterialCheckBox setMeasurementMarkets;

  @NonNull
  public final TextView settingsGoogleAccountName;

  /**
   * The screen has eight Spinner fields in all, counting coordinateSystemSpinner. Each needs an
   * adapter set by the caller before it shows any choices.
   */
  @NonNull
  public final Spinner spinnerCountry;

  @NonNull
  public final Spinner spinnerCurrency;

  @NonNull
  public final Spinner spinnerDistrict;

  @NonNull
  public final Spinner spinnerGpsAccuracy;

  @NonNull
  public final Spinner spinnerLength;

  @NonNull
  public final Spinner spinnerPaidVersion;

  @NonNull
  public final Spinner spinnerPamMapDisplay;

  @NonNull
  public final Spinner spinnerTemperature;

  @NonNull
  public final MaterialButton surveyorEditPage;

  @NonNull
  public final LinearLayout topRl;

  @NonNull
  public final MaterialCheckBox useGoogleAddress;

  @NonNull
  public final MaterialCheckBox useGoogleCode;

  /**
   * View parameters follow the alphabetical order of the field names. Because many share a type,
   * such as the eight Spinners, a swap in the subclass would compile but fill the wrong field.
   */
  protected ProgramSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout actionBar, ImageView backImageView, TextView backTextView,
      Spinner coordinateSystemSpinner, RelativeLayout layout1, MaterialButton myAccountButton,
      MaterialButton onlineSaveButton, MaterialButton onlineSaveCancelButton,
      MaterialButton programRestore, LinearLayout progressbarView,
      TextInputEditText searchRadiusValue, MaterialCheckBox setMapScale,
      MaterialCheckBox setMeasurementMarkets, TextView settingsGoogleAccountName,
      Spinner spinnerCountry, Spinner spinnerCurrency, Spinner spinnerDistrict,
      Spinner spinnerGpsAccuracy, Spinner spinnerLength, Spinner spinnerPaidVersion,
      Spinner spinnerPamMapDisplay, Spinner spinnerTemperature, MaterialButton surveyorEditPage,
      LinearLayout topRl, MaterialCheckBox useGoogleAddress, MaterialCheckBox useGoogleCode) {
    // Passes the observable-field count to ViewDataBinding. The concrete subclass gives 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.backImageView = backImageView;
    this.backTextView = backTextView;
    this.coordinateSystemSpinner = coordinateSystemSpinner;
    this.layout1 = layout1;
    this.myAccountButton = myAccountButton;
    this.onlineSaveButton = onlineSaveButton;
    this.onlineSaveCancelButton = onlineSaveCancelButton;
    this.programRestore = programRestore;
    this.progressbarView = progressbarView;
    this.searchRadiusValue = searchRadiusValue;
    this.setMapScale = setMapScale;
    this.setMeasurementMarkets = setMeasurementMarkets;
    this.settingsGoogleAccountName = settingsGoogleAccountName;
    this.spinnerCountry = spinnerCountry;
    this.spinnerCurrency = spinnerCurrency;
    this.spinnerDistrict = spinnerDistrict;
    this.spinnerGpsAccuracy = spinnerGpsAccuracy;
    this.spinnerLength = spinnerLength;
    this.spinnerPaidVersion = spinnerPaidVersion;
    this.spinnerPamMapDisplay = spinnerPamMapDisplay;
    this.spinnerTemperature = spinnerTemperature;
    this.surveyorEditPage = surveyorEditPage;
    this.topRl = topRl;
    this.useGoogleAddress = useGoogleAddress;
    this.useGoogleCode = useGoogleCode;
  }

  public static ProgramSettingsBinding bind(@NonNull View view) {
    // Falls back to the default component so the caller needs none.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ProgramSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null. If it is null, attachToRoot has no parent to attach the view to.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProgramSettingsBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Supplying R.layout.program_settings lets the helper match the view to this binding type
    // before the cast.
    return (ProgramSettingsBinding)bind(bindingComponent, view, R.layout.program_settings);
  }

  @Deprecated
  @NonNull
  public static ProgramSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The cast relies on inflateInternal inflating program_settings, whose binding class is this
    // type.
    return (ProgramSettingsBinding)inflateInternal(inflater, R.layout.program_settings, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ProgramSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the result is detached and has no parent layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ProgramSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null root with attachToRoot false leaves attaching the returned view to the caller.
    return (ProgramSettingsBinding)inflateInternal(inflater, R.layout.program_settings, null, false, bindingComponent);
  }
}
