/*
 * Holds the app's settings as plain mutable fields with in-code defaults, shared by reference with
 * ConfigeFileHandler, which overwrites a subset of them from the JSON config file and writes that
 * subset back. Fields the handler does not touch, such as userLocation or serverUrl, keep their
 * defaults unless other code assigns them.
 */
package com.fenrania.pam;

import com.google.android.gms.maps.model.LatLng;

public class AppSettings {

    public String appVersionName = "0.1.9";
    public String appName = "PaM";
    public String displayName = "";
    public String accountName = "";
    public String userEmail = "";

    public int searchDatabaseType = 1;

    // GPS Settings
    public boolean useSharePosition = false;
    /**
     * Has no default, so it stays null until assigned; the config file does not carry it.
     */
    public LatLng userLocation;
    public double userAltitude;
    public String userCredentialsAccountType = "None";
    public String userCredentialsRole = "None";
    public String userCredentialsStatus = "None";
    public float gpsQuality;

    // Firebase & Backend
    public String companyName = "";
    public String companyAddress = "";
    public String userFcmToken = "";

    // System Settings
    public int maxFileSizeKb = 1000;
    public String userCredentialsPrefferedCoordinate = "Lat/Long";
    public int userCredentialsGPSAccuracy = 5;
    public double searchRadius = 2000;
    public String userCountry = "Sierra Leone";
    public String userCurrency = "Le";
    public String userDistrict = "Western Urban";
    public String userCredentialsPreferredLengthUnit = "m";
    public String userCredentialsPrefferedTemperatureUnit = "Celcius";
    public String databaseHost = "maps.geoportal.example";
    /**
     * Built once from databaseHost when the object is constructed; assigning databaseHost later
     * leaves this URL unchanged.
     */
    public String databaseUrl = "jdbc:mysql://"+databaseHost+":3306/pam?autoReconnect=true&useSSL=false";
    public String databaseName = "pam";
    public String databaseUser = "pam";
    public String databasePassword = "pampass";
    public String userProvince = "";
    public String userCity = "";
    public int mapType = 1;
    public boolean showMapScale = false;
    public boolean showCompass = true;
    public boolean showUserLocation = true;
    /**
     * These three and mapDisplay are package-private. ConfigeFileHandler reads and writes them
     * directly from the same package.
     */
    boolean showMeasurementMarkers = false;
    boolean useGoogleCode = false;
    boolean useGoogleAddress = false;

    // App Details
    public String userAvatarUrl = "";
    public String userRegion = "";
    public int buildNumber = 1910;
    public String releaseDate = "15-July-2021";

    // Server Details
    public String serverUrl = "https://maps.geoportal.example/pam_server/";
    public String firebaseTopic = "pamgis-dev";
    public String fcmUrl = "https://maps.geoportal.example/pam_server/fcm/";
    public String weatherApiKey = "";

    public String deviceName = "";
    public String phoneNumber = "";

    // OnBoarding & Agreement
    public int userAgreement = 0;
    public boolean userOnboardingComplete = false;

    // point marker
    public float pointMarkerSize = 2.7f;
    /**
     * These float style values are saved as JSON numbers and narrowed back to float on load, so
     * 2.7 comes back as 2.7f.
     */
    public float lineWidth = 6.0f;
    public float textSize = 3.6f;
    public float iconSize = 7.2f;
    public float strokeWidth = 2.7f;
    public float mapZoom = 50.0f;
    public float markerOpacity = 20.0f;
    public float labelOpacity = 10.0f;

    public String userGuid = "";
    /**
     * Persisted under the key configKeys.syncCountKey rather than a key of its own name.
     */
    int mapDisplay = 0;
}
