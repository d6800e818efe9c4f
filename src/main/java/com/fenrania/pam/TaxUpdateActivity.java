/*
 * Edits one property's tax record. onCreate copies the launching intent's extras into propertyData
 * and AppSettings, fills the form from them, then wires five click handlers. OK reads the current
 * field values, parses the amounts, adds them to the same intent under new keys and returns it
 * with RESULT_OK, while the back arrow and cancel return RESULT_CANCELED. Two more buttons open
 * the picture screen, with the first coordinate and GUID, and the receipt screen, with owner,
 * addresses and the typed tax amount.
 */
package com.fenrania.pam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.config.SurveySettingKeys;

import com.google.android.material.textfield.TextInputLayout;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.io.Serializable;
import java.util.ArrayList;

//catch exception if this occurs when parsing string to double

public class TaxUpdateActivity extends Activity{

    boolean dataLoaded = false;
    Intent intent;
    PolygonGeometry routeCalculator = new PolygonGeometry();
    UnitConverter unitConverter = new UnitConverter();
    AppSettings appSettings = new AppSettings();

    String fallbackText = "Not available";

    TextHelper storage = new TextHelper();

    /**
     * Filled once from the launch extras; the form starts from these values, but the save handler
     * reads the views, not this object.
     */
    LocalDataType propertyData = new LocalDataType();

