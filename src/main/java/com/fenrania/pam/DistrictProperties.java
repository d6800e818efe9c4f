package com.fenrania.pam;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * One district's centre and boundary ring.
 */
public class DistrictProperties {
    public LatLng centre = new LatLng(0, 0);
    public List<LatLng> arrayLatLon = new ArrayList<>();
}
