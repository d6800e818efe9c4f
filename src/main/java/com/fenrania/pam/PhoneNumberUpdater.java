/*
 * Profile editing screen that fills name, phone, company name and company address fields from the
 * launching intent's extras. The update button checks the name, shows a progress overlay and hands
 * the edited AppSettings to DatabaseUpdateUserData to run. When that task reports back, the
 * overlay is hidden and a toast appears only on success. The edited name, phone and company fields
 * are then written into the launching intent, which is returned with RESULT_OK whether or not the
 * update succeeded. Email and FCM token are carried through unchanged.
 */
package com.fenrania.pam;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class PhoneNumberUpdater extends Activity {

    TextView phoneNumberTextView, companyNameTextView, companyAddressTextView, personNameTextView;
    /**
     * Holds the values sent to the update task; onCreate seeds it from the extras, then the update
     * button overwrites the four editable fields from the form.
     */
    AppSettings userCredentials = new AppSettings();
    LinearLayout progressbarLayout;
    String TAG = "PhoneNumberUpdater";
    app.config.SurveySettingKeys parseStringNames = new app.config.SurveySettingKeys();
    Intent mps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mps = getIntent();
        String currentUserPhoneNumber = mps.getStringExtra("UserCredentialsPhoneNumber");
        String currentUserName = mps.getStringExtra("UserCredentialsName");
        String currentUserEmail = mps.getStringExtra("UserCredentialsEmail");
        String currentUserCompanyName = mps.getStringExtra("UserCompanyName");
        String currentUserCompanyAddress = mps.getStringExtra("UserCompanyAddress");
        String currentUserFcmToken = mps.getStringExtra("UserCredentialsFcmToken");

        // The result extras read back the phone number, company name and company address fields.
        userCredentials.displayName = currentUserName;
        userCredentials.accountName = currentUserEmail;
        userCredentials.userFcmToken = currentUserFcmToken;
        userCredentials.phoneNumber = currentUserPhoneNumber;
        userCredentials.companyName = currentUserCompanyName;
        userCredentials.companyAddress = currentUserCompanyAddress;

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        setContentView(R.layout.phone_number_updater);

        progressbarLayout = findViewById(R.id.progressbar_view);

        phoneNumberTextView = findViewById(R.id.phone_number_txt);
        phoneNumberTextView.setText(currentUserPhoneNumber);

        companyNameTextView = findViewById(R.id.company_name_txt);
        companyNameTextView.setText(currentUserCompanyName);

        companyAddressTextView = findViewById(R.id.company_address_txt);
        companyAddressTextView.setText(currentUserCompanyAddress);

        personNameTextView = findViewById(R.id.name_text);
        personNameTextView.setText(currentUserName);

        TextView backTextView = findViewById(R.id.backTextView);

        View rootView = getWindow().getDecorView().getRootView();

        findViewById(R.id.backImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Button updateBtn = rootView.findViewById(R.id.update_button);
        updateBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                // Name checks run in order: an empty field shows one message, and anything else
                // failing validNameString, such as a spaces-only name, shows the other; either way
                // nothing is sent.
                userCredentials.displayName = personNameTextView.getText().toString();
                if (userCredentials.displayName.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please enter your name", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!validNameString(userCredentials.displayName)) {
                    Toast.makeText(getApplicationContext(), "Name must contain only alphabets", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The overlay is shown before the task starts and hidden only in its callback.
                progressbarLayout.setVisibility(View.VISIBLE);
                userCredentials.phoneNumber = phoneNumberTextView.getText().toString();
                userCredentials.companyName = companyNameTextView.getText().toString();
                userCredentials.companyAddress = companyAddressTextView.getText().toString();
                new DatabaseUpdateUserData(new DatabaseUpdateUserData.AsyncResponse(){@Override
                public void processFinish(ThreadDataUpdateUser output) {
                    progressbarLayout.setVisibility(View.GONE);
                    // On failure no message is shown, yet the code below still returns the edited
                    // values with RESULT_OK.
                    if (output.returnSuccess){
                        Toast.makeText(getApplicationContext(), "Account successfully updated.", Toast.LENGTH_LONG).show();
                    }
                    // Overwrites the extras the screen was opened with, so the caller reads the
                    // new values from the same keys.
                    mps.putExtra("UserCredentialsName", userCredentials.displayName);
                    mps.putExtra("UserCredentialsPhoneNumber", userCredentials.phoneNumber);
                    mps.putExtra("UserCompanyName", userCredentials.companyName);
                    mps.putExtra("UserCompanyAddress", userCredentials.companyAddress);
                    setResult(RESULT_OK, mps);

                    finish();
                }}).execute(userCredentials, getApplicationContext());

            }
        });
    }

    /**
     * Removes plain spaces only, then requires at least one character and nothing but ASCII
     * letters, e.g. ab cd becomes abcd and passes, while an accented letter, an apostrophe or a
     * tab fails.
     */
    boolean validNameString(String stringVal)
    {
        String string_val = stringVal.replaceAll(" ", "");
        if ((string_val.equals("")) || !(string_val.matches("^[a-zA-Z]*$"))) {
            return false;
        }

        return true;
    }
}
