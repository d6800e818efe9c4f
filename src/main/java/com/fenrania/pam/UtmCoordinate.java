/*
 * Converts a latitude and longitude in degrees to a zone number, band letter, easting and northing
 * once at construction, rounded to centimetres. Getters expose the four fields. equals compares
 * all four exactly, while hashCode mixes only easting and northing, so equal objects still hash
 * alike.
 */
package com.fenrania.pam;

public class UtmCoordinate {
	/*
	 * Easting (m) double
	 */
	private double easting;
	
	/*
	 * Northing (m) double
	 */
	private double northing;
	
	/*
	 * The longitudinal zone number.
	 */
	private int zone;
	
	/*
	 * The latitude band letter.
	 */
	private char band;
	
    public UtmCoordinate(double lat, double lon) {
        convertFromLatLon(lat, lon);
    }
	
	private void convertFromLatLon(double lat, double lon) {
		// Example: lon 0 gives floor(31) = 31, and lon -3 gives floor(30.5) = 30.
		this.zone = (int)Math.floor(lon/6 + 31);

		// latitude bands of 8 degrees each
		if(lat < -72) {
			this.band = 'C';
		} else if(lat < -64) {
			this.band = 'D';
		} else if(lat < -56) {
			this.band = 'E';
		} else if(lat < -48) {
			this.band = 'F';
		} else if(lat < -40) {
			this.band = 'G';
		} else if(lat < -32) {
			this.band = 'H';
		} else if(lat < -24) {
			this.band = 'J';
		} else if(lat < -16) {
			this.band = 'K';
		} else if(lat < -8) {
			this.band = 'L';
		} else if(lat < 0) {
			this.band = 'M';
		} else if(lat < 8) {
			this.band = 'N';
		} else if(lat < 16) {
			this.band = 'P';
		} else if(lat < 24) {
			this.band = 'Q';
		} else if(lat < 32) {
			this.band = 'R';
		} else if(lat < 40) {
			this.band = 'S';
		} else if(lat < 48) {
			this.band = 'T';
		} else if(lat < 56) {
			this.band = 'U';
		} else if(lat < 64) {
			this.band = 'V';
		} else if(lat < 72) {
			this.band = 'W';
		} else {
			this.band = 'X';
		}

		double latRad = lat*Math.PI/180;
		double cosLat = Math.cos(latRad);
		double lonRad = lon*Math.PI/180;
		// longitude relative to the central meridian of the zone
		double lonFromCentre = lonRad - (this.zone*6-183)*Math.PI/180;

		// At lonFromCentre 0 the log term is log(1) = 0, so easting is 500000. Example: lat 0, lon
		// 3 gives zone 31, band N, easting 500000 and northing 0.
		this.easting = Math.log((cosLat*Math.sin(lonFromCentre)+1)/(1-Math.cos(latRad)*Math.sin(lonFromCentre)))*0.5*0.9996*6399593.62/
				Math.pow(Math.pow(0.0820944379,2)*Math.pow(Math.cos(latRad),2)+1,0.5)*
				(Math.pow(0.0820944379,2)/2*
						Math.pow(Math.log((Math.cos(latRad)*Math.sin(lonFromCentre)+1)/(1-Math.cos(latRad)*Math.sin(lonFromCentre)))*0.5,2)*
						Math.pow(Math.cos(latRad),2)/3+1) + 500000;
		// Rounds to two decimal places, i.e. centimetres.
		this.easting = Math.round(this.easting * 100) * 0.01;

		double northingFromMeridian = (Math.atan(Math.tan(latRad)/Math.cos(lonFromCentre)) - latRad)*0.9996*6399593.625/
				Math.sqrt(Math.pow(Math.cos(latRad),2)*0.006739496742+1)*
				(Math.pow(Math.log((Math.cos(latRad)*Math.sin(lonFromCentre)+1)/(1-Math.cos(latRad)*Math.sin(lonFromCentre)))*0.5,2)*0.003369748371*
						Math.pow(Math.cos(latRad),2)+1);
		double doubleLatRad = lat*2*Math.PI/180;
		this.northing = northingFromMeridian + (latRad - (Math.sin(doubleLatRad)/2+latRad)*0.005054622556
				+ ((Math.sin(doubleLatRad)/2+latRad)*3+Math.sin(doubleLatRad)*Math.pow(Math.cos(latRad),2))*4.258201531e-05/4
				- (((Math.sin(doubleLatRad)/2+latRad)*3+Math.sin(doubleLatRad)*Math.pow(Math.cos(latRad),2))*5/4
						+ Math.sin(doubleLatRad)*Math.pow(Math.cos(latRad),2)*Math.pow(Math.cos(latRad),2))*1.674057895e-07/3)
				* 6397033.7875500005;

		// Bands C through M cover only negative latitudes, so only southern points get the offset.
		if(this.band < 'N') {
			// Southern Hemisphere false northing
			this.northing = this.northing + 10000000;
		}
		this.northing = Math.round(this.northing * 100) * 0.01;
	}
	
    public double getEasting() {
        return this.easting;
    }
    
    public char getBand() {
        return this.band;
    }

    public double getNorthing() {
        return this.northing;
    }

    public int getZone() {
        return this.zone;
    }

    @Override
    public boolean equals(Object other) {
    	
        if (!(other instanceof UtmCoordinate)) {
            return false;
        }

        UtmCoordinate otherUtm = (UtmCoordinate) other;
        // Exact double comparison, so two coordinates built from the same latitude and longitude
        // compare equal.
        return this.zone == otherUtm.getZone()
                && this.band == otherUtm.getBand()
                && this.easting == otherUtm.getEasting()
                && this.northing == otherUtm.getNorthing();
    }

    @Override
    public int hashCode() {
        // Zone and band are left out; this still holds the equals contract, because equal objects
        // share easting and northing.
        long value = Double.doubleToRawLongBits(this.easting) ^ Double.doubleToRawLongBits(this.northing);
        return (int) (value ^ (value >>> 32));
    }

    @Override
    public String toString() {
        // Prints zone, band, easting and northing separated by single spaces.
        return String.format(
            "%s %c %s %s",
            this.zone,
            this.band,
            this.easting,
            this.northing);
    }
}
