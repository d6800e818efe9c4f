/*
 * Measures geographic polygons and paths given as parallel lists of latitude and longitude in
 * degrees. greatCircleOffset is the core: it turns a point into planar offsets in metres from a
 * centre point. Area, path length and containment all project through it, then apply a shoelace
 * sum, summed leg lengths or a ray-crossing test. toUnit and fromUnit then turn metre results into
 * the user's preferred unit through UnitConverter. The lists are raw and cast to Double on read,
 * so they must hold Double values, and lat and lon must be the same length.
 */
package com.fenrania.pam;

import java.util.ArrayList;
import java.util.List;

public class PolygonGeometry {
    /**
     * earthRadius is in metres, so every projected offset, length and area derived from it is in
     * metres or square metres.
     */
    private final double degToRad = Math.PI / 180;
    private final double earthRadius = 6371000.0;
    /**
     * Created in the constructor and used by toUnit and fromUnit.
     */
    UnitConverter converter;

    public PolygonGeometry() {
        converter = new UnitConverter();
    }

    /**
     * Ray-crossing test on projected vertices. Entry 0 of each vertex list plays x and entry 1
     * plays y, and c flips for each edge crossed by a ray from the point toward larger x, so an
     * odd count means inside. An empty poly returns false.
     */
    private boolean isPointInPolygon(ArrayList poly, ArrayList point) {
    	
        final double x = (Double)point.get(0);
    	final double y = (Double)point.get(1);
        final int Nvert = poly.size();
        int j = Nvert-1;
        boolean c = false;
        // Splits the vertex lists into separate x and y lists so the loop can read coordinates by
        // index.
        ArrayList vertx = new ArrayList();
        ArrayList verty = new ArrayList();
        
        for(int i=0;i<poly.size();i++) {
        	ArrayList vert = (ArrayList)poly.get(i);
        	vertx.add(vert.get(0));
        	verty.add(vert.get(1));	
        }
        
        // j trails i by one vertex, starting at the last, so the first pass covers the closing
        // edge. Example: unit square (0,0),(1,0),(1,1),(0,1) and point (0.5,0.5). Only the edges
        // at x=0 and x=1 straddle y=0.5, and only the crossing at x=1 lies right of 0.5, so c
        // flips once and ends true.
        for(int i = 0; i < Nvert; j = i++) { // Points 

            // The straddle test needs the two ends on opposite sides of y, so a passing edge has
            // different y values and the division never divides by zero. A horizontal edge never
            // counts.
            if ( 
            (
                    (((Double)verty.get(i)) > y) != (((Double)verty.get(j)) > y)
            ) 
            &&
            (
                    (
                            x < ( 
                            ( (Double)vertx.get(j) - (Double)vertx.get(i)) * (y - (Double)verty.get(i))
                            )/((Double)verty.get(j) - (Double)verty.get(i)) + (Double)vertx.get(i) 
                    )
            )  
            ) {c = !c;}
        }
        
        return c;
    }

    /**
     * Area in square metres after each vertex is projected onto a plane centred on the first
     * vertex. lat and lon must be the same size, and fewer than three vertices gives 0.
     */
    public double polygonArea(ArrayList lat, ArrayList lon) {

        if (lat.size() < 3) {
            return 0.0;
        }

        double totalArea;                                     
        // projected coordinates of the previous vertex
        double[] firstPoint = new double[4]; 
        // Reused for every vertex, so it is refilled before each greatCircleOffset call, which
        // converts its entries to radians in place.
        double secondPointCurrent[] = new double[3];                          
        // the first vertex is the origin of the local plane
        double firstPointCurrent[] = {(Double)lat.get(0), (Double)lon.get(0), 0.0};
        totalArea = 0.0;                                  
        int index = 0;                                          
        double pointAndFirstPointOnEarthSurface[];
       
        // Each vertex is projected relative to the first, so the first vertex lands at (0, 0).
        // Because firstPoint also starts as zeros, the first shoelace term is 0.
        while (index < lat.size())                              
        { 
            secondPointCurrent[0] = (Double)lat.get(index);//end point
            secondPointCurrent[1] = (Double)lon.get(index);
            secondPointCurrent[2] = 0.0;   
            // this gets the x and y in this reference frame
            pointAndFirstPointOnEarthSurface  =  greatCircleOffset(secondPointCurrent, firstPointCurrent);            

            // Example: projected vertices (0,0),(10,0),(0,10) give terms 0, 0 and -100, plus a
            // closing 0, so the result is |-100/2| = 50 square metres. The abs makes clockwise and
            // anticlockwise input agree.
            totalArea = totalArea + (firstPoint[1] * pointAndFirstPointOnEarthSurface[0]    -       firstPoint[0] * pointAndFirstPointOnEarthSurface[1]);                                     
            index = index + 1;
            firstPoint = pointAndFirstPointOnEarthSurface;   // PointAndFirstPointOnEarthSurface is the solution to the next point
        }      


        // Refilled because the last call left radians in secondPointCurrent.
        secondPointCurrent[0] = (Double)lat.get(0);//end point
        secondPointCurrent[1] = (Double)lon.get(0);
        secondPointCurrent[2] = 0.0;   
        // close the polygon back to the first vertex
        pointAndFirstPointOnEarthSurface  =  greatCircleOffset(secondPointCurrent, firstPointCurrent);    
        // Adds the edge from the last vertex back to the first. Since the first vertex projects to
        // (0, 0), this term comes out as 0.
        totalArea = totalArea + (firstPoint[1] * pointAndFirstPointOnEarthSurface[0]  -       pointAndFirstPointOnEarthSurface[1] * firstPoint[0]);                               
        // shoelace formula
        return Math.abs(totalArea / 2);  
    }

