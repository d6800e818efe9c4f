/*
 * Data binding base class for the activity_maps layout. It holds final references to the layout's
 * views that have ids and offers static bind and inflate factories. The factories without a
 * component argument pass DataBindingUtil.getDefaultComponent() to the deprecated overloads. Those
 * overloads call ViewDataBinding.bind or inflateInternal with R.layout.activity_maps and cast the
 * result to this type. A concrete subclass supplies the views once through the protected
 * constructor, and the fields never change afterwards.
 */
package com.fenrania.pam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenrania.pam.R;
import com.github.pengrad.mapscaleview.MapScaleView;

/**
 * Abstract: instances come only from the static factories, which return the concrete subclass
 * created for this layout.
 */
public abstract class ActivityMapsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout AcrageLayout;

  @NonNull
  public final LinearLayout AreaLayout;

  @NonNull
  public final LinearLayout LengthLayout;

  @NonNull
  public final LinearLayout NavLengthLayout;

  @NonNull
  public final TextView acres;

  @NonNull
  public final TextView areaUnit;

  @NonNull
  public final TextView areaValue;

  @NonNull
  public final CheckBox compassToggle;

  @NonNull
  public final ImageButton directionButton;

  @NonNull
  public final TextView lengthUnit;

  @NonNull
  public final TextView lengthValue;

  @NonNull
  public final LinearLayout linLayout;

  @NonNull
  public final LinearLayout linLayout0;

  @NonNull
  public final LinearLayout linLayout3;

  @NonNull
  public final LinearLayout linLayout4;

  @NonNull
  public final TextView navLengthUnit;

  @NonNull
  public final TextView navLengthValue;

  @NonNull
  public final ImageButton navigationButton;

  @NonNull
  public final ProgressBar progressCircular;

  @NonNull
  public final LinearLayout progressbarView;

  @NonNull
  public final ImageButton saveButton;

  /**
   * Scale bar view from the pengrad mapscaleview library.
   */
  @NonNull
  public final MapScaleView scaleView;

  @NonNull
  public final ImageButton shareButton;

  @NonNull
  public final CheckBox terrainToggle;

  @NonNull
  public final CheckBox trackingToggle;

  /**
   * Views are matched by position, and many neighbouring parameters share a type, e.g. lengthUnit
   * and lengthValue. Reordering them compiles but binds the wrong views, so the order must match
   * the subclass's super call.
   */
  protected ActivityMapsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout AcrageLayout, LinearLayout AreaLayout, LinearLayout LengthLayout,
      LinearLayout NavLengthLayout, TextView acres, TextView areaUnit, TextView areaValue,
      CheckBox compassToggle, ImageButton directionButton, TextView lengthUnit,
      TextView lengthValue, LinearLayout linLayout, LinearLayout linLayout0,
      LinearLayout linLayout3, LinearLayout linLayout4, TextView navLengthUnit,
      TextView navLengthValue, ImageButton navigationButton, ProgressBar progressCircular,
      LinearLayout progressbarView, ImageButton saveButton, MapScaleView scaleView,
      ImageButton shareButton, CheckBox terrainToggle, CheckBox trackingToggle) {
    // _localFieldCount is the number of observable fields the subclass tracks; the subclass passes
    // 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.AcrageLayout = AcrageLayout;
    this.AreaLayout = AreaLayout;
    this.LengthLayout = LengthLayout;
    this.NavLengthLayout = NavLengthLayout;
    this.acres = acres;
    this.areaUnit = areaUnit;
    this.areaValue = areaValue;
    this.compassToggle = compassToggle;
    this.directionButton = directionButton;
    this.lengthUnit = lengthUnit;
    this.lengthValue = lengthValue;
    this.linLayout = linLayout;
    this.linLayout0 = linLayout0;
    this.linLayout3 = linLayout3;
    this.linLayout4 = linLayout4;
    this.navLengthUnit = navLengthUnit;
    this.navLengthValue = navLengthValue;
    this.navigationButton = navigationButton;
    this.progressCircular = progressCircular;
    this.progressbarView = progressbarView;
    this.saveButton = saveButton;
    this.scaleView = scaleView;
    this.shareButton = shareButton;
    this.terrainToggle = terrainToggle;
    this.trackingToggle = trackingToggle;
  }

  /**
   * The view must be the root of an inflated activity_maps layout for the cast in the overload
   * below to succeed.
   */
  public static ActivityMapsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated layout is added to root; otherwise root only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMapsBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast depends on the data binding library mapping R.layout.activity_maps to the subclass
    // generated for it.
    return (ActivityMapsBinding)bind(bindingComponent, view, R.layout.activity_maps);
  }

  @Deprecated
  @NonNull
  public static ActivityMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // inflateInternal inflates R.layout.activity_maps and builds its binding in one step.
    return (ActivityMapsBinding)inflateInternal(inflater, R.layout.activity_maps, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityMapsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach the returned root view, e.g. with
    // setContentView(binding.getRoot()).
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null root with attachToRoot false leaves the layout detached and without parent layout
    // parameters.
    return (ActivityMapsBinding)inflateInternal(inflater, R.layout.activity_maps, null, false, bindingComponent);
  }
}
