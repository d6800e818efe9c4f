/*
 * Holds final references to seven views of the agreement layout and offers inflate and bind entry
 * points keyed to R.layout.agreement. The non-deprecated overloads fill in
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated ones. Those call
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind.
 */
package com.fenrania.pam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenrania.pam.R;
import com.google.android.material.button.MaterialButton;

public abstract class AgreementBinding extends ViewDataBinding {
  @NonNull
  public final TextView agree1Button;

  @NonNull
  public final MaterialButton agreeButton;

  @NonNull
  public final LinearLayout buttonsPosition;

  @NonNull
  public final MaterialButton disagreeButton;

  @NonNull
  public final TextView helpPopupText;

  @NonNull
  public final LinearLayout topRl;

  @NonNull
  public final LinearLayout whitespacePosition;

  /**
   * Parameters are in the same alphabetical order as the fields. agree1Button is a TextView while
   * agreeButton and disagreeButton are MaterialButtons. The two MaterialButton arguments, and the
   * three LinearLayout arguments, can be swapped without a compile error.
   */
  protected AgreementBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView agree1Button, MaterialButton agreeButton, LinearLayout buttonsPosition,
      MaterialButton disagreeButton, TextView helpPopupText, LinearLayout topRl,
      LinearLayout whitespacePosition) {
    super(_bindingComponent, _root, _localFieldCount);
    this.agree1Button = agree1Button;
    this.agreeButton = agreeButton;
    this.buttonsPosition = buttonsPosition;
    this.disagreeButton = disagreeButton;
    this.helpPopupText = helpPopupText;
    this.topRl = topRl;
    this.whitespacePosition = whitespacePosition;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters; with true, the inflated view is
   * also added to root.
   */
  @NonNull
  public static AgreementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AgreementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.agreement, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static AgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent, so the caller must add the returned root view to a container.
    return ViewDataBinding.inflateInternal(inflater, R.layout.agreement, null, false, component);
  }

  public static AgreementBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AgreementBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because ViewDataBinding.bind returns the base type. The view must come
    // from the agreement layout.
    return (AgreementBinding)bind(component, view, R.layout.agreement);
  }
}