    /**
     * Same steps as polygonArea for any List implementation. Entries must still be Double, and
     * fewer than three vertices gives 0.
     */
    public double polygonAreaOfLists(List lat, List lon) {

        if (lat.size() < 3) {
            return 0.0;
        }

        double totalArea;                                     
        // projected coordinates of the previous vertex
        double[] firstPoint = new double[4]; 
        double secondPointCurrent[] = new double[3];                          
        // the first vertex is the origin of the local plane
        double firstPointCurrent[] = {(Double)lat.get(0), (Double)lon.get(0), 0.0};
        totalArea = 0.0;                                  
        int index = 0;                                          
        double pointAndFirstPointOnEarthSurface[];
       
        while (index < lat.size())                              
        { 
            secondPointCurrent[0] = (Double)lat.get(index);//end point
            secondPointCurrent[1] = (Double)lon.get(index);
            secondPointCurrent[2] = 0.0; 
            // this gets the x and y in this reference frame
            pointAndFirstPointOnEarthSurface  =  greatCircleOffset(secondPointCurrent, firstPointCurrent);            

            totalArea = totalArea + (firstPoint[1] * pointAndFirstPointOnEarthSurface[0]    -       firstPoint[0] * pointAndFirstPointOnEarthSurface[1]);                                     
            index = index + 1;
            //PointAndFirstPointOnEarthSurface is the solution to the next point
            firstPoint = pointAndFirstPointOnEarthSurface;  
        }      

        secondPointCurrent[0] = (Double)lat.get(0);//end point
        secondPointCurrent[1] = (Double)lon.get(0);
        secondPointCurrent[2] = 0.0;   
        // close the polygon back to the first vertex
        pointAndFirstPointOnEarthSurface  =  greatCircleOffset(secondPointCurrent, firstPointCurrent);    
        totalArea = totalArea + (firstPoint[1] * pointAndFirstPointOnEarthSurface[0]  -       pointAndFirstPointOnEarthSurface[1] * firstPoint[0]);                               
        // shoelace formula
        return Math.abs(totalArea / 2);  
    }

    
 /**
  * Largest minus smallest value, with both bounds seeded from element 0. One element gives 0, and
  * an empty list throws IndexOutOfBoundsException from get(0).
  */
 public double range(ArrayList array) {
	 double m = (Double)array.get(0);
     double M = (Double)array.get(0);
     
     for (int i=0;i<array.size();i++) {
    	 m = Math.min((Double)array.get(i), m);
         M = Math.max((Double)array.get(i), M);
     }
     return M - m;
 }
 
