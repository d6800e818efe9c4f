/*
 * Deletes one record, matched by GUID, from the unverified table of the user's country, district
 * and category in a remote MySQL database, working on an AsyncTask worker thread. The worker
 * records any failure in succeeded and posts Toasts to the main looper. It returns an empty
 * ThreadDataWrite, which onPostExecute passes to the constructor's callback on the main thread.
 */
package com.fenrania.pam;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class DatabaseDeleteElement extends AsyncTask {


    public interface AsyncResponse {
        void processFinish(ThreadDataWrite output);
    }

    public AsyncResponse callback;

    public DatabaseDeleteElement(AsyncResponse callback){
        this.callback = callback;
    }

    Context context;
    boolean succeeded = true;
    String category = "";
    String label = "";

    @Override
    protected ThreadDataWrite doInBackground(Object... params){


        // execute must receive the record, the AppSettings, a Context and the category name in
        // this order; any other order fails these casts.
        LocalDataType object = (LocalDataType) params[0];
        AppSettings thisUser = (AppSettings) params[1];
        context = (Context)params[2];
        category = (String)params[3];

        // With country C, district D and category Pins, this names the table C_D_Pins_Unverified.
        String dbName = thisUser.userCountry + "_" + thisUser.userDistrict + "_" + category + "_Unverified";

        try {
            // load the MySQL driver class
            Class.forName("com.mysql.jdbc.Driver");

            Connection connection = DriverManager.getConnection(thisUser.databaseUrl, thisUser.databaseUser, thisUser.databasePassword);

            try {
                // delete the record with this GUID
                String sql = "DELETE FROM `" + dbName.replace("`", "``") + "` WHERE `GUID`=?";

                // Backticks in the table name are doubled above so the name stays one quoted
                // identifier, and the GUID goes in as a bound parameter.
                PreparedStatement statement = connection.prepareStatement(sql);
                statement.setString(1, object.guid);
                // A GUID that matches no row raises no SQLException, so succeeded stays true and
                // the task reports success.
                statement.execute();

            } catch (SQLException e) {

                succeeded = false;

                System.out.println("SQL statement is not executed!" + e);
            }
            connection.close();
        } catch (Exception e) {
            //warn user for problem

            succeeded = false;
            // A failed driver load or connection shows this Toast, followed by the "not deleted"
            // one below.
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override public void run() {

                    Toast.makeText(
                            context.getApplicationContext(),
                            "Cannot delete: No internet.",
                            Toast.LENGTH_LONG
                    ).show();
                }
            });
            e.printStackTrace();
        }

        label = category;
        // Only the Toast wording is mapped: Paths reads as Road, Pins as Address, and any other
        // category as itself.
        if (category.compareTo("Paths")==0)
        {
            label = "Road";
        }
        else if (category.compareTo("Pins")==0)
        {
            label = "Address";
        }
        Handler handler = new Handler(context.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {

                Toast.makeText(
                        context.getApplicationContext(),
                        label + (succeeded ? " deleted successfully." : " not deleted."),
                        Toast.LENGTH_LONG
                ).show();
            }
        });
        // These containers are empty, so the outcome reaches the user only through the Toasts.
        return new ThreadDataWrite(new app.config.RecordColumnsBuffer(), new app.config.RecordColumns());
    }

    protected void notifyResult(ThreadDataWrite result) {
        callback.processFinish(result);
    }

    @Override
    protected void onPostExecute(Object result) {
        // onPostExecute runs on the main thread, so the callback does too.
        notifyResult((ThreadDataWrite) result);
    }
}
