/*
 * Handles the result of reading the user's record for MapsActivity. For a registered user it
 * copies the returned fields into the activity's settings. It asks for a new FCM token when the
 * stored one is empty, the text "null", or rejected by isTokenValid. For an unknown user it
 * fetches an FCM token, and createUser fills settings with default values and a fresh random GUID,
 * then writes them as a new user. UserWriteHandler falls back to an update if that write fails.
 * Unlike UserLoadAndOpenHandler, it opens no screen and does not touch the loading layout.
 */
package com.fenrania.pam;

import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.UUID;

class NewUserTokenHandler implements DatabaseReadUserData.AsyncResponse{
    final MapsActivity mapsActivity;

    NewUserTokenHandler(MapsActivity mapsActivity){
        this.mapsActivity = mapsActivity;
    }

    @Override
    public void processFinish(ThreadUserData threadUserData) {
        ArrayList<String> outputData = threadUserData.outData;
        // A non-empty result must hold at least nine entries in this fixed order, since indexes 0
        // to 8 are read without a size check.
        if(outputData.size()>0){ //user is registered
            this.mapsActivity.settings.userCredentialsAccountType = outputData.get(0);
            this.mapsActivity.settings.userCredentialsRole = outputData.get(1);
            this.mapsActivity.settings.userCredentialsStatus = outputData.get(2);

            this.mapsActivity.settings.displayName = outputData.get(3);
            this.mapsActivity.settings.phoneNumber = outputData.get(4);

            this.mapsActivity.settings.userFcmToken = outputData.get(5);
            this.mapsActivity.settings.companyName = outputData.get(6);
            this.mapsActivity.settings.companyAddress = outputData.get(7);
            this.mapsActivity.settings.userGuid = outputData.get(8);

            // The stored token is kept only when it is non-empty, not the literal text "null", and
            // accepted by isTokenValid; every other case calls requestFcmToken.
            if(this.mapsActivity.settings.userFcmToken.isEmpty() == false &&
                    this.mapsActivity.settings.userFcmToken.compareTo("null")!=0){
                boolean isValid = mapsActivity.isTokenValid(this.mapsActivity.settings.userFcmToken);
                if(isValid == false) {
                    mapsActivity.requestFcmToken();
                }
            }
            else{
                mapsActivity.requestFcmToken();
            }
        }
        else{
            // The token saved by the messaging service takes priority. createUser uses the freshly
            // fetched FCM token only when this one is null or empty.
            this.mapsActivity.accessToken = TokenStore.getInstance(mapsActivity).getToken();
            // The failure and cancel listeners here do nothing, so no user is written in those
            // cases.
            FirebaseMessaging.getInstance().getToken()
                    .addOnSuccessListener(token -> createUser(token))
                    .addOnFailureListener(e -> onTokenFailure(e))
                    .addOnCanceledListener(() -> onTokenCanceled())
                    .addOnCompleteListener(task -> logToken(task));
        }
    }

    private void createUser(String token) {
        // An empty or null token writes nothing and leaves settings unchanged.
        if(TextUtils.isEmpty(token)){
            Log.w("MapsActivity","token should not be null...");

        }else{
            if(this.mapsActivity.accessToken == null || this.mapsActivity.accessToken.isEmpty()){
                this.mapsActivity.accessToken= token;
            }
            this.mapsActivity.settings.userCredentialsAccountType = "None";
            this.mapsActivity.settings.userCredentialsRole = "None";
            this.mapsActivity.settings.userCredentialsStatus = "None";

            this.mapsActivity.settings.displayName = "";
            this.mapsActivity.settings.phoneNumber = "";
            this.mapsActivity.settings.userFcmToken = this.mapsActivity.accessToken;
            this.mapsActivity.settings.companyName = "";
            this.mapsActivity.settings.companyAddress = "";
            // Each new user gets a new random GUID, replacing whatever the settings held before.
            this.mapsActivity.settings.userGuid = UUID.randomUUID().toString();
            // The write's outcome goes to UserWriteHandler, which retries as an update when the
            // insert fails.
            DatabaseWriteNewUser writeUser = new DatabaseWriteNewUser(new UserWriteHandler(this));
            writeUser.execute(this.mapsActivity.settings, this.mapsActivity.getApplicationContext());
        }
    }

    private static void onTokenFailure(Exception e) {
    }

    private static void onTokenCanceled() {
    }

    private static void logToken(Task<String> task) {
        // getResult is called only on success, because a failed task has no result to return.
        String token = task.isSuccessful() ? task.getResult() : null;
        // the token is a credential, so only its presence is logged
        Log.v("MapsActivity", "This is the token : " + (token == null ? "null" : "<hidden>"));
    }


}
