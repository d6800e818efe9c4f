/*
 * Holds typed references to the two views of the thank_you layout, layout1 and osm, plus static
 * entry points that inflate or attach a binding. Overloads without a component pass
 * DataBindingUtil's default component to the deprecated ones. Those inflate R.layout.thank_you
 * through ViewDataBinding.inflateInternal, or bind an existing view through ViewDataBinding.bind.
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

public abstract class ThankYouBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final TextView osm;

  /**
   * A subclass must pass layout1 and then osm in this order; each is stored once in its final
   * field.
   */
  protected ThankYouBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layout1, TextView osm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layout1 = layout1;
    this.osm = osm;
  }

  @NonNull
  public static ThankYouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // If attachToRoot is true and root is non-null, the inflated view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ThankYouBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ThankYouBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ThankYouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ThankYouBinding>inflateInternal(inflater, R.layout.thank_you, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ThankYouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ThankYouBinding>inflateInternal(inflater, R.layout.thank_you, null, false, component);
  }

  @Deprecated
  public static ThankYouBinding bind(@NonNull View view, @Nullable Object component) {
    // Throws ClassCastException if the binding built for the view is not a ThankYouBinding.
    return (ThankYouBinding)bind(component, view, R.layout.thank_you);
  }
}
