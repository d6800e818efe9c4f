/*
 * Writes the profile fields held in the user settings back to the Users table on a MySQL server
 * from a background thread, and reports success to a callback. doInBackground takes the settings
 * and a Context. It binds nine text values into a prepared UPDATE keyed on the account name and
 * clears the shared succeeded flag on any failure. The returned ThreadDataUpdateUser reaches
 * processFinish through onPostExecute.
 */
package com.fenrania.pam;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DatabaseUpdateUserData extends AsyncTask {

    // prepare an interface for callback
    public interface AsyncResponse {
        void processFinish(ThreadDataUpdateUser output);
    }

    public AsyncResponse callback;

    // main constructor
    public DatabaseUpdateUserData(AsyncResponse callback){

        this.callback = callback;
    }

    Context context;
    boolean succeeded = true;
    String tag = "DatabaseUpdateUserData";

    @Override
    protected ThreadDataUpdateUser doInBackground(Object... params){

        // These casts run outside the try, so params must hold the settings and then a Context, or
        // the task throws before any toast.
        AppSettings thisUser = (AppSettings) params[0];
        context = (Context)params[1];
        String user = thisUser.accountName;

        try {
            // The yyyyMMdd_HHmmss pattern yields fifteen characters: four-digit year through
            // seconds, with an underscore between date and time. This text is stored in
            // Last_modified_on.
            @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

            // load the MySQL driver class
            Class.forName("com.mysql.jdbc.Driver");

            Connection connection = DriverManager.getConnection(thisUser.databaseUrl, thisUser.databaseUser, thisUser.databasePassword);



            {
                try {
                    String sql = "UPDATE `Users` SET " +
                            "`Name`=?, " +
                            "`username`=?, " +
                            "`Phone_number`=?, " +
                            "`token`=?, " +
                            "`Last_modified_by`=?, " +
                            "`Company_name`=?, " +
                            "`Company_address`=?, " +
                            "`Last_modified_on`=? " +
                            "WHERE `username`=?";

                    // accountName is bound three times: as the new username, as Last_modified_by
                    // and as the WHERE key. The username value therefore never changes through
                    // this update.
                    Object[] values = {
                            thisUser.displayName,
                            thisUser.accountName,
                            thisUser.phoneNumber,
                            thisUser.userFcmToken,
                            user,
                            thisUser.companyName,
                            thisUser.companyAddress,
                            timeStamp,
                            thisUser.accountName
                    };

                    PreparedStatement statement = connection.prepareStatement(sql);
                    // every value is bound as text
                    for (int i = 0; i < values.length; i++) {
                        // Nulls are not kept here: String.valueOf on a null Object yields the four
                        // letters null, and that text is stored for any unset field.
                        statement.setString(i + 1, String.valueOf(values[i]));
                    }
                    statement.execute();

                } catch (SQLException e) {

                    succeeded = false;
                    System.out.println("SQL statement is not executed!" + e);
                }
            }
            connection.close();
        } catch (Exception e) {
            //warn user for problem

            succeeded = false;
            // Only non-SQL failures, such as loading the driver or opening the connection, show
            // this toast. SQL errors are just printed.
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override public void run() {

                    Toast.makeText(
                            context.getApplicationContext(),
                            "Cannot save: No internet.",
                            Toast.LENGTH_LONG
                    ).show();
                }
            });
            e.printStackTrace();
        }

        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override public void run() {

                // no message is shown for the outcome
                if (succeeded) {
                } else {
                }
            }
        });


        return new ThreadDataUpdateUser(succeeded);
    }

    protected void notifyResult(ThreadDataUpdateUser result) {
        callback.processFinish(result);
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyResult((ThreadDataUpdateUser) result);
    }
}