 /**
  * Sums the magnitude from greatCircleOffset over each consecutive pair, so n points give n-1 legs
  * in metres. One point gives 0, and an empty list throws from get(0).
  */
 public double pathLength (ArrayList lat, ArrayList lon) {
     double[] latlonAlt = new double[3]; 
     double[] currentLatLonAlt = new double[3]; 
     int i = 1;
     double[] xydistanceMagnitude;
     double pathLength = 0.0;
        
     latlonAlt[0] =   (Double)lat.get(0);
     latlonAlt[1] =   (Double)lon.get(0);
     latlonAlt[2] =   0.0;                                     

     while( i < lat.size()) {
        // previous point of the path
        latlonAlt[0] = (Double)lat.get(i - 1);
        latlonAlt[1] = (Double)lon.get(i - 1);
        latlonAlt[2] = 0.0;

        // Refilled each pass because greatCircleOffset converts currentLatLonAlt to radians in
        // place.
        currentLatLonAlt[0] = (Double)lat.get(i);
        currentLatLonAlt[1] = (Double)lon.get(i);
        currentLatLonAlt[2] = 0.0;


        xydistanceMagnitude = greatCircleOffset(currentLatLonAlt, latlonAlt);
        // Entry 3 includes the altitude difference, which is 0 here, so each leg adds only its
        // planar length.
        pathLength = pathLength + xydistanceMagnitude[3];

        i = i + 1;
     }
        
    return pathLength;
    }

 
 /**
  * Same computation as pathLength for any List implementation, with the same empty and
  * single-point behaviour.
  */
 public double pathLengthOfLists (List lat, List lon) {
     double[] latlonAlt = new double[3]; 
     double[] currentLatLonAlt = new double[3]; 
     int i = 1;
     double[] xydistanceMagnitude;
     double pathLength = 0.0;
        
     latlonAlt[0] =   (Double)lat.get(0);
     latlonAlt[1] =   (Double)lon.get(0);
     latlonAlt[2] =   0.0;                                     

     while( i < lat.size()) {
        // previous point of the path
        latlonAlt[0] = (Double)lat.get(i - 1);
        latlonAlt[1] = (Double)lon.get(i - 1);
        latlonAlt[2] = 0.0;

        currentLatLonAlt[0] = (Double)lat.get(i);
        currentLatLonAlt[1] = (Double)lon.get(i);
        currentLatLonAlt[2] = 0.0;


        xydistanceMagnitude = greatCircleOffset(currentLatLonAlt, latlonAlt);
        pathLength = pathLength + xydistanceMagnitude[3];

        i = i + 1;
     }
        
    return pathLength;
    }
 
	/**
	 * Converts an area in square metres to the square of the preferred length unit. Any other unit
	 * string returns the value unchanged in square metres, and a null unit throws
	 * NullPointerException from compareTo. The value passes through float for the converter.
	 */
	public double toUnit(double currentResult, AppSettings appSettings) {
        if(appSettings.userCredentialsPreferredLengthUnit.compareTo("km") == 0) {
    	   currentResult = (double)converter.squareMetersToSquareKilometers((float)currentResult);
        } else if(appSettings.userCredentialsPreferredLengthUnit.compareTo("cm") == 0) {
    	   currentResult = (double)converter.squareMetersToSquareCentimeters((float)currentResult);
        } else if(appSettings.userCredentialsPreferredLengthUnit.compareTo("ft") == 0) {
    	   currentResult = (double)converter.squareMetersToSquareFeet((float)currentResult);		   
        } else if(appSettings.userCredentialsPreferredLengthUnit.compareTo("mi") == 0) {
     	   currentResult = (double)converter.squareMetersToSquareMiles((float)currentResult);
        }
		
        return currentResult;
	}
	
	/**
	 * Converts a length in metres, not an area, using the same unit matching as toUnit.
	 */
	public double fromUnit(double currentResult, AppSettings appSettings) {
		   if(appSettings.userCredentialsPreferredLengthUnit.compareTo("km") == 0) {
			   currentResult = (double)converter.metersToKilometers((float)currentResult);
	        } else if(appSettings.userCredentialsPreferredLengthUnit.compareTo("cm") == 0) {
			   currentResult = (double)converter.metersToCentimeters((float)currentResult);
	        } else if(appSettings.userCredentialsPreferredLengthUnit.compareTo("ft") == 0) {
			   currentResult = (double)converter.metersToFeet((float)currentResult);		   
	        } else if(appSettings.userCredentialsPreferredLengthUnit.compareTo("mi") == 0) {
			   currentResult = (double)converter.metersToMiles((float)currentResult);
	        }

	        return currentResult;		
		}
	
