/*
 * Small string utilities: putting a blank entry in front of a list, reformatting a compact
 * timestamp string, and checking email syntax.
 */
package com.fenrania.pam;

import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TextHelper {
    
    /**
     * Returns a new array one element longer with "" at index 0, so {"A","B"} becomes
     * {"","A","B"}. A null array throws.
     */
    public String[] prependEmpty(String[] regionsList){

        String[] newList = new String[regionsList.length + 1];
        newList[0] = "";

        for(int m = 0; m < regionsList.length; m++){
            newList[m + 1] = regionsList[m];
        }

        return newList;
    }

    public String normalizeDateString(String dateGuid) {

        String normDate = "";

        // The input must follow yyyyMMdd_HHmmss and is read in the device's default time zone. On
        // a parse failure the message is logged and "" is returned.
        DateFormat guidDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

        try {

            Date dStartGuid = guidDateFormat.parse(dateGuid);
            normDate = dStartGuid.toString();
            // Date.toString includes a zone abbreviation, but only CST and CDT are removed here;
            // any other zone abbreviation stays in the result.
            normDate = normDate.replace(" CST", "");
            normDate = normDate.replace(" CDT", "");

        } catch (ParseException e) {
            Log.i("Exception", e.getLocalizedMessage());
        }

        return normDate;
    }

    public Boolean isValidEmail (String email) {
            // Null or empty input returns false without reaching the pattern, and the pattern must
            // match the whole string.
            boolean res = (!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches());
            return res;
    }

}
