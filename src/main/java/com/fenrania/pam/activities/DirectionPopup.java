/*
 * Reads the serialized "lats" list from the launching intent and queries the display metrics
 * during onCreate. It sets no content view and sets no result.
 */
package com.fenrania.pam.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;

public class DirectionPopup extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();  // gets the previously created intent

        List<Float> latitude = new ArrayList<>();
        List<Float> longitude = new ArrayList<>();

        // The cast requires the "lats" extra to have been put as an ArrayList of Float.
        ArrayList<Float> lats = (ArrayList<Float>) intent.getSerializableExtra("lats");

        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }
}
