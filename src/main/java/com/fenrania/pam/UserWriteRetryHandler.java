/*
 * Reacts to the new-user write started by UserLoadAndOpenHandler.createUser. Only a failed write
 * leads on, to an update whose UserUpdateOpenHandler callback hides the loading layout and opens
 * PhoneNumberUpdater; a successful write ends the chain here.
 */
package com.fenrania.pam;

class UserWriteRetryHandler implements DatabaseWriteNewUser.AsyncResponse{
    final UserLoadAndOpenHandler loadHandler;

    UserWriteRetryHandler(UserLoadAndOpenHandler loadHandler){
        this.loadHandler = loadHandler;
    }

    @Override
    public void processFinish(ThreadDataWriteNewUser threadDataWriteNewUser) {
        if(!threadDataWriteNewUser.returnSuccess){ //writing a new user failed, update the stored data instead
            DatabaseUpdateUserData updateUser = new DatabaseUpdateUserData(new UserUpdateOpenHandler(this));
            updateUser.execute(this.loadHandler.mapsActivity.settings, this.loadHandler.mapsActivity.getApplicationContext());
        }
    }
}
