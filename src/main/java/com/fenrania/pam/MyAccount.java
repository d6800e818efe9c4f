/*
 * Shows the user's account details, passed in as intent extras, and lets the user change the phone
 * number through PhoneNumberUpdater. onCreate copies the extras into fields and text views. The
 * update button starts PhoneNumberUpdater for a result, sending the name, phone, token, email and
 * company extras. onActivityResult then writes the returned name, phone and company values back
 * into both the fields and the views. The back button returns those fields to the caller by adding
 * them to the intent this activity was started with, so edits made in the updater reach the caller
 * that way.
 */
package com.fenrania.pam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.config.SurveySettingKeys;

public class MyAccount extends  Activity {
	String userName ="";
	String phoneNumber="";
	String fcmToken="";
	String companyName="";
	String companyAddress="";
	String email = "";

	/**
	 * Request code for the PhoneNumberUpdater launch; onActivityResult ignores results that carry
	 * any other code.
	 */
	int requestCode = 20;

	String logTag = "MyAccount";

	Intent intent;

	TextView phoneNumberText ;
	TextView nameText;
	TextView companyNameText;
	TextView companyAddressText;

	SurveySettingKeys extraKeys = new SurveySettingKeys();

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only a successful result from the updater is applied, and its extras must be present.
		// Email, token and the three access texts keep the values from onCreate.
		if ((requestCode == this.requestCode) && (resultCode == RESULT_OK)) {
			userName = intent.getExtras().getString("UserCredentialsName");
			phoneNumber = intent.getExtras().getString("UserCredentialsPhoneNumber");
			companyName= intent.getExtras().getString("UserCompanyName");
			companyAddress = intent.getExtras().getString("UserCompanyAddress");
			phoneNumberText.setText(phoneNumber);
			nameText.setText(userName);
			companyNameText.setText(companyName);
			companyAddressText.setText(companyAddress);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Account type and the two access values stay local and are only displayed, so they are
		// neither sent to the updater nor returned by the back button.
		String account_type = "";
		String country_access = "";
		String district_access = "";

		super.onCreate(savedInstanceState);
		intent = getIntent();
		email = intent.getStringExtra("UserCredentialsEmail");
		userName = intent.getStringExtra(extraKeys.displayNameKey);
		account_type = intent.getStringExtra("UserCredentialsAccountType");
		country_access = intent.getStringExtra("UserCredentialsCountryAccess");
		district_access = intent.getStringExtra("UserCredentialsDistrictAccess");
		phoneNumber = intent.getStringExtra("UserCredentialsPhoneNumber");
		fcmToken = intent.getStringExtra("UserCredentialsFcmToken");
		companyName= intent.getStringExtra("UserCompanyName");
		companyAddress = intent.getStringExtra("UserCompanyAddress");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		setContentView(R.layout.my_account);

		nameText = (TextView) findViewById(R.id.name_text);
		nameText.setText(userName);
		nameText.setMovementMethod(new ScrollingMovementMethod());

		TextView emailText = (TextView) findViewById(R.id.email_txt);
		emailText.setText(email);
		emailText.setMovementMethod(new ScrollingMovementMethod());

		companyNameText = (TextView) findViewById(R.id.company_name_txt);
		companyNameText.setText(companyName);

		companyAddressText = (TextView) findViewById(R.id.company_address_txt);
		companyAddressText.setText(companyAddress);

		TextView accountText = (TextView) findViewById(R.id.account_txt);
		accountText.setText(account_type);

		TextView countryText = (TextView) findViewById(R.id.country_access_text);
		countryText.setText(country_access);

		TextView districtText = (TextView) findViewById(R.id.district_access_text);
		districtText.setText(district_access);

		phoneNumberText = (TextView) findViewById(R.id.phone_number_txt);
		phoneNumberText.setText(phoneNumber);

		View rootView = getWindow().getDecorView().getRootView();

		View back_button = findViewById(R.id.backImageView );
		back_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				// Reuses the launching intent, so its original extras travel back too, with these
				// four replaced by the current, possibly updated, values.
				intent.putExtra("UserCredentialsName",userName);
				intent.putExtra("UserCredentialsPhoneNumber", phoneNumber);
				intent.putExtra("UserCompanyName", companyName);
				intent.putExtra("UserCompanyAddress", companyAddress);

				setResult(RESULT_OK, intent);
				finish();
			}
		});

		Button phoneNumberUpdateButton = (Button) rootView.findViewById(R.id.update_phone_number_button);
		phoneNumberUpdateButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// This local shadows the field intent, so the back button still returns the
				// launching intent rather than this one.
				Intent intent = new Intent(MyAccount.this, PhoneNumberUpdater.class);
				intent.putExtra("UserCredentialsName", userName);
				intent.putExtra("UserCredentialsPhoneNumber", phoneNumber);
				intent.putExtra("UserCredentialsFcmToken", fcmToken);
				intent.putExtra("UserCredentialsEmail", email);
				intent.putExtra("UserCompanyName", companyName);
				intent.putExtra("UserCompanyAddress", companyAddress);
				// Tells the updater which screen opened it; the map screen sends "Map" here
				// instead.
				intent.putExtra("ParentWindowName", "My Account");
				startActivityForResult(intent, requestCode);
			}
		});
	}
}
