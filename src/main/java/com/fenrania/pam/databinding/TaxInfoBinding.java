/*
 * Abstract data binding for the tax_info layout, which is a property and business form: it holds a
 * final reference to each view with an ID and offers static factories that inflate that layout or
 * bind an existing view of it. Each inflate overload funnels into inflateInternal with
 * R.layout.tax_info, and each bind overload funnels into ViewDataBinding.bind. The shorter forms
 * fill in DataBindingUtil.getDefaultComponent(). A subclass supplies the views through the
 * protected constructor, which only stores them, and callers then read or fill the form through
 * the public fields.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.jaredrummler.materialspinner.MaterialSpinner;

public abstract class TaxInfoBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout actionBar;

  @NonNull
  public final TextInputEditText address1;

  @NonNull
  public final TextInputEditText address2;

  /**
   * Typed as plain TextView, unlike the TextInputEditText fields address1 and address2, so code
   * using these fields gets only TextView methods.
   */
  @NonNull
  public final TextView address3;

  @NonNull
  public final TextView address4;

  /**
   * One of two ScrollViews in the layout, the other being businessScrollView. Both are fixed at
   * construction like every field here.
   */
  @NonNull
  public final ScrollView addressScrollView;

  @NonNull
  public final ImageView backImageView;

  @NonNull
  public final TextView backTextView;

  /**
   * MaterialSpinner fields come from the com.jaredrummler.materialspinner library, so selection is
   * read and set through that class's API, not android.widget.Spinner.
   */
  @NonNull
  public final MaterialSpinner balcony;

  @NonNull
  public final MaterialSpinner buildingCondition;

  @NonNull
  public final TextInputEditText buildingName;

  @NonNull
  public final TextInputEditText businessAddress1;

  @NonNull
  public final TextInputEditText businessAddress2;

  @NonNull
  public final TextView businessAddress3;

  @NonNull
  public final TextView businessAddress4;

  @NonNull
  public final TextInputEditText businessBuildingName;

  /**
   * A plain EditText, not a TextInputEditText like comments, so it has no TextInputLayout wrapper
   * field of its own here.
   */
  @NonNull
  public final EditText businessComments;

  @NonNull
  public final TextInputEditText businessLicenceNumber;

  @NonNull
  public final TextInputEditText businessName;

  @NonNull
  public final TextInputEditText businessOwnerEmail;

  @NonNull
  public final TextInputEditText businessOwnerName;

  @NonNull
  public final TextInputEditText businessOwnerPhone;

  @NonNull
  public final TextInputEditText businessRegistrationDate;

  @NonNull
  public final ScrollView businessScrollView;

  @NonNull
  public final TextInputEditText businessSection;

  @NonNull
  public final MaterialSpinner businessType;

  @NonNull
  public final MaterialTextView businessTypeName;

  @NonNull
  public final MaterialButton cancelButtonBusiness;

  @NonNull
  public final TextInputEditText comments;

  @NonNull
  public final TextInputLayout commentsText;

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
  public final LinearLayout main;

  @NonNull
  public final MaterialSpinner occupants;

  @NonNull
  public final MaterialSpinner occupied;

  /**
   * okBusinessButton, okSaveButton, saveCancelButton and cancelButtonBusiness are four separate
   * MaterialButtons, each needing its own click listener.
   */
  @NonNull
  public final MaterialButton okBusinessButton;

  @NonNull
  public final MaterialButton okSaveButton;

  @NonNull
  public final TextInputEditText owner;

  @NonNull
  public final TextInputEditText ownerEmail;

  @NonNull
  public final TextInputEditText ownerPhone;

  @NonNull
  public final TextInputLayout ownertext;

  @NonNull
  public final MaterialSpinner pool;

  /**
   * A LinearLayout, not a ProgressBar, so showing or hiding it is done through its visibility.
   */
  @NonNull
  public final LinearLayout progressbarView;

  @NonNull
  public final TextInputEditText propertyFloors;

  @NonNull
  public final MaterialSpinner propertyType;

  @NonNull
  public final MaterialSpinner roadAccess;

  @NonNull
  public final MaterialSpinner roadCondition;

  @NonNull
  public final MaterialSpinner roadType;

  @NonNull
  public final TextInputEditText roofArea;

  @NonNull
  public final MaterialSpinner roofCondition;

  @NonNull
  public final MaterialSpinner roofType;

  @NonNull
  public final TextInputLayout roofareaText;

  @NonNull
  public final MaterialButton saveCancelButton;

  @NonNull
  public final TextInputEditText section;

  @NonNull
  public final TextInputLayout sectionText;

  /**
   * A TextInputLayout wrapper rather than an edit field, so its text has to be read through its
   * inner EditText.
   */
  @NonNull
  public final TextInputLayout taxPaidValueAmountHint;

  /**
   * tenantnameText and tenantnametext differ only in letter case. The first is the
   * TextInputEditText and the second its TextInputLayout, so mixing them up compiles only where
   * the types happen to fit.
   */
  @NonNull
  public final TextInputEditText tenantnameText;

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
   * Parameters come sorted by name, matching the field order. The subclass must pass every view in
   * exactly this order, since same-typed neighbours such as address1 and address2 would swap
   * silently. Each argument is stored as given.
   */
  protected TaxInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout actionBar, TextInputEditText address1, TextInputEditText address2,
      TextView address3, TextView address4, ScrollView addressScrollView, ImageView backImageView,
      TextView backTextView, MaterialSpinner balcony, MaterialSpinner buildingCondition,
      TextInputEditText buildingName, TextInputEditText businessAddress1,
      TextInputEditText businessAddress2, TextView businessAddress3, TextView businessAddress4,
      TextInputEditText businessBuildingName, EditText businessComments,
      TextInputEditText businessLicenceNumber, TextInputEditText businessName,
      TextInputEditText businessOwnerEmail, TextInputEditText businessOwnerName,
      TextInputEditText businessOwnerPhone, TextInputEditText businessRegistrationDate,
      ScrollView businessScrollView, TextInputEditText businessSection, MaterialSpinner businessType,
      MaterialTextView businessTypeName, MaterialButton cancelButtonBusiness,
      TextInputEditText comments, TextInputLayout commentsText, MaterialSpinner compoundPaved,
      MaterialSpinner coreLocation, MaterialSpinner electricityGrid, MaterialSpinner fenceType,
      TextInputLayout floorsText, MaterialSpinner foundationCondition, MaterialSpinner garage,
      LinearLayout main, MaterialSpinner occupants, MaterialSpinner occupied,
      MaterialButton okBusinessButton, MaterialButton okSaveButton, TextInputEditText owner,
      TextInputEditText ownerEmail, TextInputEditText ownerPhone, TextInputLayout ownertext,
      MaterialSpinner pool, LinearLayout progressbarView, TextInputEditText propertyFloors,
      MaterialSpinner propertyType, MaterialSpinner roadAccess, MaterialSpinner roadCondition,
      MaterialSpinner roadType, TextInputEditText roofArea, MaterialSpinner roofCondition,
      MaterialSpinner roofType, TextInputLayout roofareaText, MaterialButton saveCancelButton,
      TextInputEditText section, TextInputLayout sectionText,
      TextInputLayout taxPaidValueAmountHint, TextInputEditText tenantnameText,
      TextInputLayout tenantnametext, MaterialSpinner toilet, LinearLayout topRl,
      MaterialSpinner veranda, MaterialSpinner wallFinish, MaterialSpinner wallType,
      MaterialSpinner waterSupply, MaterialSpinner windows) {
    // _localFieldCount tells ViewDataBinding how many observable field slots to set up before the
    // views are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.address1 = address1;
    this.address2 = address2;
    this.address3 = address3;
    this.address4 = address4;
    this.addressScrollView = addressScrollView;
    this.backImageView = backImageView;
    this.backTextView = backTextView;
    this.balcony = balcony;
    this.buildingCondition = buildingCondition;
    this.buildingName = buildingName;
    this.businessAddress1 = businessAddress1;
    this.businessAddress2 = businessAddress2;
    this.businessAddress3 = businessAddress3;
    this.businessAddress4 = businessAddress4;
    this.businessBuildingName = businessBuildingName;
    this.businessComments = businessComments;
    this.businessLicenceNumber = businessLicenceNumber;
    this.businessName = businessName;
    this.businessOwnerEmail = businessOwnerEmail;
    this.businessOwnerName = businessOwnerName;
    this.businessOwnerPhone = businessOwnerPhone;
    this.businessRegistrationDate = businessRegistrationDate;
    this.businessScrollView = businessScrollView;
    this.businessSection = businessSection;
    this.businessType = businessType;
    this.businessTypeName = businessTypeName;
    this.cancelButtonBusiness = cancelButtonBusiness;
    this.comments = comments;
    this.commentsText = commentsText;
    this.compoundPaved = compoundPaved;
    this.coreLocation = coreLocation;
    this.electricityGrid = electricityGrid;
    this.fenceType = fenceType;
    this.floorsText = floorsText;
    this.foundationCondition = foundationCondition;
    this.garage = garage;
    this.main = main;
    this.occupants = occupants;
    this.occupied = occupied;
    this.okBusinessButton = okBusinessButton;
    this.okSaveButton = okSaveButton;
    this.owner = owner;
    this.ownerEmail = ownerEmail;
    this.ownerPhone = ownerPhone;
    this.ownertext = ownertext;
    this.pool = pool;
    this.progressbarView = progressbarView;
    this.propertyFloors = propertyFloors;
    this.propertyType = propertyType;
    this.roadAccess = roadAccess;
    this.roadCondition = roadCondition;
    this.roadType = roadType;
    this.roofArea = roofArea;
    this.roofCondition = roofCondition;
    this.roofType = roofType;
    this.roofareaText = roofareaText;
    this.saveCancelButton = saveCancelButton;
    this.section = section;
    this.sectionText = sectionText;
    this.taxPaidValueAmountHint = taxPaidValueAmountHint;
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
   * Follows LayoutInflater rules: when root is non-null and attachToRoot is true, the new view is
   * added to root. When attachToRoot is false, root only supplies layout parameters.
   */
  @NonNull
  public static TaxInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // getDefaultComponent returns null unless DataBindingUtil.setDefaultComponent was called, so a
    // null component is the usual case.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TaxInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.tax_info with the given inflater and returns the binding
    // typed as TaxInfoBinding through the explicit type argument.
    return ViewDataBinding.<TaxInfoBinding>inflateInternal(inflater, R.layout.tax_info, root, attachToRoot, component);
  }

  @NonNull
  public static TaxInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the parent-less overload below, but with the default component filled in.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TaxInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and attachToRoot false, the view is not attached and its root-level
    // layout_ attributes have no parent to resolve against. The caller must add getRoot() to a
    // container itself.
    return ViewDataBinding.<TaxInfoBinding>inflateInternal(inflater, R.layout.tax_info, null, false, component);
  }

  /**
   * For a view already inflated from tax_info, for example by an activity's content view, so no
   * second inflation happens.
   */
  public static TaxInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TaxInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // bind is given R.layout.tax_info so the lookup targets this layout. The cast assumes the
    // returned binding belongs to it, so passing a view from another layout fails here or earlier.
    return (TaxInfoBinding)bind(component, view, R.layout.tax_info);
  }
}
