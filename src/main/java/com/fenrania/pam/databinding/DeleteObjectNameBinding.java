/*
 * Holds final references to a Spinner and two MaterialButtons from the delete_object_name layout,
 * set once by the protected constructor. Its inflate and bind entry points all resolve to
 * R.layout.delete_object_name. The plain overloads supply the default component and forward to the
 * deprecated ones.
 */
package com.fenrania.pam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenrania.pam.R;
import com.google.android.material.button.MaterialButton;

public abstract class DeleteObjectNameBinding extends ViewDataBinding {
  /**
   * This is a platform android.widget.Spinner, unlike the MaterialSpinner passed to
   * AddObjectNameBinding.
   */
  @NonNull
  public final Spinner objectsEntered;

  @NonNull
  public final MaterialButton okSaveButton;

  @NonNull
  public final MaterialButton saveCancelButton;

  /**
   * The two buttons share a type, so passing them in swapped order compiles but binds each field
   * to the other button.
   */
  protected DeleteObjectNameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Spinner objectsEntered, MaterialButton okSaveButton, MaterialButton saveCancelButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.objectsEntered = objectsEntered;
    this.okSaveButton = okSaveButton;
    this.saveCancelButton = saveCancelButton;
  }

  @NonNull
  public static DeleteObjectNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DeleteObjectNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller adds the root view to a container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DeleteObjectNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.delete_object_name, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DeleteObjectNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.delete_object_name, null, false, component);
  }

  public static DeleteObjectNameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DeleteObjectNameBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is required because ViewDataBinding.bind returns the base type.
    return (DeleteObjectNameBinding)bind(component, view, R.layout.delete_object_name);
  }
}