	/**
	 * Returns true only when every input point lies inside the district boundary. Both the points
	 * and the boundary are projected around the district centre so they share one plane. The first
	 * point outside returns false, and an empty lat list returns true.
	 */
	public boolean isWithinDistrict(ArrayList lat, ArrayList lon, DistrictStructureDefinition districtStructureDefinition, String district) {
        DistrictDefinitions districtDefinitions = new DistrictDefinitions(district);

		DistrictProperties districtProperties = districtDefinitions.getDistrictGeometryOnline(districtStructureDefinition,district);
		double lat_ = districtProperties.centre.latitude;
		double lon_ = districtProperties.centre.longitude;
		
    	ArrayList districtCentre = new ArrayList();
    	districtCentre.add(districtProperties.centre.latitude);
        districtCentre.add(districtProperties.centre.longitude);
        
		ArrayList lat_original = new ArrayList();lat_original.addAll(lat);
		ArrayList lon_original = new ArrayList();lon_original.addAll(lon);
		ArrayList projectedPoints = projectPoints(districtCentre,lat_original,lon_original);
		ArrayList districtArrayLatitude = new ArrayList();
		ArrayList districtArrayLongitude = new ArrayList();
		// Boundary vertices are split into parallel latitude and longitude lists because
		// projectPoints takes them in that form.
		for(int i=0;i<districtProperties.arrayLatLon.size();i++) {
			districtArrayLatitude.add(districtProperties.arrayLatLon.get(i).latitude);
			districtArrayLongitude.add(districtProperties.arrayLatLon.get(i).longitude);
		}
		ArrayList districtArrayCartesian = projectPoints(districtCentre,districtArrayLatitude,districtArrayLongitude);

		for(int i=0;i<projectedPoints.size();i++) {
			if(!isPointInPolygon(districtArrayCartesian,(ArrayList)projectedPoints.get(i))) {
				return false;
			}
		}
		return true;
	}

    /**
     * Projects the vertices and the query point about a centre built from averageDouble of each
     * list, then runs the crossing test. Reassigning the parameter lat_ leaves the caller's list
     * untouched.
     */
    public boolean containsPoint(double latitude, double longitude, ArrayList lat_, ArrayList lon_) {
    	 
		RouteGeometry coordinateAverager = new RouteGeometry();
    	ArrayList meanPoints = new ArrayList();
		meanPoints.add(coordinateAverager.averageDouble(lat_));
		meanPoints.add(coordinateAverager.averageDouble(lon_));
    	
		// From here on, lat_ holds the projected [x, y] vertices, not latitudes.
		lat_ = projectPoints(meanPoints,lat_,lon_);
		double[] latLonAlt = new double[3];
		latLonAlt[0] = latitude;
		latLonAlt[1] = longitude;
		latLonAlt[2] = 0.0;
		double[] centreCoordinate = new double[3];
		centreCoordinate[0] = (Double)meanPoints.get(0);
		centreCoordinate[1] = (Double)meanPoints.get(1);
		centreCoordinate[2] = 0.0;

		// The centre goes first and the point second, matching projectPoints, so the point lands
		// in the same frame as the vertices.
		latLonAlt = greatCircleOffset(centreCoordinate, latLonAlt);
		ArrayList projectedPoint = new ArrayList();
		projectedPoint.add(latLonAlt[0]);
		projectedPoint.add(latLonAlt[1]);
		// The third entry is ignored, since isPointInPolygon reads only entries 0 and 1.
		projectedPoint.add(0.0);
		
		if(isPointInPolygon(lat_,projectedPoint)) {
			return true;
		} else {
			return false;
		}
		
	}

	// Converts the first two entries of latLonAlt to radians in place.
	public double[] greatCircleOffset(double[] latLonAlt, double[] centreLatLonAlt) {
	// Returns four values in metres: two planar components, the altitude difference, and the
	// length of those three. Example: identical points give 0 in every entry, because cos·sin −
	// sin·cos cancels exactly and sin(0) is 0.
	double lat2 = centreLatLonAlt[0]*degToRad;
	double lon2 = centreLatLonAlt[1]*degToRad;
	double lat1 = latLonAlt[0] *= degToRad;
	double lon1 = latLonAlt[1] *= degToRad;
			
	// Central angle in radians from the spherical cosine law. Rounding can push the acos argument
	// just above 1 and yield NaN, which the checks below turn into 0.
	double distance =  Math.acos(Math.sin(lat1)*Math.sin(lat2)+Math.cos(lat1)*Math.cos(lat2)*Math.cos(lon2-lon1));
	// For identical points distance is 0, so distance/sin(distance) is 0/0. The threshold test
	// resets it to 1.
	double  multiplier = distance/Math.sin(distance);
	if(Math.abs(distance) < 1.11e-09) {
		multiplier = 1.0;
	}
	double[] xyalt = new double[4];
	xyalt[0] = (multiplier*( Math.cos(lat1)*Math.sin(lat2)-Math.sin(lat1)*Math.cos(lat2)*Math.cos(lon2-lon1) ))*earthRadius;
	// x != x is true only for NaN.
	if(xyalt[0]!=xyalt[0]) {
		xyalt[0] = 0.0;
	}

	xyalt[1] = (-multiplier*(Math.cos(lat1)*Math.sin(lon2-lon1)))*earthRadius;
	if(xyalt[1]!=xyalt[1]) {
		xyalt[1] = 0.0;
	}
	// Centre altitude minus point altitude. Every caller in this class passes 0, so entry 3 is the
	// planar length.
	xyalt[2] = centreLatLonAlt[2]-latLonAlt[2];
	xyalt[3] = (double)Math.sqrt(xyalt[0]*xyalt[0] + xyalt[1]*xyalt[1] + xyalt[2]*xyalt[2]);
	return xyalt;
	}

