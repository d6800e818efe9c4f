/*
 * Reacts to the new-user write started by NewUserTokenHandler.createUser. A failed write is
 * retried as an update of the same settings, whose callback ignores the outcome; a successful
 * write needs no further step.
 */
package com.fenrania.pam;

class UserWriteHandler implements DatabaseWriteNewUser.AsyncResponse{
    final NewUserTokenHandler tokenHandler;

    UserWriteHandler(NewUserTokenHandler tokenHandler){
        this.tokenHandler = tokenHandler;
    }

    @Override
    public void processFinish(ThreadDataWriteNewUser threadDataWriteNewUser) {
        if(!threadDataWriteNewUser.returnSuccess){ //writing a new user failed, update the stored data instead
            DatabaseUpdateUserData updateUser = new DatabaseUpdateUserData(new UserUpdateDoneHandler(this));
            updateUser.execute(this.tokenHandler.mapsActivity.settings, this.tokenHandler.mapsActivity.getApplicationContext());
        }
    }
}
