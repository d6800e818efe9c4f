/*
 * Handles the user-record read for MapsActivity and then opens PhoneNumberUpdater. A registered
 * user's fields go into settings, and the stored FCM token is checked as in NewUserTokenHandler.
 * The loading layout is then hidden, and if the activity's window is still shown,
 * PhoneNumberUpdater starts for a result under phoneNumberRequestCode. An unknown user instead
 * triggers an FCM token fetch, and createUser fills settings with defaults and writes a new user.
 * Only when that write reports failure does UserWriteRetryHandler run an update, whose
 * UserUpdateOpenHandler callback hides the layout and opens the same screen.
 */
package com.fenrania.pam;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

class UserLoadAndOpenHandler implements DatabaseReadUserData.AsyncResponse{
    final MapsActivity mapsActivity;

    UserLoadAndOpenHandler(MapsActivity mapsActivity){
        this.mapsActivity = mapsActivity;
    }


    @Override
    public void processFinish(ThreadUserData threadUserData) {
        ArrayList<String> outputData = threadUserData.outData;
        // A non-empty result needs at least eight entries. Index 8 is not read here, so
        // settings.userGuid keeps its previous value.
        if(outputData.size()>0){ //user is registered
            this.mapsActivity.settings.userCredentialsAccountType = outputData.get(0);
            this.mapsActivity.settings.userCredentialsRole = outputData.get(1);
            this.mapsActivity.settings.userCredentialsStatus = outputData.get(2);

            this.mapsActivity.settings.displayName = outputData.get(3);
            this.mapsActivity.settings.phoneNumber = outputData.get(4);
            this.mapsActivity.settings.userFcmToken = outputData.get(5);
            this.mapsActivity.settings.companyName = outputData.get(6);
            this.mapsActivity.settings.companyAddress = outputData.get(7);

            // Replaces the token when it is empty, the literal text "null", or rejected by
            // isTokenValid. The request does not delay opening the screen below.
            if(this.mapsActivity.settings.userFcmToken.isEmpty() == false &&
            this.mapsActivity.settings.userFcmToken.compareTo("null")!=0) {
                boolean isValid = this.mapsActivity.isTokenValid(this.mapsActivity.settings.userFcmToken);
                if(isValid == false) {
                    mapsActivity.requestFcmToken();
                }
            }
            else{
                mapsActivity.requestFcmToken();
            }
            // Hidden before the screen check, so the layout goes away even when the updater is not
            // opened.
            mapsActivity.loadingLayout.setVisibility(View.GONE);
            View rootView = this.mapsActivity.getWindow().getDecorView().getRootView();
            // isShown is false unless the decor view and all its ancestors are visible and
            // attached to a window; in that case no screen is opened.
            if (rootView.isShown()) {
                Intent intent = new Intent(this.mapsActivity, PhoneNumberUpdater.class);
                // These keys match the ones MyAccount reads. Several carry differently named
                // settings fields (role as country access, status as district access), so keep the
                // pairing exactly as written.
                intent.putExtra("UserCredentialsName", this.mapsActivity.settings.displayName);
                intent.putExtra("UserCredentialsCountryAccess", this.mapsActivity.settings.userCredentialsRole);
                intent.putExtra("UserCredentialsDistrictAccess", this.mapsActivity.settings.userCredentialsStatus);
                intent.putExtra("UserCredentialsEmail", this.mapsActivity.settings.accountName);
                intent.putExtra("UserCredentialsAccountType", this.mapsActivity.settings.userCredentialsAccountType);
                intent.putExtra("UserCredentialsPhoneNumber", this.mapsActivity.settings.phoneNumber);
                intent.putExtra("UserCredentialsFcmToken", this.mapsActivity.settings.userFcmToken);

                intent.putExtra("UserCompanyName", this.mapsActivity.settings.companyName);
                intent.putExtra("UserCompanyAddress", this.mapsActivity.settings.companyAddress);

                // Tells the updater it was opened from the map; MyAccount sends "My Account" under
                // the same key.
                intent.putExtra("ParentWindowName", "Map");

                // The result comes back to MapsActivity under phoneNumberRequestCode.
                mapsActivity.startActivityForResult(intent, this.mapsActivity.phoneNumberRequestCode);
            }
        }
        else{ //else we should create a new user
            // The stored token takes priority; createUser falls back to the fetched token only
            // when this one is null or empty.
            this.mapsActivity.accessToken = TokenStore.getInstance(mapsActivity).getToken();
            FirebaseMessaging.getInstance().getToken()
                    .addOnSuccessListener(token -> createUser(token))
                    .addOnFailureListener(e -> {
                        onTokenFailure(e);
                        mapsActivity.loadingLayout.setVisibility(View.GONE);
                    })
                    .addOnCanceledListener(() -> onTokenCanceled())
                    .addOnCompleteListener(task -> logToken(task));
        }
    }

    private void createUser(String token) {
        // An empty or null token writes nothing, and the loading layout stays visible.
        if(TextUtils.isEmpty(token)){
            Log.w("MapsActivity","token should not be null...");
        }else{
            Log.d("MapsActivity","retrieve token successful");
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
            // Unlike NewUserTokenHandler, no new userGuid is generated, so the previous
            // value is written.
            DatabaseWriteNewUser writeUser = new DatabaseWriteNewUser(new UserWriteRetryHandler(this));
            writeUser.execute(this.mapsActivity.settings, this.mapsActivity.getApplicationContext());
        }
    }

    private static void onTokenFailure(Exception e) {
        // Unlike NewUserTokenHandler, the failure is logged together with its exception.
        Log.e("MapsActivity", "retrieve token failed", e);
    }

    private static void onTokenCanceled() {
    }

    private static void logToken(Task<String> task) {
        String token = task.isSuccessful() ? task.getResult() : null;
        // the token is a credential, so only its presence is logged
        Log.v("MapsActivity", "This is the token : " + (token == null ? "null" : "<hidden>"));
    }


}
