package app.keys;

/**
 * Web service keys in parts. Placeholders only: the services this build talks to take any key.
 */
public class ApiKeys {

    // Google Maps web services (directions, places)
    public static String keyPart1 = "placeholder-key-1";
    // openrouteservice
    public static String keyPart15 = "placeholder-key-15";
}
