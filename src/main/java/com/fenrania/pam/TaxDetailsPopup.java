/*
 * Shows one property record as a near-full-screen popup, lets the user edit it and hands the
 * edited values back to the Activity that started it. onCreate copies the launching Intent's
 * extras into a LocalDataType, then picks one of two forms from the property type: a residential
 * form with many MaterialSpinner fields, or a shorter business form. It binds the shared view
 * fields to that form's widgets and fills them in. The two validators and the click handlers read
 * those same fields, so they depend on onCreate having bound them first. A valid OK writes the
 * values into the launching Intent and returns it with RESULT_OK; back and cancel return
 * RESULT_CANCELED with no data.
 */
package com.fenrania.pam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenrania.pam.models.TypeNames;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.Arrays;

/**
 * Each form has its own OK button and validator. Both forms write into the same view fields, so
 * one set of fields covers whichever form is visible.
 */
public class TaxDetailsPopup extends Activity {
	String TAG = "TaxDetailsPopup";
	/**
	 * Holds the values read from the launching Intent in onCreate; it is only used to fill the
	 * form and is not updated from user edits.
	 */
	LocalDataType localDataType = new LocalDataType();
	/**
	 * Supplies the item arrays for every spinner and the business_types list that decides which
	 * form is shown.
	 */
	TypeNames typeNames = new TypeNames();
	TextHelper stringConverter = new TextHelper();
	/**
	 * True when the residential form is shown and false for the business form; set once in
	 * onCreate before any views are bound.
	 */
	boolean address = true;

	/**
	 * Bound in onCreate to the widgets of whichever form is active. Fields that only the
	 * residential form uses stay null in the business case.
	 */
	TextView sectionText, rofAreaView, floorsText, owner_nameText,
			owner_emailText, owner_phoneText, tenantNameView, comments_view;
	MaterialSpinner wallTypeView, wallFinishView, fenceView,
			roofTypeView, windowTypeView, roadTypeView;
	/**
	 * Each spinner's selected index is the stored integer code for that attribute, both when
	 * loading and when saving.
	 */
	MaterialSpinner occupantsView, occupiedView, verandaView, garageView,
			compoundPavedView, coreLocationView, roof_condition_view,
			foundation_condition_view, electricityView, waterSupplyView,
			roadAccessView, roadConditionView, buildingConditionView,
			toiletView, balconyView, poolView;
	/**
	 * Points at the property_type spinner in the residential form or the business_type spinner in
	 * the business form, so both validators can read it the same way.
	 */
	MaterialSpinner property_type_view;
	TextView address_1_view, address_2_view, address_3_view, address_4_view,
			name_view;
	ScrollView address_scroll_view, business_scroll_view;
	TextView business_name_view, business_licence_view,
			business_registration_date_view;
	/**
	 * The launching Intent, kept so the OK handlers can overwrite its extras and return it as the
	 * result; keys they do not write keep the values they arrived with.
	 */
	Intent mps;

