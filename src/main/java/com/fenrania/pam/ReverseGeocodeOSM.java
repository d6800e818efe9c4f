/*
 * Fetches the given URL with HttpFetcher and returns the "display_name" field of the JSON reply,
 * or "No Valid Address" when the reply does not parse or lacks that field.
 */
package com.fenrania.pam;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ReverseGeocodeOSM
{
    public ReverseGeocodeOSM()
    {
    }

    public String address(String url)
    {
        String jsonResponse = "";
        String reverseGeocodeResponse = "";
        String streetAndHouseNumber = "";
        HttpFetcher httpRequester;

        httpRequester = new HttpFetcher();

        // An IOException leaves jsonResponse as the empty string, so the parse below fails and the
        // fallback text is returned.
        try
        {
            jsonResponse = httpRequester.fetchUrl(url);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        try
        {
            JSONObject streetAddressJSONObject = new JSONObject(jsonResponse);
            reverseGeocodeResponse = streetAddressJSONObject.getString("display_name");
            streetAndHouseNumber = reverseGeocodeResponse;
        }
        catch(JSONException e)
        {
            e.printStackTrace();
            streetAndHouseNumber = "No Valid Address";
        }

        return streetAndHouseNumber;
    }
}
