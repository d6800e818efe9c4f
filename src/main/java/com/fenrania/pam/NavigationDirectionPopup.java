/*
 * Screen that shows a route's total distance, travel time and data source, all taken from the
 * launching intent's extras. The distance extra is scaled by 1e3 and passed through
 * convertDistance in the unit named by the LengthUnit extra. The time is split into hours, minutes
 * and seconds. A SearchDataBaseType of 0 shows Google, while any other value shows Open Source.
 * The back image closes the screen.
 */
package com.fenrania.pam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

public class NavigationDirectionPopup extends Activity{

    String distanceUnit = "km";
    UnitConverter unitsConverter = new UnitConverter();

    /**
     * Matches the current unit by exact string against km, cm, ft or mi; any other unit returns
     * the input unchanged, and only the matched branches narrow the value through float. The unit
     * must be non-null, since compareTo is called on it.
     */
    private double convertDistance(double distance){
        if (distanceUnit.compareTo("km") == 0) {
            distance = unitsConverter.metersToKilometers((float)distance);
        }else  if (distanceUnit.compareTo("cm") == 0) {
            distance = unitsConverter.metersToCentimeters((float)distance);
        }else if (distanceUnit.compareTo("ft") == 0) {
            distance = unitsConverter.metersToFeet((float)distance);
        }else if (distanceUnit.compareTo("mi") == 0) {
            distance = unitsConverter.metersToMiles((float)distance);
        }

        return distance;
    }

    /**
     * Splits a second count with integer division, e.g. 3725 gives hour 1, leaving 125, then
     * minute 2 and second 5, shown as h: 1 m: 2 s: 5.
     */
    private String secondsToStr(long seconds){
        int second = (int) seconds;

        int hour = quotient(3600, second);
        second = second - hour * 3600;

        int minute = quotient(60, second);

        second = second - minute * 60;

        String timeStr = "h: "+ hour +" m: "+ minute +" s: "+ second;

        return timeStr;

    }

    /**
     * Returns the integer quotient, not a remainder, e.g. quotient(3600, 3725) = 1. The division is
     * done on ints before the double conversion. A zero divisor throws ArithmeticException.
     */
    public int quotient(int divisor, int dividend)
    {
        double x = dividend / divisor;

        int quotient = (int) x;

        return quotient;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent mps = getIntent();
        double pinTotalDisatnce = mps.getDoubleExtra("TotalDistance", 0);
        double pinTotalTravelTime = mps.getDoubleExtra("TotalTime", 0);
        int searchDataBaseType = mps.getIntExtra("SearchDataBaseType", 0);
        distanceUnit = mps.getStringExtra("LengthUnit");

        setContentView(R.layout.navigation_direction_summary);
        TextView txt = findViewById(R.id.nav_total_dis_text);
        txt.setText("Total distance (" + distanceUnit + ")");
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        TextView txt2 = findViewById(R.id.nav_total_dis_val);
        // The distance extra is multiplied by 1e3 before conversion, so 2.5 is handed on as
        // 2500.0, then printed with one decimal in the default locale.
        String disValStr = String.format("%.1f", convertDistance(1e3 * pinTotalDisatnce));
        txt2.setText(disValStr);
        TextView txt3 = findViewById(R.id.nav_total_time_val);
        // The time extra is truncated to whole seconds before formatting.
        txt3.setText(String.valueOf(secondsToStr((long)pinTotalTravelTime)));
        TextView txt4 = findViewById(R.id.nav_source_val);

        if (searchDataBaseType == 0){
            txt4.setText("Google");
        }else{
            txt4.setText("Open Source");
        }
        findViewById(R.id.backImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
