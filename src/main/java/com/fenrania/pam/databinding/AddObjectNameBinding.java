/*
 * Data binding base class for the add_object_name layout. It holds final references to its name
 * field, two buttons, the road-type spinner and the row that contains it. It follows the same
 * factory pattern as ActivityMapsBinding. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to deprecated ones, which bind or inflate
 * R.layout.add_object_name and cast the result to this type.
 */
package com.fenrania.pam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenrania.pam.R;
import com.google.android.material.button.MaterialButton;
import com.jaredrummler.materialspinner.MaterialSpinner;

public abstract class AddObjectNameBinding extends ViewDataBinding {
  @NonNull
  public final EditText nameText;

  @NonNull
  public final MaterialButton okSaveButton;

  @NonNull
  public final MaterialButton saveCancelButton;

  @NonNull
  public final MaterialSpinner spinnerRoadType;

  @NonNull
  public final LinearLayout typeLayout;

  /**
   * okSaveButton and saveCancelButton are both MaterialButton, so swapping their order still
   * compiles but binds them wrongly; the order must match the subclass's super call.
   */
  protected AddObjectNameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText nameText, MaterialButton okSaveButton, MaterialButton saveCancelButton,
      MaterialSpinner spinnerRoadType, LinearLayout typeLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
    this.okSaveButton = okSaveButton;
    this.saveCancelButton = saveCancelButton;
    this.spinnerRoadType = spinnerRoadType;
    this.typeLayout = typeLayout;
  }

  public static AddObjectNameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AddObjectNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AddObjectNameBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Succeeds only when the view is the root of an add_object_name layout, so that the library's
    // subclass for this layout is created.
    return (AddObjectNameBinding)bind(bindingComponent, view, R.layout.add_object_name);
  }

  @Deprecated
  @NonNull
  public static AddObjectNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot true, the layout is added to root; otherwise root only supplies its layout
    // parameters.
    return (AddObjectNameBinding)inflateInternal(inflater, R.layout.add_object_name, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static AddObjectNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AddObjectNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent, so the caller must attach the returned root view itself.
    return (AddObjectNameBinding)inflateInternal(inflater, R.layout.add_object_name, null, false, bindingComponent);
  }
}
