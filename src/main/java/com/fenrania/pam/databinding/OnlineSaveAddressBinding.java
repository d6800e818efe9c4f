/*
 * Gives typed access to the views of the online_save_address layout and the ways to obtain that
 * access. Callers get an instance in one of two ways: one of the inflate overloads builds the
 * layout, or bind attaches to a root view that is already inflated. Both routes pass a binding
 * component, by default the one DataBindingUtil currently holds, and return a concrete subclass
 * whose constructor fills every public final view field once. After that the fields are fixed
 * references, so a screen reads and writes its inputs, spinners and buttons through them instead
 * of looking views up by id.
 */
package com.fenrania.pam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.google.android.material.textview.MaterialTextView;
import com.jaredrummler.materialspinner.MaterialSpinner;

/**
 * Abstract holder of the layout's views; an instance is only reached through the static inflate
 * and bind methods, which hand back a concrete subclass. Every field is public, final and marked
 * non-null, so callers may use any view without a null check, but cannot swap one for another
 * after construction.
 */
public abstract class OnlineSaveAddressBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout actionBar;

  @NonNull
  public final ScrollView addressScrollView;

  @NonNull
  public final ImageView backImageView;

  @NonNull
  public final TextView backTextView;

  /**
   * Most choice inputs in this layout are MaterialSpinner fields like this one, so any reading or
   * setting of a selection for them goes through that library's spinner API, not the platform
   * Spinner.
   */
  @NonNull
  public final MaterialSpinner balcony;

  @NonNull
  public final MaterialSpinner buildingCondition;

  @NonNull
  public final TextInputEditText businessAddress1;

  @NonNull
  public final TextInputEditText businessAddress2;

  /**
   * Unlike businessAddress1 and businessAddress2, which are TextInputEditText, this field and
   * businessAddress4 are plain TextView, so code that expects to pull typed input from all four
   * address lines must treat these two as display-only text.
   */
  @NonNull
  public final TextView businessAddress3;

  @NonNull
  public final TextView businessAddress4;

  @NonNull
  public final TextInputEditText businessBuildingName;

  /**
   * This comment field is a plain EditText, while onlineSaveComments is a TextInputEditText; code
   * that handles both forms' comments must not assume the same type for each.
   */
  @NonNull
  public final EditText businessCommentsText;

  @NonNull
  public final TextView businessCreatedAtCovariance;

  @NonNull
  public final TextView businessCreatedAtDistance;

  @NonNull
  public final TextView businessCreatedBy;

  @NonNull
  public final TextView businessCreatedOn;

  @NonNull
  public final TextInputEditText businessName;

  @NonNull
  public final TextInputEditText businessOwnerEmail;

  @NonNull
  public final TextInputEditText businessOwnerName;

  @NonNull
  public final TextInputEditText businessOwnerPhone;

  @NonNull
  public final ScrollView businessScrollView;

  @NonNull
  public final MaterialSpinner businessType;

  @NonNull
  public final MaterialTextView businessTypeName;

  @NonNull
  public final MaterialButton cancelButtonBusiness;

  /**
   * Despite its name this is a TextInputLayout, the wrapper around an input, not the input itself;
   * text is read from the wrapped edit text, and this field suits hints and error messages.
   */
  @NonNull
  public final TextInputLayout commentsText;

  @NonNull
  public final MaterialSpinner compoundPaved;

  @NonNull
  public final MaterialSpinner coreLocation;

  /**
   * Although the name says edit text, the field is typed as TextView, and stateEditText is typed
   * the same way, so only TextView methods are available on either without a cast.
   */
  @NonNull
  public final TextView countryEditText;

  @NonNull
  public final TextView createdAtCovariance;

  @NonNull
  public final TextView createdAtDistance;

  @NonNull
  public final MaterialSpinner dataType;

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
  public final TextInputEditText licenceNumber;

  @NonNull
  public final TextInputEditText localityEditText;

  @NonNull
  public final LinearLayout main;

  /**
   * The only checkbox in the layout; its checked state is the one boolean input this binding
   * exposes directly.
   */
  @NonNull
  public final MaterialCheckBox makepublicCheckbox;

  @NonNull
  public final TextInputEditText numberOfOccupants;

  /**
   * Pairs with numberOfOccupants: this is the TextInputLayout wrapper and that one is the
   * TextInputEditText holding the typed value, so errors go here and text is read there.
   */
  @NonNull
  public final TextInputLayout numberOfOccupantstext;

  @NonNull
  public final MaterialSpinner occupants;

  @NonNull
  public final MaterialSpinner occupied;

  @NonNull
  public final MaterialButton onlineSaveButton;

  @NonNull
  public final MaterialButton onlineSaveCancelButton;

  @NonNull
  public final TextInputEditText onlineSaveComments;

  @NonNull
  public final TextView onlineSaveCreatedBy;

  @NonNull
  public final TextView onlineSaveCreatedOn;

  @NonNull
  public final TextInputEditText onlineSaveName;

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
   * Typed as LinearLayout, not a progress bar, so showing or hiding progress means changing this
   * container's visibility.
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
  public final TextInputEditText registrationDate;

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

  @NonNull
  public final TextInputEditText section;

  @NonNull
  public final TextInputLayout sectionText;

  @NonNull
  public final MaterialButton soilInfoButton;

  @NonNull
  public final MaterialSpinner spinnerPinType;

  @NonNull
  public final TextView stateEditText;

  @NonNull
  public final TextInputEditText streetAddress;

  /**
   * A TextInputLayout; no matching edit text field for it appears in this class, so its inner
   * input can only be reached through this wrapper.
   */
  @NonNull
  public final TextInputLayout taxPaidValueAmountHint;

  @NonNull
  public final TextInputEditText tenantnameText;

  /**
   * Differs from tenantnameText only in the case of one letter: this one is the TextInputLayout
   * wrapper and tenantnameText is the TextInputEditText inside, so a slip in case compiles against
   * the wrong type.
   */
  @NonNull
  public final TextInputLayout tenantnametext;

  @NonNull
  public final MaterialSpinner toilet;

  @NonNull
  public final LinearLayout topRl;

  @NonNull
  public final LinearLayout topSelection;

  @NonNull
  public final MaterialButton uploadBusinessButton;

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
   * Receives the views in a fixed positional order and stores each into the field of the same
   * name. Many parameters share a type, for example dozens of MaterialSpinner and
   * TextInputEditText, so a caller that swaps two of them still compiles but wires the wrong
   * views; the argument order must match this parameter list exactly.
   */
  protected OnlineSaveAddressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout actionBar, ScrollView addressScrollView, ImageView backImageView,
      TextView backTextView, MaterialSpinner balcony, MaterialSpinner buildingCondition,
      TextInputEditText businessAddress1, TextInputEditText businessAddress2,
      TextView businessAddress3, TextView businessAddress4, TextInputEditText businessBuildingName,
      EditText businessCommentsText, TextView businessCreatedAtCovariance,
      TextView businessCreatedAtDistance, TextView businessCreatedBy, TextView businessCreatedOn,
      TextInputEditText businessName, TextInputEditText businessOwnerEmail,
      TextInputEditText businessOwnerName, TextInputEditText businessOwnerPhone,
      ScrollView businessScrollView, MaterialSpinner businessType,
      MaterialTextView businessTypeName, MaterialButton cancelButtonBusiness,
      TextInputLayout commentsText, MaterialSpinner compoundPaved, MaterialSpinner coreLocation,
      TextView countryEditText, TextView createdAtCovariance, TextView createdAtDistance,
      MaterialSpinner dataType, MaterialSpinner electricityGrid, MaterialSpinner fenceType,
      TextInputLayout floorsText, MaterialSpinner foundationCondition, MaterialSpinner garage,
      TextInputLayout heightText, TextInputEditText licenceNumber,
      TextInputEditText localityEditText, LinearLayout main, MaterialCheckBox makepublicCheckbox,
      TextInputEditText numberOfOccupants, TextInputLayout numberOfOccupantstext,
      MaterialSpinner occupants, MaterialSpinner occupied, MaterialButton onlineSaveButton,
      MaterialButton onlineSaveCancelButton, TextInputEditText onlineSaveComments,
      TextView onlineSaveCreatedBy, TextView onlineSaveCreatedOn, TextInputEditText onlineSaveName,
      TextInputEditText onlineSaveOwnedBy, TextInputEditText onlineSaveOwnerEmail,
      TextInputEditText onlineSaveOwnerPhone, TextInputLayout ownedbyText,
      TextInputLayout owneremailText, TextInputLayout ownerphoneText, MaterialSpinner pool,
      LinearLayout progressbarView, TextInputEditText propertyBuildingHeight,
      TextInputEditText propertyFloors, TextInputEditText propertyRoofArea,
      TextInputEditText registrationDate, MaterialSpinner roadAccess, MaterialSpinner roadCondition,
      MaterialSpinner roadType, MaterialSpinner roofCondition, MaterialSpinner roofType,
      TextInputLayout roofareaText, TextInputEditText section, TextInputLayout sectionText,
      MaterialButton soilInfoButton, MaterialSpinner spinnerPinType, TextView stateEditText,
      TextInputEditText streetAddress, TextInputLayout taxPaidValueAmountHint,
      TextInputEditText tenantnameText, TextInputLayout tenantnametext, MaterialSpinner toilet,
      LinearLayout topRl, LinearLayout topSelection, MaterialButton uploadBusinessButton,
      MaterialSpinner veranda, MaterialSpinner wallFinish, MaterialSpinner wallType,
      MaterialSpinner waterSupply, MaterialSpinner windows) {
    // Passes the component, the root view and the local field count to ViewDataBinding first, so
    // the base class has set up its tracking state for that many observed fields before the views
    // are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.addressScrollView = addressScrollView;
    this.backImageView = backImageView;
    this.backTextView = backTextView;
    this.balcony = balcony;
    this.buildingCondition = buildingCondition;
    this.businessAddress1 = businessAddress1;
    this.businessAddress2 = businessAddress2;
    this.businessAddress3 = businessAddress3;
    this.businessAddress4 = businessAddress4;
    this.businessBuildingName = businessBuildingName;
    this.businessCommentsText = businessCommentsText;
    this.businessCreatedAtCovariance = businessCreatedAtCovariance;
    this.businessCreatedAtDistance = businessCreatedAtDistance;
    this.businessCreatedBy = businessCreatedBy;
    this.businessCreatedOn = businessCreatedOn;
    this.businessName = businessName;
    this.businessOwnerEmail = businessOwnerEmail;
    this.businessOwnerName = businessOwnerName;
    this.businessOwnerPhone = businessOwnerPhone;
    this.businessScrollView = businessScrollView;
    this.businessType = businessType;
    this.businessTypeName = businessTypeName;
    this.cancelButtonBusiness = cancelButtonBusiness;
    this.commentsText = commentsText;
    this.compoundPaved = compoundPaved;
    this.coreLocation = coreLocation;
    this.countryEditText = countryEditText;
    this.createdAtCovariance = createdAtCovariance;
    this.createdAtDistance = createdAtDistance;
    this.dataType = dataType;
    this.electricityGrid = electricityGrid;
    this.fenceType = fenceType;
    this.floorsText = floorsText;
    this.foundationCondition = foundationCondition;
    this.garage = garage;
    this.heightText = heightText;
    this.licenceNumber = licenceNumber;
    this.localityEditText = localityEditText;
    this.main = main;
    this.makepublicCheckbox = makepublicCheckbox;
    this.numberOfOccupants = numberOfOccupants;
    this.numberOfOccupantstext = numberOfOccupantstext;
    this.occupants = occupants;
    this.occupied = occupied;
    this.onlineSaveButton = onlineSaveButton;
    this.onlineSaveCancelButton = onlineSaveCancelButton;
    this.onlineSaveComments = onlineSaveComments;
    this.onlineSaveCreatedBy = onlineSaveCreatedBy;
    this.onlineSaveCreatedOn = onlineSaveCreatedOn;
    this.onlineSaveName = onlineSaveName;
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
    this.registrationDate = registrationDate;
    this.roadAccess = roadAccess;
    this.roadCondition = roadCondition;
    this.roadType = roadType;
    this.roofCondition = roofCondition;
    this.roofType = roofType;
    this.roofareaText = roofareaText;
    this.section = section;
    this.sectionText = sectionText;
    this.soilInfoButton = soilInfoButton;
    this.spinnerPinType = spinnerPinType;
    this.stateEditText = stateEditText;
    this.streetAddress = streetAddress;
    this.taxPaidValueAmountHint = taxPaidValueAmountHint;
    this.tenantnameText = tenantnameText;
    this.tenantnametext = tenantnametext;
    this.toilet = toilet;
    this.topRl = topRl;
    this.topSelection = topSelection;
    this.uploadBusinessButton = uploadBusinessButton;
    this.veranda = veranda;
    this.wallFinish = wallFinish;
    this.wallType = wallType;
    this.waterSupply = waterSupply;
    this.windows = windows;
  }

  /**
   * Inflates the layout under an optional parent using the default binding component. With
   * attachToRoot true and a non-null root, the new view is added to that parent; with false, the
   * root only supplies layout parameters.
   */
  @NonNull
  public static OnlineSaveAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload so that all inflation with a parent runs through one
    // path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Full inflation path with an explicit component; the component is handed to binding adapters
   * during inflation, and null is accepted.
   */
  @NonNull
  @Deprecated
  public static OnlineSaveAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.online_save_address and returns the binding for it, typed
    // here through the explicit type argument so no cast is needed.
    return ViewDataBinding.<OnlineSaveAddressBinding>inflateInternal(inflater, R.layout.online_save_address, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, for when the caller adds the root view itself, for example via
   * setContentView.
   */
  @NonNull
  public static OnlineSaveAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component, the same choice the parent-taking overload makes, so both entry
    // points behave alike apart from the parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Parentless inflation with an explicit component; it fixes root to null and attachToRoot to
   * false.
   */
  @NonNull
  @Deprecated
  public static OnlineSaveAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root the inflated view gets no layout parameters from a parent, so the container
    // that later receives it decides its size.
    return ViewDataBinding.<OnlineSaveAddressBinding>inflateInternal(inflater, R.layout.online_save_address, null, false, component);
  }

  /**
   * Builds a binding for a view that already holds this layout, for example one inflated by a
   * fragment or a list adapter, using the default component.
   */
  public static OnlineSaveAddressBinding bind(@NonNull View view) {
    // Routes through the two-argument overload so the layout id check lives in one place.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view passed in must be the root of an inflated online_save_address layout; the shared bind
   * logic looks up the binding type for the given layout id, and a view from another layout does
   * not yield an instance of this class.
   */
  @Deprecated
  public static OnlineSaveAddressBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns the general ViewDataBinding type, so the cast narrows it; it succeeds
    // because the lookup is keyed on this class's own layout id.
    return (OnlineSaveAddressBinding)bind(component, view, R.layout.online_save_address);
  }
}
