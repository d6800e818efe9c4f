/*
 * Shows one set of soil readings passed in by the caller, and lets the user close the view.
 * onCreate copies every extra from the launching intent into a SoilInformation object, then fills
 * the soil_information layout from it. Integer readings use Integer.MIN_VALUE to mean "not
 * supplied", and each display step skips such values. Unit strings go through unitOrEmpty before
 * being built into the row labels. The back image ends the activity with RESULT_CANCELED.
 */
package com.fenrania.pam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

public class SoilInformationPopup extends Activity {
    /**
     * Created with the activity, and each onCreate overwrites every field this class reads, so the
     * screen shows only what the current intent carries.
     */
    SoilInformation soilInformation = new SoilInformation();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // Integer.MIN_VALUE is the "absent" marker: getIntExtra returns it when the key is
        // missing, and every display step below compares against it. A real reading equal to
        // Integer.MIN_VALUE would therefore also show as no data.
        soilInformation.acrisols = intent.getIntExtra("acrisols",Integer.MIN_VALUE);
        soilInformation.fluvisols = intent.getIntExtra("fluvisols",Integer.MIN_VALUE);
        soilInformation.cambisols = intent.getIntExtra("cambisols",Integer.MIN_VALUE);
        soilInformation.luvisols = intent.getIntExtra("luvisols",Integer.MIN_VALUE);
        soilInformation.arenosols = intent.getIntExtra("arenosols",Integer.MIN_VALUE);
        soilInformation.gleysols = intent.getIntExtra("gleysols",Integer.MIN_VALUE);

