/*
 * Shows a summary of the user's position and nearby places from values the launching screen passes
 * as extras. onCreate reads the location, the unit and coordinate preferences, the nearest
 * hospital, school, police station and restaurant with their distances, a GPS quality number and
 * an address list, then fills the places_near_me layout. The position is shown as UTM zone, band,
 * easting and northing when the coordinate preference is "UTM", otherwise as latitude and
 * longitude in degrees. Each finite distance goes through convertDistance into the preferred
 * length unit and is truncated to a whole number. The back button just finishes without setting a
 * result.
 */
package com.fenrania.pam;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import java.util.List;

public class MyLocation extends Activity {

	Intent mps ;
	/**
	 * Only the three preferences copied from the extras in onCreate are set here; convertDistance
	 * reads the length unit from it.
	 */
	AppSettings userCredentials = new AppSettings();
	UnitConverter unitConverter = new UnitConverter();

	/**
	 * Picks a UnitConverter method by exact match of the preferred unit against "km", "cm", "ft"
	 * and "mi", narrowing the value to float first. Any other unit string returns the input
	 * unchanged. The unit must be non-null, since compareTo is called on it.
	 */
	private double convertDistance(double value){
		if (userCredentials.userCredentialsPreferredLengthUnit.compareTo("km")==0){
			return unitConverter.metersToKilometers((float) value);
		} else	if (userCredentials.userCredentialsPreferredLengthUnit.compareTo("cm")==0){
			return unitConverter.metersToCentimeters((float) value);
		} else 	if (userCredentials.userCredentialsPreferredLengthUnit.compareTo("ft")==0){
			return unitConverter.metersToFeet((float) value);
		}	else 	if (userCredentials.userCredentialsPreferredLengthUnit.compareTo("mi")==0){
			return unitConverter.metersToMiles((float) value);
		}

		return value;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mps = getIntent();
		// The location arrives wrapped in a Bundle under "bundle", so both that extra and its
		// "MyLocation" entry must be present.
		Bundle b = getIntent().getParcelableExtra("bundle");
		Location location = b.getParcelable("MyLocation");

		// All three preferences must be supplied, because convertDistance and the coordinate check
		// below call compareTo on them.
		userCredentials.userCredentialsPreferredLengthUnit = mps.getStringExtra("LengthUnit");
		userCredentials.userCredentialsPrefferedTemperatureUnit = mps.getStringExtra("TemperatureUnit");
		userCredentials.userCredentialsPrefferedCoordinate = mps.getStringExtra("UserCoordinateType");

		String closestHospitalName = mps.getStringExtra("ClosestHospitalName");
		// A missing distance defaults to 0, which is shown as 0 rather than left blank.
		double closestHospitalDistance = mps.getDoubleExtra("ClosestHospitalDistance",0);
		String closestSchoolName = mps.getStringExtra("ClosestSchoolName");
		double closestSchoolDistance = mps.getDoubleExtra("ClosestSchoolDistance",0);
		String closestPoliceStationName = mps.getStringExtra("ClosestPoliceStationName");
		double closestPoliceStationDistance = mps.getDoubleExtra("ClosestPoliceStationDistance",0);
		String closestRestaurantName = mps.getStringExtra("ClosestRestaurantName");
		double closestRestaurantDistance = mps.getDoubleExtra("ClosestRestaurantDistance",0);
		int gpsQuality = mps.getIntExtra("GPSQuality",0);
		List<Address> addressList =  (List<Address>) mps.getSerializableExtra("ClosestAddress");

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		setContentView(R.layout.places_near_me);

		TextView placesNearMeLocationTxt = (TextView) findViewById(R.id.places_near_me_location);
		// Built before the branch, so the UTM conversion runs even when degrees are shown.
		UtmCoordinate utm = new UtmCoordinate(location.getLatitude(),location.getLongitude());
		if (userCredentials.userCredentialsPrefferedCoordinate.compareTo("UTM")==0){
			// Zone and band are joined with no space, and easting and northing each go on their
			// own line.
			placesNearMeLocationTxt.setText(
					String.valueOf(utm.getZone()) + utm.getBand() +"\n" +
							String.valueOf(utm.getEasting())+ " Easting\n" +
							String.valueOf(utm.getNorthing()) + " Northing");

		} else {
			// Only the latitude text passes through Html.fromHtml. The concatenation that follows
			// turns the result back into a plain String with the longitude line appended.
			placesNearMeLocationTxt.setText(Html.fromHtml(
					"Latitude (deg): " + String.valueOf(location.getLatitude())) +
							"\nLongitude (deg) : " + String.valueOf(location.getLongitude()));
		}

	
		TextView myLocationClosestHospitalAddressTxt = (TextView) findViewById(R.id.places_near_Hosp_Distance_text);
		// The raw unit string is shown in the label even when convertDistance did not recognise it
		// and left the value unconverted.
		myLocationClosestHospitalAddressTxt.setText("Closest Hospital Distance (" + userCredentials.userCredentialsPreferredLengthUnit +")");
		TextView myLocationClosestPoliceStationAddressTxt = (TextView) findViewById(R.id.places_near_Police_Distance_text);
		myLocationClosestPoliceStationAddressTxt.setText("Closest Police Distance (" + userCredentials.userCredentialsPreferredLengthUnit +")");
		TextView myLocationClosestSchoolAddressTxt = (TextView) findViewById(R.id.places_near_School_Distance_text);
		myLocationClosestSchoolAddressTxt.setText("Closest School Distance (" + userCredentials.userCredentialsPreferredLengthUnit +")");
		TextView myLocationClosestRestaurantAddressTxt = (TextView) findViewById(R.id.places_near_Restaurant_Distance_text);
		myLocationClosestRestaurantAddressTxt.setText("Closest Restaurant Distance (" + userCredentials.userCredentialsPreferredLengthUnit +")");
	
		TextView myLocationClosestHospitalNameTxt = (TextView) findViewById(R.id.mylocation_closest_hospital_name);
		myLocationClosestHospitalNameTxt.setText(closestHospitalName);
		TextView myLocationClosestHospitalDistanceTxt = (TextView) findViewById(R.id.closest_hospital_distance);
		// An infinite distance leaves the field blank. Any other value is converted and truncated
		// by the int cast, so a converted 2.9 shows as 2.
		if((Double.isInfinite(closestHospitalDistance) == false)){
			myLocationClosestHospitalDistanceTxt.setText(String.valueOf((int) convertDistance(closestHospitalDistance)));	
		} else{
			myLocationClosestHospitalDistanceTxt.setText("");
		}
		// Uses only the first line of the first address.
		String address = (addressList != null && !addressList.isEmpty()) ? addressList.get(0).getAddressLine(0):"";
		TextView myLocationApproximateAddressTxt = (TextView) findViewById(R.id.mylocation_approximate_address);
		myLocationApproximateAddressTxt.setText(address);
		TextView myLocationClosestSchoolNameTxt = (TextView) findViewById(R.id.closest_school_name);
		myLocationClosestSchoolNameTxt.setText(closestSchoolName);
		TextView myLocationClosestSchoolDistanceTxt = (TextView) findViewById(R.id.closest_school_distance);
		if((Double.isInfinite(closestSchoolDistance) == false)){
			myLocationClosestSchoolDistanceTxt.setText(String.valueOf((int) convertDistance(closestSchoolDistance)));	
		} else{
			myLocationClosestSchoolDistanceTxt.setText("");
		}
		TextView myLocationClosestPoliceStationNameTxt = (TextView) findViewById(R.id.closest_police_station_name);
		myLocationClosestPoliceStationNameTxt.setText(closestPoliceStationName);
		TextView myLocationClosestPoliceStationDistanceTxt = (TextView) findViewById(R.id.closest_police_station_distance);
		if((Double.isInfinite(closestPoliceStationDistance) == false)){
			myLocationClosestPoliceStationDistanceTxt.setText(String.valueOf((int) convertDistance(closestPoliceStationDistance)));	
		} else{
			myLocationClosestPoliceStationDistanceTxt.setText("");
		}
		TextView myLocationClosestRestaurantNameTxt = (TextView) findViewById(R.id.closest_restaurant_name);
		myLocationClosestRestaurantNameTxt.setText(closestRestaurantName);
		TextView myLocationClosestRestaurantDistanceTxt = (TextView) findViewById(R.id.closest_restaurant_distance);
		if((Double.isInfinite(closestRestaurantDistance) == false)){
			myLocationClosestRestaurantDistanceTxt.setText(String.valueOf((int) convertDistance(closestRestaurantDistance)));	
		} else{
			myLocationClosestRestaurantDistanceTxt.setText("");
		}
		TextView myLocationFixQuality = (TextView) findViewById(R.id.gps_quality);
		// Shown as the raw integer, 0 when the extra is absent.
		myLocationFixQuality.setText(String.valueOf(gpsQuality));


		View rootView = getWindow().getDecorView().getRootView();
		View back_button = findViewById(R.id.backImageView );
		back_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				// Finishes without setting a result, so the caller receives nothing back from this
				// screen.
				finish();
			}
		});

	}
}
