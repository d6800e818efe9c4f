/*
 * Gives typed access to the views of the weather_display layout, holding text views, two GraphView
 * charts from the jjoe64 GraphView library, and the header and container layouts. Each field is
 * final and set once by the protected constructor that a subclass calls. The static bind and
 * inflate methods are the entry points. The shorter forms pass DataBindingUtil's default component
 * on to the deprecated forms. Those call ViewDataBinding's bind or inflateInternal with
 * R.layout.weather_display and cast the result to this type. A caller inflates a new tree or binds
 * an existing one, then writes weather values into the fields.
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
import com.jjoe64.graphview.GraphView;

public abstract class WeatherDisplayBinding extends ViewDataBinding {
  /**
   * Every view field is final, so the view it refers to stays fixed for the life of this binding
   * object.
   */
  @NonNull
  public final LinearLayout actionBar;

  @NonNull
  public final ImageView backImageView;

  @NonNull
  public final TextView backTextView;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView futureTimeDescriptionValue;

  @NonNull
  public final TextView futureTimeTextValue;

  @NonNull
  public final TextView humidity;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final TextView temperature;

  /**
   * GraphView fields hold chart views rather than plain widgets; series and axes are set on them
   * directly through the library's API.
   */
  @NonNull
  public final GraphView temperatureGraph;

  @NonNull
  public final TextView temperatureNameText;

  @NonNull
  public final TextView windDirection;

  @NonNull
  public final TextView windSpeed;

  @NonNull
  public final TextView windSpeedText;

  @NonNull
  public final GraphView windspeedGraph;

  /**
   * The fifteen view arguments follow the field order alphabetically, and each is stored unchanged
   * in the field of the same name; _localFieldCount passes straight to ViewDataBinding.
   */
  protected WeatherDisplayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout actionBar, ImageView backImageView, TextView backTextView, TextView description,
      TextView futureTimeDescriptionValue, TextView futureTimeTextValue, TextView humidity,
      LinearLayout layout1, TextView temperature, GraphView temperatureGraph,
      TextView temperatureNameText, TextView windDirection, TextView windSpeed,
      TextView windSpeedText, GraphView windspeedGraph) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.backImageView = backImageView;
    this.backTextView = backTextView;
    this.description = description;
    this.futureTimeDescriptionValue = futureTimeDescriptionValue;
    this.futureTimeTextValue = futureTimeTextValue;
    this.humidity = humidity;
    this.layout1 = layout1;
    this.temperature = temperature;
    this.temperatureGraph = temperatureGraph;
    this.temperatureNameText = temperatureNameText;
    this.windDirection = windDirection;
    this.windSpeed = windSpeed;
    this.windSpeedText = windSpeedText;
    this.windspeedGraph = windspeedGraph;
  }

  /**
   * Wraps an existing view tree instead of inflating one; the tree is expected to come from
   * R.layout.weather_display, the id the delegate passes.
   */
  public static WeatherDisplayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static WeatherDisplayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot has LayoutInflater's meaning: true adds the new tree to root, false only uses
    // root for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WeatherDisplayBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (WeatherDisplayBinding)bind(component, view, R.layout.weather_display);
  }

  @Deprecated
  @NonNull
  public static WeatherDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds because inflateInternal builds the binding registered for
    // R.layout.weather_display.
    return (WeatherDisplayBinding)inflateInternal(inflater, R.layout.weather_display, root, attachToRoot, component);
  }

  @NonNull
  public static WeatherDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WeatherDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false leave the returned tree without a parent until the
    // caller adds it.
    return (WeatherDisplayBinding)inflateInternal(inflater, R.layout.weather_display, null, false, component);
  }
}
