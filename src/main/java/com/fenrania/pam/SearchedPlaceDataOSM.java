package com.fenrania.pam;

/**
 * Holds one MapPlace, stored as the reference given.
 */
class SearchedPlaceDataOSM {
    MapPlace nearbyPlaces;
    SearchedPlaceDataOSM(MapPlace MapPlace){
        this.nearbyPlaces = MapPlace;
    }
}
