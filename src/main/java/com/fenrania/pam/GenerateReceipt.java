/*
 * Shows a property tax payment receipt and saves it as a geotagged image. onCreate copies the
 * Intent extras into an AppSettings and a LocalDataType and hands both to the DrawReceipt view. It
 * then sizes the window to 99% of the screen and wires three buttons. The print button needs a
 * non-empty GUID and a GPS fix; it then saves the receipt image and writes that fix into the saved
 * file as a geotag.
 */
package com.fenrania.pam;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;

public class GenerateReceipt extends Activity {
    Intent intent;
    AppSettings settings = new AppSettings();
    LocalDataType localData = new LocalDataType();
    DrawReceipt receiptView;
    GPStracker tracker;
    Location location;
    app.config.SurveySettingKeys intentKeys = new app.config.SurveySettingKeys();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();

        // Keys must match the sender's. Two keys come from app.config.SurveySettingKeys and the rest
        // are literals.
        settings.displayName = intent.getStringExtra(intentKeys.displayNameKey);
        settings.accountName = intent.getStringExtra(intentKeys.accountNameKey);
        localData.owner = intent.getStringExtra("PropertyOwner");
        localData.address_1 = intent.getStringExtra("Address1");
        localData.address_2 = intent.getStringExtra("Address2");
        localData.address_3 = intent.getStringExtra("Address3");
        localData.address_4 = intent.getStringExtra("Address4");
        // Defaults to 0 when the sender omits the amount.
        localData.amountPaid = intent.getFloatExtra("TaxAmountPaid",0);
        settings.userCurrency = intent.getStringExtra("Currency");
        localData.guid = intent.getStringExtra("GUID");


        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);


        setContentView(R.layout.generate_receipt);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // A 1080 x 1920 px screen gives a 1069 x 1900 window, because the casts truncate 1069.2
        // and 1900.8.
        getWindow().setLayout((int)(width*.99),(int)(height*.99));

        Button close_button = (Button) findViewById(R.id.close_button);

        close_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Closes without calling setResult, unlike the back header below.
                finish();
            }
        });
        View backHeader = findViewById(R.id.backImageView);
        backHeader.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // Tells the caller the screen was left through the back header.
                        setResult(RESULT_CANCELED);
                        finish();
                    }

                });

        receiptView = (DrawReceipt) findViewById(R.id.image_view);
        // The view keeps the objects filled above and draws its receipt from them.
        receiptView.setLocalDataType(localData);
        receiptView.setUserCredentials(settings);
        Button print_screen_button = (Button) findViewById(R.id.print_screen_button);

        print_screen_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The GUID must be non-empty to print, and a null GUID makes isEmpty throw.
                if (localData.guid.isEmpty()){
                    Toast.makeText(getApplicationContext(), "Please update object first.", Toast.LENGTH_LONG ).show();
                }else {
                    // A fresh non-tracking tracker is made on each tap; getLocation returns null
                    // when the permission, the GPS provider or a cached fix is missing.
                    tracker = new GPStracker(getApplicationContext(),false);
                    location = tracker.getLocation();
                    if (location==null){
                        Toast.makeText(getApplicationContext(), "No GPS Signal", Toast.LENGTH_LONG ).show();
                    }else{
                        // The image is saved first, then geotagged.
                        File img = receiptView.saveReceiptImage(location);
                        // Geotagging is skipped when saving returns null, so writeGeotag only gets
                        // a path that saveReceiptImage produced.
                        if (img != null) {
                            receiptView.writeGeotag(img.toString(), location);
                        }
                    }
                }


            }
        });
    }
}
