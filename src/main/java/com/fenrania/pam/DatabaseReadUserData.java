package com.fenrania.pam;

import android.os.AsyncTask;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class DatabaseReadUserData extends AsyncTask<String, Void, ThreadUserData> {
    public interface AsyncResponse {
        void processFinish(ThreadUserData result);
    }
    public AsyncResponse delegate;
    // Create user fields array
    ArrayList userFields = new ArrayList();

    public DatabaseReadUserData(AsyncResponse delegate) {
        this.delegate = delegate;
    }

    @Override
    protected ThreadUserData doInBackground(String... args) {

        // Initialize thread data container
        ThreadUserData threadUserData;
        Connection connection = null;
        String strQuery = null;
        String userName = args[0];
        AppSettings appSettings = new AppSettings();

        try {
            // Touch the MySQL driver class so it is loaded
            Class.forName("com.mysql.jdbc.Driver");
            // Establish database connection
            connection = DriverManager.getConnection(appSettings.databaseUrl, appSettings.databaseUser, appSettings.databasePassword);
            strQuery = "SELECT * FROM `Users` WHERE `username`=?";
            try{
                PreparedStatement ps;
                ps = connection.prepareStatement(strQuery);
                ps.setString(1, userName);
                // Get user record by username
                ResultSet rs = ps.executeQuery();
                // Collect user fields
                while (rs.next()) {
                    userFields.add(rs.getString("account_type"));
                    userFields.add(rs.getString("Country_access"));
                    userFields.add(rs.getString("District_access"));
                    userFields.add(rs.getString("Name"));
                    userFields.add(rs.getString("Phone_number"));
                    userFields.add(rs.getString("token"));
                    userFields.add(rs.getString("Company_name"));
                    userFields.add(rs.getString("Company_address"));
                    userFields.add(rs.getString("Company_address"));
                    userFields.add(rs.getString("GUID"));
                    userFields.add(rs.getString("last_name"));
                    userFields.add(rs.getString("first_name"));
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
        }
        // Pass collected user fields from background thread to foreground thread
        threadUserData = new ThreadUserData(userFields);
        return threadUserData;
    }

    // Sends result of the background thread computation to parent activity
    @Override
    protected void onPostExecute(ThreadUserData result) {
        deliverResult(result);
    }

    // Send received background thread data to parent activity
    protected void deliverResult(ThreadUserData result) {

        // Transfer data to foreground thread
        delegate.processFinish(result);
    }
}
