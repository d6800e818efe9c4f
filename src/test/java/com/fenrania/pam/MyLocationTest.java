/*
 * Starts MyLocation with the extras of a nearby search and reads back its TextViews. nearbyIntent
 * fixes a position in Freetown, one address, a GPS quality, and the nearest hospital, police
 * station and restaurant with distances in metres; only the coordinate type and the school
 * distance vary. The tests cover the latitude/longitude display, unit labels and whole-km
 * distances, then the UTM form and an infinite school distance left blank.
 */
package com.fenrania.pam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** MyLocation (places_near_me) started as MapsActivity's searchNearby* start it. */
@RunWith(RobolectricTestRunner.class)
public class MyLocationTest {

    // the extras of searchNearbyGoogle/Osm/Pam; MapPlace's distances start infinite
    private static Intent nearbyIntent(String coordinateType, double schoolDistance) {
        Location here = new Location("gps");
        here.setLatitude(8.4840);
        here.setLongitude(-13.2299);
        // One address with a single line, which becomes the approximate-address text.
        Address address = new Address(Locale.UK);
        address.setAddressLine(0, "Siaka Stevens Street, Freetown");
        List<Address> addresses = new ArrayList<>();
        addresses.add(address);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyLocation.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("MyLocation", here);
        intent.putExtra("bundle", bundle);
        // (int) (20f / 5) is 4, which is shown as the quality "4".
        intent.putExtra("GPSQuality", (int) (20f / 5));
        intent.putExtra("ClosestHospitalName", "Connaught Hospital");
        intent.putExtra("ClosestHospitalDistance", 1500.0);
        // The cast picks putExtra's Serializable overload, since there is none for List; ArrayList
        // is Serializable.
        intent.putExtra("ClosestAddress", (Serializable) addresses);
        intent.putExtra("ClosestSchoolName", "Albert Academy");
        intent.putExtra("ClosestSchoolDistance", schoolDistance);
        intent.putExtra("ClosestPoliceStationName", "Central Police Station");
        intent.putExtra("ClosestPoliceStationDistance", 2900.0);
        intent.putExtra("ClosestRestaurantName", "Crown Bakery");
        intent.putExtra("ClosestRestaurantDistance", 800.0);
        intent.putExtra("LengthUnit", "km");
        intent.putExtra("TemperatureUnit", "Centigrade");
        intent.putExtra("UserCoordinateType", coordinateType);
        return intent;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsPositionAddressQualityAndNearestPlacesInPreferredUnit() {
        Activity a = Robolectric.buildActivity(MyLocation.class, nearbyIntent("Lat/Long", 400.0)).setup().get();

        // 8.4840 printed as a double is 8.484, without the trailing zero.
        assertEquals("Latitude (deg): 8.484\nLongitude (deg) : -13.2299", text(a, R.id.places_near_me_location));
        assertEquals("Siaka Stevens Street, Freetown", text(a, R.id.mylocation_approximate_address));
        assertEquals("4", text(a, R.id.gps_quality));
        assertEquals("Connaught Hospital", text(a, R.id.mylocation_closest_hospital_name));
        // Distances in metres become whole km with the fraction cut off: 1500 gives 1, 2900 gives
        // 2, and 400 and 800 give 0.
        assertEquals("1", text(a, R.id.closest_hospital_distance));
        assertEquals("Closest Hospital Distance (km)", text(a, R.id.places_near_Hosp_Distance_text));
        assertEquals("Albert Academy", text(a, R.id.closest_school_name));
        assertEquals("0", text(a, R.id.closest_school_distance));
        assertEquals("Central Police Station", text(a, R.id.closest_police_station_name));
        assertEquals("2", text(a, R.id.closest_police_station_distance));
        assertEquals("Crown Bakery", text(a, R.id.closest_restaurant_name));
        assertEquals("0", text(a, R.id.closest_restaurant_distance));

        a.findViewById(R.id.backImageView).performClick();
        assertTrue(a.isFinishing());
    }

    // UTM shows zone/band, easting and northing; a place type with no result (infinite distance) stays blank
    @Test
    public void utmPositionAndNoSchoolFound() {
        Activity a = Robolectric.buildActivity(MyLocation.class,
                nearbyIntent("UTM", Double.POSITIVE_INFINITY)).setup().get();

        // The expected easting and northing come from the same UtmCoordinate, so this checks the
        // layout, not the projection. Zone 28 follows from (-13.2299 + 180) / 6 = 27.8, floored
        // plus one, and band P from a latitude between 8 and 16 degrees north.
        UtmCoordinate utm = new UtmCoordinate(8.4840, -13.2299);
        assertEquals("28P\n" + utm.getEasting() + " Easting\n" + utm.getNorthing() + " Northing",
                text(a, R.id.places_near_me_location));
        // A school distance of positive infinity leaves the field empty instead of showing a
        // number.
        assertEquals("", text(a, R.id.closest_school_distance));
    }
}
