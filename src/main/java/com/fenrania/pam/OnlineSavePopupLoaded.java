/*
 * Shows the form for saving one drawn object to the server. It reads the object's vertices, the
 * user's settings and the stored attribute values from the launching Intent, then picks a layout
 * from the CreatedObject code: 1 is a property form, 2 a road and 3 a land parcel, while an empty
 * vertex list gives a no-object notice. onCreate works in two passes: the first sets the content
 * view, prefills it and records layoutType, and the second attaches the listeners that fit that
 * layout. Cancel, back and close finish with RESULT_CANCELED; the soil button opens
 * SoilInformationPopup for an averaged vertex position; for land, the generate button opens
 * SurveyLandEditor. Save copies the edited views into the column lists of
 * databasePropertiesDataType, starts the matching write task and finishes with RESULT_OK.
 */
package com.fenrania.pam;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrania.pam.models.TypeNames;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.textfield.TextInputLayout;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * All state the click handlers need is kept in these fields, because onCreate returns before any
 * button is pressed and the anonymous listeners read the fields afterwards.
 */
public class OnlineSavePopupLoaded extends Activity{

	/**
	 * Assigned in every layout branch of onCreate. The soil and save handlers make it visible
	 * while a task runs, and the task callbacks hide it again, so each layout used must contain a
	 * view with the id progressbar_view.
	 */
	LinearLayout progressbarLayout;
	/**
	 * Column-style record handed to the write tasks: each attribute is its own list, and one saved
	 * object takes the same index in every list. onCreate adds the vertex path to points, and a
	 * save click appends one value to each of the other lists it fills.
	 */
	app.config.RecordColumns databasePropertiesDataType = new app.config.RecordColumns();
	/**
	 * Holds the attribute values delivered by the intent; they prefill the form, and createdOn and
	 * guid are copied from here unchanged when saving.
	 */
	LocalDataType localDataType = new LocalDataType();
	/**
	 * Settings and identity values read from the intent; the whole object is handed to every write
	 * task, and several of its fields are forwarded to SurveyLandEditor.
	 */
	AppSettings userCredentials = new AppSettings();
	UnitConverter unitsConverter = new UnitConverter();
	String googleCode = "";
	/**
	 * Vertex latitudes and longitudes; onCreate replaces these empty lists with the lists from the
	 * intent and pairs index i of each into one point, so lons needs at least as many entries as
	 * lats.
	 */
	ArrayList<Double> lats = new ArrayList<>();
	ArrayList<Double> lons = new ArrayList<>();
	TextHelper stringConverter = new TextHelper();
	/**
	 * Timestamp in the yyyyMMdd_HHmmss pattern, taken again just before the dates are shown; the
	 * save handlers store this value as lastModifiedOn, so it marks when the form was built rather
	 * than when save was pressed.
	 */
	String currentDateandTime = "";
	String TAG = "OnlineSavePopupLoaded";
	/**
	 * Supplies the extra keys for the display and unit settings; the same keys are used when
	 * reading the intent and when forwarding values to SurveyLandEditor, so both sides stay in
	 * step.
	 */
	app.config.SurveySettingKeys parseStringNames = new app.config.SurveySettingKeys();
	/**
	 * Supplies the item arrays for the spinners; the property save handler stores spinner
	 * positions, so those integers refer to the order of these arrays.
	 */
	TypeNames typeNames = new TypeNames();

	/**
	 * Builds the whole screen in one call: it copies the intent extras into fields, then chooses
	 * and fills a layout, then attaches the listeners for that layout. The intent must carry the
	 * lats and lons lists and a bundle extra holding a Location under MyLocation, because these
	 * are read without null checks.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		final Intent intent = getIntent();// accepts an object passed to the activity

		// Both lists arrive as Serializable extras and are cast without a check; the elements must
		// be Double for the loop below and for the geometry helpers.
		lats = (ArrayList<Double>)intent.getSerializableExtra("lats");
		lons = (ArrayList<Double>)intent.getSerializableExtra("lons");
		
		////////////////////////////////////////////////////////////////////////////////////
		/////////////////////////////////////EXTRACT STUFF FROM INTENT/////////////////////
		///////////////////////////////////////////////////////////////////////////////
		ArrayList<LatLng> latLngArrayList = new ArrayList<>();
		// Builds one point per index: with lats [1.0, 2.0] and lons [3.0, 4.0] the path is (1,3)
		// followed by (2,4).
		for (int i = 0; i < lats.size(); ++i) latLngArrayList.add(new LatLng(lats.get(i), lons.get(i)));
		// The whole path becomes a single entry of points, which matches the single entry each
		// save click appends to the other columns.
		databasePropertiesDataType.points.add(latLngArrayList);
		// account_name is captured later by both save handlers as lastModifiedBy and is shown in
		// the last-modified-by field.
		String account_name = intent.getStringExtra("UserEmail");
		Intent mIntent  = getIntent();
		// The device location travels inside a nested Bundle and not as a direct extra, so it is
		// unpacked in two steps.
		Bundle bundle = mIntent.getParcelableExtra("bundle");
		Location myCurrentLocation = bundle.getParcelable("MyLocation");
		userCredentials.userCountry = intent.getStringExtra("UserCountry");
		userCredentials.userDistrict = intent.getStringExtra("UserDistrict");
		userCredentials.userCredentialsPrefferedCoordinate = intent.getStringExtra("UserCoordinateType");
		userCredentials.accountName = account_name;
		userCredentials.userLocation = new LatLng(myCurrentLocation.getLatitude(), myCurrentLocation.getLongitude());
		// Integer division of the truncated accuracy by the UserGPSAccuracy extra, which defaults
		// to 5: an accuracy of 12.7 becomes 12, and 12 / 5 gives a gpsQuality of 2.
		userCredentials.gpsQuality = ((int)myCurrentLocation.getAccuracy())/intent.getIntExtra("UserGPSAccuracy", 5);
		userCredentials.userCredentialsPreferredLengthUnit = intent.getStringExtra(parseStringNames.lengthUnitKey);
		userCredentials.userCurrency = intent.getStringExtra("Currency");

		//auxillary parameters
		userCredentials.lineWidth = intent.getFloatExtra(parseStringNames.lineWidthKey, userCredentials.lineWidth);
		// Each display setting falls back to the value already in AppSettings when its extra
		// is absent.
		userCredentials.strokeWidth = intent.getFloatExtra(parseStringNames.strokeWidthKey, userCredentials.strokeWidth);
		userCredentials.iconSize = intent.getFloatExtra(parseStringNames.iconSizeKey, userCredentials.iconSize);
		userCredentials.textSize = intent.getFloatExtra(parseStringNames.textSizeKey, userCredentials.textSize);
		userCredentials.pointMarkerSize = intent.getFloatExtra(parseStringNames.pointMarkerSizeKey, userCredentials.pointMarkerSize);
		userCredentials.mapZoom = intent.getFloatExtra(parseStringNames.mapZoomKey, userCredentials.mapZoom);
		// Text settings have no fallback, so a missing extra leaves the field null.
		userCredentials.displayName = intent.getStringExtra(parseStringNames.displayNameKey);
		userCredentials.companyName = intent.getStringExtra(parseStringNames.companyNameKey);
		userCredentials.companyAddress = intent.getStringExtra(parseStringNames.companyAddressKey);
		userCredentials.appName = intent.getStringExtra(parseStringNames.appNameKey);
		userCredentials.labelOpacity = intent.getFloatExtra(parseStringNames.labelOpacityKey, userCredentials.labelOpacity);
		userCredentials.markerOpacity = intent.getFloatExtra(parseStringNames.markerOpacityKey, userCredentials.markerOpacity);

		//local data
		localDataType.makePublic= intent.getBooleanExtra("Make_Public", true);
		// Numeric extras default to 0 when absent and makePublic defaults to true, so an intent
		// without these extras gives a public object with zero height and value.
		localDataType.buildingHeight= intent.getFloatExtra("Building_Height", 0);
		// The value is later shown through an int cast, so 1500.75 is displayed as 1500, and a
		// save then stores whatever whole-number text the field holds.
		localDataType.value= intent.getDoubleExtra("Value", 0);;
		localDataType.owner= intent.getStringExtra("Owner");
		localDataType.reason= intent.getStringExtra("Reason");
		localDataType.name= intent.getStringExtra("Name");
		// kmlType is the stored type label; it is matched as an exact string against the spinner
		// arrays to preselect an entry.
		localDataType.kmlType= intent.getStringExtra("Type");
		localDataType.address_1= intent.getStringExtra("Address_1");
		localDataType.address_2= intent.getStringExtra("Address_2");
		localDataType.address_3= intent.getStringExtra("Address_3");
		localDataType.address_4= intent.getStringExtra("Address_4");
		// createdOn keeps the original creation stamp; it is shown after normalizeDateString and
		// saved unchanged, while the modification stamp is taken fresh.
		localDataType.createdOn= intent.getStringExtra("CreatedOn");
		localDataType.createdBy= intent.getStringExtra("CreatedBy");

		//information about the geometry
		int createdObject = intent.getExtras().getInt("CreatedObject");
		// Starting address list from the intent; for codes 1 to 3 a successful reverse lookup
		// replaces it, and an IOException leaves this value in place.
		List<Address> addresses = (List<Address>)intent.getExtras().getSerializable("Address");
		final boolean useGoogleCode = intent.getBooleanExtra("UseGoogleCode", false);
		googleCode = intent.getStringExtra("GoogleCodeString");
		// Occupant count shown in the property and land forms; the save handlers read it back from
		// the view, not from this field.
		localDataType.numbeOfOccupants = intent.getIntExtra("Occupants", 0);
		// guid identifies the record and is appended unchanged on save, so the write tasks receive
		// the same identifier that arrived with the intent.
		localDataType.guid = intent.getStringExtra("GUID");
		userCredentials.displayName = intent.getStringExtra(parseStringNames.displayNameKey);
		userCredentials.companyName = intent.getStringExtra(parseStringNames.companyNameKey);
		userCredentials.companyAddress = intent.getStringExtra(parseStringNames.companyAddressKey);
		userCredentials.useGoogleAddress = intent.getBooleanExtra("UseGoogleAddress", false);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// The pattern gives a fixed-width stamp of digits with one underscore between the date and
		// time parts, so stamps sort in time order as plain text.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		Date date = new Date();
		currentDateandTime = dateFormat.format(date);

		/*
		 * Load screen according to content type
		 */

