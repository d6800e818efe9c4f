/*
 * Inserts one address pin, taken from entry 0 of a RecordColumns, as a new row of the user's Pins
 * unverified table in a remote MySQL database, working on an AsyncTask worker thread.
 * doInBackground pairs 59 column names with 59 values in the same order, builds one placeholder
 * per value and binds each value. The creation place is filled from the user's current location
 * and GPS quality. Failures set succeeded, which the result Toast posted to the main looper reads.
 * onPostExecute then hands empty containers to the callback.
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
import java.util.List;

public class DatabaseWritePinThread extends AsyncTask {


    public interface AsyncResponse {
        void processFinish(ThreadDataWritePin output);
    }

    /**
     * Called once per task, from onPostExecute.
     */
    public AsyncResponse callback;

    public DatabaseWritePinThread(AsyncResponse callback){
        this.callback = callback;
    }

    Context context;
    /**
     * Shared between the worker and the posted result Runnable. Only the catches change it, from
     * true to false, and both run before the Runnable is posted.
     */
    boolean succeeded = true;

    // entry 0 of a list, or the given value when the popup filled no entry (the loaded popup
    // fills no balcony and no business fields)
    private static Object firstOr(List list, Object otherwise) {
        // For example, a balcony list holding 2 gives 2, and an empty one gives the 0 passed in.
        return list.isEmpty() ? otherwise : list.get(0);
    }

    @Override
    protected ThreadDataWritePin doInBackground(Object... params) {


        // Both containers stay empty; they only travel back to the callback.
        app.config.RecordColumnsBuffer columnsBuffer = new app.config.RecordColumnsBuffer();
        app.config.RecordColumns columnList = new app.config.RecordColumns();
        // execute must receive the record columns, the AppSettings and a Context in this order.
        // Every list read below with get(0) needs an entry 0.
        app.config.RecordColumns columnItems = (app.config.RecordColumns) params[0];
        AppSettings thisUser = (AppSettings) params[1];
        context = (Context) params[2];

        // Always the Pins table of the user's country and district; DatabaseDeleteElement instead
        // takes the category as a parameter.
        String dbName = thisUser.userCountry + "_" + thisUser.userDistrict + "_" + "Pins" + "_Unverified";
        // Bound to Created_at; latitude 8.47 and longitude -13.235 give "8.47,-13.235".
        String coordinates = thisUser.userLocation.latitude + "," + thisUser.userLocation.longitude;

        FileHandler fh = new FileHandler();

        // Runs before the try, so a record with no points throws out of doInBackground instead of
        // setting succeeded.
        String coord = fh.coordinatesToString(columnItems.points.get(0));

        try {
            // load the MySQL driver class
            Class.forName("com.mysql.jdbc.Driver");


            // Failures to load the driver, connect or close go to the outer catch, not the SQL
            // one.
            Connection connection = DriverManager.getConnection(thisUser.databaseUrl, thisUser.databaseUser, thisUser.databasePassword);

            try {
                // write new entry to the relevant table
                String query = "INSERT INTO `" + dbName.replace("`", "``") + "`(" +
                        "`Id`, `Approved`, `Type`, `Name`, `Reason`, " +
                        "`Address_1`, `Address_2`, `Address_3`, `Address_4`, " +
                        "`Owner`, `Value`, `Created_on`, `Created_by`, `Approved_on`, `Approved_by`, " +
                        "`Last_modified_on`, `Last_modified_by`, `Created_at`, `Created_at_accuracy`, " +
                        "`Coordinates`, `File`, `Make_public`, `Height`, `Occupants`, `Amount_paid`, `Paid`, `GUID`, " +
                        "`roof_area`, `floors`, `occupied`, `occupants_type`, `veranda`, `road_type`, " +
                        "`has_paved_compound`, `num_garage`, `kitchen_type`, `toilet_type`, `wall_type`, " +
                        "`wall_finish`, `window_type`, `fence_type`, `roof_type`, `has_pool`, " +
                        "`building_condition`, `electricity_grid`, `water_supply`, `road_access`, " +
                        "`road_condition`, `core_location`, `section`, `balcony`, `foundation_condition`, " +
                        "`roof_condition`, `tenant_name`, `owner_phone`, `owner_email`, " +
                        "`business_name`, `business_licence_number`, `business_registration_date`) " +
                        "VALUES (?";

                // Position k here fills the k-th column named above, so a column must be added or
                // moved in both places together. Id is bound as 1, File as an empty string, and
                // the three Booleans as 1 or 0.
                Object[] values = {
                        1,
                        columnItems.approved.get(0) ? 1 : 0,
                        columnItems.type.get(0),
                        columnItems.name.get(0),
                        columnItems.reason.get(0),
                        columnItems.address1.get(0),
                        columnItems.address2.get(0),
                        columnItems.address3.get(0),
                        columnItems.address4.get(0),
                        columnItems.owner.get(0),
                        columnItems.value.get(0),
                        columnItems.createdOn.get(0),
                        columnItems.createdBy.get(0),
                        columnItems.approvedOn.get(0),
                        columnItems.approvedBy.get(0),
                        columnItems.lastModifiedOn.get(0),
                        columnItems.lastModifiedBy.get(0),
                        coordinates,
                        thisUser.gpsQuality,
                        coord,
                        "",
                        columnItems.makePublic.get(0) ? 1 : 0,
                        columnItems.height.get(0),
                        columnItems.occupants.get(0),
                        columnItems.amountPaid.get(0),
                        columnItems.paid.get(0) ? 1 : 0,
                        columnItems.guid.get(0),
                        columnItems.roofArea.get(0),
                        columnItems.floors.get(0),
                        columnItems.occupied.get(0),
                        columnItems.occupantsType.get(0),
                        columnItems.veranda.get(0),
                        columnItems.roadType.get(0),
                        columnItems.hasPavedCompound.get(0),
                        columnItems.numGarage.get(0),
                        columnItems.kitchenType.get(0),
                        columnItems.toiletType.get(0),
                        columnItems.wallType.get(0),
                        columnItems.wallFinish.get(0),
                        columnItems.windowType.get(0),
                        columnItems.fenceType.get(0),
                        columnItems.roofType.get(0),
                        columnItems.hasPool.get(0),
                        columnItems.buildingCondition.get(0),
                        columnItems.electricityGrid.get(0),
                        columnItems.waterSupply.get(0),
                        columnItems.roadAccess.get(0),
                        columnItems.roadCondition.get(0),
                        columnItems.coreLocation.get(0),
                        columnItems.section.get(0),
                        firstOr(columnItems.balcony, 0),
                        columnItems.foundationCondition.get(0),
                        columnItems.roofCondition.get(0),
                        columnItems.tenantName.get(0),
                        columnItems.ownerPhone.get(0),
                        columnItems.ownerEmail.get(0),
                        firstOr(columnItems.businessName, ""),
                        firstOr(columnItems.businessLicenceNumber, ""),
                        firstOr(columnItems.businessRegistrationDate, 0)
                };
                // The query already ends in one "?", so 58 more give 59 placeholders for the 59
                // values.
                for (int i = 1; i < values.length; i++) {
                    query += ",?";
                }
                query += ")";

                PreparedStatement statement = connection.prepareStatement(query);
                // every value is bound as a parameter
                for (int i = 0; i < values.length; i++) {
                    // JDBC parameter indices start at 1, hence i + 1. setObject lets the driver
                    // choose the SQL type from each Integer, Float, Double or String.
                    statement.setObject(i + 1, values[i]);
                }
                // An SQLException from preparing or executing is caught just below, and the
                // connection is still closed afterwards.
                statement.execute();

            } catch (SQLException e) {

                succeeded = false;

                System.out.println("SQL statement is not executed!" + e);
            }
            connection.close();
        } catch (Exception e) {
            // Also reached by any non-SQL exception inside the try, such as
            // IndexOutOfBoundsException from a column list with no entry 0, which then shows the
            // no internet message.
            succeeded = false;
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

        // A Toast needs a thread with a Looper, so both messages are posted to the main one. This
        // post comes after any failure post above, so the failure Toast is queued first.
        Handler h = new Handler(context.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                // On failure this appears alone after an SQL error, or after the no internet Toast
                // when the outer catch ran.
                if (succeeded) {
                    Toast.makeText(
                            context.getApplicationContext(),
                            "Address uploaded successfully.",
                            Toast.LENGTH_LONG
                    ).show();
                } else {
                    Toast.makeText(
                            context.getApplicationContext(),
                            "Address not uploaded.",
                            Toast.LENGTH_LONG
                    ).show();
                }
            }
        });

        // The callback learns nothing about success from this result; only the Toasts report it.
        return new ThreadDataWritePin(columnsBuffer, columnList);
    }

    protected void notifyResult(ThreadDataWritePin result) {
        callback.processFinish(result);
    }

    @Override
    protected void onPostExecute(Object result) {
        // onPostExecute runs on the main thread, so processFinish does too.
        notifyResult((ThreadDataWritePin) result);
    }
}
