package com.fenrania.pam;

/**
 * Holds one MapPlace, stored as the reference given.
 */
class SearchedPlaceData {
    MapPlace nearbyPlaces;
    SearchedPlaceData(MapPlace MapPlace){
        this.nearbyPlaces = MapPlace;
    }
}
