/*
 * Shows an agreement screen with agree and disagree buttons and reports the choice back to the
 * caller. The button row is pushed down to 88% of the display height by setting its top margin.
 * Both buttons finish with RESULT_OK on the launching intent, so the caller tells the answers
 * apart only by the "Accept" extra, 1 or 0.
 */
package com.fenrania.pam.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenrania.pam.R;

public class Agreement extends Activity {


    Intent intent;
    String TAG = "Agreement";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        intent = getIntent();  // gets the previously created intent

        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;

        setContentView(R.layout.agreement);

        LinearLayout linLayout = (LinearLayout) findViewById(R.id.buttons_position);
        // The cast requires the button row's parent in the agreement layout to be a
        // RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linLayout.getLayoutParams();
        float percent = (float) 0.88;
        // On a 1920-pixel-high display, 1920 * 0.88 = 1689.6, which rounds to a top margin of 1690
        // pixels.
        int buttonsPosition = Math.round(height*percent);
        layoutParams.setMargins(0, buttonsPosition, 0, 0);
        linLayout.setLayoutParams(layoutParams);

        // The buttons are looked up from the window's root view rather than through the activity's
        // findViewById.
        final View mView = getWindow().getDecorView().getRootView();

        Button agreeBut = (Button) mView.findViewById(R.id.agree_button);
        agreeBut.setOnClickListener (new View.OnClickListener()  {
            public void onClick(View arg0)  {
                intent.putExtra("Accept", 1);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        Button disagreeBut = (Button) mView.findViewById(R.id.disagree_button);
        disagreeBut.setOnClickListener (new View.OnClickListener()  {
            public void onClick(View arg0)  {
                // Declining also returns RESULT_OK, so the caller must check "Accept" instead of
                // the result code.
                intent.putExtra("Accept", 0);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

    }

}
