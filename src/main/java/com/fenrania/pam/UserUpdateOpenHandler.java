/*
 * Finishes the new-user path of UserLoadAndOpenHandler after a failed write has been retried as an
 * update. It hides the loading layout and shows an "Account successfully created." toast whatever
 * the update returned. It then opens PhoneNumberUpdater when the maps window is shown. It reaches
 * MapsActivity through the UserWriteRetryHandler and UserLoadAndOpenHandler chain.
 */
package com.fenrania.pam;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class UserUpdateOpenHandler implements DatabaseUpdateUserData.AsyncResponse{

    final UserWriteRetryHandler writeHandler;

    UserUpdateOpenHandler(UserWriteRetryHandler writeHandler){
        this.writeHandler = writeHandler;
    }

    @Override
    public void processFinish(ThreadDataUpdateUser threadDataUpdateUser) {
        writeHandler.loadHandler.mapsActivity.loadingLayout.setVisibility(View.GONE);
        Toast.makeText(this.writeHandler.loadHandler.mapsActivity, "Account successfully created.", Toast.LENGTH_LONG).show();
        View rootView = writeHandler.loadHandler.mapsActivity.getWindow().getDecorView().getRootView();
        // isShown needs the decor view and all its ancestors visible and attached; otherwise no
        // screen is opened.
        if (rootView.isShown()) {
            // Carries the same extras as UserLoadAndOpenHandler, except that ParentWindowName is
            // not set here.
            Intent intent = new Intent(this.writeHandler.loadHandler.mapsActivity, PhoneNumberUpdater.class);
            intent.putExtra("UserCredentialsName", writeHandler.loadHandler.mapsActivity.settings.displayName);
            intent.putExtra("UserCredentialsCountryAccess", this.writeHandler.loadHandler.mapsActivity.settings.userCredentialsRole);
            intent.putExtra("UserCredentialsDistrictAccess", this.writeHandler.loadHandler.mapsActivity.settings.userCredentialsStatus);
            intent.putExtra("UserCredentialsEmail", writeHandler.loadHandler.mapsActivity.settings.accountName);
            intent.putExtra("UserCredentialsAccountType", this.writeHandler.loadHandler.mapsActivity.settings.userCredentialsAccountType);
            intent.putExtra("UserCredentialsPhoneNumber", this.writeHandler.loadHandler.mapsActivity.settings.phoneNumber);
            intent.putExtra("UserCredentialsFcmToken", this.writeHandler.loadHandler.mapsActivity.settings.userFcmToken);

            intent.putExtra("UserCompanyName", this.writeHandler.loadHandler.mapsActivity.settings.companyName);
            intent.putExtra("UserCompanyAddress", this.writeHandler.loadHandler.mapsActivity.settings.companyAddress);

            // The result is delivered to MapsActivity under phoneNumberRequestCode, as on the
            // registered-user path.
            writeHandler.loadHandler.mapsActivity.startActivityForResult(intent, writeHandler.loadHandler.mapsActivity.phoneNumberRequestCode);
        }
    }
}
