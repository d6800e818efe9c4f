/*
 * Gives typed access to the two TextViews of R.layout.release_notes, nameText and osm. The inflate
 * overloads inflate that layout, and bind attaches to an existing root. The component-free forms
 * pass DataBindingUtil.getDefaultComponent() to the deprecated forms. ReleaseNotesBindingImpl
 * resolves both views and passes them to the constructor.
 */
package com.fenrania.pam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenrania.pam.R;

public abstract class ReleaseNotesBinding extends ViewDataBinding {
  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView osm;

  /**
   * ReleaseNotesBindingImpl passes bindings[1] as nameText and bindings[2] as osm, so swapping
   * these two parameters would swap the fields.
   */
  protected ReleaseNotesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView nameText, TextView osm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
    this.osm = osm;
  }

  /**
   * attachToRoot decides whether the inflated layout is added to root or only takes its layout
   * parameters.
   */
  @NonNull
  public static ReleaseNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ReleaseNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ReleaseNotesBinding>inflateInternal(inflater, R.layout.release_notes, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root gets no container layout parameters.
   */
  @NonNull
  public static ReleaseNotesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ReleaseNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ReleaseNotesBinding>inflateInternal(inflater, R.layout.release_notes, null, false, component);
  }

  public static ReleaseNotesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the superclass bind result for R.layout.release_notes to this type.
   */
  @Deprecated
  public static ReleaseNotesBinding bind(@NonNull View view, @Nullable Object component) {
    return (ReleaseNotesBinding)bind(component, view, R.layout.release_notes);
  }
}
