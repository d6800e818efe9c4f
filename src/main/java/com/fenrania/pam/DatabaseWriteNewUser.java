/*
 * Creates a Users row for a new account on a MySQL server from a background thread, then shows a
 * toast and reports success to a callback. doInBackground takes the settings and a Context. It
 * builds a prepared INSERT in which the password, account type, access and creator columns are
 * fixed literals and ten columns are bound as text, and it clears the shared succeeded flag on
 * failure. The returned ThreadDataWriteNewUser reaches processFinish through onPostExecute on the
 * UI thread.
 */
package com.fenrania.pam;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DatabaseWriteNewUser extends AsyncTask {


    public interface AsyncResponse {
        void processFinish(ThreadDataWriteNewUser output);
    }

    public AsyncResponse callback;

    public DatabaseWriteNewUser(AsyncResponse callback){
        this.callback = callback;
    }

    Context context;
    boolean succeeded = true;
    /**
     * This default instance is replaced by params[0] at the start of doInBackground, and only the
     * replacement is read.
     */
    AppSettings userData = new AppSettings();
    String tag = "DatabaseWriteNewUser";

    @Override
    protected ThreadDataWriteNewUser doInBackground(Object... params){

        userData = (AppSettings) params[0];
        context = (Context)params[1];

        try {
            // One timestamp, taken before connecting, fills both Created_on and Last_modified_on,
            // so a new row starts with equal creation and modification times.
            @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

            // load the MySQL driver class
            Class.forName("com.mysql.jdbc.Driver");

            Connection connection = DriverManager.getConnection(userData.databaseUrl, userData.databaseUser, userData.databasePassword);



            {
                try {
                    // There are ten placeholders: Name and username, then Created_on through GUID
                    // after the fixed Created_by literal. The password is stored as a single
                    // space, account_type as Ordinary and both access columns as None.
                    String query = "INSERT INTO `Users` " +
                            "(`Name`, `username`, `password`, `account_type`, `Country_access`, `District_access`, `Created_by`, `Created_on`, " +
                            "`Last_modified_by`, `Last_modified_on`, `Phone_number`, `token`, " +
                            "`Company_name`, `Company_address`, `GUID`) " +
                            "VALUES ( " +
                            "?, ?,\" \", " +
                            "\"Ordinary\", " +
                            "\"None\", " +
                            "\"None\", " +
                            "\"records@survey.example\", " +
                            "?, " +
                            "?, " +
                            "?, " +
                            "?, " +
                            "?, " +
                            "?, " +
                            "?, " +
                            "?" +
                            " )";

                    // accountName fills both username and Last_modified_by, and the same timestamp
                    // appears twice. The order must follow the column list.
                    Object[] values = {
                            userData.displayName,
                            userData.accountName,
                            timeStamp,
                            userData.accountName,
                            timeStamp,
                            userData.phoneNumber,
                            userData.userFcmToken,
                            userData.companyName,
                            userData.companyAddress,
                            userData.userGuid
                    };

                    PreparedStatement statement = connection.prepareStatement(query);
                    // every value is bound as text
                    for (int i = 0; i < values.length; i++) {
                        // A null field, such as an unset phone number, is stored as the text null
                        // because String.valueOf receives an Object.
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
            // This catch covers the driver, the connection and any non-SQL error. The
            // account-result toast below still follows it.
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

        // The flag is read when the runnable runs on the main thread, after doInBackground has
        // finished changing it. On success an info line is also written to the log.
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override public void run() {

                if (succeeded) {

                    Toast.makeText(
                            context.getApplicationContext(),
                            "Account successfully created.",
                            Toast.LENGTH_LONG
                    ).show();

                    Log.i(tag, "run: Account successfully created.");
                }
                else {

                    Toast.makeText(
                            context.getApplicationContext(),
                            "Account not created.",
                            Toast.LENGTH_LONG
                    ).show();
                }
            }
        });


        return new ThreadDataWriteNewUser(succeeded);
    }

    protected void notifyResult(ThreadDataWriteNewUser result) {
        callback.processFinish(result);
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyResult((ThreadDataWriteNewUser) result);
    }
}
