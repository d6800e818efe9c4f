/*
 * Contact picker that lists the device's phone entries, sorted by display name, and returns the
 * tapped entry's name and number to the caller. The query cursor backs the list adapter directly,
 * so a row's list position is also its cursor position. A tap writes ContactName and ContactNumber
 * into the launching intent and finishes with RESULT_OK, while the back image finishes with
 * RESULT_CANCELED.
 */
package com.fenrania.pam;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

public class PhoneContactsDisplay extends Activity {

    /**
     * Launching intent, kept so the click listener can add extras to it and return it as the
     * result.
     */
    Intent mps;
    ListView myPhoneList;
    String TAG = "PhoneContactsDisplay";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mps = getIntent();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        setContentView(R.layout.phone_contact_list);

        int width = dm.widthPixels;
        int height = dm.heightPixels;

        getWindow().setLayout((int) (width * .99), (int) (height * .99));
        // Needs the READ_CONTACTS permission to be granted. A null projection returns all columns,
        // and a null selection applies no filter.
        Cursor phones = getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                null,
                null,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC"
        );
        startManagingCursor(phones);
        // Columns and views pair by position, name to text1 and number to text2, so CONTACT_ID has
        // no view to fill.
        String[] fromFieldNames = new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID
        };
        int[] toViewIDs = new int[]{
                android.R.id.text1,
                android.R.id.text2
        };
        SimpleCursorAdapter myPhoneFilterAdapter
                = new SimpleCursorAdapter(
                getApplicationContext(),
                android.R.layout.simple_list_item_2,
                phones,
                fromFieldNames,
                toViewIDs
        );

        myPhoneList = findViewById(R.id.list_item);
        myPhoneList.setAdapter(myPhoneFilterAdapter);
        myPhoneList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        myPhoneList.setOnItemClickListener(
                new ListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> listView, View itemView, int position, long id) {
                        // Moves the shared cursor to the tapped row before reading it; without
                        // this the strings would come from whichever row the cursor was last on.
                        phones.moveToPosition(position);
                        mps.putExtra(
                                "ContactName",
                        phones.
                            getString(
                                phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                            )
                        );
                        mps.putExtra("ContactNumber",
                        phones.
                            getString(
                                phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                            )
                        );
                        // The result is the launching intent itself, so any extras it arrived with
                        // go back too.
                        setResult(RESULT_OK, mps);
                        finish();
                    }
                }
        );
        findViewById(R.id.backImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);

                finish();
            }
        });
    }

}
