/*
 * Gives typed access to the views of the tracking_statistics layout through one final field per
 * view with an id, each set once by the protected constructor that a subclass calls. The static
 * bind and inflate methods are the entry points. The shorter forms pass DataBindingUtil's default
 * component on to the deprecated forms. Those call ViewDataBinding's bind or inflateInternal with
 * R.layout.tracking_statistics and cast the result to this type. A caller either inflates a new
 * view tree or binds one it already holds, then reads the fields.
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

public abstract class TrackingStatisticsBinding extends ViewDataBinding {
  /**
   * Every view field is final, so the view it points to stays fixed for the life of this binding
   * object.
   */
  @NonNull
  public final LinearLayout actionBar;

  @NonNull
  public final TextView averageSpeedTxt;

  @NonNull
  public final ImageView backImageView;

  @NonNull
  public final TextView backTextView;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView helpPopupText;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final TextView textTotalLength;

  @NonNull
  public final TextView topSpeedTxt;

  /**
   * _localFieldCount goes straight to ViewDataBinding, and each view argument is stored unchanged
   * in the field of the same name.
   */
  protected TrackingStatisticsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout actionBar, TextView averageSpeedTxt, ImageView backImageView,
      TextView backTextView, TextView durationText, TextView helpPopupText, LinearLayout layout1,
      TextView textTotalLength, TextView topSpeedTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.averageSpeedTxt = averageSpeedTxt;
    this.backImageView = backImageView;
    this.backTextView = backTextView;
    this.durationText = durationText;
    this.helpPopupText = helpPopupText;
    this.layout1 = layout1;
    this.textTotalLength = textTotalLength;
    this.topSpeedTxt = topSpeedTxt;
  }

  /**
   * Wraps a view tree that already exists instead of inflating one; the tree is expected to come
   * from R.layout.tracking_statistics, since that id is what the delegate passes.
   */
  public static TrackingStatisticsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TrackingStatisticsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot has LayoutInflater's meaning: true adds the new tree to root, false only uses
    // root for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TrackingStatisticsBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (TrackingStatisticsBinding)bind(component, view, R.layout.tracking_statistics);
  }

  @Deprecated
  @NonNull
  public static TrackingStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (TrackingStatisticsBinding)inflateInternal(inflater, R.layout.tracking_statistics, root, attachToRoot, component);
  }

  @NonNull
  public static TrackingStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TrackingStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false mean the returned tree has no parent until the caller
    // adds it.
    return (TrackingStatisticsBinding)inflateInternal(inflater, R.layout.tracking_statistics, null, false, component);
  }
}
