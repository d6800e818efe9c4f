/*
 * Shows a popup listing the names passed in the "CurrentObject" extra, with a "Choose <Type>"
 * prompt in front of them, so the user can pick one to remove. OK reports the zero-based index of
 * the chosen name in "CurrentObject" under "ObjectID" with RESULT_OK. Cancel returns
 * RESULT_CANCELED. Both put their result on the intent that started the activity.
 */
package com.fenrania.pam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;

public class RemoveSurveyedObjectName extends Activity
{
    Intent intent;
    ArrayList objects = new ArrayList();
    Spinner objectsSpinner;
    ArrayAdapter adapter;
    String objectType = "";

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        DisplayMetrics dm = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(dm);

        setContentView(R.layout.delete_object_name);

        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // The window takes 99% of the screen width and 30% of its height; for example, a 1080x2400
        // display gives 1069x720.
        int screenWidth = (int) (width * 0.99);
        int screenHeight = (int) (height * 0.3);

        getWindow().setLayout(screenWidth, screenHeight);

        objectType = intent.getStringExtra("Type");
        ArrayList currentObjects = intent.getStringArrayListExtra("CurrentObject");

        // The prompt sits at position 0, so each passed name is one position later in the spinner
        // than in "CurrentObject".
        objects.add("Choose " + objectType);

        // The caller must supply the "CurrentObject" list, because it is appended here without a
        // check.
        objects.addAll(currentObjects);

        objectsSpinner = (Spinner) findViewById(R.id.objects_entered);
        adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, objects);
        objectsSpinner.setAdapter(adapter);

        ((Button) findViewById(R.id.ok_save_button)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // ArrayAdapter reports an item's position as its id, so this is the spinner
                // position, and 0 means the prompt.
                int objectEntryID = (int)(objectsSpinner.getSelectedItemId());

                // Entry 0 is the "Choose ..." prompt
                if (objectEntryID == 0)
                {
                    Toast.makeText(getApplicationContext(),"Select " + objectType + " to remove", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Subtracting one removes the prompt's offset, so spinner position 3 returns index
                // 2 of the caller's list.
                intent.putExtra("ObjectID", objectEntryID - 1);
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        ((Button) findViewById(R.id.save_cancel_button)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                setResult(RESULT_CANCELED,intent);
                finish();
            }
        });
    }
}
