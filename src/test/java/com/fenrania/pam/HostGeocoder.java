package com.fenrania.pam;

import android.location.Address;
import android.location.Geocoder;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The device's geocoding service (the host's part, as a phone with a geocoder backend gives it):
 * Geocoder.getFromLocation answers with the address that the reverse geocoding service (the
 * stand-in Nominatim) gives for the point. Robolectric's own Geocoder answers nothing unless each
 * instance is primed, and the app makes a new Geocoder for every lookup.
 */
@Implements(Geocoder.class)
public class HostGeocoder {

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        try {
            URL url = new URL(String.format(Locale.ROOT,
                    "https://nominatim.openstreetmap.org/reverse?format=json&lat=%.6f&lon=%.6f", latitude, longitude));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try (InputStream in = connection.getInputStream()) {
                JSONObject reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                if (reply.has("display_name") && maxResults > 0) {
                    Address address = new Address(Locale.getDefault());
                    address.setAddressLine(0, reply.getString("display_name"));
                    address.setLatitude(latitude);
                    address.setLongitude(longitude);
                    found.add(address);
                }
            }
        } catch (Exception e) {
            // no answer from the service: no address, as a device without network gives
        }
        return found;
    }
}
