package com.fenrania.pam;

import android.content.Context;
import android.content.SharedPreferences;

public class TokenStore {

    private static TokenStore instance;
    private static Context appContext;
    private TokenStore(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized TokenStore getInstance(Context context) {
        if (instance == null) {
            instance = new TokenStore(context);
        }
        return instance;
    }

    //this method will
    //checks the token stored in the shared preferences
    //if the token is not present it will return null
    public String getToken() {

        SharedPreferences sharedPreferences = appContext.getSharedPreferences(
                "FCMSharedPref",
                Context.MODE_PRIVATE);

        String existingToken = sharedPreferences.getString("tagtoken", null);
        return existingToken;
    }





    //this method will save the device token to shared preferences
    public boolean saveToken(String token) {
        SharedPreferences deviceToken = appContext.getSharedPreferences(
                "FCMSharedPref",
                Context.MODE_PRIVATE);

        SharedPreferences.Editor tokenEditor = deviceToken.edit();
        tokenEditor.putString("tagtoken", token);
        tokenEditor.apply();
        return true;
    }



}