	/**
	 * Lenient parse used for roof area: "12.5" gives 12.5, while "abc" or "" gives 0.0 instead of
	 * throwing.
	 */
	public static Double tryParseDouble(String text) {
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return 0.0;
		}
	}

	/**
	 * Checks fields in a fixed order and stops at the first failure, so at most one field shows an
	 * error per attempt. Text of fewer than two characters fails, so "A" is rejected and "AB"
	 * passes.
	 */
	private boolean validateBusinessFields() {
		// Clears an error left on the property type spinner by an earlier failed attempt; text
		// field errors are not reset here.
		property_type_view.setError(null);
		if (address_1_view.getText().length() < 2) {
			address_1_view.setError("Invalid Street Address");
			return false;
		}
		if (address_2_view.getText().length() < 2) {
			address_2_view.setError("Invalid Community Name");
			return false;
		}
		if (property_type_view.getText().length() < 2) {
			property_type_view.setError("Invalid Property Type");
			return false;
		}
		if (owner_nameText.getText().length() < 2) {
			owner_nameText.setError("Invalid Owner Name");
			return false;
		}
		// The email rule lives in TextHelper.isValidEmail; on rejection only the email field is
		// marked.
		if (!stringConverter.isValidEmail(owner_emailText.getText().toString())) {
			owner_emailText.setError("Invalid Owner Email Address");
			return false;
		}
		if (owner_phoneText.getText().length() < 2) {
			owner_phoneText.setError("Invalid Owner Phone Number");
			return false;
		}
		if (sectionText.getText().length() < 2) {
			sectionText.setError("Invalid Section Name");
			return false;
		}
		// Floors needs only to be non-empty here, unlike the two-character minimum on the other
		// text fields.
		if (floorsText.getText().length() == 0) {
			floorsText.setError("Invalid Floor Number");
			return false;
		}
		// The parsed value is discarded; this check exists so that Integer.parseInt on the same
		// text in the business OK handler succeeds. "123" passes and "12a" fails.
		try {
			Integer.parseInt(business_registration_date_view.getText().toString());
		} catch (NumberFormatException e) {
			business_registration_date_view.setError("Invalid Registration Date");
			return false;
		}
		return true;
	}

	/**
	 * Runs the same checks in the same order as validateBusinessFields but without the
	 * registration date; used by the residential OK button.
	 */
	private boolean validateFields() {
		property_type_view.setError(null);
		if (address_1_view.getText().length() < 2) {
			address_1_view.setError("Invalid Street Address");
			return false;
		}
		if (address_2_view.getText().length() < 2) {
			address_2_view.setError("Invalid Community Name");
			return false;
		}
		if (property_type_view.getText().length() < 2) {
			property_type_view.setError("Invalid Property Type");
			return false;
		}
		if (owner_nameText.getText().length() < 2) {
			owner_nameText.setError("Invalid Owner Name");
			return false;
		}
		if (!stringConverter.isValidEmail(owner_emailText.getText().toString())) {
			owner_emailText.setError("Invalid Owner Email Address");
			return false;
		}
		if (owner_phoneText.getText().length() < 2) {
			owner_phoneText.setError("Invalid Owner Phone Number");
			return false;
		}
		if (sectionText.getText().length() < 2) {
			sectionText.setError("Invalid Section Name");
			return false;
		}
		if (floorsText.getText().length() == 0) {
			floorsText.setError("Invalid Floor Number");
			return false;
		}
		
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout holds both scroll views; only one is made visible below.
		setContentView(R.layout.tax_info);
		// The screen size is measured here to size the popup window further down.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		mps = getIntent();
		// String extras come back null when absent, and int extras fall back to 0, which selects
		// the first item of the matching spinner.
		localDataType.name = mps.getStringExtra("name");
		localDataType.kmlType = mps.getStringExtra("property_type");
		localDataType.address_1 = mps.getStringExtra("address_1");
		localDataType.address_2 = mps.getStringExtra("address_2");
		localDataType.address_3 = mps.getStringExtra("address_3");
		localDataType.address_4 = mps.getStringExtra("address_4");
		localDataType.section = mps.getStringExtra("section");
		localDataType.reason = mps.getStringExtra("reason");
		localDataType.roof_area = mps.getDoubleExtra("roof_area", 0);
		localDataType.floors = mps.getIntExtra("floors", 0);
		localDataType.occupants = mps.getIntExtra("occupants", 0);
		localDataType.occupied = mps.getIntExtra("occupied", 0);
		localDataType.veranda = mps.getIntExtra("veranda", 0);
		localDataType.road_type = mps.getIntExtra("road_type", 0);
		localDataType.has_paved_compound = mps.getIntExtra("has_paved_compound", 0);
		localDataType.num_garage = mps.getIntExtra("num_garage", 0);
		localDataType.kitchen_type = mps.getIntExtra("kitchen_type", 0);
		localDataType.toilet_type = mps.getIntExtra("toilet_type", 0);
		localDataType.wall_type = mps.getIntExtra("wall_type", 0);
		localDataType.wall_finish = mps.getIntExtra("wall_finish", 0);
		localDataType.window_type = mps.getIntExtra("window_type", 0);
		localDataType.fence_type = mps.getIntExtra("fence_type", 0);
		localDataType.roof_type = mps.getIntExtra("roof_type", 0);
		localDataType.has_pool = mps.getIntExtra("has_pool", 0);
		localDataType.building_condition = mps.getIntExtra("building_condition", 0);
		localDataType.electricity_grid = mps.getIntExtra("electricity_grid", 0);
		localDataType.water_supply = mps.getIntExtra("water_supply", 0);
		localDataType.road_access = mps.getIntExtra("road_access", 0);
		localDataType.road_condition = mps.getIntExtra("road_condition", 0);
		localDataType.core_location = mps.getIntExtra("core_location", 0);
		localDataType.balcony = mps.getIntExtra("balcony", 0);
		localDataType.foundation_condition = mps.getIntExtra("foundation_condition", 0);
		localDataType.roof_condition = mps.getIntExtra("roof_condition", 0);
		localDataType.foundation_condition = mps.getIntExtra("foundation_condition", 0);
		localDataType.owner = mps.getStringExtra("owner");
		localDataType.owner_email = mps.getStringExtra("owner_email");
		localDataType.owner_phone = mps.getStringExtra("owner_phone");
		localDataType.tenant_name = mps.getStringExtra("tenant_name");
		localDataType.business_name = mps.getStringExtra("business_name");
		localDataType.business_licence_number = mps
				.getStringExtra("business_licence_number");
		// Falls back to 20000101 when the launching Intent has no registration date extra.
		localDataType.business_registration_date = mps.getIntExtra(
				"business_registration_date", 20000101);

		// Full width and 99% of the height, truncated by the int cast: a 1080x1920 screen gives
		// 1080x1900, since 1900.8 becomes 1900.
		getWindow().setLayout(width, (int) (height * 0.99));
		address_scroll_view = (ScrollView) findViewById(R.id.address_scroll_view);
		// Both forms start hidden so exactly one is made visible by the branch below.
		address_scroll_view.setVisibility(View.INVISIBLE);
		business_scroll_view = (ScrollView) findViewById(R.id.business_scroll_view);
		business_scroll_view.setVisibility(View.INVISIBLE);

		// The match against business_types is exact and case-sensitive; any other value, including
		// one listed only in property_types, gets the residential form.
		if (Arrays.asList(typeNames.business_types).contains(
				localDataType.kmlType)) {
			business_scroll_view.setVisibility(View.VISIBLE);
			address = false;
		} else {
			address_scroll_view.setVisibility(View.VISIBLE);
			address = true;
		}

		// Residential branch: binds every residential widget before any of them is filled, because
		// the fill steps and the OK handler use these fields.
		if (address) {
            sectionText = findViewById(R.id.section);
            rofAreaView = findViewById(R.id.roof_area);
            floorsText = findViewById(R.id.property_floors);
            owner_nameText = findViewById(R.id.owner);
            owner_emailText = findViewById(R.id.owner_email);
            owner_phoneText = findViewById(R.id.owner_phone);
            tenantNameView = findViewById(R.id.tenantname_text);
            comments_view = findViewById(R.id.comments);
            occupantsView = findViewById(R.id.occupants);
            occupiedView = findViewById(R.id.occupied);
            garageView = findViewById(R.id.garage);
            toiletView = findViewById(R.id.toilet);
            wallTypeView = findViewById(R.id.wall_type);
            wallFinishView = findViewById(R.id.wall_finish);
            fenceView = findViewById(R.id.fence_type);
            roofTypeView = findViewById(R.id.roof_type);
            windowTypeView = findViewById(R.id.windows);
            verandaView = findViewById(R.id.veranda);
            poolView = findViewById(R.id.pool);
            compoundPavedView = findViewById(R.id.compound_paved);
            waterSupplyView = findViewById(R.id.water_supply);
            buildingConditionView = findViewById(R.id.building_condition);
            roadAccessView = findViewById(R.id.road_access);
            roadConditionView = findViewById(R.id.road_condition);
            electricityView = findViewById(R.id.electricity_grid);
            coreLocationView = findViewById(R.id.core_location);
            foundation_condition_view = findViewById(R.id.foundation_condition);
            roof_condition_view = findViewById(R.id.roof_condition);
            balconyView = findViewById(R.id.balcony);
            roadTypeView = findViewById(R.id.road_type);
			property_type_view = findViewById(R.id.property_type);
            name_view = findViewById(R.id.building_name);

			/////////////////// SetItems //////////////////////////
			occupiedView.setItems(typeNames.no_yes);
            occupantsView.setItems(typeNames.occupants_type);
            verandaView.setItems(typeNames.veranda_type);
            balconyView.setItems(typeNames.no_yes);
            roadTypeView.setItems(typeNames.road_type);
			compoundPavedView.setItems(typeNames.no_yes);
			garageView.setItems(typeNames.garage_numbers);
			toiletView.setItems(typeNames.toilet_type);
			wallTypeView.setItems(typeNames.wall_type);
			wallFinishView.setItems(typeNames.wall_finish);
			windowTypeView.setItems(typeNames.windows_type);
			fenceView.setItems(typeNames.fence_type);
			roofTypeView.setItems(typeNames.roof_type);
			poolView.setItems(typeNames.no_yes);
			buildingConditionView.setItems(typeNames.building_condition_type);
			electricityView.setItems(typeNames.no_yes);
			waterSupplyView.setItems(typeNames.water_supply_type);
			roadAccessView.setItems(typeNames.no_yes);
			roadConditionView.setItems(typeNames.road_condition);
			coreLocationView.setItems(typeNames.core_location_type);
			roof_condition_view.setItems(typeNames.conditions_type);
			foundation_condition_view.setItems(typeNames.conditions_type);
			property_type_view.setItems(typeNames.property_types);
			/////////////////// SetSelectedIndex //////////////////////////
			tenantNameView.setText(localDataType.tenant_name);
			owner_nameText.setText(localDataType.owner);
			owner_emailText.setText(localDataType.owner_email);
			owner_phoneText.setText(localDataType.owner_phone);
			name_view.setText(localDataType.name);
			sectionText.setText(localDataType.section);
			// The stored double is shown as decimal text, so the default 0 appears as "0.0".
			rofAreaView.setText(String.valueOf(localDataType.roof_area));
            // Looks up the same id as floorsText, so this fills the view that validateFields
            // checks.
            TextView floors_text = findViewById(R.id.property_floors);
			floors_text.setText(String.valueOf(localDataType.floors));

			// Stored codes are positions in the item arrays: occupied = 1 selects the second entry
			// of no_yes, and the default 0 selects the first.
			occupiedView.setSelectedIndex(localDataType.occupied);
			occupantsView.setSelectedIndex(localDataType.occupants);
			verandaView.setSelectedIndex(localDataType.veranda);
			balconyView.setSelectedIndex(localDataType.balcony);
			roadTypeView.setSelectedIndex(localDataType.road_type);
			compoundPavedView.setSelectedIndex(localDataType.has_paved_compound);
			garageView.setSelectedIndex(localDataType.num_garage);
			toiletView.setSelectedIndex(localDataType.toilet_type);
			wallTypeView.setSelectedIndex(localDataType.wall_type);
			wallFinishView.setSelectedIndex(localDataType.wall_finish);
			windowTypeView.setSelectedIndex(localDataType.window_type);
			fenceView.setSelectedIndex(localDataType.fence_type);
			roofTypeView.setSelectedIndex(localDataType.roof_type);
			poolView.setSelectedIndex(localDataType.has_pool);
			buildingConditionView
					.setSelectedIndex(localDataType.building_condition);
			electricityView.setSelectedIndex(localDataType.electricity_grid);
			waterSupplyView.setSelectedIndex(localDataType.water_supply);
			roadAccessView.setSelectedIndex(localDataType.road_access);
			roadConditionView.setSelectedIndex(localDataType.road_condition);
			coreLocationView.setSelectedIndex(localDataType.core_location);
			foundation_condition_view
					.setSelectedIndex(localDataType.foundation_condition);
			roof_condition_view.setSelectedIndex(localDataType.roof_condition);
			// Property type is stored as a name, not an index, so it is shown as text rather than
			// selected by position.
			property_type_view.setText(localDataType.kmlType);
			// The address views are bound here, after the spinners; both validators read
			// address_1_view and address_2_view first.
			address_1_view = findViewById(R.id.address_1);
			address_2_view = findViewById(R.id.address_2);
			address_3_view = findViewById(R.id.address_3);
			address_4_view = findViewById(R.id.address_4);
			name_view = findViewById(R.id.building_name);
			address_1_view.setText(localDataType.address_1);
			address_2_view.setText(localDataType.address_2);
			address_3_view.setText(localDataType.address_3);
			address_4_view.setText(localDataType.address_4);
			comments_view.setText(localDataType.reason);

		} else {
			// Business branch: the business_type spinner takes the property_type_view slot so the
			// shared validation and save code can read it.
			property_type_view = findViewById(R.id.business_type);
			sectionText = findViewById(R.id.business_section);
			// Uses the same property_floors id as the residential branch; validateBusinessFields
			// still requires this field to be non-empty.
			floorsText = findViewById(R.id.property_floors);
			floorsText.setText(String.valueOf(localDataType.floors));
			owner_nameText = findViewById(R.id.business_owner_name);
			owner_emailText = findViewById(R.id.business_owner_email);
			owner_phoneText = findViewById(R.id.business_owner_phone);
			address_1_view = findViewById(R.id.business_address_1);
			address_2_view = findViewById(R.id.business_address_2);
			address_3_view = findViewById(R.id.business_address_3);
			address_4_view = findViewById(R.id.business_address_4);
			comments_view = findViewById(R.id.business_comments);
			name_view = findViewById(R.id.business_building_name);
			business_name_view = findViewById(R.id.business_name);
			business_licence_view = findViewById(R.id.business_licence_number);
			business_registration_date_view = findViewById(R.id.business_registration_date);
			address_1_view.setText(localDataType.address_1);
			address_2_view.setText(localDataType.address_2);
			address_3_view.setText(localDataType.address_3);
			address_4_view.setText(localDataType.address_4);
			sectionText.setText(localDataType.section);
			// Items are set first and then the stored type is shown as text, matching how the
			// residential form shows property type.
			property_type_view.setItems(typeNames.business_types);
			property_type_view.setText(localDataType.kmlType);
			owner_nameText.setText(localDataType.owner);
			owner_emailText.setText(localDataType.owner_email);
			owner_phoneText.setText(localDataType.owner_phone);
			name_view.setText(localDataType.name);
			comments_view.setText(localDataType.reason);
			business_name_view.setText(localDataType.business_name);
			business_licence_view.setText(localDataType.business_licence_number);
			// The integer is shown as plain digits, so the validator's Integer.parseInt can read
			// it back unchanged unless the user edits it.
			business_registration_date_view
					.setText(Integer.toString(localDataType.business_registration_date));
		}

		/////////////////// Buttons //////////////////////////
		View backButton = findViewById(R.id.backImageView);
		// Back returns without data; the Intent stored in mps is not passed back, so the caller
		// gets no edited values.
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});

        View cancelButton = findViewById(R.id.save_cancel_button);
		// Behaves the same as the back button.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		/////////////////// OK Buttons //////////////////////////

        View okBusinessButton = findViewById(R.id.ok_business_button);
		// Saves the business form. It writes only address, owner, section, name, comments and
		// business keys; other keys in mps keep their launch values.
		okBusinessButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On failure the popup stays open, with the error shown on the first field that
				// failed.
				if (!validateBusinessFields())
					return;
				// Passed as the CharSequence returned by getText, not converted with toString as
				// the other text fields are.
				mps.putExtra("property_type", property_type_view.getText());
				mps.putExtra("owner_phone", owner_phoneText.getText().toString());
				mps.putExtra("owner_email", owner_emailText.getText().toString());
				mps.putExtra("owner", owner_nameText.getText().toString());
				mps.putExtra("reason", comments_view.getText().toString());
				mps.putExtra("address_1", address_1_view.getText().toString());
				mps.putExtra("address_2", address_2_view.getText().toString());
				mps.putExtra("address_3", address_3_view.getText().toString());
				mps.putExtra("address_4", address_4_view.getText().toString());
				mps.putExtra("name", name_view.getText().toString());
				mps.putExtra("section", sectionText.getText().toString());
				mps.putExtra("business_name", business_name_view.getText().toString());
				mps.putExtra("business_licence_number", business_licence_view.getText().toString());
				// Cannot throw here, because validateBusinessFields already parsed the same text
				// during this click.
				mps.putExtra("business_registration_date", Integer.parseInt(business_registration_date_view.getText().toString()));
				// Returns the launching Intent itself, now carrying the edited extras on top of
				// the ones it arrived with.
				setResult(RESULT_OK, mps);
				finish();
			}
		});

        View okButton = findViewById(R.id.ok_save_button);
		// Saves the residential form, writing each spinner's selected index as that attribute's
		// integer code.
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!validateFields())
					return;
				// Roof area is parsed leniently: text that is not a number is saved as 0.0 rather
				// than blocking the save.
				double roofArea = tryParseDouble(rofAreaView.getText().toString());
				mps.putExtra("roof_area", roofArea);
				mps.putExtra("section", sectionText.getText().toString());
				// Floors is parsed strictly with Integer.parseInt, after validateFields has only
				// checked that the text is non-empty.
				mps.putExtra("floors", Integer.parseInt(floorsText.getText().toString()));
				mps.putExtra("owner", owner_nameText.getText().toString());
				mps.putExtra("owner_phone", owner_phoneText.getText().toString());
				mps.putExtra("owner_email", owner_emailText.getText().toString());
				mps.putExtra("reason", comments_view.getText().toString());
				mps.putExtra("garage", garageView.getSelectedIndex());
				mps.putExtra("occupied", occupiedView.getSelectedIndex());
				mps.putExtra("occupants", occupantsView.getSelectedIndex());
				mps.putExtra("veranda", verandaView.getSelectedIndex());
				mps.putExtra("toilet_type", toiletView.getSelectedIndex());
				mps.putExtra("wall_type", wallTypeView.getSelectedIndex());
				mps.putExtra("wall_finish", wallFinishView.getSelectedIndex());
				mps.putExtra("fence_type", fenceView.getSelectedIndex());
				mps.putExtra("roof_type", roofTypeView.getSelectedIndex());
				mps.putExtra("window_type", windowTypeView.getSelectedIndex());
				mps.putExtra("has_pool", poolView.getSelectedIndex());
				mps.putExtra("has_paved_compound", compoundPavedView
						.getSelectedIndex());
				mps.putExtra("water_supply", waterSupplyView.getSelectedIndex());
				mps.putExtra("building_condition", buildingConditionView
						.getSelectedIndex());
				mps.putExtra("road_access", roadAccessView.getSelectedIndex());
				mps.putExtra("road_condition", roadConditionView
						.getSelectedIndex());
				mps
						.putExtra("electricity_grid", electricityView.getSelectedIndex());
				mps.putExtra("core_location", coreLocationView
						.getSelectedIndex());
				mps.putExtra("balcony", balconyView.getSelectedIndex());
				mps.putExtra("foundation_condition",
						foundation_condition_view.getSelectedIndex());
				mps.putExtra("roof_condition",
						roof_condition_view.getSelectedIndex());
				mps.putExtra("tenant_name", tenantNameView.getText().toString());
				mps.putExtra("road_type", roadTypeView.getSelectedIndex());
				// Stored the same way as in the business handler, as the CharSequence from
				// getText.
				mps.putExtra("property_type", property_type_view.getText());
				mps.putExtra("address_1", address_1_view.getText().toString());
				mps.putExtra("address_2", address_2_view.getText().toString());
				mps.putExtra("address_3", address_3_view.getText().toString());
				mps.putExtra("address_4", address_4_view.getText().toString());
				mps.putExtra("name", name_view.getText().toString());
				// Business keys are blanked and the registration date is set to 0, so a record
				// saved from the residential form carries no business values from its launch
				// extras.
				mps.putExtra("business_name", "");
				mps.putExtra("business_licence_number", "");
				mps.putExtra("business_registration_date", 0);
				// Hands back the same Intent with RESULT_OK, so the caller reads the edited values
				// from the keys written above.
				setResult(RESULT_OK, mps);
				finish();
			}
		});
	}
}