		// Display content based on selected view
		int layoutType = 0;
		
		
		// Built with the application context; it is used only for the reverse lookups in the
		// branches for codes 1 to 3.
		Geocoder geocoder = new Geocoder(getApplicationContext());

		// An empty vertex list means nothing was drawn: the no-object layout is shown and
		// layoutType stays 0, so only the close and back handlers are attached later.
		if(lats.size() == 0 || lats.isEmpty()) {
			setContentView(R.layout.online_save_no_object);
			progressbarLayout =
					(LinearLayout)this.findViewById(R.id.progressbar_view);
			
		}
		else {

			if (createdObject == 1) {
				try {
					// The reverse lookup uses the last vertex and asks for at most one result.
					// Geocoder.getFromLocation runs synchronously, and on IOException the stack
					// trace is printed and the intent's address list is kept.
					addresses = geocoder.getFromLocation(lats.get(lats.size() - 1), lons.get(lons.size() - 1), 1);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// This layout holds the detailed building fields that the property save handler
				// reads, and layoutType 1 selects the property listeners further down.
				setContentView(R.layout.online_save_address); // Address
				/////////////////////////////////////////////////////////
				layoutType = 1;
				progressbarLayout =
						(LinearLayout)this.findViewById(R.id.progressbar_view);
				
				 ((TextView)findViewById(R.id.online_save_created_by)).setText(localDataType.createdBy );
				if (createdObject != 1) {
					((TextInputLayout) findViewById(R.id.value_text_name)).setHint(String.valueOf("Value (" + userCredentials.userCurrency + ")"));
				}
				((TextView)findViewById(R.id.online_save_name)).setText 				  (localDataType.name );
				((TextView)findViewById(R.id.online_save_value)).setText 				 (String.valueOf((int) localDataType.value) );
				((TextView)findViewById(R.id.online_save_owned_by)).setText 			  (localDataType.owner );
				((TextView)findViewById(R.id.online_save_comments)).setText 			  (localDataType.reason );
				((TextView)findViewById(R.id.property_building_height)).setText 		  (String.valueOf(localDataType.buildingHeight) );
				((TextView)findViewById(R.id.number_of_occupants)).setText 				  (String.valueOf(localDataType.numbeOfOccupants) );
				((CheckBox)findViewById(R.id.makepublic_checkbox)).setChecked              ( localDataType.makePublic );

				// The stored type is matched as an exact, case-sensitive string; indexOf returns
				// -1 for a null or unknown type, which leaves the spinner at its default position.
				MaterialSpinner spinner_pin_type = (MaterialSpinner)findViewById(R.id.spinner_pin_type);
				spinner_pin_type.setItems(typeNames.property_types);
				List<String> strings = Arrays.asList(typeNames.property_types);
				int index = 	strings.indexOf(localDataType.kmlType);
				if (index > -1) spinner_pin_type.setSelectedIndex(index);

				// Each of these views must exist in online_save_address, because the property save
				// handler looks them up again by the same ids and stores their selected positions.
				MaterialSpinner occupiedSpinner = (MaterialSpinner) findViewById(R.id.occupied);
				MaterialSpinner occupantsSpinner = (MaterialSpinner) findViewById(R.id.occupants);
				MaterialSpinner verandaSpinner = (MaterialSpinner) findViewById(R.id.veranda);
				MaterialSpinner balconySpinner = (MaterialSpinner) findViewById(R.id.balcony);
				MaterialSpinner compoundPavedSpinner = (MaterialSpinner) findViewById(R.id.compound_paved);
				MaterialSpinner garageSpinner = (MaterialSpinner) findViewById(R.id.garage);
				MaterialSpinner toiletSpinner = (MaterialSpinner) findViewById(R.id.toilet);
				MaterialSpinner wallTypeSpinner = (MaterialSpinner) findViewById(R.id.wall_type);
				MaterialSpinner wallFinishSpinner = (MaterialSpinner) findViewById(R.id.wall_finish);
				MaterialSpinner windowsSpinner = (MaterialSpinner) findViewById(R.id.windows);
				MaterialSpinner fenceTypeSpinner = (MaterialSpinner) findViewById(R.id.fence_type);
				MaterialSpinner roofTypeSpinner = (MaterialSpinner) findViewById(R.id.roof_type);
				MaterialSpinner roadTypeSpinner = (MaterialSpinner) findViewById(R.id.road_type);
				MaterialSpinner poolSpinner = (MaterialSpinner) findViewById(R.id.pool);
				MaterialSpinner buildingConditionSpinner = (MaterialSpinner) findViewById(R.id.building_condition);
				MaterialSpinner electricityGridSpinner = (MaterialSpinner) findViewById(R.id.electricity_grid);
				MaterialSpinner waterSupplySpinner = (MaterialSpinner) findViewById(R.id.water_supply);
				MaterialSpinner roadAccessSpinner = (MaterialSpinner) findViewById(R.id.road_access);
				MaterialSpinner roadConditionSpinner = (MaterialSpinner) findViewById(R.id.road_condition);
				MaterialSpinner coreLocationSpinner = (MaterialSpinner) findViewById(R.id.core_location);
				MaterialSpinner roofConditionSpinner = (MaterialSpinner) findViewById(R.id.roof_condition);
				MaterialSpinner foundationConditionSpinner = (MaterialSpinner) findViewById(R.id.foundation_condition);

				// Saving stores each spinner's position and not its text, so reordering or
				// inserting entries in these arrays changes what previously saved integers mean;
				// several spinners share no_yes and therefore share its numbering.
				occupiedSpinner.setItems(typeNames.no_yes);
				occupantsSpinner.setItems(typeNames.occupants_type);
				verandaSpinner.setItems(typeNames.veranda_type);
				balconySpinner.setItems(typeNames.no_yes);
				roadTypeSpinner.setItems(typeNames.road_type);
				compoundPavedSpinner.setItems(typeNames.no_yes);
				// The items are the numbers 0, 1 and 2, so the saved position equals the displayed
				// count: choosing 2 stores 2.
				garageSpinner.setItems(0, 1, 2);
				toiletSpinner.setItems(typeNames.toilet_type);
				wallTypeSpinner.setItems(typeNames.wall_type);
				wallFinishSpinner.setItems(typeNames.wall_finish);
				windowsSpinner.setItems(typeNames.windows_type);
				fenceTypeSpinner.setItems(typeNames.fence_type);
				roofTypeSpinner.setItems(typeNames.roof_type);
				poolSpinner.setItems(typeNames.no_yes);
				buildingConditionSpinner.setItems(typeNames.building_condition_type);
				electricityGridSpinner.setItems(typeNames.no_yes);
				waterSupplySpinner.setItems(typeNames.water_supply_type);
				roadAccessSpinner.setItems(typeNames.no_yes);
				roadConditionSpinner.setItems(typeNames.road_condition);
				coreLocationSpinner.setItems(typeNames.core_location_type);

				//for choice
				roofConditionSpinner.setItems(typeNames.conditions_type);
				// Roof and foundation share conditions_type, so a given index stands for the same
				// condition label in both columns.
				foundationConditionSpinner.setItems(typeNames.conditions_type);


			}
			//if createdObject == 2 or 3 so either a road or a land
			else if(createdObject == 2 || createdObject == 3){
				// Same lookup as for a property, again from the last vertex; for a road, the
				// result can supply a default name further down.
				try {
					addresses = geocoder.getFromLocation(lats.get(lats.size() - 1), lons.get(lons.size() - 1), 1);
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (createdObject == 2) {
					// Roads and land both set layoutType 2 and share the second-pass code, which
					// tells them apart again by createdObject.
					setContentView(R.layout.online_save_object);
					/////////////////////////////////////////////////////////
					layoutType = 2;
					progressbarLayout = (LinearLayout) this.findViewById(R.id.progressbar_view);
					((TextView)findViewById(R.id.perimeter_text)).setText("Length (" + userCredentials.userCredentialsPreferredLengthUnit + ")");
					((TextInputLayout) findViewById(R.id.value_text_name)).setHint(String.valueOf("Value (" + userCredentials.userCurrency + ")"));
					((TextView)findViewById(R.id.online_object_save_name)).setText 				  (localDataType.name );
					if (createdObject != 1) ((TextView)findViewById(R.id.online_save_value)).setText 				 (String.valueOf((int) localDataType.value) );
					((TextView)findViewById(R.id.online_save_owned_by)).setText 			  (localDataType.owner );
					((TextView)findViewById(R.id.online_save_comments)).setText 			  (localDataType.reason );
				}
				else if (createdObject == 3){
					// Land uses its own layout with area, acreage, height and public-flag views
					// that only the land steps below fill; the area label squares the length unit
					// with a superscript two, so "ft" shows as ft².
					setContentView(R.layout.online_save_object_land); // Survey land
					/////////////////////////////////////////////////////////
					layoutType = 2;
					progressbarLayout =	(LinearLayout) this.findViewById(R.id.progressbar_view);
					
					((TextView)findViewById(R.id.perimeter_text)).setText("Perimeter (" + userCredentials.userCredentialsPreferredLengthUnit + ")");
					((TextView)findViewById(R.id.area_text)).setText("Area (" + userCredentials.userCredentialsPreferredLengthUnit + "\u00B2)");
					((TextInputLayout) findViewById(R.id.value_text_name)).setHint(String.valueOf("Value (" + userCredentials.userCurrency + ")"));
					TextInputLayout heightTextInputLayout = (TextInputLayout) findViewById(R.id.height_text);

					((TextView)findViewById(R.id.online_object_save_name)).setText 				  (localDataType.name );
					((TextView)findViewById(R.id.online_save_value)).setText 				 (String.valueOf((int) localDataType.value) );
					((TextView)findViewById(R.id.online_save_owned_by)).setText 			  (localDataType.owner );
					((TextView)findViewById(R.id.online_save_comments)).setText 			  (localDataType.reason );
					((TextView)findViewById(R.id.number_of_occupants)).setText 				  (String.valueOf(localDataType.numbeOfOccupants) );



				}

			}
		}
		// Second pass for roads and land: it fills addresses, creators, type spinners and
		// measurements, then attaches the cancel, back, soil, generate and save listeners.
		if (layoutType == 2) {
			PolygonGeometry polygonGeometry = new PolygonGeometry();
			
			((TextView)findViewById(R.id.online_save_address_line4)).setText 				  (localDataType.address_4 );
			((TextView)findViewById(R.id.online_save_address_line3)).setText 				  (localDataType.address_3 );
			((TextView)findViewById(R.id.online_save_address_line1)).setText 				  (localDataType.address_1 );
			((TextView)findViewById(R.id.online_save_address_line2)).setText 				  (localDataType.address_2 );

			if (createdObject == 2) {
				// A road without a stored name takes the street name of the first lookup result; a
				// non-empty stored name is never replaced.
				if (localDataType.name.isEmpty() && addresses != null && !addresses.isEmpty()) {
					String roadname = addresses.get(0).getThoroughfare();
					((TextView) findViewById(R.id.online_object_save_name)).setText(roadname);
				}
			}
			// Despite its variable name this is the created-by view; its text is what the save
			// handler later stores as createdBy.
			TextView createdOn 				  = (TextView)findViewById(R.id.online_save_created_by);
			createdOn.setText 				  (localDataType.createdBy );
			// ScrollingMovementMethod lets long text scroll inside the fixed-size field.
			createdOn.setMovementMethod(new ScrollingMovementMethod());
			TextView lastModifiedBySurvey 		  = (TextView)findViewById(R.id.online_save_last_modified_by);;
			// The last-modified-by field shows the account making this save, not a stored value.
			lastModifiedBySurvey.setText 			  (account_name );
			lastModifiedBySurvey.setMovementMethod(new ScrollingMovementMethod());

			if (createdObject == 1 || createdObject == 2) {

				if (createdObject == 1) {
					MaterialSpinner spinner_pin_type = (MaterialSpinner)findViewById(R.id.spinner_pin_type);
					spinner_pin_type.setItems(typeNames.property_types);
					String[] property_types_IOS =  typeNames.property_types;
					List<String> strings = Arrays.asList(property_types_IOS);
					int index = 	strings.indexOf(localDataType.kmlType);
					if (index > -1)  spinner_pin_type.setText(property_types_IOS[index]);
				}
				else if (createdObject == 2) {
					// Road type labels are defined here rather than in TypeNames; the spinner text
					// is saved as the type, so a stored kmlType must match one of these strings
					// exactly to be preselected.
					MaterialSpinner spinner_road_type = (MaterialSpinner)findViewById(R.id.spinner_road_type);
					String[] road_types =  {"Paved Lane","Unpaved Lane","Paved Highway", "Unpaved Highway","Paved Street","Unpaved Street","Paved Multilane","Unpaved Multilane","Railroad","River"};
					spinner_road_type.setItems(road_types);
					List<String> strings = Arrays.asList(road_types);
					int index = 	strings.indexOf(localDataType.kmlType);
					if (index > -1)  spinner_road_type.setSelectedIndex(index);
				}
			}
			else {
				if (createdObject == 3) {
					MaterialSpinner spinner_land_type = (MaterialSpinner)findViewById(R.id.spinner_land_type);
					// Eighteen land categories; the trailing comma is allowed in an array
					// initializer and adds no entry. As for roads, the selected text and not its
					// index is what gets saved.
					String[]  land_types = {"Residential","Apartments","Business","Bar/Restaurant","Restricted",
							"Hospital","Police Station","School","National Park",
							"Farm","Bank","Church","Mosque","Petrol Station",
							"Library","Pharmacy","Hotel","Market",             };
					spinner_land_type.setItems(land_types);
					spinner_land_type.setItems(land_types);
					List<String> strings = Arrays.asList(land_types);
					int index = 	strings.indexOf(localDataType.kmlType);
					if (index > -1) spinner_land_type.setSelectedIndex(index);
				}
			}

			if (createdObject == 2 || createdObject == 3){
				// pathLength receives the raw vertex lists, and convertDistance treats its result
				// as meters when converting to the preferred unit.
				double perimeter = polygonGeometry.pathLength(lats, lons);
				TextView perimeterText = (TextView) findViewById(R.id.help_popup_text2);
				// The int cast truncates: 1234.9 m with the unit "km" becomes 1.2349 and is shown
				// as 1, while "m" or any other unmatched unit shows 1234.
				perimeterText.setText(String.valueOf((int) convertDistance(perimeter)));
			}
			if (createdObject == 3) {
				double area =polygonGeometry.polygonArea(lats, lons);
				TextView areaText = (TextView) findViewById(R.id.help_popup_text4);
				// The area is truncated the same way: 999.6 square meters with an unmatched unit
				// shows 999.
				areaText.setText(String.valueOf((int) convertAreas(area)));

				TextView areaInAcres = (TextView) findViewById(R.id.acre_value);
				DecimalFormat df = new DecimalFormat("0.00");
				// Acreage is shown with exactly two decimals from the float-converted area,
				// whatever the preferred length unit is.
				areaInAcres.setText (String.valueOf(df.format(unitsConverter.squareMetersToAcres((float) area))));

				((TextView)findViewById(R.id.property_building_height)).setText 		  (String.valueOf(localDataType.buildingHeight) );
				((CheckBox)findViewById(R.id.makepublic_checkbox)).setChecked              ( localDataType.makePublic );
			}

			// The stamp is refreshed here so that the displayed last-modified time and the value
			// saved later are the same.
			currentDateandTime = dateFormat.format(new Date());

			TextView createdOnSurvey 			  = (TextView)findViewById(R.id.online_save_created_on);
			TextView lastModifiedOnSurvey 		  = (TextView)findViewById(R.id.online_save_last_modified_on);
			
			if (createdObject != 0) {
				// Both stamps go through normalizeDateString for display only; the raw createdOn
				// and currentDateandTime strings are what the save handler stores.
				createdOnSurvey.setText(stringConverter.normalizeDateString(localDataType.createdOn));
				createdOnSurvey.setMovementMethod(new ScrollingMovementMethod());
				lastModifiedOnSurvey.setText(stringConverter.normalizeDateString(currentDateandTime));
				lastModifiedBySurvey.setMovementMethod(new ScrollingMovementMethod());
				lastModifiedOnSurvey.setMovementMethod(new ScrollingMovementMethod());
			}
			

			////////////////////////////////////////////////////////////////////////////////
			//////////////////////////Functions that apply to all land/road objects
			////////////////////////////////////////////////////////////////////////////////
			View v=getWindow().getDecorView().getRootView();

			//cancel button
			Button cancelButton = (Button)v.findViewById(R.id.online_save_cancel_button);
			// RESULT_CANCELED tells the caller that nothing was saved; no record is built or sent
			// on this path.
			cancelButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					setResult(RESULT_CANCELED);
					finish();
				}
			});

