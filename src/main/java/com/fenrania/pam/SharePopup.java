/*
 * Shows a notice when a share cannot go ahead: it reads the lats extra and shows the share_no_file
 * layout when the list is empty, otherwise share_wrong_data. Either way, a close button finishes
 * the activity.
 */
package com.fenrania.pam;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class SharePopup extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        List<Double> w_lats = new ArrayList<>();
        List<Double> w_lons = new ArrayList<>();

        ArrayList lats = (ArrayList)intent.getSerializableExtra("lats");
        ArrayList lons = (ArrayList)intent.getSerializableExtra("lons");

        DisplayMetrics metrics = new android.util.DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        List<Address> addressHolder = (List<Address>) intent.getExtras().getSerializable("Address");


        // The lats extra must be present, because isEmpty is called on it.
        if(lats.isEmpty()) {
            setContentView(R.layout.share_no_file);
        }
        else{
            setContentView(R.layout.share_wrong_data);

        }
        View thisResultsView = getWindow().getDecorView().getRootView();
        // Both layouts need a button with id wrong_popup_close, because it is looked up whichever
        // layout was set.
        Button closeButton = (Button)thisResultsView.findViewById(R.id.wrong_popup_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }
}
