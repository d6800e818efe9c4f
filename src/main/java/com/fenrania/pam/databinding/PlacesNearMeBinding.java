/*
 * Gives code a typed handle on the places-near-me screen, with each id'd view of the
 * places_near_me layout exposed as a public final field. A concrete subclass fills these fields
 * once, through the protected constructor. Callers get an instance from the static bind or inflate
 * methods and then read views such as closestSchoolDistance directly. The overloads without a
 * component look up DataBindingUtil's default component and forward to the deprecated overloads.
 * Those pass R.layout.places_near_me to the ViewDataBinding helpers and cast the result to this
 * type.
 */
package com.fenrania.pam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenrania.pam.R;

@SuppressWarnings("unused")
public abstract class PlacesNearMeBinding extends ViewDataBinding {
  /**
   * The header container. In this layout it is typed as RelativeLayout, so the subclass cast must
   * use the same type.
   */
  @NonNull
  public final RelativeLayout actionBar;

  @NonNull
  public final ImageView backImageView;

  @NonNull
  public final TextView backTextView;

  /**
   * Each place category has a name field, a distance field and a distance-label field. They are
   * separate TextViews, so a caller updating one place must set each of them.
   */
  @NonNull
  public final TextView closestHospitalDistance;

  @NonNull
  public final TextView closestPoliceStationDistance;

  @NonNull
  public final TextView closestPoliceStationName;

  @NonNull
  public final TextView closestRestaurantDistance;

  @NonNull
  public final TextView closestRestaurantName;

  @NonNull
  public final TextView closestSchoolDistance;

  @NonNull
  public final TextView closestSchoolName;

  @NonNull
  public final TextView gpsQuality;

  @NonNull
  public final TextView mylocationApproximateAddress;

  @NonNull
  public final TextView mylocationClosestHospitalName;

  @NonNull
  public final TextView placesNearHospDistanceText;

  @NonNull
  public final TextView placesNearMeLocation;

  @NonNull
  public final TextView placesNearPoliceDistanceText;

  @NonNull
  public final TextView placesNearRestaurantDistanceText;

  @NonNull
  public final TextView placesNearSchoolDistanceText;

  /**
   * Parameters are in alphabetical order of field name. A subclass must pass the views in exactly
   * this order, because two TextViews swapped here would compile and then fill the wrong fields.
   */
  protected PlacesNearMeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout actionBar, ImageView backImageView, TextView backTextView,
      TextView closestHospitalDistance, TextView closestPoliceStationDistance,
      TextView closestPoliceStationName, TextView closestRestaurantDistance,
      TextView closestRestaurantName, TextView closestSchoolDistance, TextView closestSchoolName,
      TextView gpsQuality, TextView mylocationApproximateAddress,
      TextView mylocationClosestHospitalName, TextView placesNearHospDistanceText,
      TextView placesNearMeLocation, TextView placesNearPoliceDistanceText,
      TextView placesNearRestaurantDistanceText, TextView placesNearSchoolDistanceText) {
    // _localFieldCount tells ViewDataBinding how many observable fields to track. The concrete
    // subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.backImageView = backImageView;
    this.backTextView = backTextView;
    this.closestHospitalDistance = closestHospitalDistance;
    this.closestPoliceStationDistance = closestPoliceStationDistance;
    this.closestPoliceStationName = closestPoliceStationName;
    this.closestRestaurantDistance = closestRestaurantDistance;
    this.closestRestaurantName = closestRestaurantName;
    this.closestSchoolDistance = closestSchoolDistance;
    this.closestSchoolName = closestSchoolName;
    this.gpsQuality = gpsQuality;
    this.mylocationApproximateAddress = mylocationApproximateAddress;
    this.mylocationClosestHospitalName = mylocationClosestHospitalName;
    this.placesNearHospDistanceText = placesNearHospDistanceText;
    this.placesNearMeLocation = placesNearMeLocation;
    this.placesNearPoliceDistanceText = placesNearPoliceDistanceText;
    this.placesNearRestaurantDistanceText = placesNearRestaurantDistanceText;
    this.placesNearSchoolDistanceText = placesNearSchoolDistanceText;
  }

  public static PlacesNearMeBinding bind(@NonNull View view) {
    // Uses the default component so that callers need no component of their own.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PlacesNearMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated view is added to root. When it is false, root only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlacesNearMeBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The layout id lets the helper check that the view belongs to places_near_me before the
    // result is cast to this type.
    return (PlacesNearMeBinding)bind(bindingComponent, view, R.layout.places_near_me);
  }

  @Deprecated
  @NonNull
  public static PlacesNearMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The cast holds only because inflateInternal inflates R.layout.places_near_me, whose binding
    // type is this class.
    return (PlacesNearMeBinding)inflateInternal(inflater, R.layout.places_near_me, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static PlacesNearMeBinding inflate(@NonNull LayoutInflater inflater) {
    // The view is inflated with no parent, so parent layout parameters are not applied until the
    // caller adds it somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PlacesNearMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Passing a null root and false means the returned view is detached and the caller must attach
    // it.
    return (PlacesNearMeBinding)inflateInternal(inflater, R.layout.places_near_me, null, false, bindingComponent);
  }
}