	/**
	 * Float variant: every entry must be a Float. latLonAlt is converted to radians for the maths
	 * and back to degrees before return, so the caller's list is restored up to float rounding.
	 */
	public ArrayList greatCircleOffsetFloat(ArrayList latLonAlt, ArrayList centreLatLonAlt) {
		ArrayList xyalt = new ArrayList();
		double lat2 = (Float)centreLatLonAlt.get(0);
		double lon2 = (Float)centreLatLonAlt.get(1);
		
		lat2 = lat2*degToRad;
		lon2 = lon2*degToRad;
		
		latLonAlt.set(0,(Float)latLonAlt.get(0)*(float)degToRad);
        latLonAlt.set(1,(Float)latLonAlt.get(1)*(float)degToRad);
        
		double distance =  Math.acos(Math.sin((Float)latLonAlt.get(0))*Math.sin(lat2)+
				Math.cos((Float)latLonAlt.get(0))*Math.cos(lat2)*Math.cos(lon2-(float)latLonAlt.get(1)));
		double  multiplier = distance/Math.sin(distance);
		if(Math.abs(distance) < 1.11e-09) {
			multiplier = 1.0;
		}
		
		xyalt.add((float)(multiplier*( Math.cos((Float)latLonAlt.get(0))*Math.sin(lat2)-
				Math.sin((Float)latLonAlt.get(0))*Math.cos(lat2)*Math.cos(lon2-(float)latLonAlt.get(1)) )*earthRadius));
		
		if(((Float)xyalt.get(0)).isNaN()) {
			xyalt.set(0,0.0f);
		}

		xyalt.add((float)(-multiplier*(Math.cos((Float)latLonAlt.get(0))*Math.sin(lon2-(Float)latLonAlt.get(1)))*earthRadius));
		
		if(((Float)xyalt.get(1)).isNaN()) {
			xyalt.set(1,0.0f);
		}
		
		// Stays a Float subtraction, so both lists must hold Float at index 2.
		xyalt.add((Float)centreLatLonAlt.get(2)-(Float)latLonAlt.get(2));
		xyalt.add((float)Math.sqrt((Float)xyalt.get(0)*(Float)xyalt.get(0)+(Float)xyalt.get(1)*(Float)xyalt.get(1)+(Float)xyalt.get(2)*(Float)xyalt.get(2)));
		latLonAlt.set(0,(Float)latLonAlt.get(0)/(float)degToRad);
        latLonAlt.set(1,(Float)latLonAlt.get(1)/(float)degToRad);
		return xyalt;
	}
    
    /**
     * Returns one [a, b] list per vertex, dropping altitude and magnitude. centre is refilled each
     * pass because greatCircleOffset converts its first argument to radians in place.
     */
    ArrayList projectPoints(ArrayList centreLatLonAlt, ArrayList lat, ArrayList lon) {	
    	ArrayList projectedPoints = new ArrayList();
    	ArrayList xyalt_;
    	double centre[] = new double[3];
    	double latLonAlt[] = new double[3];
    	double xyalt[];
    	
	      for(int i=0;i<lat.size();i++) {
	     	 latLonAlt[0] = (Double)lat.get(i);
	     	 latLonAlt[1] = (Double)lon.get(i);
	     	 latLonAlt[2] = 0.0;
	     	 centre[0] = (Double)centreLatLonAlt.get(0);
	     	 centre[1] = (Double)centreLatLonAlt.get(1);
	     	xyalt = greatCircleOffset(centre, latLonAlt);
	     	 
	     	 xyalt_ = new ArrayList();
	     	 xyalt_.add(xyalt[0]);
	     	 xyalt_.add(xyalt[1]);
	     	 
	     	 projectedPoints.add(xyalt_);
	      }
    	
    	return projectedPoints;
    }

}
