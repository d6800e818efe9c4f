/*
 * Shows a near full-screen popup with the build number and release date from AppSettings, and
 * closes when its button is tapped.
 */
package com.fenrania.pam;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class HelpPopup extends Activity{

        @Override
        protected void onCreate(Bundle savedInstanceState){
            super.onCreate(savedInstanceState);
            setContentView(R.layout.help_popup);

            DisplayMetrics dm = new DisplayMetrics();
            // Reads the display size in pixels; the window size below is based on it.
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            TextView helpText = findViewById(R.id.help_popup_text);

            AppSettings buildInfo = new AppSettings();

            TextView build_textNum = findViewById(R.id.build_textNum);
            // buildNumber is an int and is turned into text before display.
            build_textNum.setText(Integer.toString(buildInfo.buildNumber));

            TextView build_textDate = findViewById(R.id.buildDate);
            build_textDate.setText(buildInfo.releaseDate);

            int width =dm.widthPixels;
            int height =dm.heightPixels;

            // Full width and 99% of the height, with the cast dropping the fraction: a 1080×1920
            // display gives 1080×1900.
            getWindow().setLayout((int)(width),(int)(height*0.99));
            // Looked up through the window's root view; tapping it finishes the activity and
            // returns to the previous screen.
            Button btn = (Button)getWindow().getDecorView().getRootView().findViewById(R.id.online_save_ok_button);

            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }
