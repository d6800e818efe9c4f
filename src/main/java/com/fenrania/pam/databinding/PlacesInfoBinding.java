/*
 * Gives typed access to the views of R.layout.places_info: a LinearLayout, an ImageView and eight
 * TextViews, each kept in a public final field that the protected constructor assigns. The static
 * bind and inflate methods get an instance through ViewDataBinding using that layout id and cast
 * it to this type. Overloads without a component pass DataBindingUtil.getDefaultComponent() and
 * delegate to the deprecated overloads that take one.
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

public abstract class PlacesInfoBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout actionBar;

    @NonNull
    public final TextView address;

    @NonNull
    public final ImageView backImageView;

    @NonNull
    public final TextView backTextView;

    @NonNull
    public final TextView distance;

    @NonNull
    public final TextView distanceText;

    @NonNull
    public final TextView notes;

    @NonNull
    public final TextView placeName;

    @NonNull
    public final TextView placesNearHospDistanceText;

    @NonNull
    public final TextView type;

    /**
     * Eight of the ten view parameters are TextView, so passing them out of this alphabetical
     * order would still compile but put text in the wrong field; _localFieldCount goes to
     * ViewDataBinding unchanged.
     */
    protected PlacesInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout actionBar, TextView address, ImageView backImageView, TextView backTextView,
        TextView distance, TextView distanceText, TextView notes, TextView placeName,
        TextView placesNearHospDistanceText, TextView type) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionBar = actionBar;
        this.address = address;
        this.backImageView = backImageView;
        this.backTextView = backTextView;
        this.distance = distance;
        this.distanceText = distanceText;
        this.notes = notes;
        this.placeName = placeName;
        this.placesNearHospDistanceText = placesNearHospDistanceText;
        this.type = type;
    }

    /**
     * Binds an existing view tree with the global default component, which may be null.
     */
    public static PlacesInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToRoot true the new tree is added to root; with false, a non-null root only
     * provides layout parameters.
     */
    @NonNull
    public static PlacesInfoBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PlacesInfoBinding bind(@NonNull View view, @Nullable Object component) {
        // The Object component is passed on unchanged with R.layout.places_info, and the returned
        // ViewDataBinding is narrowed to this type.
        return (PlacesInfoBinding)bind(component, view, R.layout.places_info);
    }

    @Deprecated
    @NonNull
    public static PlacesInfoBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (PlacesInfoBinding)inflateInternal(inflater, R.layout.places_info, root, attachToRoot, component);
    }

    /**
     * No parent is given, so the caller must attach getRoot() itself.
     */
    @NonNull
    public static PlacesInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PlacesInfoBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Null parent and false mean the root's layout_ attributes have no parent to resolve
        // against and are ignored.
        return (PlacesInfoBinding)inflateInternal(inflater, R.layout.places_info, null, false, component);
    }
}
