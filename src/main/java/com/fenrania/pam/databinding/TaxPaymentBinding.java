/*
 * Declares typed, final references to the sixteen views of the tax_payment layout, plus the static
 * entry points that create or attach a binding. Each inflate overload without a component forwards
 * to its deprecated counterpart, passing DataBindingUtil's default component. Those counterparts
 * call ViewDataBinding.inflateInternal with R.layout.tax_payment, and bind works the same way
 * through ViewDataBinding.bind for a view that is already inflated. A subclass constructor
 * supplies every view, so each field is assigned exactly once.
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
 * Abstract because the views must come from a subclass constructor; callers obtain instances only
 * through inflate or bind.
 */
public abstract class TaxPaymentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout actionBar;

  @NonNull
  public final MaterialButton addPicture;

  @NonNull
  public final ImageView backImageView;

  @NonNull
  public final TextView backTextView;

  @NonNull
  public final TextInputEditText commentsText;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final MaterialButton okSaveButton;

  @NonNull
  public final TextInputEditText ownerText;

  @NonNull
  public final MaterialButton printReceipt;

  @NonNull
  public final TextInputEditText propertyValueAmount;

  @NonNull
  public final TextInputLayout propertyValueAmountHint;

  @NonNull
  public final MaterialButton saveCancelButton;

  @NonNull
  public final MaterialSpinner spinnerPropertiesType;

  @NonNull
  public final MaterialCheckBox taxPaidCheckbox;

  @NonNull
  public final TextInputEditText taxPaidValueAmount;

  @NonNull
  public final TextInputLayout taxPaidValueAmountHint;

  /**
   * Parameters follow the fields in alphabetical order, not layout order, so a subclass must pass
   * each view in exactly this position. _localFieldCount goes to ViewDataBinding and sizes its
   * tracking of observable fields.
   */
  protected TaxPaymentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout actionBar, MaterialButton addPicture, ImageView backImageView,
      TextView backTextView, TextInputEditText commentsText, LinearLayout main,
      MaterialButton okSaveButton, TextInputEditText ownerText, MaterialButton printReceipt,
      TextInputEditText propertyValueAmount, TextInputLayout propertyValueAmountHint,
      MaterialButton saveCancelButton, MaterialSpinner spinnerPropertiesType,
      MaterialCheckBox taxPaidCheckbox, TextInputEditText taxPaidValueAmount,
      TextInputLayout taxPaidValueAmountHint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.addPicture = addPicture;
    this.backImageView = backImageView;
    this.backTextView = backTextView;
    this.commentsText = commentsText;
    this.main = main;
    this.okSaveButton = okSaveButton;
    this.ownerText = ownerText;
    this.printReceipt = printReceipt;
    this.propertyValueAmount = propertyValueAmount;
    this.propertyValueAmountHint = propertyValueAmountHint;
    this.saveCancelButton = saveCancelButton;
    this.spinnerPropertiesType = spinnerPropertiesType;
    this.taxPaidCheckbox = taxPaidCheckbox;
    this.taxPaidValueAmount = taxPaidValueAmount;
    this.taxPaidValueAmountHint = taxPaidValueAmountHint;
  }

  /**
   * When root is non-null and attachToRoot is true, the inflated view is added to root; otherwise
   * root only supplies layout parameters.
   */
  @NonNull
  public static TaxPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TaxPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Expects a view that was inflated from the tax_payment layout and is not wrapped in any other
   * binding.
   */
  public static TaxPaymentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TaxPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both public inflate paths end here, with the layout id fixed to R.layout.tax_payment.
    return ViewDataBinding.<TaxPaymentBinding>inflateInternal(inflater, R.layout.tax_payment, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static TaxPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TaxPaymentBinding>inflateInternal(inflater, R.layout.tax_payment, null, false, component);
  }

  @Deprecated
  public static TaxPaymentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast throws ClassCastException if the binding produced for this view is of another type.
    return (TaxPaymentBinding)bind(component, view, R.layout.tax_payment);
  }
}
