/*
 * Shows a popup window where the user names a surveyed object and, when the "Type" extra is
 * "road", also picks a road type. onCreate reads the extra, sizes the window, builds or hides the
 * type row, and wires the two buttons. OK writes "ObjectName" and "ObjectType" into the same
 * intent that started the activity and finishes with RESULT_OK. Cancel returns that intent
 * unchanged with RESULT_CANCELED. For any type other than "road", "ObjectType" comes back as an
 * empty string.
 */
package com.fenrania.pam.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrania.pam.R;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.Arrays;

public class AddSurveyedObjectName extends Activity {

    Intent intent;
    String TAG = "AddSurveyedObjectName";

    TextView nameText;

    /**
     * Replaced in onCreate by the "Type" extra; compareTo is called on it directly, so the caller
     * must supply that extra.
     */
    String objectType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        intent = getIntent();  // gets the previously created intent
        objectType = intent.getStringExtra("Type");

        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        setContentView(R.layout.add_object_name);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // Takes 99% of the display width and 75% of its height, e.g. 1080x1920 gives (int)1069.2 =
        // 1069 by 1440 pixels.
        getWindow().setLayout((int)(width*.99), (int)(height*.75));

        nameText = (TextView) findViewById(R.id.name_text);

        Button myButton = (Button) findViewById(R.id.ok_save_button);
        myButton.setOnClickListener (new View.OnClickListener()  {
            public void onClick(View arg0)  {

                String type = "";
                // Only road objects read the spinner, so other types send back the empty type set
                // just above.
                if(objectType.compareTo("road") == 0){
                    MaterialSpinner spinner = (MaterialSpinner) findViewById(R.id.spinner_road_type);
                    type = spinner.getText().toString();
                }

                // The result reuses the launching intent, so any extras the caller put on it are
                // returned as well.
                intent.putExtra("ObjectName",nameText.getText().toString());
                intent.putExtra("ObjectType",type);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        myButton = (Button) findViewById(R.id.save_cancel_button);
        myButton.setOnClickListener (new View.OnClickListener()  {
            public void onClick(View arg0)  {
                setResult(Activity.RESULT_CANCELED, intent);
                finish();
            }
        });

        if(objectType.compareTo("road") == 0){
            MaterialSpinner spinner = (MaterialSpinner) findViewById(R.id.spinner_road_type);

            // The ten choices offered for a road; the text of the chosen entry is what gets
            // returned as "ObjectType".
            String[] listItems = {"Paved Lane", "Unpaved Lane", "Paved Highway", "Unpaved Highway", "Paved Street", "Unpaved Street", "Paved Multilane", "Unpaved Multilane", "Railroad", "River"};
            spinner.setItems(listItems);

            // "Paved Street" sits at index 4, so the spinner starts on it; the > -1 check keeps
            // setText from indexing with -1 if that entry is ever removed from the list.
            int selectedIndex = Arrays.asList(listItems).indexOf("Paved Street");
            if( selectedIndex > -1)
                spinner.setText(listItems[selectedIndex]);
        }
        else{
            LinearLayout typeLayout = (LinearLayout) findViewById(R.id.type_layout);
            // INVISIBLE still keeps the row's space in the layout, unlike GONE.
            typeLayout.setVisibility(View.INVISIBLE);
        }
    }

}
