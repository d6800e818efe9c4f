/*
 * Callback for the update that UserWriteHandler runs after a failed new-user write; it ignores the
 * result and does nothing.
 */
package com.fenrania.pam;

class UserUpdateDoneHandler implements DatabaseUpdateUserData.AsyncResponse{
    final UserWriteHandler writeHandler;

    UserUpdateDoneHandler(UserWriteHandler writeHandler){
        this.writeHandler = writeHandler;
    }

    @Override
    public void processFinish(ThreadDataUpdateUser threadDataUpdateUser) {

    }
}
