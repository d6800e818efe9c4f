package com.fenrania.pam;

/**
 * Holds one MapPlace, stored as the reference given.
 */
class SearchedPlaceDataAll {
    MapPlace nearbyPlaces;
    SearchedPlaceDataAll(MapPlace MapPlace){
        this.nearbyPlaces = MapPlace;
    }
}
