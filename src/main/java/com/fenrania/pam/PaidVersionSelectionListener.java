/*
 * Keeps the paid version spinner of a ProgramSettings screen off its first entry: selecting
 * position 0 shows a contact message and moves the selection back to position 1.
 */
package com.fenrania.pam;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class PaidVersionSelectionListener implements AdapterView.OnItemSelectedListener {

    final ProgramSettings programSettings;

    PaidVersionSelectionListener(ProgramSettings programSettingsNew){
        programSettings = programSettingsNew;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        if(position==0){

            Toast.makeText(programSettings.getApplicationContext(), "Please contact us.", Toast.LENGTH_SHORT).show();

            // Position 1 falls outside the check above, so the event this reset causes leaves the
            // selection alone.
            programSettings.paidVersionSpinner.setSelection(1);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