			// The back arrow behaves exactly like the cancel button.
			findViewById(R.id.backImageView).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					setResult(RESULT_CANCELED);
					finish();
				}
			});


			//show soil information
			Button onlineSaveButton = (Button)v.findViewById(R.id.soil_info_button);
			onlineSaveButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {

					// The progress layout is shown at once and hidden again in processFinish when
					// the soil data arrives.
					progressbarLayout.setVisibility(LinearLayout.VISIBLE);

					//get the center of the polygon
					RouteGeometry helper = new RouteGeometry();
					// Each coordinate list is reduced on its own by averageDouble, and the two
					// results form the single point sent to the download task.
					double mean_latitude = helper.averageDouble(lats);
					double mean_longitude = helper.averageDouble(lons);

					// The callback first hides the progress layout, then copies every soil field
					// into extras for SoilInformationPopup; a key renamed here must also be
					// renamed where the popup reads it.
					DownloadSoilInfoThread.AsyncResponse handler = new DownloadSoilInfoThread.AsyncResponse() {
						@Override
						public void processFinish (SoilInformation soilInformation){
							progressbarLayout.setVisibility(LinearLayout.GONE);
							Intent intent=new Intent(getApplicationContext(), SoilInformationPopup.class);
							intent.putExtra("acrisols", soilInformation.acrisols);
							intent.putExtra("fluvisols", soilInformation.fluvisols);
							intent.putExtra("cambisols", soilInformation.cambisols);
							intent.putExtra("luvisols", soilInformation.luvisols);
							intent.putExtra("arenosols", soilInformation.arenosols);
							intent.putExtra("gleysols", soilInformation.gleysols);
							//////////////////////////////////////////////////////////////////////
							intent.putExtra("bdodValue", soilInformation.bdodValue);
							intent.putExtra("bdodUnit", soilInformation.bdodUnit);
							///////////////////////////////////////
							intent.putExtra("ocdValue", soilInformation.ocdValue);
							intent.putExtra("ocdUnit", soilInformation.ocdUnit);
							//////////////////////////////////////
							intent.putExtra("cfvoValue", soilInformation.cfvoValue);
							intent.putExtra("cfvoUnit", soilInformation.cfvoUnit);
							//////////////////////////////////////
							intent.putExtra("clayValue", soilInformation.clayValue);
							intent.putExtra("clayUnit", soilInformation.clayUnit);
							//////////////////////////////////////
							intent.putExtra("nitrogenValue", soilInformation.nitrogenValue);
							intent.putExtra("nitrogenUnit", soilInformation.nitrogenUnit);
							//////////////////////////////////////
							intent.putExtra("ocsValue", soilInformation.ocsValue);
							intent.putExtra("ocsUnit", soilInformation.ocsUnit);
							//////////////////////////////////////
							intent.putExtra("phh2oValue", soilInformation.phh2oValue);
							intent.putExtra("phh2oUnit", soilInformation.phh2oUnit);
							//////////////////////////////////////
							intent.putExtra("sandValue", soilInformation.sandValue);
							intent.putExtra("sandUnit", soilInformation.sandUnit);
							//////////////////////////////////////
							intent.putExtra("siltValue", soilInformation.siltValue);
							intent.putExtra("siltUnit", soilInformation.siltUnit);
							//////////////////////////////////////
							intent.putExtra("socValue", soilInformation.socValue);
							intent.putExtra("socUnit", soilInformation.socUnit);
							//////////////////////////////////////
							intent.putExtra("cecValue", soilInformation.cecValue);
							intent.putExtra("cecUnit", soilInformation.cecUnit);
							//////////////////////////////////////

							intent.putExtra("ParentWindowName","Cloud Upload");
							startActivity(intent);
						}
					};

					DownloadSoilInfoThread soilDownloadTasks = new DownloadSoilInfoThread(handler);
					// The task receives the latitude, the longitude and a null third argument, in
					// that order.
					soilDownloadTasks.execute(mean_latitude, mean_longitude, null);

				}


			});


			//generate survey
			if (createdObject == 3) {
				// Only land parcels get a survey editor, so the generate button is wired only for
				// code 3.
				Button generate_button = (Button)findViewById(R.id.generate_button);
				generate_button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The editor receives the vertices, the coordinate and unit settings, the
						// company details and the display settings under the same keys this
						// activity read them with.
						Intent intent=new 
								Intent(OnlineSavePopupLoaded.this, SurveyLandEditor.class);
						intent.putExtra("lats", lats);
						intent.putExtra("lons", lons);
						intent.putExtra(parseStringNames.displayNameKey, userCredentials.displayName);
						intent.putExtra(parseStringNames.coordinateKey, userCredentials.userCredentialsPrefferedCoordinate);
						intent.putExtra(parseStringNames.companyNameKey, userCredentials.companyName);
						intent.putExtra(parseStringNames.companyAddressKey, userCredentials.companyAddress);
						intent.putExtra(parseStringNames.lengthUnitKey, userCredentials.userCredentialsPreferredLengthUnit);

						//address
						TextView address_line1 = (TextView)findViewById(R.id.online_save_address_line1);
						TextView address_line2 = (TextView)findViewById(R.id.online_save_address_line2);
						TextView address_line3 = (TextView)findViewById(R.id.online_save_address_line3);
						TextView address_line4 = (TextView)findViewById(R.id.online_save_address_line4);
						TextView owned_by = (TextView)findViewById(R.id.online_save_owned_by);

						// Address and owner are read from the views at click time, so edits made
						// in this form reach the editor even though nothing has been saved yet.
						intent.putExtra("AddressLine1", address_line1.getText().toString());
						intent.putExtra("AddressLine2", address_line2.getText().toString());
						intent.putExtra("AddressLine3", address_line3.getText().toString());
						intent.putExtra("AddressLine4", address_line4.getText().toString());
						intent.putExtra("Owner", owned_by.getText().toString());
						//auxillary parameters
						intent.putExtra(parseStringNames.appNameKey, userCredentials.appName);
						intent.putExtra(parseStringNames.strokeWidthKey, userCredentials.strokeWidth);
						intent.putExtra(parseStringNames.lineWidthKey, userCredentials.lineWidth);
						intent.putExtra(parseStringNames.textSizeKey, userCredentials.textSize);
						intent.putExtra(parseStringNames.iconSizeKey, userCredentials.iconSize);
						intent.putExtra(parseStringNames.mapZoomKey, userCredentials.mapZoom);
						intent.putExtra(parseStringNames.pointMarkerSizeKey, userCredentials.pointMarkerSize);
						intent.putExtra(parseStringNames.labelOpacityKey, userCredentials.labelOpacity);
						intent.putExtra(parseStringNames.markerOpacityKey, userCredentials.markerOpacity);
						startActivity(intent);
					}
				});
			}

			//save button
			final int objectType = createdObject;
			Button saveButton = (Button)v.findViewById(R.id.online_save_button);
			// Each click appends one value per column it fills in databasePropertiesDataType, with
			// roads and land filling slightly different sets of columns; objectType is a final
			// copy of the code because this anonymous listener captures it.
			saveButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {

					progressbarLayout.setVisibility(LinearLayout.VISIBLE);

					//do the saving
					TextView objectName = (TextView)findViewById(R.id.online_object_save_name);
					// The name comes from the view, so a road name filled in from the lookup
					// result is saved as shown.
					databasePropertiesDataType.name.add(objectName.getText().toString());
					//
					TextView objectOwner = (TextView)findViewById(R.id.online_save_owned_by);
					databasePropertiesDataType.owner.add(objectOwner.getText().toString());
					//
					TextView createdBy = (TextView)findViewById(R.id.online_save_created_by);
					databasePropertiesDataType.createdBy.add(createdBy.getText().toString());
					//
					TextView createdOn = (TextView)findViewById(R.id.online_save_created_on);
					// createdOn is taken from the intent and not from the displayed view, which
					// holds the normalized form.
					databasePropertiesDataType.createdOn.add(localDataType.createdOn);
					//
					TextView lastModifiedOn = (TextView)findViewById(R.id.online_save_last_modified_on);
					databasePropertiesDataType.lastModifiedOn.add(currentDateandTime);
					// lastModifiedBy is the account from the intent, the same text shown in the
					// last-modified-by field.
					databasePropertiesDataType.lastModifiedBy.add(account_name);
					if (objectType == 2 || objectType == 3) {
						TextView value = (TextView) findViewById(R.id.online_save_value);
						// tryParse accepts only whole numbers: "2500" saves 2500, while "2500.5",
						// "" or "2,500" save 0.
						databasePropertiesDataType.value.add(tryParse(value.getText().toString()));
					}
					else {
						databasePropertiesDataType.value.add(0);
					}
					//
					TextView address_line1 = (TextView)findViewById(R.id.online_save_address_line1);
					databasePropertiesDataType.address1.add(address_line1.getText().toString());
					//
					TextView address_line2 = (TextView)findViewById(R.id.online_save_address_line2);
					databasePropertiesDataType.address2.add(address_line2.getText().toString());
					//
					TextView address_line3 = (TextView)findViewById(R.id.online_save_address_line3);
					databasePropertiesDataType.address3.add(address_line3.getText().toString());
					//
					TextView address_line4 = (TextView)findViewById(R.id.online_save_address_line4);
					databasePropertiesDataType.address4.add(address_line4.getText().toString());
					//
					databasePropertiesDataType.approved.add(false);
					//
					TextView comments = (TextView)findViewById(R.id.online_save_comments);
					// Comments are saved as reason; the approval columns appended around it give
					// each record approved false with an empty approval date and approver.
					databasePropertiesDataType.reason.add(comments.getText().toString());
					//
					databasePropertiesDataType.approvedOn.add("");
					//
					databasePropertiesDataType.approvedBy.add("");

					//add the guid
					databasePropertiesDataType.guid.add(localDataType.guid);
					// For land, the height text and the public flag come from the form; height
					// uses tryParseFloat, so "3.5" saves 3.5 and "" saves 0.
					if (objectType == 1 || objectType == 3) {
						TextView buildingHeight = (TextView) findViewById(R.id.property_building_height);
						databasePropertiesDataType.height.add(tryParseFloat(buildingHeight.getText().toString()));
						//
						CheckBox isChecked = (CheckBox) findViewById(R.id.makepublic_checkbox);
						databasePropertiesDataType.makePublic.add(isChecked.isChecked());
					}
					else{
						// Roads have no height field or public checkbox, so they store 0 and true.
						databasePropertiesDataType.height.add(0f);
						//
						databasePropertiesDataType.makePublic.add(true);
					}
					if (objectType ==3) {
						MaterialSpinner selected = (MaterialSpinner) findViewById(R.id.spinner_land_type);
						// The saved type is the spinner's visible text, so it has to be one of the
						// land labels for the next load to preselect it.
						databasePropertiesDataType.type.add(selected.getText().toString());
						//
						TextView numberOfOccupants =(TextView) findViewById(R.id.number_of_occupants);
						// Like tryParse, empty or non-numeric text stores 0. A decimal value is
						// truncated, so "2.7" stores 2.
						databasePropertiesDataType.occupants.add(tryParseFloat(numberOfOccupants.getText().toString()).intValue());
						//
						databasePropertiesDataType.amountPaid.add(0f);
						databasePropertiesDataType.paid.add(false);

					}
					else if (objectType == 2){ //for roads
						MaterialSpinner selected = (MaterialSpinner) findViewById(R.id.spinner_road_type);
						databasePropertiesDataType.type.add(selected.getText().toString());
						//
						databasePropertiesDataType.paid.add(false);
						//
						databasePropertiesDataType.occupants.add(0);
						//
						databasePropertiesDataType.amountPaid.add(0f);
					}


					//write data to server
					if (objectType == 3) {
						// Land goes to DatabaseWriteLandThread and roads to
						// DatabaseWritePathThread; both receive the same record, the settings and
						// the application context.
						DatabaseWriteLandThread.AsyncResponse handler = new DatabaseWriteLandThread.AsyncResponse() {
							@Override
							public void processFinish (ThreadDataWrite threadDataWriteName){
								progressbarLayout.setVisibility(LinearLayout.GONE);
							}
						};

						DatabaseWriteLandThread onlineSaveThread = new DatabaseWriteLandThread(handler);
						onlineSaveThread.execute(databasePropertiesDataType, userCredentials, getApplicationContext() );

						setResult(RESULT_OK);

					}
					else if (objectType == 2){ //for roads
						DatabaseWritePathThread.AsyncResponse handler = new DatabaseWritePathThread.AsyncResponse() {
							@Override
							public void processFinish (ThreadDataWritePath threadDataWriteName){
								progressbarLayout.setVisibility(LinearLayout.GONE);
							}
						};

						DatabaseWritePathThread onlineSaveThread = new DatabaseWritePathThread(handler);
						onlineSaveThread.execute(databasePropertiesDataType, userCredentials, getApplicationContext() );

					}

					// The result is set and the activity finishes right after the task starts,
					// without waiting for it; the callback only hides the progress layout of this
					// closing screen.
					setResult(RESULT_OK);
					finish();
				}


			});


		}
		else if (layoutType == 1) {
			// The first pass chose the property layout; this branch fills its address and date
			// fields and attaches the property listeners.
			View v=getWindow().getDecorView().getRootView();
			//
			TextView last_modified_by = (TextView)findViewById(R.id.online_save_last_modified_by);;
			last_modified_by.setText 			  (account_name );
			last_modified_by.setMovementMethod(new ScrollingMovementMethod());


			((TextView)findViewById(R.id.country_edit_text)).setText (localDataType.address_4);
			((TextView)findViewById(R.id.state_edit_text)).setText (localDataType.address_3);
			if (useGoogleCode) {
				GetGoogleCodeNoThread googleAddress =
						new GetGoogleCodeNoThread(lats.get(0), lons.get(0));
				String addressTemp = googleAddress.readJson;
				if(!addressTemp.isEmpty())  localDataType.address_1 = addressTemp;
			}
			((TextView)findViewById(R.id.street_address)).setText (localDataType.address_1);
			((TextView)findViewById(R.id.locality_edit_text)).setText  (localDataType.address_2);


			// Refreshed before display so that the shown and the saved modification stamps match.
			currentDateandTime = dateFormat.format(new Date());

			TextView createdOnSurvey 			  = (TextView)findViewById(R.id.online_save_created_on);
			TextView lastModifiedOnSurvey 		  = (TextView)findViewById(R.id.online_save_last_modified_on);
			if (createdObject != 0) {
				createdOnSurvey.setText(stringConverter.normalizeDateString(localDataType.createdOn));
				createdOnSurvey.setMovementMethod(new ScrollingMovementMethod());
				lastModifiedOnSurvey.setText(stringConverter.normalizeDateString(currentDateandTime));
				lastModifiedOnSurvey.setMovementMethod(new ScrollingMovementMethod());
			}
			// As in the road and land branch, this variable holds the created-by view.
			TextView createdOn 				  = (TextView)findViewById(R.id.online_save_created_by);
			createdOn.setText 				  (localDataType.createdBy );
			createdOn.setMovementMethod(new ScrollingMovementMethod());


			//cancel button
			Button cancelButton = (Button)v.findViewById(R.id.online_save_cancel_button);
			cancelButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					setResult(RESULT_CANCELED);
					finish();
				}
			});

			findViewById(R.id.backImageView).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					setResult(RESULT_CANCELED);
					finish();
				}
			});


			//show soil information
			Button soilInfoButton = (Button)v.findViewById(R.id.soil_info_button);
			// Same soil lookup as for roads and land, based on the averaged vertex position.
			soilInfoButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {

					progressbarLayout.setVisibility(LinearLayout.VISIBLE);

					//get the center of the polygon
					RouteGeometry helper = new RouteGeometry();
					double mean_latitude = helper.averageDouble(lats);
					double mean_longitude = helper.averageDouble(lons);

					DownloadSoilInfoThread.AsyncResponse handler = new DownloadSoilInfoThread.AsyncResponse() {
						@Override
						public void processFinish (SoilInformation soilInformation){
							progressbarLayout.setVisibility(LinearLayout.GONE);
							Intent intent=new Intent(getApplicationContext(), SoilInformationPopup.class);
							intent.putExtra("acrisols", soilInformation.acrisols);
							intent.putExtra("fluvisols", soilInformation.fluvisols);
							intent.putExtra("cambisols", soilInformation.cambisols);
							intent.putExtra("luvisols", soilInformation.luvisols);
							intent.putExtra("arenosols", soilInformation.arenosols);
							intent.putExtra("gleysols", soilInformation.gleysols);
							//////////////////////////////////////////////////////////////////////
							intent.putExtra("bdodValue", soilInformation.bdodValue);
							intent.putExtra("bdodUnit", soilInformation.bdodUnit);
							///////////////////////////////////////
							intent.putExtra("ocdValue", soilInformation.ocdValue);
							intent.putExtra("ocdUnit", soilInformation.ocdUnit);
							//////////////////////////////////////
							intent.putExtra("cfvoValue", soilInformation.cfvoValue);
							intent.putExtra("cfvoUnit", soilInformation.cfvoUnit);
							//////////////////////////////////////
							intent.putExtra("clayValue", soilInformation.clayValue);
							intent.putExtra("clayUnit", soilInformation.clayUnit);
							//////////////////////////////////////
							intent.putExtra("nitrogenValue", soilInformation.nitrogenValue);
							intent.putExtra("nitrogenUnit", soilInformation.nitrogenUnit);
							//////////////////////////////////////
							intent.putExtra("ocsValue", soilInformation.ocsValue);
							intent.putExtra("ocsUnit", soilInformation.ocsUnit);
							//////////////////////////////////////
							intent.putExtra("phh2oValue", soilInformation.phh2oValue);
							intent.putExtra("phh2oUnit", soilInformation.phh2oUnit);
							//////////////////////////////////////
							intent.putExtra("sandValue", soilInformation.sandValue);
							intent.putExtra("sandUnit", soilInformation.sandUnit);
							//////////////////////////////////////
							intent.putExtra("siltValue", soilInformation.siltValue);
							intent.putExtra("siltUnit", soilInformation.siltUnit);
							//////////////////////////////////////
							intent.putExtra("socValue", soilInformation.socValue);
							intent.putExtra("socUnit", soilInformation.socUnit);
							//////////////////////////////////////
							intent.putExtra("cecValue", soilInformation.cecValue);
							intent.putExtra("cecUnit", soilInformation.cecUnit);
							//////////////////////////////////////

							intent.putExtra("ParentWindowName","Cloud Upload");
							startActivity(intent);
						}
					};

					DownloadSoilInfoThread soilDownloadTasks = new DownloadSoilInfoThread(handler);
					soilDownloadTasks.execute(mean_latitude, mean_longitude, null);

				}


			});


			//save button
			final int objectType = createdObject;
			Button onlineSaveButton = (Button)v.findViewById(R.id.online_save_button);
			// Property save: fills the basic columns, then the detailed building columns, and
			// hands the record to DatabaseWritePinThread.
			onlineSaveButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {

					progressbarLayout.setVisibility(LinearLayout.VISIBLE);

					//do the saving
					TextView objectName = (TextView)findViewById(R.id.online_save_name);
					// Property names come from online_save_name, a different view id from the one
					// the road and land forms use.
					databasePropertiesDataType.name.add(objectName.getText().toString());
					//
					TextView objectOwner = (TextView)findViewById(R.id.online_save_owned_by);
					databasePropertiesDataType.owner.add(objectOwner.getText().toString());
					//
					TextView createdBy = (TextView)findViewById(R.id.online_save_created_by);
					databasePropertiesDataType.createdBy.add(createdBy.getText().toString());
					//
					TextView createdOn = (TextView)findViewById(R.id.online_save_created_on);
					databasePropertiesDataType.createdOn.add(localDataType.createdOn);
					//
					TextView lastModifiedOn = (TextView)findViewById(R.id.online_save_last_modified_on);
					databasePropertiesDataType.lastModifiedOn.add(currentDateandTime);
					databasePropertiesDataType.lastModifiedBy.add(account_name);
					if (objectType == 1) {
						TextView value = (TextView) findViewById(R.id.online_save_value);
						// Same whole-number parsing as for roads and land: "1500" saves 1500, and
						// "1500.75" saves 0.
						databasePropertiesDataType.value.add(tryParse(value.getText().toString()));
					}
					else {
						databasePropertiesDataType.value.add(0);
					}
					//
					TextView street_address = (TextView)findViewById(R.id.street_address);
					// For properties the four address columns come from the street, locality,
					// state and country fields, in that order.
					databasePropertiesDataType.address1.add(street_address.getText().toString());
					//
					TextView locality_edit_text = (TextView)findViewById(R.id.locality_edit_text);
					databasePropertiesDataType.address2.add(locality_edit_text.getText().toString());
					//
					TextView state_edit_text = (TextView)findViewById(R.id.state_edit_text);
					databasePropertiesDataType.address3.add(state_edit_text.getText().toString());
					//
					TextView country_edit_text = (TextView)findViewById(R.id.country_edit_text);
					databasePropertiesDataType.address4.add(country_edit_text.getText().toString());
					//use for property type
					MaterialSpinner spinner_pin_type = (MaterialSpinner)findViewById(R.id.spinner_pin_type);
					// The saved type is the spinner text, so it must match a property_types entry
					// exactly for the next load to preselect it.
					databasePropertiesDataType.type.add(spinner_pin_type.getText().toString());
					//
					databasePropertiesDataType.approved.add(false);
					//
					TextView comments = (TextView)findViewById(R.id.online_save_comments);
					databasePropertiesDataType.reason.add(comments.getText().toString());
					//
					databasePropertiesDataType.approvedOn.add("");
					//
					databasePropertiesDataType.approvedBy.add("");

					//
					TextView numberOfOccupants =(TextView) findViewById(R.id.number_of_occupants);
					// Same rule as for land: empty or non-numeric text stores 0, and "3.9" stores 3.
					databasePropertiesDataType.occupants.add(tryParseFloat(numberOfOccupants.getText().toString()).intValue());
					//
					databasePropertiesDataType.amountPaid.add(0f);
					databasePropertiesDataType.paid.add(false);
					//makePublic
					CheckBox isChecked = (CheckBox) findViewById(R.id.makepublic_checkbox);
					databasePropertiesDataType.makePublic.add(isChecked.isChecked());
					//add the guid
					databasePropertiesDataType.guid.add(localDataType.guid);


					TextView buildingHeight = (TextView) findViewById(R.id.property_building_height);
					// Height uses tryParseFloat, so non-numeric text stores 0.0.
					databasePropertiesDataType.height.add(tryParseFloat(buildingHeight.getText().toString()));
					//
					TextView section = (TextView) findViewById(R.id.section);
					TextView floorsTV = (TextView) findViewById(R.id.property_floors);
					TextView roofAreaTV = (TextView) findViewById(R.id.property_roof_area);
					TextView ownerEmail = (TextView)findViewById(R.id.online_save_owner_email);
					TextView ownerPhone = (TextView)findViewById(R.id.online_save_owner_phone);
					TextView tenantNameTV = (TextView)findViewById(R.id.tenantname_text);
					//
					MaterialSpinner occupantsSpinner = (MaterialSpinner) findViewById(R.id.occupants);;
					MaterialSpinner occupiedSpinner = (MaterialSpinner) findViewById(R.id.occupied);;
					MaterialSpinner garageSpinner = (MaterialSpinner) findViewById(R.id.garage);;
					MaterialSpinner toiletSpinner = (MaterialSpinner) findViewById(R.id.toilet);;
					MaterialSpinner wallTypeSpinner = (MaterialSpinner) findViewById(R.id.wall_type);;
					MaterialSpinner wallFinishSpinner = (MaterialSpinner) findViewById(R.id.wall_finish);
					MaterialSpinner fenceTypeSpinner = (MaterialSpinner) findViewById(R.id.fence_type);
					MaterialSpinner roofTypeSpinner = (MaterialSpinner) findViewById(R.id.roof_type);
					MaterialSpinner windowsSpinner = (MaterialSpinner) findViewById(R.id.windows);
					MaterialSpinner verandaSpinner = (MaterialSpinner) findViewById(R.id.veranda);
					MaterialSpinner poolSpinner = (MaterialSpinner) findViewById(R.id.pool);
					MaterialSpinner roadTypeSpinner = (MaterialSpinner) findViewById(R.id.road_type);
					MaterialSpinner compoundPavedSpinner = (MaterialSpinner) findViewById(R.id.compound_paved);
					MaterialSpinner waterSupplySpinner = (MaterialSpinner) findViewById(R.id.water_supply);
					MaterialSpinner buildingConditionSpinner = (MaterialSpinner) findViewById(R.id.building_condition);
					MaterialSpinner roadAccessSpinner = (MaterialSpinner) findViewById(R.id.road_access);
					MaterialSpinner roadConditionSpinner = (MaterialSpinner) findViewById(R.id.road_condition);
					MaterialSpinner electricityGridSpinner = (MaterialSpinner) findViewById(R.id.electricity_grid);
					MaterialSpinner coreLocationSpinner = (MaterialSpinner) findViewById(R.id.core_location);
					MaterialSpinner foundationConditionSpinner = (MaterialSpinner) findViewById(R.id.foundation_condition);
					MaterialSpinner roofConditionSpinner = (MaterialSpinner) findViewById(R.id.roof_condition);

					// Parsed as a float and widened to double for the roofArea column, so 12.3 is
					// stored as the float's double value, about 12.300000190734863.
					float roofArea = tryParseFloat(roofAreaTV.getText().toString());



					databasePropertiesDataType.roofArea.add((double)roofArea);

					// Floors must be a whole number: "2" stores 2, while "2.5" or an empty field
					// stores 0.
					databasePropertiesDataType.floors.add(tryParse(floorsTV.getText().toString()));

					//write indexes now
					databasePropertiesDataType.numGarage.add(garageSpinner.getSelectedIndex());
					// Every spinner value is stored as its selected position in the array set in
					// onCreate, not as its text; for garage the position equals the count.
					databasePropertiesDataType.occupied.add(occupiedSpinner.getSelectedIndex());
					databasePropertiesDataType.occupantsType.add(occupantsSpinner.getSelectedIndex());
					databasePropertiesDataType.veranda.add(verandaSpinner.getSelectedIndex());
					databasePropertiesDataType.toiletType.add(toiletSpinner.getSelectedIndex());

					// No spinner feeds kitchenType, so every property save stores 0 for it.
					databasePropertiesDataType.kitchenType.add(0);
					databasePropertiesDataType.roadType.add(roadTypeSpinner.getSelectedIndex());
					databasePropertiesDataType.wallType.add(wallTypeSpinner.getSelectedIndex());
					databasePropertiesDataType.wallFinish.add(wallFinishSpinner.getSelectedIndex());
					databasePropertiesDataType.fenceType.add(fenceTypeSpinner.getSelectedIndex());
					databasePropertiesDataType.roofType.add(roofTypeSpinner.getSelectedIndex());
					databasePropertiesDataType.windowType.add(windowsSpinner.getSelectedIndex());
					databasePropertiesDataType.hasPool.add(poolSpinner.getSelectedIndex());
					databasePropertiesDataType.hasPavedCompound.add(compoundPavedSpinner.getSelectedIndex());
					databasePropertiesDataType.waterSupply.add(waterSupplySpinner.getSelectedIndex());
					databasePropertiesDataType.buildingCondition.add(buildingConditionSpinner.getSelectedIndex());
					databasePropertiesDataType.roadAccess.add(roadAccessSpinner.getSelectedIndex());
					databasePropertiesDataType.roadCondition.add(roadConditionSpinner.getSelectedIndex());
					databasePropertiesDataType.electricityGrid.add(electricityGridSpinner.getSelectedIndex());
					databasePropertiesDataType.coreLocation.add(coreLocationSpinner.getSelectedIndex());
					// Section, owner contact and tenant fields are stored exactly as typed, with
					// no parsing.
					databasePropertiesDataType.section.add(section.getText().toString());
					databasePropertiesDataType.ownerEmail.add(ownerEmail.getText().toString());
					databasePropertiesDataType.ownerPhone.add(ownerPhone.getText().toString());
					databasePropertiesDataType.foundationCondition.add(foundationConditionSpinner.getSelectedIndex());
					databasePropertiesDataType.roofCondition.add(roofConditionSpinner.getSelectedIndex());
					databasePropertiesDataType.tenantName.add(tenantNameTV.getText().toString());

					//write data to server


					DatabaseWritePinThread.AsyncResponse handler = new DatabaseWritePinThread.AsyncResponse() {
						@Override
						public void processFinish (ThreadDataWritePin threadDataWritePinName){
							progressbarLayout.setVisibility(LinearLayout.GONE);
						}
					};

					DatabaseWritePinThread onlineSaveThread = new DatabaseWritePinThread(handler);
					// Properties use their own write task, which receives the full record
					// including the building columns that only this handler fills.
					onlineSaveThread.execute(databasePropertiesDataType, userCredentials, getApplicationContext() );

					// As for roads and land, the activity finishes at once, and the callback only
					// hides the progress layout.
					setResult(RESULT_OK);
					finish();
				}
			});


		}
		else if (layoutType == 0) { // display no data popup
			
			// No-object screen: its close button and back arrow both cancel, since there is
			// nothing to save.
			View v=getWindow().getDecorView().getRootView();
			Button helpCloseButton = (Button)v.findViewById(R.id.help_popup_close);
			helpCloseButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					setResult(RESULT_CANCELED);
					finish();
				}
			});

			findViewById(R.id.backImageView).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					setResult(RESULT_CANCELED);
					finish();
				}
			});
			
		}
		}

	/**
	 * Parses a whole decimal number and returns 0 instead of throwing: "42" gives 42 and "-7"
	 * gives -7, while "4.2", " 42" with a space, "", "3000000000" and null all give 0, because
	 * Integer.parseInt rejects them with NumberFormatException.
	 */
	public static Integer tryParse(String text) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
	/////////////////////////////////////////////////////////////////
	///////////////Convert distance/////////////////////////////////
	/////////////////////////////////////////////////////////////////
	private double convertDistance(double distance){
		// Converts a length in meters to the preferred unit by exact, case-sensitive match on
		// "km", "cm", "ft" or "mi"; any other string, such as "m" or "KM", returns the meters
		// unchanged. The value passes through float, so only about seven significant digits
		// survive.
		if (userCredentials.userCredentialsPreferredLengthUnit.compareTo("km") == 0){
			distance =unitsConverter.metersToKilometers((float)distance);;
		}
		else if (userCredentials.userCredentialsPreferredLengthUnit.compareTo("cm") == 0){
			distance = unitsConverter.metersToCentimeters((float)distance);
		}
		else if (userCredentials.userCredentialsPreferredLengthUnit.compareTo("ft") == 0){
			distance =unitsConverter.metersToFeet((float)distance);
		}
		else if (userCredentials.userCredentialsPreferredLengthUnit.compareTo("mi") == 0){
			distance =unitsConverter.metersToMiles((float)distance);
		}
		return distance;
	}


	/////////////////////////////////////////////////////////////////
	///////////Convert areas////////////////////////////////////
	/////////////////////////////////////////////////////////////////
	private double convertAreas(double area){
		// The area is in square meters, and it uses the same unit strings as convertDistance. For
		// example, 25000 m² with "km" gives 0.025. The int cast at the caller then shows that as 0.
		if (userCredentials.userCredentialsPreferredLengthUnit.compareTo("km") == 0){
			// Each branch narrows the area to float first, so a value such as 123456789 square
			// meters keeps only about seven significant digits before conversion.
			area =unitsConverter.squareMetersToSquareKilometers((float)area);;
		}
		else if (userCredentials.userCredentialsPreferredLengthUnit.compareTo("cm") == 0){
			area = unitsConverter.squareMetersToSquareCentimeters((float)area);
		}
		else if (userCredentials.userCredentialsPreferredLengthUnit.compareTo("ft") == 0){
			area =unitsConverter.squareMetersToSquareFeet((float)area);
		}
		else if (userCredentials.userCredentialsPreferredLengthUnit.compareTo("mi") == 0){
			area =unitsConverter.squareMetersToSquareMiles((float)area);
		}
		// A unit not matched above returns square meters unchanged, just as convertDistance
		// returns meters.
		return area;
	}
	//
	public static Float tryParseFloat(String text) {
		// Parses a decimal number and returns 0.0 on failure: "2.5" gives 2.5, " 2.5 " also gives
		// 2.5 because Float.parseFloat trims whitespace, "1e3" gives 1000.0, and "" or "abc" give
		// 0.0. The callers pass view text through toString, so the argument is not null.
		try {
			return Float.parseFloat(text);
		} catch (NumberFormatException e) {
			return 0.0f;
		}
	}


}
