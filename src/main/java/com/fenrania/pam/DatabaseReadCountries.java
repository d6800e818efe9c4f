/*
 * Looks up one country row by name on a background thread and turns its semicolon-separated
 * district columns into a DistrictStructureDefinition. The caller builds the task with an
 * AsyncResponse and runs it with the country name as the first argument. doInBackground opens its
 * own JDBC connection from AppSettings and fills the definition. onPostExecute then hands the
 * wrapped result to the delegate on the main thread. A definition object is returned even when the
 * connection, query or parsing fails, so the delegate gets an empty or partly filled structure
 * rather than null.
 */
package com.fenrania.pam;

import android.os.AsyncTask;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

// Reads a country definition and its districts in the background

public class DatabaseReadCountries extends AsyncTask<String, Void, ThreadDataCountry> {
    /**
     * Callback through which the finished ThreadDataCountry reaches the caller; it is invoked from
     * onPostExecute, so it runs on the main thread.
     */
    public interface AsyncResponse {
        void processFinish(ThreadDataCountry result);
    }
    /**
     * Must be non-null before the task finishes, since deliverResult calls it without a check.
     */
    public AsyncResponse delegate;
    public DatabaseReadCountries(AsyncResponse delegate) {
        this.delegate = delegate;
    }

    @Override
    protected ThreadDataCountry doInBackground(String... args) {

        ThreadDataCountry threadDataCountry;
        DistrictStructureDefinition countryDefinition;
        Connection connection = null;
        String strQuery;
        // Only the first argument is used; running the task with no arguments throws here on the
        // background thread.
        String countryID = args[0];
        AppSettings appSettings = new AppSettings();
        // Create country data placeholder structure
        countryDefinition = new DistrictStructureDefinition();

        try {
            // Touch the MySQL driver class so it is loaded
            Class.forName("com.mysql.jdbc.Driver");
            // Establish database connection
            connection = DriverManager.getConnection(appSettings.databaseUrl, appSettings.databaseUser, appSettings.databasePassword);
            // The country name is bound as a statement parameter, so the table name is fixed and
            // the value needs no quoting.
            strQuery = "SELECT * FROM `countries` WHERE `name`=?";
            try{
                PreparedStatement ps = connection.prepareStatement(strQuery);
                ps.setString(1, countryID);
                // Get country record by name
                ResultSet rs = ps.executeQuery();
                // Each matching row appends to the same definition, so with duplicate names the
                // district lists grow once per row.
                while (rs.next()) {
                    // Columns 2 to 4 are read by position, so the table must keep names, centres
                    // and geometries in that order there.
                    String districtNameArrayString = rs.getString(2);
                    String districtCentresLatLonArrayString = rs.getString(3);
                    String districtGeometryLatLonArrayString = rs.getString(4);
                    String[] districtNameArray = districtNameArrayString.split(";");
                    String[] districtCentresLatLonArray = districtCentresLatLonArrayString.split(";");
                    String[] districtGeometryLatLonArray = districtGeometryLatLonArrayString.split(";");
                    // Populate country definition structure
                    countryDefinition.countryName = countryID;
                    // Any value above zero counts as granted; a null or non-numeric value throws
                    // NumberFormatException, which skips to the outer catch and leaves the rest of
                    // the definition unfilled.
                    countryDefinition.countryReadAccess = Integer.parseInt(rs.getString("read_access")) > 0;
                    countryDefinition.countryWriteAccess = Integer.parseInt(rs.getString("write_access")) > 0;
                    // The three arrays are matched by index, so centres and geometries need at
                    // least as many entries as names; names "A;B" with centres "c1;c2" pair A with
                    // c1 and B with c2, while centres of only "c1" would throw and stop filling.
                    for (int districtNameIndex = 0; districtNameIndex<districtNameArray.length; districtNameIndex++){
                        countryDefinition.districtNames.add(districtNameArray[districtNameIndex]);
                        countryDefinition.districtCentresLatLonString.add(districtCentresLatLonArray[districtNameIndex]);
                        countryDefinition.districtGeometryLatLonString.add(districtGeometryLatLonArray[districtNameIndex]);
                    }
                    // Parse strings for retrieved country description
                    DistrictStructure districtStructure = new DistrictStructure();
                    // Re-parsed from the whole accumulated string lists, so after several rows the
                    // vectors cover every district added so far.
                    countryDefinition.districtCentresLatLonVector = districtStructure.stringToLatLonVec(countryDefinition.districtCentresLatLonString);
                    countryDefinition.districtGeometryLatLonVector = districtStructure.stringToLatLonArray(countryDefinition.districtGeometryLatLonString);
                }
                // Free resources
                ps.close();
            }
            // Error handling
            catch (SQLException e) {
                System.out.println("SQL statement is not executed!");
            }
            // Close connection to database
            connection.close();
            // Exception handling
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Runs on every path, so the connection is released even when the query or parsing
                // throws before the close above.
                if (connection != null) connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        // Prepare thread data
        threadDataCountry = new ThreadDataCountry(countryDefinition);
        return threadDataCountry;
    }

    // Sends result of the background thread computation to parent activity
    @Override
    protected void onPostExecute(ThreadDataCountry result) {
        deliverResult(result);
    }

    // Send received background thread data to parent activity
    protected void deliverResult(ThreadDataCountry result) {

        // Transfer data to foreground thread
        delegate.processFinish(result);
    }
}
