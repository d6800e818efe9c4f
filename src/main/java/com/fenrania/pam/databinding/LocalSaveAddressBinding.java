/*
 * Holds typed references to the 63 widgets of the local_save_address layout and offers static
 * factories that either inflate that layout or attach to a view already inflated from it. Every
 * factory ends in ViewDataBinding's bind or inflateInternal with R.layout.local_save_address, and
 * casts the result to this type. The concrete subclass locates the widgets and fills the fields
 * once, through the protected constructor. The overloads without a binding component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads that take one. Since every
 * field is final, each widget reference stays fixed for the life of the binding.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jaredrummler.materialspinner.MaterialSpinner;

/**
 * Abstract, so callers work only with these view fields while the subclass decides how each view
 * is found. It declares no binding variables, so it has no setters.
 */
public abstract class LocalSaveAddressBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout actionBar;

  @NonNull
  public final TextInputEditText address1Text;

  @NonNull
  public final TextInputEditText address2Text;

  @NonNull
  public final TextInputEditText address3Text;

  @NonNull
  public final TextInputEditText address4Text;

  @NonNull
  public final ImageView backImageView;

  @NonNull
  public final TextView backTextView;

  @NonNull
  public final MaterialSpinner balcony;

  @NonNull
  public final MaterialSpinner buildingCondition;

  @NonNull
  public final TextInputEditText commentsText;

  /**
   * This is the TextInputLayout. The TextInputEditText above is commentsText, and the two names
   * differ only by the extra s and letter case.
   */
  @NonNull
  public final TextInputLayout commentsstext;

  @NonNull
  public final MaterialSpinner compoundPaved;

  @NonNull
  public final MaterialSpinner coreLocation;

  @NonNull
  public final MaterialSpinner electricityGrid;

  @NonNull
  public final MaterialSpinner fenceType;

  @NonNull
  public final TextInputLayout floorsText;

  @NonNull
  public final MaterialSpinner foundationCondition;

  @NonNull
  public final MaterialSpinner garage;

  @NonNull
  public final TextInputLayout heightText;

  @NonNull
  public final TextInputEditText localSaveLastFilename;

  /**
   * The TextInputLayout of the pair. The editable text is localSaveLastFilename above.
   */
  @NonNull
  public final TextInputLayout localSaveLastFilenameName;

  @NonNull
  public final MaterialCheckBox makepublicCheckbox;

  @NonNull
  public final TextInputEditText nameText;

  /**
   * The typed count of occupants is this TextInputEditText. The field named occupants below is a
   * MaterialSpinner.
   */
  @NonNull
  public final TextInputEditText numberOfOccupants;

  @NonNull
  public final TextInputLayout numberOfOccupantstext;

  @NonNull
  public final MaterialSpinner occupants;

  @NonNull
  public final MaterialSpinner occupied;

  @NonNull
  public final MaterialSpinner onlineLineType1;

  @NonNull
  public final MaterialButton onlineSaveButton;

  @NonNull
  public final MaterialButton onlineSaveCancelButton;

  @NonNull
  public final TextView onlineSaveCreatedBy;

  @NonNull
  public final TextView onlineSaveCreatedOn;

  @NonNull
  public final TextView onlineSaveLastModifiedBy;

  @NonNull
  public final TextView onlineSaveLastModifiedOn;

  @NonNull
  public final TextInputEditText onlineSaveOwnedBy;

  @NonNull
  public final TextInputEditText onlineSaveOwnerEmail;

  @NonNull
  public final TextInputEditText onlineSaveOwnerPhone;

  @NonNull
  public final TextInputLayout ownedbyText;

  @NonNull
  public final TextInputLayout owneremailText;

  @NonNull
  public final TextInputLayout ownerphoneText;

  @NonNull
  public final MaterialSpinner pool;

  /**
   * Typed as LinearLayout, not as a progress widget, so only LinearLayout and View calls such as
   * visibility changes are available through this field.
   */
  @NonNull
  public final LinearLayout progressbarView;

  @NonNull
  public final TextInputEditText propertyBuildingHeight;

  @NonNull
  public final TextInputEditText propertyFloors;

  @NonNull
  public final TextInputEditText propertyRoofArea;

  @NonNull
  public final MaterialSpinner roadAccess;

  @NonNull
  public final MaterialSpinner roadCondition;

  @NonNull
  public final MaterialSpinner roadType;

  @NonNull
  public final MaterialSpinner roofCondition;

  @NonNull
  public final MaterialSpinner roofType;

  @NonNull
  public final TextInputLayout roofareaText;

  /**
   * Here section is the TextInputEditText and sectionText below is the TextInputLayout. Go by the
   * type, because the Text suffix does not mean the same thing across fields: address1Text is an
   * edit text, ownedbyText a layout.
   */
  @NonNull
  public final TextInputEditText section;

  @NonNull
  public final TextInputLayout sectionText;

  @NonNull
  public final MaterialButton soilInfoButton;

  @NonNull
  public final TextInputEditText tenantnameText;

  /**
   * Differs from tenantnameText above only by case. This one is the TextInputLayout, that one the
   * TextInputEditText.
   */
  @NonNull
  public final TextInputLayout tenantnametext;

  @NonNull
  public final MaterialSpinner toilet;

  @NonNull
  public final LinearLayout topRl;

  @NonNull
  public final MaterialSpinner veranda;

  @NonNull
  public final MaterialSpinner wallFinish;

  @NonNull
  public final MaterialSpinner wallType;

  @NonNull
  public final MaterialSpinner waterSupply;

  @NonNull
  public final MaterialSpinner windows;

  /**
   * Takes every widget by position. Many parameters share a type, such as the spinners, so
   * swapping two of them still compiles but stores the wrong view in a field. The caller's
   * argument order must follow this list exactly.
   */
  protected LocalSaveAddressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout actionBar, TextInputEditText address1Text, TextInputEditText address2Text,
      TextInputEditText address3Text, TextInputEditText address4Text, ImageView backImageView,
      TextView backTextView, MaterialSpinner balcony, MaterialSpinner buildingCondition,
      TextInputEditText commentsText, TextInputLayout commentsstext,
      MaterialSpinner compoundPaved, MaterialSpinner coreLocation,
      MaterialSpinner electricityGrid, MaterialSpinner fenceType, TextInputLayout floorsText,
      MaterialSpinner foundationCondition, MaterialSpinner garage, TextInputLayout heightText,
      TextInputEditText localSaveLastFilename, TextInputLayout localSaveLastFilenameName,
      MaterialCheckBox makepublicCheckbox, TextInputEditText nameText,
      TextInputEditText numberOfOccupants, TextInputLayout numberOfOccupantstext,
      MaterialSpinner occupants, MaterialSpinner occupied, MaterialSpinner onlineLineType1,
      MaterialButton onlineSaveButton, MaterialButton onlineSaveCancelButton,
      TextView onlineSaveCreatedBy, TextView onlineSaveCreatedOn,
      TextView onlineSaveLastModifiedBy, TextView onlineSaveLastModifiedOn,
      TextInputEditText onlineSaveOwnedBy, TextInputEditText onlineSaveOwnerEmail,
      TextInputEditText onlineSaveOwnerPhone, TextInputLayout ownedbyText,
      TextInputLayout owneremailText, TextInputLayout ownerphoneText, MaterialSpinner pool,
      LinearLayout progressbarView, TextInputEditText propertyBuildingHeight,
      TextInputEditText propertyFloors, TextInputEditText propertyRoofArea,
      MaterialSpinner roadAccess, MaterialSpinner roadCondition, MaterialSpinner roadType,
      MaterialSpinner roofCondition, MaterialSpinner roofType, TextInputLayout roofareaText,
      TextInputEditText section, TextInputLayout sectionText, MaterialButton soilInfoButton,
      TextInputEditText tenantnameText, TextInputLayout tenantnametext, MaterialSpinner toilet,
      LinearLayout topRl, MaterialSpinner veranda, MaterialSpinner wallFinish,
      MaterialSpinner wallType, MaterialSpinner waterSupply, MaterialSpinner windows) {
    // Must run first. It hands ViewDataBinding the binding component, the root view and the number
    // of observable local fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.address1Text = address1Text;
    this.address2Text = address2Text;
    this.address3Text = address3Text;
    this.address4Text = address4Text;
    this.backImageView = backImageView;
    this.backTextView = backTextView;
    this.balcony = balcony;
    this.buildingCondition = buildingCondition;
    this.commentsText = commentsText;
    this.commentsstext = commentsstext;
    this.compoundPaved = compoundPaved;
    this.coreLocation = coreLocation;
    this.electricityGrid = electricityGrid;
    this.fenceType = fenceType;
    this.floorsText = floorsText;
    this.foundationCondition = foundationCondition;
    this.garage = garage;
    this.heightText = heightText;
    this.localSaveLastFilename = localSaveLastFilename;
    this.localSaveLastFilenameName = localSaveLastFilenameName;
    this.makepublicCheckbox = makepublicCheckbox;
    this.nameText = nameText;
    this.numberOfOccupants = numberOfOccupants;
    this.numberOfOccupantstext = numberOfOccupantstext;
    this.occupants = occupants;
    this.occupied = occupied;
    this.onlineLineType1 = onlineLineType1;
    this.onlineSaveButton = onlineSaveButton;
    this.onlineSaveCancelButton = onlineSaveCancelButton;
    this.onlineSaveCreatedBy = onlineSaveCreatedBy;
    this.onlineSaveCreatedOn = onlineSaveCreatedOn;
    this.onlineSaveLastModifiedBy = onlineSaveLastModifiedBy;
    this.onlineSaveLastModifiedOn = onlineSaveLastModifiedOn;
    this.onlineSaveOwnedBy = onlineSaveOwnedBy;
    this.onlineSaveOwnerEmail = onlineSaveOwnerEmail;
    this.onlineSaveOwnerPhone = onlineSaveOwnerPhone;
    this.ownedbyText = ownedbyText;
    this.owneremailText = owneremailText;
    this.ownerphoneText = ownerphoneText;
    this.pool = pool;
    this.progressbarView = progressbarView;
    this.propertyBuildingHeight = propertyBuildingHeight;
    this.propertyFloors = propertyFloors;
    this.propertyRoofArea = propertyRoofArea;
    this.roadAccess = roadAccess;
    this.roadCondition = roadCondition;
    this.roadType = roadType;
    this.roofCondition = roofCondition;
    this.roofType = roofType;
    this.roofareaText = roofareaText;
    this.section = section;
    this.sectionText = sectionText;
    this.soilInfoButton = soilInfoButton;
    this.tenantnameText = tenantnameText;
    this.tenantnametext = tenantnametext;
    this.toilet = toilet;
    this.topRl = topRl;
    this.veranda = veranda;
    this.wallFinish = wallFinish;
    this.wallType = wallType;
    this.waterSupply = waterSupply;
    this.windows = windows;
  }

  /**
   * Attaches to a view already inflated from local_save_address, using the process-wide default
   * DataBindingComponent. That default is null when none has been registered.
   */
  public static LocalSaveAddressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the four-argument overload with the default component. root supplies the layout params
   * and, when attachToRoot is true, also becomes the parent of the inflated view.
   */
  @NonNull
  public static LocalSaveAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Looks the binding up through the layout id, so view must be the root of a local_save_address
   * inflation. The cast relies on that id producing this binding type.
   */
  @Deprecated
  public static LocalSaveAddressBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (LocalSaveAddressBinding)bind(bindingComponent, view, R.layout.local_save_address);
  }

  /**
   * Inflates local_save_address through inflateInternal and casts the result. With a null root the
   * inflated view gets no parent layout params, whatever attachToRoot says.
   */
  @Deprecated
  @NonNull
  public static LocalSaveAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (LocalSaveAddressBinding)inflateInternal(inflater, R.layout.local_save_address, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates with no parent by delegating to the two-argument overload with the default component.
   */
  @NonNull
  public static LocalSaveAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LocalSaveAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null root with attachToRoot false: the caller must add the returned root view to a
    // hierarchy itself.
    return (LocalSaveAddressBinding)inflateInternal(inflater, R.layout.local_save_address, null, false, bindingComponent);
  }
}
