/*
 * Updates one existing record row on a MySQL server over JDBC from a background thread, then
 * reports the outcome as a toast and through a callback. doInBackground takes the record, the user
 * settings, a Context and a category name, in that order. It builds the table name from the
 * settings and category, binds 52 values as text into a prepared UPDATE matched on Created_on and
 * Created_by, and clears the shared succeeded flag on any failure. Toasts are posted to the main
 * looper, and the returned UpdateSuccess reaches the callback through onPostExecute on the UI
 * thread.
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
import java.util.UUID;

public class DatabaseUpdateObjectThread extends AsyncTask {


    public interface AsyncResponse {
        void processFinish(UpdateSuccess output);
    }

    /**
     * notifyResult calls this without a null check, so a task built with a null callback throws
     * once the update finishes.
     */
    public AsyncResponse callback;

    public DatabaseUpdateObjectThread(AsyncResponse callback){
        this.callback = callback;
    }

    Context context;
    /**
     * Starts true and is only ever set false, by either catch block. The outcome toast and the
     * returned UpdateSuccess both read it after the database work ends.
     */
    boolean succeeded = true;
    String category = "";
    /**
     * The posted runnables read this when they run on the main thread. It is filled from category
     * near the end of doInBackground.
     */
    String label = "";

    @Override
    protected UpdateSuccess doInBackground(Object... params){


        // These casts run outside the try. Fewer than four params, or a wrong type, throws
        // straight out of doInBackground instead of being reported through succeeded and the
        // toasts.
        LocalDataType object = (LocalDataType) params[0];
        AppSettings thisUser = (AppSettings) params[1];
        context = (Context)params[2];
        category = (String)params[3];

        // For example, country Kenya, district Nairobi and category Pins give the table
        // Kenya_Nairobi_Pins_Unverified. The name is spliced into the backtick-quoted identifier
        // because JDBC placeholders cannot stand for table names.
        String dbName = thisUser.userCountry + "_" + thisUser.userDistrict + "_" + category + "_Unverified";
        FileHandler fh = new FileHandler();

        try {
            // load the MySQL driver class
            Class.forName("com.mysql.jdbc.Driver");

            Connection connection = DriverManager.getConnection(thisUser.databaseUrl, thisUser.databaseUser, thisUser.databasePassword);

            try {

                // The two booleans become 1 or 0 because every value is bound as text, so the
                // columns receive the strings 1 and 0 rather than true or false.
                int p = 0, a = 0;
                if (object.paid) {
                    p = 1;
                }
                if (object.approved) {
                    a = 1;
                }


                // add a line if the GUID is empty and we need to set one first
                String g = object.guid;
                // The new UUID is written back into the caller's object, so after the task the
                // in-memory record carries the same GUID as the database row.
                if (g==null || g.isEmpty())
                {
                    object.guid = UUID.randomUUID().toString();
                }

                // do the updates
                String sql = "UPDATE `" + dbName + "` SET " +
                        "`Type`=?, " +
                        "`Reason`=?, " +
                        "`Address_1`=?, " +
                        "`Address_2`=?," +
                        "`Address_3`=?, " +
                        "`Address_4`=?, " +
                        "`Approved`=?, " +
                        "`Approved_on`=?," +
                        "`Last_modified_by`=?, " +
                        "`Last_modified_on`=?, " +
                        "`GUID`=?," +
                        "`Approved_by`=?, " +
                        "`Value`=?, " +
                        "`Occupants`=?, " +
                        "`Amount_paid`=?," +
                        "`Paid`=?, " +
                        "`roof_area`=?, " +
                        "`section`=?, " +
                        "`floors`=?, " +
                        "`occupied`=?," +
                        "`occupants_type`=?, " +
                        "`road_type`=?, " +
                        "`has_paved_compound`=?, " +
                        "`num_garage`=?, " +
                        "`kitchen_type`=?," +
                        "`toilet_type`=?, " +
                        "`wall_type`=?, " +
                        "`wall_finish`=?, " +
                        "`window_type`=?, " +
                        "`roof_type`=?," +
                        "`has_pool`=?, " +
                        "`building_condition`=?, " +
                        "`electricity_grid`=?, " +
                        "`water_supply`=?, " +
                        "`road_access`=?," +
                        "`road_condition`=?, " +
                        "`core_location`=?, " +
                        "`tenant_name`=?, " +
                        "`owner_email`=?, " +
                        "`owner_phone`=?, " +
                        "`Owner`=?," +
                        "`balcony`=?, " +
                        "`veranda`=?, " +
                        "`foundation_condition`=?, " +
                        "`roof_condition`=?, " +
                        "`fence_type`=?," +
                        "`business_name`=?, " +
                        "`business_licence_number`=?, " +
                        "`business_registration_date`=?, " +
                        "`Name`=? " +
                        "WHERE " +
                        "`Created_on`=? AND  " +
                        "`Created_by`=?";

                // The order must match the placeholders exactly: 50 SET values in column order,
                // then Created_on and Created_by for the WHERE clause, 52 in all. Adding a column
                // to the SQL without a value at the same position shifts every later binding.
                Object[] values = {
                        object.kmlType,
                        object.reason,
                        object.address_1,
                        object.address_2,
                        object.address_3,
                        object.address_4,
                        a,
                        object.approvedOn,
                        object.lastModifiedBy,
                        object.lastModified,
                        object.guid,
                        object.approvedBy,
                        object.value,
                        object.numbeOfOccupants,
                        object.amountPaid,
                        p,
                        object.roof_area,
                        object.section,
                        object.floors,
                        object.occupied,
                        object.occupants,
                        object.road_type,
                        object.has_paved_compound,
                        object.num_garage,
                        object.kitchen_type,
                        object.toilet_type,
                        object.wall_type,
                        object.wall_finish,
                        object.window_type,
                        object.roof_type,
                        object.has_pool,
                        object.building_condition,
                        object.electricity_grid,
                        object.water_supply,
                        object.road_access,
                        object.road_condition,
                        object.core_location,
                        object.tenant_name,
                        object.owner_email,
                        object.owner_phone,
                        object.owner,
                        object.balcony,
                        object.veranda,
                        object.foundation_condition,
                        object.roof_condition,
                        object.fence_type,
                        object.business_name,
                        object.business_licence_number,
                        object.business_registration_date,
                        object.name,
                        object.createdOn,
                        object.createdBy
                };

                PreparedStatement statement = connection.prepareStatement(sql);
                // every value is bound as text
                for (int i = 0; i < values.length; i++) {
                    // JDBC parameter indexes start at 1, hence i + 1. A null value is bound as SQL
                    // NULL rather than being turned into the text null by String.valueOf.
                    statement.setString(i + 1, values[i] == null ? null : String.valueOf(values[i]));
                }
                // The affected-row count is not read, so an update whose Created_on and Created_by
                // match no row still leaves succeeded true.
                statement.execute();

            } catch (SQLException e) {

                // A failing statement is only printed here. Execution then continues, closes the
                // connection and reaches the failure toast.
                succeeded = false;

                System.out.println("SQL statement is not executed!" + e);
            }
            // Reached only when the inner block ends normally or with an SQLException. Any other
            // exception from the statement work, or an error while closing, goes to the outer
            // catch.
            connection.close();
        } catch (Exception e) {
            //warn user for problem

            succeeded = false;
            // Toasts are posted to the main looper because doInBackground runs on a worker thread.
            // This catch covers failures such as loading the driver or opening the connection, and
            // the not-updated toast still follows it.
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override public void run() {

                    Toast.makeText(
                            context.getApplicationContext(),
                            "Cannot upload: No internet.",
                            Toast.LENGTH_LONG
                    ).show();
                }
            });
            e.printStackTrace();
        }

        // Paths gives Road, Pins gives Address, and any other category is shown as it is, so
        // category Land yields the message Land updated succesfully.
        label = category;
        if (category.compareTo("Paths")==0)
        {
            label = "Road";
        }
        else if (category.compareTo("Pins")==0)
        {
            label = "Address";
        }
        // This is posted after any error toast from the catch, so an outer failure shows the
        // no-internet message followed by the not-updated message.
        Handler handler = new Handler(context.getMainLooper());
        if (succeeded) {
            handler.post(new Runnable() {
                @Override
                public void run() {

                    Toast.makeText(
                            context.getApplicationContext(),
                            label + " updated succesfully.",
                            Toast.LENGTH_LONG
                    ).show();
                }
            });
        }
        else {
            handler.post(new Runnable() {
                @Override
                public void run() {

                    Toast.makeText(
                            context.getApplicationContext(),
                            label + " not updated.",
                            Toast.LENGTH_LONG
                    ).show();
                }
            });
        }
        return new UpdateSuccess(succeeded);
    }

    /**
     * Runs on the UI thread through onPostExecute, so the callback may touch views directly.
     */
    protected void notifyResult(UpdateSuccess result) {
        callback.processFinish(result);
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyResult((UpdateSuccess) result);
    }
}
