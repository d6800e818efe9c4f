/*
 * Shows summary figures for a recorded track: total path length from PolygonGeometry over the
 * passed coordinates, average speed as length per second of elapsed time, the passed top speed,
 * and the duration split into hours, minutes and seconds. The elapsed-time extra dt is taken in
 * milliseconds and reduced to whole seconds before both the speed and the duration are derived
 * from it.
 */
package com.fenrania.pam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public class TrackingStatistics extends Activity {

    Intent mps;

    /**
     * Example: 3725 seconds gives hrs 1, min (3725 - 3600) / 60 = 2 and secs 5, shown as h: 1 m: 2
     * s: 5.
     */
    private String secondsToStr(long durationInSeconds)
    {
        int sec = (int)durationInSeconds;
        int hrs  = quotient(3600, sec);
        int min = quotient(60, sec - hrs*3600);

        int secs = sec - hrs * 3600 - min * 60;

        return "h: " + hrs + " m: " + min + " s: " + secs;
    }

    // whole number of times divisor fits into value (integer division)
    public int quotient(int divisor, int value) {
        // The int division has already truncated the result before it widens to double; a zero
        // divisor throws ArithmeticException.
        double x = value / divisor;
        return (int) ((long) x);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mps = getIntent();
        ArrayList<Double> lats = new ArrayList<>();
        ArrayList<Double> lons = new ArrayList<>();

        lats = (ArrayList<Double>) mps.getSerializableExtra("lats");
        lons = (ArrayList<Double>) mps.getSerializableExtra("lons");

        long dt = mps.getLongExtra("dt", 0);

        double maxSpeed = mps.getDoubleExtra("maxSpeed", 0);

        DisplayMetrics metrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);

        setContentView(R.layout.tracking_statistics);

        PolygonGeometry polyGeom = new PolygonGeometry();
        double pathLength = polyGeom.pathLength(lats, lons);

        // Integer division drops the leftover milliseconds; for under one second dt becomes 0, and
        // the average below is Infinity, or NaN for a zero length.
        dt = dt / 1000;

        TextView totalLengthText = findViewById(R.id.text_total_length);

        totalLengthText.setText(String.valueOf((int)pathLength));

        TextView averageSpeedText = findViewById(R.id.average_speed_txt);

        averageSpeedText.setText(String.format("%.1f", pathLength/dt));

        TextView topSpeedText = findViewById(R.id.top_speed_txt);

        topSpeedText.setText(String.format("%.1f", maxSpeed));

        TextView durationText = findViewById(R.id.duration_text);

        durationText.setText(secondsToStr(dt));

        View root = getWindow().getDecorView().getRootView();

        View backImgView = findViewById(R.id.backImageView);
        backImgView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

    }
}
