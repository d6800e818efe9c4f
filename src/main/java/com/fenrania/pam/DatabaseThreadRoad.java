/*
 * Reads all rows of one district category table on a background thread and passes them to a
 * listener as aligned column buffers. The caller supplies district, country and category.
 * doInBackground builds the quoted table name, queries it over a JDBC connection from AppSettings
 * and fills a RecordColumnsBuffer with audit, address, payment and geometry fields for each row.
 * getLatLon and stringtoLatLon turn each row's coordinate text into LatLng points and altitudes.
 * onPostExecute then calls the AsyncResponse delegate on the main thread with the ThreadData
 * wrapper.
 */
package com.fenrania.pam;

import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseThreadRoad extends AsyncTask<String, Void, ThreadData> {
    public interface AsyncResponse {
        void processFinish(ThreadData result);
    }
    public AsyncResponse delegate;
    public DatabaseThreadRoad(AsyncResponse delegate) {
        this.delegate = delegate;
    }

    /**
     * Builds separate latitude, longitude and altitude lists from a space-separated string of
     * "lon,lat[,alt]" points: "7,8 9,10,11" gives longitudes 7 and 9, latitudes 8 and 10, and
     * altitudes 0 and 11. A leading or doubled space makes an empty token that fails to parse.
     */
    private LocalDataType getLatLon(String allCoordinates){

        LocalDataType localDataType = new LocalDataType();
        String[] singleCoordinateTriplet = allCoordinates.split(" ");
        double [] LatLonAlt;
        for(int i=0;i<singleCoordinateTriplet.length;i++){
            LatLonAlt = stringtoLatLon(singleCoordinateTriplet[i]);
            localDataType.longitude.add(LatLonAlt[1]);
            localDataType.latitude.add(LatLonAlt[0]);
            localDataType.altitude.add(LatLonAlt[2]);
        }
        return localDataType;
    }

    // Quotes a MySQL identifier, doubling any embedded backticks
    private static String quoteIdentifier(String name) {
        // Table names cannot be bound as parameters, so they are inlined in backticks with any
        // embedded backtick doubled.
        return "`" + name.replace("`", "``") + "`";
    }

    /**
     * Swaps the input order: index 0 of the result is latitude, 1 longitude and 2 altitude, which
     * defaults to 0 when only two parts are given; fewer than two parts throws
     * IndexOutOfBoundsException.
     */
    public double[] stringtoLatLon(String xyz){

        // Create lat-lon-alt array
        double[] latLonAlt = new double[3];

        // Split input coordinate string for one location into string vector
        List<String> coords = new ArrayList<String>(Arrays.asList(xyz.split(",")));

        // Read-in longitude
        latLonAlt[1] = Double.parseDouble(coords.get(0));

        // Read-in latitude
        latLonAlt[0] = Double.parseDouble(coords.get(1));

        // Read-in altitude
        if (coords.size() == 2) {latLonAlt[2] = 0;}
        else {latLonAlt[2] = Double.parseDouble(coords.get(2));}

        return latLonAlt;
    }

    @Override
    protected ThreadData doInBackground(String... args) {
        // Initialize buffered data container for building readout
        app.config.RecordColumnsBuffer buf = new app.config.RecordColumnsBuffer();
        app.config.RecordColumns rc = new app.config.RecordColumns();
        LocalDataType localDataType;
        Connection connection = null;
        String strQuery = null;
        String districtName = args[0];
        String countryName = args[1];
        // args must hold at least three entries in this order, or the indexing throws.
        String category = args[2];
        // With country "Alpha", district "North" and category "Roads" the query reads
        // Alpha_North_Roads_Unverified.
        String tablePrefix = countryName + "_" + districtName;
        AppSettings appSettings = new AppSettings();

        try {
            // Touch the MySQL driver class so it is loaded
            Class.forName("com.mysql.jdbc.Driver");
            // Establish database connection to display map data
            connection = DriverManager.getConnection(appSettings.databaseUrl, appSettings.databaseUser, appSettings.databasePassword);
            strQuery = "SELECT * FROM " + quoteIdentifier(tablePrefix + "_" + category + "_Unverified");

            try{
                PreparedStatement ps = connection.prepareStatement(strQuery);
                ResultSet rs = ps.executeQuery();
                // Parse building data
                int buildingIndex = 0;
                // Each row adds exactly one entry to every buffer list, so entries line up by
                // index.
                while (rs.next()) {
                    // Retrieve building fields and populate building data container
                    Boolean approved = Integer.parseInt(rs.getString(2)) > 0;
                    buf.approved.add(approved);
                    buf.type.add(rs.getString("Type"));
                    buf.name.add(rs.getString("Name"));
                    buf.reason.add(rs.getString("Reason"));
                    buf.address1.add(rs.getString("Address_1"));
                    buf.address2.add(rs.getString("Address_2"));
                    buf.address3.add(rs.getString("Address_3"));
                    buf.address4.add(rs.getString("Address_4"));
                    buf.fullAddress.add(rs.getString("Address_1")+", "+rs.getString("Address_2")+", "+rs.getString("Address_3")+", "+rs.getString("Address_4"));
                    buf.owner.add(rs.getString("Owner"));
                    // Numbers parsed from text throw NumberFormatException on NULL or non-numeric
                    // data; the outer catch then ends the read with the row partly added and
                    // recordCount not assigned.
                    buf.value.add(Integer.parseInt(rs.getString("Value")));
                    buf.createdOn.add(rs.getString("Created_on"));
                    buf.createdBy.add(rs.getString("Created_by"));
                    buf.approvedOn.add(rs.getString("Approved_on"));
                    buf.approvedBy.add(rs.getString("Approved_by"));
                    buf.lastModifiedOn.add(rs.getString("Last_modified_on"));
                    buf.lastModifiedBy.add(rs.getString("Last_modified_by"));
                    buf.createdAt.add(rs.getString("Created_at"));
                    Boolean isMakePublic = Integer.parseInt(rs.getString("Make_public")) > 0;
                    buf.height.add(Float.parseFloat(rs.getString("Height")));
                    buf.makePublic.add(isMakePublic);
                    buf.occupants.add(Integer.parseInt(rs.getString("Occupants")));
                    buf.amountPaid.add(Float.parseFloat(rs.getString("Amount_paid")));
                    Boolean paid = Integer.parseInt(rs.getString("Paid")) > 0;
                    buf.paid.add(paid);
                    String coordinates = rs.getString("Coordinates");
                    localDataType = getLatLon(coordinates);
                    ArrayList LatLonVector = new ArrayList();
                    for(int i=0;i<localDataType.longitude.size();i++) {
                        // make LatLon array
                        LatLonVector.add(new LatLng(localDataType.latitude.get(i), localDataType.longitude.get(i)));
                    }
                    buf.coordinates.add(LatLonVector);
                    // The cast needs getLatLon to have stored altitudes in an ArrayList; each row
                    // has its own list.
                    buf.altitudes.add((ArrayList<Double>) localDataType.altitude);
                    // Record ID
                    buf.guid.add(rs.getString("GUID"));
                    buildingIndex +=1;
                }
                // Store number of records fetched
                buf.recordCount = buildingIndex;
                // Free resources
                ps.close();
            }
            // Error handling
            catch (SQLException e) {
                System.out.println("SQL statement is not executed!");
            }

            // rc is sent with a zero count; buf.recordCount holds the number of rows read.
            rc.recordCount = 0;
            // Close connection to database
            connection.close();
            // Exception handling
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                try {
                    // Runs on every path, so the connection is released after failures too.
                    connection.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return new ThreadData(buf, rc);
    }

    // Sends result of the background thread computation to parent activity
    @Override
    protected void onPostExecute(ThreadData readBuildingResult) {
        // Runs on the main thread; delegate must be non-null by the time the task finishes.
        this.delegate.processFinish(readBuildingResult);
    }
}
