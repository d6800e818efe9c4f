/*
 * Inserts one new land record into the district's unverified land table on a MySQL server from a
 * background thread, taking only the first entry of each column list in the given RecordColumns.
 * doInBackground takes the columns, the user settings and a Context. It closes the outline
 * polygon, converts it to text, and builds an INSERT that mixes literals spliced into the SQL with
 * 17 bound text parameters, clearing the succeeded flag on failure. The outcome is shown only as
 * toasts on the main looper. The constructor does not store its callback and no onPostExecute is
 * defined, so the returned ThreadDataWrite is handed to no callback.
 */
package com.fenrania.pam;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DatabaseWriteLandThread extends AsyncTask {


    public interface AsyncResponse {
        void processFinish(ThreadDataWrite output);
    }

    public DatabaseWriteLandThread(AsyncResponse callback){
    }

    Context context;
    boolean succeeded = true;

    @Override
    protected ThreadDataWrite doInBackground(Object... params){


        // Both objects are newly constructed and only returned; nothing in this method fills them.
        app.config.RecordColumnsBuffer columnsBuffer = new app.config.RecordColumnsBuffer();
        app.config.RecordColumns columnList = new app.config.RecordColumns();
        app.config.RecordColumns columnItems = (app.config.RecordColumns) params[0];
        AppSettings thisUser = (AppSettings) params[1];
        context = (Context)params[2];

        String country;
        if (((String)columnItems.type.get(0)).trim().replaceAll(" ", "").compareTo("Restricted") == 0)
        {
            country = thisUser.userCountry;
        }
        else
        {
            country = thisUser.userCountry;
        }

        // The category is fixed to Land; for example, country Kenya and district Nairobi give
        // Kenya_Nairobi_Land_Unverified.
        String dbName = thisUser.userCountry + "_" + thisUser.userDistrict + "_" + "Land" + "_Unverified";
        double lat = thisUser.userLocation.latitude;
        double lng = thisUser.userLocation.longitude;
        // The user's current position as lat,lng text; for example, 1.5 and -0.25 give 1.5,-0.25.
        // It is bound to Created_at, not to Coordinates.
        String coordinates = thisUser.userLocation.latitude + "," + thisUser.userLocation.longitude;


        FileHandler fh = new FileHandler();

        // Copies the first ring so that columnItems.points is left unchanged; points A, B, C
        // become A, B, C, A. An empty ring throws here, outside the try, before any toast.
        List<LatLng> latLngListTemp = new ArrayList<LatLng>(columnItems.points.get(0));
        latLngListTemp.add(latLngListTemp.get(0)); // append the first location to close the polygon
        String coord = fh.coordinatesToString(latLngListTemp);


        // Only index 0 of each column list is written, here and below. The approved flag becomes
        // the 0 or 1 spliced straight into the VALUES text, and a null entry throws outside the
        // try.
        int p = 0;
        if (columnItems.approved.get(0))
        {
            p = 1;
        }


        try {
            // load the MySQL driver class
            Class.forName("com.mysql.jdbc.Driver");


            Connection connection = DriverManager.getConnection(thisUser.databaseUrl, thisUser.databaseUser, thisUser.databasePassword);

            try {
                // write new entry to the relevant table
                int value2 = 0;
                // paid becomes 0 or 1 the same way. A null here is not an SQLException, so it
                // reaches the outer catch and shows the no-internet toast.
                boolean isPaid = columnItems.paid.get(0);
                if (isPaid) {
                    value2 = 1;
                }

                // Only text fields use placeholders. The Id constant, the two flags, value,
                // gpsQuality, makePublic, height, occupants and amountPaid are joined in by Java
                // string conversion, so each must print as a valid SQL literal. Counting the
                // question marks gives 17, in the same order as the values below.
                String query = "INSERT INTO `" + dbName + "`(" +
                                "`Id`, " +
                                "`Approved`, " +
                                "`Type`, " +
                                "`Name`, " +
                                "`Reason`, " +
                                "`Address_1`, " +
                                "`Address_2`, " +
                                "`Address_3`, " +
                                "`Address_4`, " +
                                "`Owner`, " +
                                "`Value`, " +
                                "`Created_on`, " +
                                "`Created_by`, " +
                                "`Approved_on`, " +
                                "`Approved_by`, " +
                                "`Last_modified_on`, " +
                                "`Last_modified_by`, " +
                                "`Created_at`, " +
                                "`Created_at_accuracy`, " +
                                "`Coordinates`, " +
                                "`File`, " +
                                "`Make_public`, " +
                                "`Height`, " +
                                "`Occupants`, " +
                                "`Amount_paid`, " +
                                "`Paid`, " +
                                "`GUID`) " +
                                "VALUES (" +
                                "1," +
                                p + "," +
                                "?," +
                                "?," +
                                "?," +
                                "?," +
                                "?," +
                                "?," +
                                "?," +
                                "?," +
                                columnItems.value.get(0) + "," +
                                "?," +
                                "?," +
                                "?," +
                                "?," +
                                "?," +
                                "?," +
                                "?," +
                                thisUser.gpsQuality + "," +
                                "?," +
                                "\"" + "" + "\"," +
                                columnItems.makePublic.get(0) + "," +
                                columnItems.height.get(0) + "," +
                                columnItems.occupants.get(0) + "," +
                                columnItems.amountPaid.get(0) + "," +
                                value2 + "," +
                                "?" +
                                ")";

                // The order matches the placeholders: the eight columns Type through Owner, then
                // Created_on through Last_modified_by, then the position text for Created_at, the
                // polygon text for Coordinates and the GUID last. reason is converted with
                // toString, so a null reason throws.
                Object[] values = {
                        columnItems.type.get(0),
                        columnItems.name.get(0),
                        columnItems.reason.get(0).toString(),
                        columnItems.address1.get(0),
                        columnItems.address2.get(0),
                        columnItems.address3.get(0),
                        columnItems.address4.get(0),
                        columnItems.owner.get(0),
                        columnItems.createdOn.get(0),
                        columnItems.createdBy.get(0),
                        columnItems.approvedOn.get(0),
                        columnItems.approvedBy.get(0),
                        columnItems.lastModifiedOn.get(0),
                        columnItems.lastModifiedBy.get(0),
                        coordinates,
                        coord,
                        columnItems.guid.get(0)
                };

                PreparedStatement statement = connection.prepareStatement(query);
                // every quoted value is bound as text
                for (int i = 0; i < values.length; i++) {
                    // Indexes start at 1. String.valueOf turns a null entry into the text null
                    // rather than SQL NULL.
                    statement.setString(i + 1, String.valueOf(values[i]));
                }
                statement.execute();

            } catch (SQLException e) {

                succeeded = false;

                System.out.println("SQL statement is not executed!" + e);

            }

            connection.close();
        } catch (Exception e) {
            //warn user for problem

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

        // This is posted after any error toast, so an outer failure shows the no-internet message
        // and then Land not uploaded.
        Handler h = new Handler(context.getMainLooper());
        if (succeeded) {
            h.post(new Runnable() {
                @Override
                public void run() {

                    Toast.makeText(
                            context.getApplicationContext(),
                            "Land uploaded succesfully.",
                            Toast.LENGTH_LONG
                    ).show();
                }
            });
        }
        else {
            h.post(new Runnable() {
                @Override
                public void run() {

                    Toast.makeText(
                            context.getApplicationContext(),
                            "Land not uploaded.",
                            Toast.LENGTH_LONG
                    ).show();
                }
            });
        }
        // Returns the buffers created at the top. AsyncTask's default onPostExecute does nothing
        // with them.
        return new ThreadDataWrite(columnsBuffer, columnList);
    }

}