    /**
     * Strips thousands separators before parsing, so "1,250.50" gives 1250.5; any text
     * Double.parseDouble rejects, such as an empty field, yields 0.0. A null argument throws
     * NullPointerException from replace, which is not caught.
     */
    public static Double parseAmount(String x){
        try {
            return Double.parseDouble(x.replace(",", ""));
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /**
     * Supplies the extra keys for display and account names, used both to read them here and to
     * forward them to the receipt screen.
     */
    SurveySettingKeys extraKeys = new SurveySettingKeys();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //get the intent material

        intent = getIntent();

        appSettings.userCurrency = intent.getStringExtra("Currency");

        // Numeric and boolean extras fall back to 0 or false when absent, so a missing value shows
        // as 0.0 in the form.
        propertyData.value = intent.getDoubleExtra("Value", 0);
        propertyData.owner = intent.getStringExtra("Owner");
        propertyData.name = intent.getStringExtra("Name");
        propertyData.kmlType = intent.getStringExtra("Type");
        propertyData.numbeOfOccupants = intent.getIntExtra("NumberOfOccupants", 0);
        propertyData.guid = intent.getStringExtra("GUID");
        propertyData.reason = intent.getStringExtra("Reason");
        // Tax paid arrives as a float, is returned as a double under propertyTaxPaid, and goes to
        // the receipt as a float again.
        propertyData.amountPaid = intent.getFloatExtra("TaxAmountPaid", 0);
        propertyData.paid = intent.getBooleanExtra("Paid", false);

        propertyData.address_1 = intent.getStringExtra("Address1");
        propertyData.address_2 = intent.getStringExtra("Address2");
        propertyData.address_3 = intent.getStringExtra("Address3");
        propertyData.address_4 = intent.getStringExtra("Address4");

        appSettings.displayName = intent.getStringExtra(extraKeys.displayNameKey);
        appSettings.accountName = intent.getStringExtra(extraKeys.accountNameKey);

        // Callers must supply non-empty lats and lons lists: a missing extra gives null, and an
        // empty list throws IndexOutOfBoundsException at get(0). Only the first point of each is
        // kept.
        ArrayList lons = (ArrayList)intent.getSerializableExtra("lons");
        ArrayList lats = (ArrayList)intent.getSerializableExtra("lats");

        propertyData.latitude.add((Double)lats.get(0));
        propertyData.longitude.add((Double)lons.get(0));

        //assign the views

        setContentView(R.layout.tax_payment);

        TextView tv_owner = (TextView) findViewById(R.id.owner_text);
        tv_owner.setText(propertyData.owner);

        TextView tv_propertyValue = (TextView) findViewById(R.id.property_value_amount);
        // String.valueOf switches to exponent form for large values, e.g. 12000000.0 shows as
        // 1.2E7; parseAmount accepts that form when saving.
        tv_propertyValue.setText(String.valueOf(propertyData.value));

        MaterialSpinner spinner = (MaterialSpinner) findViewById(R.id.spinner_properties_type);

        spinner.setItems("Residential", "Apartments", "Business", "Bar/Restaurant", "Restricted", "Hospital",
                "Police Station", "School", "National Park", "Farm", "Bank", "Church", "Mosque",
                "Petrol Station", "Library", "Pharmacy", "Hotel", "Market", "Commercial", "Institution");

        // The incoming type is shown as the spinner's text, and the save handler stores whatever
        // text is shown, not an item index.
        spinner.setText(propertyData.kmlType);

        TextInputLayout textInputEntry = (TextInputLayout)findViewById(R.id.property_value_amount_hint);
        // If the Currency extra is absent, string concatenation renders this hint as Value (null).
        textInputEntry.setHint("Value" + " (" + appSettings.userCurrency + ")");

        textInputEntry = (TextInputLayout)findViewById(R.id.tax_paid_value_amount_hint);
        textInputEntry.setHint("Tax Paid" + " (" + appSettings.userCurrency + ")");

        TextView tv = (TextView) findViewById(R.id.tax_paid_value_amount);
        tv.setText(String.valueOf(propertyData.amountPaid));
        tv.setMovementMethod(new ScrollingMovementMethod());

        CheckBox cb = (CheckBox) findViewById(R.id.tax_paid_checkbox);
        cb.setChecked(propertyData.paid);


        TextView showPropertyComments = (TextView) findViewById(R.id.comments_text);
        showPropertyComments.setText(propertyData.reason);

        findViewById(R.id.backImageView).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        findViewById(R.id.save_cancel_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        // The launching intent itself becomes the result, so every original extra goes back too,
        // alongside the new keys written below.
        findViewById(R.id.ok_save_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                //save the property metadata

                TextView name = (TextView)findViewById(R.id.owner_text);
                // Values are read from the views so user edits are captured; the result keys
                // differ from the launch keys, e.g. Owner becomes propertyOwner.
                intent.putExtra("propertyOwner", name.getText().toString());

                name = (TextView)findViewById(R.id.comments_text);
                intent.putExtra("propertyReason", name.getText().toString());


                String stringValue = ((TextView)findViewById(R.id.property_value_amount)).getText().toString();

                // Unparseable input is saved as 0.0 rather than blocking the save.
                double doubleValue = parseAmount(stringValue);

                intent.putExtra("propertyValue", doubleValue);

                stringValue = ((TextView)findViewById(R.id.tax_paid_value_amount)).getText().toString();

                doubleValue = parseAmount(stringValue);

                intent.putExtra("propertyTaxPaid", doubleValue);

                boolean booleanValue = ((CheckBox)findViewById(R.id.tax_paid_checkbox)).isChecked();

                intent.putExtra("isPropertyTaxPaid", booleanValue);

                MaterialSpinner spinnerSelectionType = (MaterialSpinner)findViewById(R.id.spinner_properties_type);

                intent.putExtra("propertyType",spinnerSelectionType.getText().toString());

                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        // The picture screen gets one-element coordinate lists holding the first point. GPS
        // accuracy, district and country are not assigned in this activity, so they carry whatever
        // AppSettings starts with.
        findViewById(R.id.add_picture).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Intent intent1 = new Intent(getApplicationContext(), PictureCapability.class);

                //put lats and lons
                intent1.putExtra("lats", (Serializable) propertyData.latitude);
                intent1.putExtra("lons", (Serializable)propertyData.longitude);
                intent1.putExtra("UserGPSAccuracy",appSettings.userCredentialsGPSAccuracy);
                intent1.putExtra("GUID", propertyData.guid);

                intent1.putExtra("DistrictName", appSettings.userDistrict);
                intent1.putExtra("CountryName", appSettings.userCountry);

                intent1.putExtra("ObjectType", "Pins");

                startActivity(intent1);
            }
        });

        // The tax amount is read from the field as currently typed, even before saving, while
        // owner and addresses come from the launch extras, so an edited owner does not appear on
        // the receipt.
        findViewById(R.id.print_receipt).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Intent newPageIntent = new Intent(getApplicationContext(), GenerateReceipt.class);

                newPageIntent.putExtra(extraKeys.displayNameKey, appSettings.displayName);
                newPageIntent.putExtra(extraKeys.accountNameKey, appSettings.accountName);

                newPageIntent.putExtra("PropertyOwner", propertyData.owner);

                newPageIntent.putExtra("Address1", propertyData.address_1);
                newPageIntent.putExtra("Address2", propertyData.address_2);
                newPageIntent.putExtra("Address3", propertyData.address_3);
                newPageIntent.putExtra("Address4", propertyData.address_4);

                // Narrowed to float to match the TaxAmountPaid extra type; the cast can round,
                // e.g. 1234567.89 becomes 1234567.9.
                float floatValue = (float)parseAmount(((TextView)findViewById(R.id.tax_paid_value_amount)).getText().toString()).doubleValue();

                newPageIntent.putExtra("TaxAmountPaid", floatValue);

                newPageIntent.putExtra("Currency", appSettings.userCurrency);
                newPageIntent.putExtra(extraKeys.accountNameKey, appSettings.accountName);
                newPageIntent.putExtra(extraKeys.displayNameKey, appSettings.displayName);
                newPageIntent.putExtra("GUID", propertyData.guid);

                startActivity(newPageIntent);
            }
        });
    }
}
