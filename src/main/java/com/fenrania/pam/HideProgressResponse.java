/*
 * Callback for a finished user-data update that only hides the maps activity's loading layout and
 * never reads the update's result object.
 */
package com.fenrania.pam;

import android.view.View;

class HideProgressResponse implements DatabaseUpdateUserData.AsyncResponse{
    final MapsActivity mapsActivity;

    HideProgressResponse(MapsActivity mapsActivity){
        this.mapsActivity = mapsActivity;
    }

    @Override
    public void processFinish(ThreadDataUpdateUser threadDataUpdateUser) {
        mapsActivity.loadingLayout.setVisibility(View.GONE);
    }
}