        // Each measured property is read as a value/unit pair under the keys "<name>Value" and
        // "<name>Unit". The value uses the same MIN_VALUE marker as the soil counts above.
        soilInformation.bdodValue = intent.getIntExtra("bdodValue",Integer.MIN_VALUE);
        // Units are read as strings, and a missing unit comes back as an empty string.
        soilInformation.bdodUnit = unitOrEmpty(intent.getStringExtra("bdodUnit"));
        soilInformation.cecValue = intent.getIntExtra("cecValue",Integer.MIN_VALUE);
        soilInformation.cecUnit = unitOrEmpty(intent.getStringExtra("cecUnit"));
        soilInformation.clayValue = intent.getIntExtra("clayValue",Integer.MIN_VALUE);
        soilInformation.clayUnit = unitOrEmpty(intent.getStringExtra("clayUnit"));
        soilInformation.sandValue = intent.getIntExtra("sandValue",Integer.MIN_VALUE);
        soilInformation.sandUnit = unitOrEmpty(intent.getStringExtra("sandUnit"));
        soilInformation.ocdValue = intent.getIntExtra("ocdValue",Integer.MIN_VALUE);
        soilInformation.ocdUnit = unitOrEmpty(intent.getStringExtra("ocdUnit"));
        soilInformation.siltValue = intent.getIntExtra("siltValue",Integer.MIN_VALUE);
        soilInformation.siltUnit = unitOrEmpty(intent.getStringExtra("siltUnit"));
        soilInformation.cfvoValue = intent.getIntExtra("cfvoValue",Integer.MIN_VALUE);
        soilInformation.cfvoUnit = unitOrEmpty(intent.getStringExtra("cfvoUnit"));
        soilInformation.nitrogenValue = intent.getIntExtra("nitrogenValue",Integer.MIN_VALUE);
        soilInformation.nitrogenUnit = unitOrEmpty(intent.getStringExtra("nitrogenUnit"));
        soilInformation.ocsValue = intent.getIntExtra("ocsValue",Integer.MIN_VALUE);
        soilInformation.ocsUnit = unitOrEmpty(intent.getStringExtra("ocsUnit"));
        soilInformation.phh2oValue = intent.getIntExtra("phh2oValue",Integer.MIN_VALUE);
        soilInformation.phh2oUnit = unitOrEmpty(intent.getStringExtra("phh2oUnit"));
        soilInformation.socValue = intent.getIntExtra("socValue",Integer.MIN_VALUE);
        soilInformation.socUnit = unitOrEmpty(intent.getStringExtra("socUnit"));

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);


        // The layout must be set before any findViewById call below, or those lookups return null
        // and the setText calls throw.
        setContentView(R.layout.soil_information);

        // When the value is the marker, setText is skipped, so the TextView keeps whatever text
        // the layout defines for it.
        TextView acrisolsTextView = findViewById(R.id.acrisols_value);
        int acrisolsValue = soilInformation.acrisols;
        if(acrisolsValue != Integer.MIN_VALUE) acrisolsTextView.setText(String.valueOf(acrisolsValue));

        TextView gleysolsTextView = findViewById(R.id.gleysols_value);
        int gleysolsValue = soilInformation.gleysols;
        if(gleysolsValue != Integer.MIN_VALUE) gleysolsTextView.setText(String.valueOf(gleysolsValue));

        TextView fluvisolsTextView = findViewById(R.id.fluvisols_value);
        int fluvisolsValue = soilInformation.fluvisols;
        if(fluvisolsValue != Integer.MIN_VALUE) fluvisolsTextView.setText(String.valueOf(fluvisolsValue));

        TextView cambisolsTextView = findViewById(R.id.cambisols_value);
        int cambisolsValue = soilInformation.cambisols;
        if(cambisolsValue != Integer.MIN_VALUE) cambisolsTextView.setText(String.valueOf(cambisolsValue));

        TextView luvisolsTextView = findViewById(R.id.luvisols_value);
        int luvisolsValue = soilInformation.luvisols;
        if(luvisolsValue != Integer.MIN_VALUE) luvisolsTextView.setText(String.valueOf(luvisolsValue));

        TextView arenosolsTextView = findViewById(R.id.arenosols_value);
        int arenosolsValue = soilInformation.arenosols;
        if(arenosolsValue != Integer.MIN_VALUE) arenosolsTextView.setText(String.valueOf(arenosolsValue));

        // From here each property fills two views. The value view is guarded by the marker check,
        // but the name view is always set.
        TextView bdodValueTextView = findViewById(R.id.bdod_value);
        int bdodValue = soilInformation.bdodValue;
        if(bdodValue != Integer.MIN_VALUE) bdodValueTextView.setText(String.valueOf(bdodValue));
        TextView bdodNameTextView = findViewById(R.id.bdod_name);
        // The label is built even without a unit. A unit of "x" gives "Bdod (x) mean", and a
        // missing unit gives "Bdod () mean".
        bdodNameTextView.setText("Bdod (" + soilInformation.bdodUnit + ") mean");

        TextView cecValueTextView = findViewById(R.id.cec_value);
        int cecValue = soilInformation.cecValue;
        if(cecValue != Integer.MIN_VALUE) cecValueTextView.setText(String.valueOf(cecValue));
        TextView cecNameTextView = findViewById(R.id.cec_name);
        cecNameTextView.setText("Cec (" + soilInformation.cecUnit + ") mean");

        TextView ocdValueTextView = findViewById(R.id.ocd_value);
        int ocdValue = soilInformation.ocdValue;
        if(ocdValue != Integer.MIN_VALUE) ocdValueTextView.setText(String.valueOf(ocdValue));
        TextView ocdNameTextView = findViewById(R.id.ocd_name);
        ocdNameTextView.setText("Ocd (" + soilInformation.ocdUnit + ") mean");

        TextView cfvoValueTextView = findViewById(R.id.cfvo_value);
        int cfvovalue = soilInformation.cfvoValue;
        if(cfvovalue != Integer.MIN_VALUE) cfvoValueTextView.setText(String.valueOf(cfvovalue));
        TextView cfvoNameTextView = findViewById(R.id.cfvo_name);
        cfvoNameTextView.setText("Cfvo (" + soilInformation.cfvoUnit + ") mean");

        TextView clayValueTextView = findViewById(R.id.clay_value);
        int clayValue = soilInformation.clayValue;
        if(clayValue != Integer.MIN_VALUE) clayValueTextView.setText(String.valueOf(clayValue));
        TextView clayNameTextView = findViewById(R.id.clay_name);
        clayNameTextView.setText("Clay (" + soilInformation.clayUnit + ") mean");

        TextView nitrogenValueTextView = findViewById(R.id.nitrogen_value);
        int nitrogenValue = soilInformation.nitrogenValue;
        if(nitrogenValue != Integer.MIN_VALUE) nitrogenValueTextView.setText(String.valueOf(nitrogenValue));
        TextView nitrogenNameTextView = findViewById(R.id.nitrogen_name);
        nitrogenNameTextView.setText("Nitrogen (" + soilInformation.nitrogenUnit + ") mean");

        TextView ocsValueTextView = findViewById(R.id.ocs_value);
        int ocsValue = soilInformation.ocsValue;
        if(ocsValue != Integer.MIN_VALUE) ocsValueTextView.setText(String.valueOf(ocsValue));
        TextView ocsNameTextView = findViewById(R.id.ocs_name);
        ocsNameTextView.setText("Ocs (" + soilInformation.ocsUnit + ") mean");

        TextView phh2oValueTextView = findViewById(R.id.phh2o_value);
        int phh2oValue = soilInformation.phh2oValue;
        if(phh2oValue != Integer.MIN_VALUE) phh2oValueTextView.setText(String.valueOf(phh2oValue));
        TextView phh2oNameTextView = findViewById(R.id.phh2o_name);
        phh2oNameTextView.setText("PhH2O (" + soilInformation.phh2oUnit + ") mean");

        TextView sandValueTextView = findViewById(R.id.sand_value);
        int sandValue = soilInformation.sandValue;
        if(sandValue != Integer.MIN_VALUE) sandValueTextView.setText(String.valueOf(sandValue));
        TextView sandNameTextView = findViewById(R.id.sand_name);
        sandNameTextView.setText("Sand (" + soilInformation.sandUnit + ") mean");

        TextView siltValueTextView = findViewById(R.id.silt_value);
        int siltValue = soilInformation.siltValue;
        if(siltValue != Integer.MIN_VALUE) siltValueTextView.setText(String.valueOf(siltValue));
        TextView siltNameTextView = findViewById(R.id.silt_name);
        siltNameTextView.setText("Silt (" + soilInformation.siltUnit + ") mean");

        TextView socValueTextView = findViewById(R.id.soc_value);
        int socValue = soilInformation.socValue;
        if(socValue != Integer.MIN_VALUE) socValueTextView.setText(String.valueOf(socValue));
        TextView socNameTextView = findViewById(R.id.soc_name);
        socNameTextView.setText("Soc (" + soilInformation.socUnit + ") mean");

        TextView backTextView = findViewById(R.id.backTextView);
        // This image view is the only view given a listener. Tapping it reports RESULT_CANCELED
        // and closes the popup, so a caller that started this for a result gets no data back
        // through this path.
        View backImageView = findViewById(R.id.backImageView);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    /**
     * Java string concatenation turns a null into the text "null". Mapping null to "" means a
     * missing unit gives "()" in the label instead of "(null)".
     */
    private static String unitOrEmpty(String unit) {
        return unit == null ? "" : unit;
    }
}
