/*
 * Draws and manages Google Maps overlays: route polylines with per-segment length labels, zone
 * polygons, typed and text-label markers, rotated navigation arrows and markers for categorized
 * places. The route methods take a LocalDataType whose parallel latitude and longitude lists give
 * the vertices. They first remove the overlays held by the previous MapObjects and return a fresh
 * MapObjects with the new overlays, which the caller passes back on the next redraw. The place
 * methods share state with the marker click listener they install: parallel lists of names, types,
 * addresses, notes and distances indexed by each marker's integer tag, plus the context and length
 * unit. The listener reads that state only when a marker is tapped, so it must be filled before
 * then. Zoom for a loaded route comes from its bounding box through Mercator arithmetic in
 * calculateZoomLevel.
 */
package com.fenrania.pam;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

import app.config.RecordColumnsBuffer;
import com.fenrania.pam.models.TypeNames;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.ui.IconGenerator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class DrawingFunctions {
	
	/**
	 * Read by the click listeners when a marker is tapped, not when they are installed, so the
	 * context assigned last by a place or KML method is the one used to start the results screen.
	 */
	Context context;
	
	// Marker colors
	private int blueColor = Color.BLUE;
	/**
	 * Compared by value against the mode argument of createTypedMarker, so callers pick the start
	 * or end hue by passing Color.BLUE or Color.RED.
	 */
	private int redColor = Color.RED;
	
	private int mode = 1;
	
	/**
	 * Stroke width, in screen pixels, shared by every polyline drawn here.
	 */
	private int lineWidth = 10;
	
	/**
	 * Overwritten by drawLoadedRoute each time it frames a route: 15 for a type 1 record,
	 * otherwise the integer result of calculateZoomLevel.
	 */
	private float zoomLevel = 15;
	
	/**
	 * names, types, addresses, notes and distances grow in step, one entry per place marker, so
	 * index n in each describes the marker tagged n. The click listener sends them whole to the
	 * results screen together with the tapped marker's tag. Only findAllPlaces clears them.
	 */
	private ArrayList names = new ArrayList();
	private ArrayList types = new ArrayList();
	private ArrayList distances = new ArrayList();
	private ArrayList markerIds = new ArrayList();
	private ArrayList notes = new ArrayList();
	private ArrayList addresses = new ArrayList();
	
	/**
	 * Next tag to give a place marker. It is incremented once per marker, so it equals the number
	 * of entries appended to the shared lists since the last reset in findAllPlaces.
	 */
	private int markerIndex = 0;
	
	/**
	 * Forwarded unchanged to the results screen as the LengthUnit extra. It is assigned by
	 * findNearestPlaces and findAllPlaces.
	 */
	private String lengthUnit = "m";
	
	private String logTag = "DrawingFunctions";
		
	 
	/**
	 * Sets no state. context stays null and lengthUnit stays "m" until a place or KML method
	 * assigns them.
	 */
	public DrawingFunctions(){
		
	}
	
		
	/**
	 * Returns the largest integer zoom, capped at 21, at which the box spanned by two corners fits
	 * a viewport of width_px by height_px, with a 256-pixel world at zoom 0. Latitude is measured
	 * in Mercator units and longitude as a share of 360 degrees. Each axis gives log2(viewport /
	 * 256 / fraction), and the smaller zoom wins. Example: corners 0.01 degrees apart both ways
	 * near the equator in a 256 by 256 viewport give a fraction of 0.01/360 on each axis, so
	 * log2(36000) ≈ 15.13, returned as 15.
	 */
	public int calculateZoomLevel(LatLng latlng1, LatLng latlng2, int width_px, int height_px) {
	    final int GLOBE_WIDTH = 256;
	    
	    // latlng1 must be north of latlng2. A negative fraction makes log2 return NaN, Math.min
	    // then yields NaN, and the int cast gives 0. Equal latitudes give a zero fraction, an
	    // infinite zoom and so the cap of 21.
	    double latFraction = (latRad(latlng1.latitude) - latRad(latlng2.latitude)) / Math.PI;

	    double lngDiff = latlng1.longitude - latlng2.longitude;
	    // A negative difference is wrapped by adding 360. With latlng1 at -170 and latlng2 at 170
	    // the difference is -340, wrapped to 20 degrees, a fraction of 20/360.
	    double lngFraction = ((lngDiff < 0) ? (lngDiff + 360) : lngDiff) / 360;

	    double latZoom = zoom(height_px, GLOBE_WIDTH, latFraction);
	    double lngZoom = zoom(width_px, GLOBE_WIDTH, lngFraction);

	    // Math.min caps the result at 21, and the int cast truncates toward zero, so 15.9 becomes
	    // 15.
	    return (int)Math.min(Math.min(latZoom, lngZoom), 21);
	}	
	
	/**
	 * Computes atanh(sin(lat)), the Mercator y of the latitude in radians, clamps it to [-π, π]
	 * and halves it. The halving pairs with the division by π in calculateZoomLevel: the full
	 * clamped range runs from -π/2 to π/2 and so gives a fraction of exactly 1.
	 */
	private static double latRad(double lat) {
	    double sin = Math.sin(lat * Math.PI / 180);
	    // At the poles sin is ±1, the log becomes infinite, and the clamp on the next line pulls
	    // it back to ±π.
	    double radX2 = Math.log((1 + sin) / (1 - sin)) / 2;
	    return Math.max(Math.min(radX2, Math.PI), -Math.PI) / 2;
	}

	
	/**
	 * Base-2 logarithm by change of base. A negative input gives NaN, zero gives negative infinity
	 * and an infinite input gives infinity.
	 */
	private static double log2(double value){
		return Math.log(value)/Math.log(2);
	}
	
	/**
	 * Zoom at which b, a fraction of the world width, fills mapPx pixels when the world is worldPx
	 * wide at zoom 0. Each zoom step doubles the world width, hence log2(mapPx / worldPx / b). A
	 * zero fraction divides to Infinity.
	 */
	private static double zoom(double mapPx, double worldPx, double b) {
	    return log2(mapPx / worldPx/b);
	}
	
	
	 
	// Converts a length in meters into the given unit
	private double  convertUnits(double length, String units){
		// Matching is exact and case-sensitive through compareTo, so "KM" is not recognized. Any
		// unit other than km, cm, ft or mi, "m" included, returns the input unchanged. Each
		// conversion first narrows the value to float, so converted results carry only float
		// precision.
		UnitConverter Converter = new UnitConverter();
		
		if (units.compareTo("km")==0)
			length = Converter.metersToKilometers((float)length);
		    else if (units.compareTo("cm") == 0)
		    	length = Converter.metersToCentimeters((float)length);
		    else if (units.compareTo("ft") == 0)
		    	length = Converter.metersToFeet((float)length);
			else if (units.compareTo("mi") == 0)
				length = Converter.metersToMiles((float)length);
		
		return length;
		
	}
	
	// Renders a drawable resource into a bitmap of its intrinsic size
	public static Bitmap drawableToBitmap(Context context, int drawableId){
		// The drawable must report a positive intrinsic width and height, because
		// Bitmap.createBitmap rejects sizes of zero or less. A color or shape drawable without a
		// set size reports -1.
		Drawable drawable = AppCompatResources.getDrawable(context, drawableId);
		
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		
		Canvas canvas = new Canvas(bitmap);
		
		// The bounds cover the whole bitmap so draw fills it at the intrinsic size. A drawable's
		// default bounds are empty, and without this call nothing would be painted.
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		
		drawable.draw(canvas);
		
		return bitmap;
	}
		
	// Creates marker for navigation
	public Marker createNavigationMarker(GoogleMap mMap, LatLng latLng, Context context, float angle, int markerColor){
		
		// Builds a non-draggable arrow marker at latLng, scaled to a fixed 90 by 90 pixels and
		// rotated by angle degrees. Only Color.GREEN selects the green icon; any other markerColor
		// keeps the black one. The marker is returned so the caller can store it in MapObjects and
		// remove it on the next redraw.
		MarkerOptions markerOptions = new MarkerOptions();	    		        
   	
   		Bitmap icon = drawableToBitmap(context, R.drawable.ic_navigation_black_24dp);

   		int h = 90; // height in pixels
   	    int w = 90; // width in pixels 
		 
   	    if (markerColor == Color.GREEN)
   	    	icon = drawableToBitmap(context, R.drawable.ic_navigation_green_24dp);
   	    
   	    // createScaledBitmap with filtering off uses nearest-neighbour sampling when it stretches
   	    // the 24dp source to 90 pixels.
   	    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap( icon, w, h, false )));
   	   	
   	    LatLng dMarkerLocation = latLng;
		 	
   	    markerOptions.position(dMarkerLocation);				
   	    markerOptions.draggable(false);
		  		  
   	    Marker mMarker;
   	    
   	    mMarker = mMap.addMarker(markerOptions);
   	   
   	    // Rotation is applied after the marker is on the map. It turns the icon clockwise by angle
   	    // degrees about its anchor.
   	    mMarker.setRotation(angle);
			
		return mMarker;
		 
	 }
	
	// Adds markers for nearest places and stores the nearest of each type in the given MapPlace
	 public MapPlace addNearestPlaceMarkers(GoogleMap map, LatLng userLocation, List places, String place_type_name, MapPlace details, ArrayList markers){
		 	// For each place map in places, adds a titled marker tagged with markerIndex and
		 	// appends the place to the shared lists. For the four known type names it also tracks
		 	// the closest place so far. The closest name, position and distance are written into
		 	// type-specific fields of details after every place, so details reflects all places
		 	// seen so far. Another type name gets the default icon and records distance 0. An
		 	// empty list adds nothing and returns details untouched. The same details object is
		 	// returned.
		 	List placeNames = new ArrayList();		 
		 	
		 	PolygonGeometry polygonGeometry = new PolygonGeometry();
		 	
		 	// Starting bound for the search. A place counts as nearest only if its distance is
		 	// below 100000. If none is, nearestIndex stays 0, so the first place's name is
		 	// reported with position (0, 0) and distance 100000.
		 	double minDistance = 100000;
		 	double temp_distance = 0;
		 	
		 	double lat = 0;
		 	double lng = 0;
		 	
		 	double best_lat =0;
		 	double best_lng = 0;
		 	
		 	int nearestIndex = 0;
		 	
		 	double userPoint[] = new double[3];
		 
		 	for(int i = 0; i < places.size(); i++){
				
				// The user point is refilled on every pass. The third coordinate is 0 for both
				// points passed to greatCircleOffset.
				userPoint[0] = userLocation.latitude;
				userPoint[1] = userLocation.longitude;
				userPoint[2] = 0;
				
				double placePoint[] = new double[3]; 
		 		
				MarkerOptions markerOptions = new MarkerOptions();
				
				// Each element must be a HashMap whose values are Strings; the casts throw
				// otherwise.
				HashMap placesHash = (HashMap) places.get(i);
				String place_name = (String)placesHash.get("place_name");
				String vicinity = (String)placesHash.get("vicinity");
				// lat and lng are required numeric strings. A missing key or an unparsable value
				// makes parseDouble throw and stops the loop partway, after earlier markers are
				// already on the map.
				lat = Double.parseDouble((String)placesHash.get("lat"));
				lng = Double.parseDouble((String)placesHash.get("lng"));

				placeNames.add(place_name);
				 types.add(place_type_name);
				
				 names.add((String)placesHash.get("place_name"));
				
				 addresses.add((String)placesHash.get("address"));
	 			 
				 notes.add((String)placesHash.get("notes"));
				 
				 LatLng latLng = new LatLng(lat, lng);
				
				 markerOptions.position(latLng);
				 
				 // placeNames gains one entry per pass, so get(i) is this place's name.
				 markerOptions.title((String) placeNames.get(i));
				 
				 // Example with distances 500, 300 and 800. The first pass sets the minimum to 500
				 // and index 0, the second to 300 and index 1, and the third is not smaller, so
				 // index 1 stays and snippet names the second place. A tie keeps the earlier place
				 // because the test is strictly less than.
				 if (place_type_name.equals("Hospital")){

					placePoint[0] = lat;
				     placePoint[1] = lng;
				     placePoint[2] = 0;
			    	 
			    	 double offset[] = polygonGeometry.greatCircleOffset(userPoint, placePoint);
			    	 
			    	 // Index 3 of the greatCircleOffset result is taken as the distance. The same
			    	 // value is later appended to distances for the results screen, in whatever
			    	 // unit PolygonGeometry returns.
			    	 temp_distance = offset[3];
			    		    	
				     if (temp_distance < minDistance){
				    	 minDistance = temp_distance;
				    	 
				    	 nearestIndex = i;
				    	 
				    	 best_lat = lat;
				    	 best_lng = lng;
				    	 
				    	 
				     }else{
				    lat = best_lat;
				     	lng = best_lng;
				     }
				   
				     // Each type writes its nearest result into its own slots. Hospital uses
				     // snippet, topLeft and minX; School uses phone, topRight and maxY; Police
				     // uses address, bottomRight and maxX; Restaurant uses category, bottomLeft
				     // and minY. Calls for different types therefore do not overwrite each other.
				     details.snippet = (String) placeNames.get(nearestIndex);
				   
				     details.topLeft = new LatLng(best_lat, best_lng);
				   
					 details.minX = minDistance;
					
					// defaultMarker takes a hue in degrees on the color wheel.
					markerOptions.icon(BitmapDescriptorFactory.defaultMarker(210)); // Azure
					
			     }else if (place_type_name.equals("School")){
			    	 		
			    	 		placePoint[0] = lat;
						     placePoint[1] = lng;
						     placePoint[2] = 0;
					    	 
					    	 double offset[] = polygonGeometry.greatCircleOffset(userPoint, placePoint);
					    	 
					    	 temp_distance = offset[3];
					    		    	
						     if (temp_distance < minDistance){
						    	 minDistance = temp_distance;
						    	 
						    	 nearestIndex = i;
						    	 
						    	 best_lat = lat;
						    	 best_lng = lng;
						     }else{
						    lat = best_lat;
						     	lng = best_lng;
						     }
						   
						     details.phone = (String) placeNames.get(nearestIndex);
				   
						     details.topRight = new LatLng(best_lat, best_lng);
						     
							 details.maxY = minDistance;
				    	 
			    	        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(240)); // Blue
			     }else if (place_type_name.equals("Police")){
			    	 
			    	 	placePoint[0] = lat;
					     placePoint[1] = lng;
					     placePoint[2] = 0;
				    	 
				    	 double offset[] = polygonGeometry.greatCircleOffset(userPoint, placePoint);
				    	 
				    	 temp_distance = offset[3];
				    		    	
					     if (temp_distance < minDistance){
					    	 minDistance = temp_distance;
					    	 
					    	 nearestIndex = i;
					    	 
					    	 best_lat = lat;
					    	 best_lng = lng;
					     }else{
					    lat = best_lat;
					     	lng = best_lng;
					     }
					   
					     details.address = (String) placeNames.get(nearestIndex);
					   
						 details.maxX = minDistance;
					   
						 details.bottomRight = new LatLng(best_lat, best_lng);
				    	        
			    	        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(0)); // Red
			     }else if (place_type_name.equals("Restaurant")){
			    	 
			    	        placePoint[0] = lat;
						    placePoint[1] = lng;
						    placePoint[2] = 0;
					    	 
					    	double offset[] = polygonGeometry.greatCircleOffset(userPoint, placePoint);
					    	 
						    temp_distance = offset[3];
					    		    	
					    	if (temp_distance < minDistance){
						    	 minDistance = temp_distance;
						    	 
						    	 nearestIndex = i;
						    	 
						    	 best_lat = lat;
						    	 best_lng = lng;
					    	 }else{
					    		lat = best_lat;
					    		lng = best_lng;
					    	 }
					   
					    	details.category = (String) placeNames.get(nearestIndex);
					   
						     details.bottomLeft = new LatLng(best_lat, best_lng);
							    		     
							details.minY = minDistance;
				    	
									
					     markerOptions.icon(BitmapDescriptorFactory.defaultMarker(120)); // Green
				
				 }
				
				  // The tag is this marker's index into the shared lists. The listener turns it
				  // back into an int with toString and Integer.parseInt.
				  Marker currLocationMarker = map.addMarker(markerOptions);
			        			       
				   currLocationMarker.setTag(markerIndex);
				   
					// The map keeps only one click listener, so each pass replaces the previous
					// one. Every copy reads the same fields at click time, so the one left
					// installed behaves exactly like the others.
					map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
							
						@Override
							public boolean onMarkerClick(Marker marker) {
								// Markers without a tag are passed over with false and start
								// nothing. The Start and End markers from createTypedMarker carry
								// no tag.
								if(marker.getTag() == null)
									return false;
								
								// The lists are attached as Serializable extras when the tap
								// happens, so the results screen sees every place added so far,
								// not just those from this call. MapObjectType 200 is set only on
								// this path, not in addPlaceMarkers. The NEW_TASK flag lets the
								// activity start from a context that is not an Activity.
								Intent intent = new Intent(context, PaMMyLocationResults.class);
								intent.putExtra("MapObjectType", 200);
								intent.putExtra("Distance", distances);
								intent.putExtra("CurrentMarkerId", Integer.parseInt(marker.getTag().toString()));
								intent.putExtra("Name", names);
								intent.putExtra("MarkerIds", markerIds);
								intent.putExtra("Type", types);
								intent.putExtra("Address", addresses);
								intent.putExtra("Notes", notes);
								intent.putExtra("LengthUnit", lengthUnit);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);								
							
								// Returning false lets the map run its default handling as well,
								// showing the marker's title and moving the camera to it.
								return false;
							}
					    });				   
				   				
				    // Appended after the marker is added, but still at the same index as the
				    // marker's tag, because the list and markerIndex both advance once per pass.
				    distances.add(temp_distance);
				    
					 markerIndex++;
					
					markers.add(currLocationMarker);
				
					// Each pass recenters the camera on the current place, so after the loop it
					// rests on the last place at zoom 15.
					map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
		      	   
					map.animateCamera(CameraUpdateFactory.zoomTo(15));
				
								
			
			}	
			 
		 	return details;
	 }		 
	 		
	 	
	 
	 // Adds markers for places and stores the nearest of each type in the given MapPlace
	 public MapPlace addPlaceMarkers(GoogleMap map, LatLng userLocation, List places, String place_type_name, MapPlace details, ArrayList markers){
		 	// Performs the same marker, list and nearest-per-type steps as addNearestPlaceMarkers,
		 	// with three differences. The distance is appended before the marker is added. The
		 	// title comes straight from place_name. The click intent carries no MapObjectType
		 	// extra.
		 	List placeNames = new ArrayList();		 
		 	
		 	PolygonGeometry polygonGeometry = new PolygonGeometry();
		 	
		 	double minDistance = 100000;
		 	double temp_distance = 0;
		 	
		 	double lat = 0;
		 	double lng = 0;
		 	
		 	double best_lat =0;
		 	double best_lng = 0;
		 	
		 	int nearestIndex = 0;
		 	
		 	double userPoint[] = new double[3];
		 
		 	for(int i = 0; i < places.size(); i++){
				
				userPoint[0] = userLocation.latitude;
				userPoint[1] = userLocation.longitude;
				userPoint[2] = 0;
				
				double placePoint[] = new double[3]; 
		 		
				MarkerOptions markerOptions = new MarkerOptions();
				
				HashMap placesHash = (HashMap) places.get(i);
				String place_name = (String)placesHash.get("place_name");
				String vicinity = (String)placesHash.get("vicinity");
				 
				placeNames.add(place_name);
				
				 // Same requirement as the other place method: lat and lng must be numeric
				 // strings, or parseDouble throws mid-loop.
				 lat = Double.parseDouble((String)placesHash.get("lat"));
				 lng = Double.parseDouble((String)placesHash.get("lng"));
				 
				 types.add(place_type_name);
				 				 
				 names.add((String)placesHash.get("place_name"));
				 
				 addresses.add((String)placesHash.get("address"));
				 
				 notes.add((String)placesHash.get("notes"));
				 
				 LatLng latLng = new LatLng(lat, lng);
				
				 markerOptions.position(latLng);
				 
				 markerOptions.title(place_name);
				 
				 if (place_type_name.equals("Hospital")){
					 
					 // Hospital again fills snippet, topLeft and minX, so both place methods
					 // report through the same MapPlace fields.
					 placePoint[0] = lat;
				     placePoint[1] = lng;
				     placePoint[2] = 0;
			    	 
			    	 double offset[] = polygonGeometry.greatCircleOffset(userPoint, placePoint);
			    	 
			    	 temp_distance = offset[3];
			    		    	
				     if (temp_distance < minDistance){
				    	 minDistance = temp_distance;
				    	 
				    	 nearestIndex = i;
				    	 
				    	 best_lat = lat;
				    	 best_lng = lng;
				     }else{
				    lat = best_lat;
				     	lng = best_lng;
				     }
				   
				     details.snippet = (String) placeNames.get(nearestIndex);
				   
				     details.topLeft = new LatLng(best_lat, best_lng);
				   
					 details.minX = minDistance;
				    	        
			        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(210)); // Azure
			 }else if (place_type_name.equals("School")){
				 
				 	placePoint[0] = lat;
				     placePoint[1] = lng;
				     placePoint[2] = 0;
			    	 
			    	 double offset[] = polygonGeometry.greatCircleOffset(userPoint, placePoint);
			    	 
			    	 temp_distance = offset[3];
			    		    	
				     if (temp_distance < minDistance){
				    	 minDistance = temp_distance;
				    	 
				    	 nearestIndex = i;
				    	 
				    	 best_lat = lat;
				    	 best_lng = lng;
				     }else{
				    lat = best_lat;
				     	lng = best_lng;
				     }
				   
				     details.phone = (String) placeNames.get(nearestIndex);
				   
				     details.topRight = new LatLng(best_lat, best_lng);
				     
					 details.maxY = minDistance;
			    	 
		    	        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(240)); // Blue
			 }else if (place_type_name.equals("Police")){
				 
				     placePoint[0] = lat;
				     placePoint[1] = lng;
				     placePoint[2] = 0;
			    	 
			    	 double offset[] = polygonGeometry.greatCircleOffset(userPoint, placePoint);
			    	 
			    	 temp_distance = offset[3];
			    		    	
				     if (temp_distance < minDistance){
				    	 minDistance = temp_distance;
				    	 
				    	 nearestIndex = i;
				    	 
				    	 best_lat = lat;
				    	 best_lng = lng;
				     }else{
				    lat = best_lat;
				     	lng = best_lng;
				     }
				   
				     details.address = (String) placeNames.get(nearestIndex);
				   
					 details.maxX = minDistance;
				   
					 details.bottomRight = new LatLng(best_lat, best_lng);
			    	        
		    	        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(0)); // Red
			 }else if (place_type_name.equals("Restaurant")){
				 
				        placePoint[0] = lat;
					    placePoint[1] = lng;
					    placePoint[2] = 0;
				    	 
				    	double offset[] = polygonGeometry.greatCircleOffset(userPoint, placePoint);
				    	 
					    temp_distance = offset[3];
				    		    	
				    	if (temp_distance < minDistance){
					    	 minDistance = temp_distance;
					    	 
					    	 nearestIndex = i;
					    	 
					    	 best_lat = lat;
					    	 best_lng = lng;
				    	 }else{
				    		lat = best_lat;
				    		lng = best_lng;
				    	 }
				   
				    	details.category = (String) placeNames.get(nearestIndex);
				   
					     details.bottomLeft = new LatLng(best_lat, best_lng);
						    		     
						details.minY = minDistance;
			    	
								
				     markerOptions.icon(BitmapDescriptorFactory.defaultMarker(120)); // Green
			
			 }    	        
 
  			    // Appended before the marker is created, yet still aligned with its tag, since
  			    // this list and markerIndex each advance once per pass.
  			    distances.add(temp_distance);
  
  			    Marker currLocationMarker = map.addMarker(markerOptions);
     			       	
		     	 currLocationMarker.setTag(markerIndex);
		   
		     	 map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
						
					@Override
						public boolean onMarkerClick(Marker marker) {
						
							// The intent is built before the tag check. An untagged marker still
							// returns false without starting anything.
							Intent intent = new Intent(context, PaMMyLocationResults.class);
							intent.putExtra("Distance", distances);
							if(marker.getTag() == null)
								return false;
							intent.putExtra("CurrentMarkerId", Integer.parseInt(marker.getTag().toString()));
							intent.putExtra("Name", names);
							intent.putExtra("MarkerIds", markerIds);
							intent.putExtra("Type", types);
							intent.putExtra("Address", addresses);
							intent.putExtra("Notes", notes);
							intent.putExtra("LengthUnit", lengthUnit);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);								
						
							
							return false;
						}
				    });				   
				   			    
				    markerIndex++;
					
					markers.add(currLocationMarker);
				
		     	 	// As in the other place method, the camera ends on the last place of the list
		     	 	// at zoom 15.
		     	 	map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
		      	   
		     	 	map.animateCamera(CameraUpdateFactory.zoomTo(15));

			}				
		 	return details;
	 }		 
	 		
	 
	 public MapPlace updateLocationFromLast(GoogleMap map, MapPlace thePlace){
		 	
		 	// Walks every waypoint and overwrites center and title on each pass, so the last
		 	// waypoint wins. An empty list leaves thePlace unchanged. Every waypoint's lat and lng
		 	// must parse as doubles, because each one is parsed even though only the last is kept.
		 	// thePlace is modified and returned.
		 	List places_temp = thePlace.waypoints;
		 		 	
		 	for(int i=0; i<places_temp.size(); i++){
     			
			     // Getting a place from the places list
			     HashMap hmPlace = (HashMap) places_temp.get(i);
			        			        
			     // Getting name
			     String name = (String)hmPlace.get("place_name");
			        
			    // Getting vicinity
			     String vicinity = (String)hmPlace.get("vicinity");
		        
			        
			     double lat = Double.parseDouble((String)hmPlace.get("lat"));
			     double lng = Double.parseDouble((String)hmPlace.get("lng"));
			                
			     thePlace.center = new LatLng(lat, lng);
			    
			     thePlace.title = name;
		      	   
		    } 			
		 	
		 
		 	return thePlace;
	 }
	 
	 public MapPlace updateLocationFromFirst(GoogleMap map, MapPlace thePlace){
		 
		 	List places_temp = thePlace.waypoints;
		 
		 	// An empty waypoint list returns thePlace as it is. Beyond this point only the first
		 	// waypoint is read.
		 	if (places_temp.isEmpty() || places_temp.size() == 0){
		 		return thePlace;
		 	}
		 	
		 	HashMap hmPlace = (HashMap) places_temp.get(0);
			        			        
		    // Getting name
		    String name = (String)hmPlace.get("place_name");
			        
		    // Getting vicinity
		    String vicinity = (String)hmPlace.get("vicinity");
		        
			        
		    // The first waypoint's lat and lng must be numeric strings; its name becomes the
		    // title.
		    double lat = Double.parseDouble((String)hmPlace.get("lat"));
			double lng = Double.parseDouble((String)hmPlace.get("lng"));
			                
		    thePlace.center = new LatLng(lat, lng);
			    
		    thePlace.title = name;
		    
		    return thePlace;
	 }

	 
	 // Create marker
	 public Marker createTypedMarker(GoogleMap mMap, LatLng latLng, int mode, String MarkerName){
		 	
		 	// Chooses a hue by comparing mode with Color.BLUE (azure), Color.RED (red) and
		 	// Color.WHITE (blue). Any other value sets no icon, leaving the Maps default marker.
		 	// The marker is draggable and has no tag.
		 	MarkerOptions markerOptions = new MarkerOptions();
			        
		 	if (mode == blueColor)
		 		markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
		 	else if (mode == redColor)
		 		markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
		 	else if (mode == Color.WHITE)
		 		markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
		 	
			markerOptions.position(latLng);				
			markerOptions.draggable(true);
			markerOptions.title(MarkerName);
		  
			Marker mMarker;
	   	    
	   		mMarker = mMap.addMarker(markerOptions);
	   		    		    
	   	    return mMarker;
	 }
	 
	 public Marker createLabelMarker(GoogleMap mMap, LatLng latLng, int mode, String MarkerName, Context context){
		 
		// Renders MarkerName as text on a green IconGenerator bubble and uses that bitmap as the
		// icon, so the label shows without a tap. The title repeats the same text.
		MarkerOptions markerOptions = new MarkerOptions();
		
		IconGenerator iconFactory = new IconGenerator(context);
		
		iconFactory.setColor(Color.GREEN);
		
		markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon(MarkerName)));
		
   	    markerOptions.position(latLng);				
   	    markerOptions.draggable(true);
   	    markerOptions.title(MarkerName);
		  
		Marker mMarker;
	   	    
   		mMarker = mMap.addMarker(markerOptions);
   		    		    
   	    return mMarker;
			
		 
	 }
	 
	 
	 // Draw route
	 public MapObjects drawMeasuredRoute(GoogleMap mMap, LocalDataType inputData, MapObjects prevObject, Context context, String lengthUnit, boolean AddLengthMarkers){
		 
		 	// Redraws a measured shape as a closed blue outline. It joins the points back to the
		 	// first one and, when AddLengthMarkers is true, labels each side with its length in
		 	// lengthUnit to one decimal. It adds Start and End markers at the first and last input
		 	// points and centers the camera on the point average without changing zoom. At least
		 	// one point is required; an empty list throws when the ring is closed.
		 	if(prevObject != null && prevObject.polylineNavigation != null)
		 		prevObject.polylineNavigation.remove();		 
		 
		 	if(prevObject != null && prevObject.polyline != null)
		 		prevObject.polyline.remove();
	        
		 	if(prevObject != null && prevObject.startMarker != null)
		 		prevObject.startMarker.remove();
	        
		 	if(prevObject != null && prevObject.endMarker != null)
		 		prevObject.endMarker.remove();
		 	
		 	if(prevObject != null && prevObject.polylineLoaded != null)
		 		prevObject.polylineLoaded.remove();
	        
		 	if(prevObject != null && prevObject.loadedMarker != null)
		 		prevObject.loadedMarker.remove();
		 	           
		 	// Beyond the lines, markers and labels checked above, startMarkerLoaded,
		 	// endMarkerLoaded and navEndMarker of prevObject are left on the map.
		 	if (prevObject != null && prevObject.measurementMarkers != null)
		 		for(int i=0; i<prevObject.measurementMarkers.size(); i++)
		 			prevObject.measurementMarkers.get(i).remove();	    	
		 	
		 	MapObjects mapObject = new MapObjects();
		    
		 	PolylineOptions polylineOptions=new PolylineOptions();			
			
		 	ArrayList<LatLng>points = new ArrayList<LatLng>();
		 	
		 	PolygonGeometry geometry = new PolygonGeometry();
		 	
		 	double dist = 0;
		    
			for (int i = 0 ; i < inputData.latitude.size(); i++) {
				points.add(new LatLng(inputData.latitude.get(i), inputData.longitude.get(i)));
			
				// Labels side i-1 to i at its midpoint. For the points (0,0), (0,2), (2,2), labels
				// go at (0,1) and (1,2), and the closing side below adds one at (1,1).
				if (AddLengthMarkers && i > 0){
					
					double latVal = (inputData.latitude.get(i-1) + inputData.latitude.get(i))/2;
					
					// Holds the sum of the two longitudes. The halving happens where latLng is
					// built below, so the label still sits at the midpoint.
					double lngVal = (inputData.longitude.get(i-1) + inputData.longitude.get(i));
					
					ArrayList tempLats = new ArrayList();
					ArrayList tempLngs = new ArrayList();
					
					tempLats.add(inputData.latitude.get(i-1));
					tempLats.add(inputData.latitude.get(i));
					
					tempLngs.add(inputData.longitude.get(i-1));
					tempLngs.add(inputData.longitude.get(i));
				
					// pathLength of the two-vertex lists gives this side's length, which
					// convertUnits treats as meters.
					dist = convertUnits(geometry.pathLength(tempLats, tempLngs), lengthUnit);
										
					LatLng latLng = new LatLng(latVal, lngVal/2);
				 	    	    
					// The pattern always shows one decimal, so 1234.56 becomes "1234.6".
					// DecimalFormat follows the default locale, so the separator may be a comma.
					DecimalFormat df1 = new DecimalFormat("0.0");
						    	    	
					mapObject.measurementMarkers.add(createLabelMarker(mMap, latLng, blueColor, df1.format(dist), context));
					
					
				}
				
				// Labels the closing side from the last point back to the first. The i > 1 test
				// needs at least three points, because with two the closing side would be the same
				// as the only side. The value is computed even when AddLengthMarkers is false, but
				// is only added when it is true.
				if (i == inputData.latitude.size()-1 && i > 1){
					
					double latVal = (inputData.latitude.get(0) + inputData.latitude.get(i))/2;
					
					double lngVal = (inputData.longitude.get(0) + inputData.longitude.get(i))/2;
					
					ArrayList tempLats = new ArrayList();
					ArrayList tempLngs = new ArrayList();
					
					tempLats.add(inputData.latitude.get(0));
					tempLats.add(inputData.latitude.get(i));
					
					tempLngs.add(inputData.longitude.get(0));
					tempLngs.add(inputData.longitude.get(i));
				
					dist = convertUnits(geometry.pathLength(tempLats, tempLngs), lengthUnit);
										
					LatLng latLng = new LatLng(latVal, lngVal);
				 	    	    
					DecimalFormat df1 = new DecimalFormat("0.0");
						    	    	
					if (AddLengthMarkers)
						mapObject.measurementMarkers.add(createLabelMarker(mMap, latLng, blueColor, df1.format(dist), context));
					
					
				}
			
			}
			
			// Appends the first point again so the polyline closes into a ring.
			points.add(new LatLng(inputData.latitude.get(0), inputData.longitude.get(0)));

			polylineOptions.addAll(points);
                    
	        polylineOptions.width(lineWidth);
	                
	        polylineOptions.color(Color.BLUE);
	                
	        Polyline polyline = mMap.addPolyline(polylineOptions);
	        
	        // Both endpoint markers come from createTypedMarker, so they are draggable and
	        // untagged.
	        Marker startMarker = createTypedMarker(mMap, new LatLng(inputData.latitude.get(0), inputData.longitude.get(0)), blueColor, "Start");
	        
	        Marker endMarker = createTypedMarker(mMap, new LatLng(inputData.latitude.get(inputData.latitude.size()-1), inputData.longitude.get(inputData.latitude.size()-1)), redColor, "End");
		        
	        // The camera moves to the mean of the vertices, not the bounding-box center, and the
	        // zoom is kept.
	        double latCenter = average(inputData.latitude);
			
			double lngCenter = average(inputData.longitude);
			
			LatLng mapCenter = new LatLng(latCenter, lngCenter);
			
			mMap.moveCamera(CameraUpdateFactory.newLatLng(mapCenter));
			
			mapObject.startMarker = startMarker;
			mapObject.endMarker = endMarker;
			mapObject.polyline = polyline;
		        
	        return mapObject;
	    }
	 
	 public Polygon drawPolygon(GoogleMap mMap, LocalDataType inputData, String polygonName){
		    // Adds a clickable polygon with a thin black outline. Approved shapes get a red fill
		    // at alpha 50 of 255, others an orange fill at alpha 30. Vertices are added in list
		    // order; the map closes the ring itself.
		    PolygonOptions rectOptions=new PolygonOptions();
		    	
		    rectOptions.clickable(true);
		    	
		    for (int i = 0 ; i < inputData.latitude.size(); i++) 
		    		rectOptions.add(new LatLng(inputData.latitude.get(i), inputData.longitude.get(i)));
		    	
		    rectOptions.strokeColor(Color.BLACK);	
		    if (inputData.approved == true)
		    	rectOptions.fillColor(Color.argb(50, 255, 0, 0));
		    else
		    	rectOptions.fillColor(Color.argb(30, 255, 165, 0));
		    	
		    rectOptions.strokeWidth(1.2f);
		    	
		    
		    	// Add the polygon to the map
		    Polygon polygon = mMap.addPolygon(rectOptions);
		    	        
		    	double latCenter = average(inputData.latitude);
		    	
		    	double lngCenter = average(inputData.longitude);
		    	
		    	LatLng mapCenter = new LatLng(latCenter, lngCenter);
		        
				  
				polygon.setClickable(true);
				
				return polygon;
		      	   
		 }
	    
	 /**
	  * The first element seeds the maximum, so an empty list throws IndexOutOfBoundsException.
	  * Elements must be Double, which the cast unboxes.
	  */
	 private double findMax(List list){
			double max = (double)list.get(0);
			
			for(int i = 0; i < list.size(); i++)
				max = Math.max(max, (double)list.get(i));
			
			return max;
	}
	
	/**
	 * An empty list gives 0.0 / 0, which is NaN.
	 */
	private double average(List list){
			double avg = 0;
			
			for(int i = 0; i < list.size(); i++)
				avg +=(double)list.get(i);
			
			return avg/list.size();
	}
	
	/**
	 * Same seeding as findMax: an empty list throws, and elements must be Double.
	 */
	private double findMin(List list){
			double min = (double)list.get(0);
			
			for(int i = 0; i < list.size(); i++)
				min = Math.min(min, (double)list.get(i));
			
			return min;
	}
	
	 public MapPlace findNearestPlaces(GoogleMap map, LatLng userLocation, MapPlace places, ArrayList markers, Context context, String lengthUnit){
		 	
		 	// Stores context and unit for the click listener, then adds markers type by type in
		 	// the order School, Hospital, Police, Restaurant. addNearestPlaceMarkers returns the
		 	// details object it was given, so every pass writes into places and tempObject stays
		 	// that same object. The shared lists and markerIndex are not reset here, so repeated
		 	// calls keep appending and tags keep counting up.
		 	this.context = context;
		 	
		 	this.lengthUnit = lengthUnit;
		 
		 	MapPlace tempObject = addNearestPlaceMarkers(map, userLocation, places.schools, "School", places, markers);
		 	
		 	tempObject = addNearestPlaceMarkers(map, userLocation, tempObject.hospitals, "Hospital", tempObject, markers);
		 	
		 	tempObject = addNearestPlaceMarkers(map, userLocation, tempObject.policeStations, "Police", tempObject, markers);

		 	tempObject = addNearestPlaceMarkers(map, userLocation, tempObject.restaurants, "Restaurant", tempObject, markers);
		 	
		 	return tempObject;
	 }

	
	 public MapObjects drawLoadedRoute(GoogleMap mMap, LocalDataType inputData, MapObjects prevObject, Context context, String lengthUnit, boolean AddLengthMarkers){			

			// Redraws a route as an open blue line with optional per-segment length labels. A type
			// 1 record becomes a single marker at the first point, titled with its two address
			// parts, with zoom fixed at 15 and no polyline. Otherwise Start and End markers are
			// added and zoom is fitted to the bounding box. The camera then moves to the point
			// average and animates over 2000 ms, and the polyline is added last.
			if(prevObject != null && prevObject.polylineNavigation != null)
		 		prevObject.polylineNavigation.remove();
		        
		 	if(prevObject != null && prevObject.polyline != null)
		 		prevObject.polyline.remove();
		 	 
		 	if(prevObject != null && prevObject.polylineLoaded != null)
		 		prevObject.polylineLoaded.remove();
		   
		 	if(prevObject != null && prevObject.startMarkerLoaded != null)
		 		prevObject.startMarkerLoaded.remove();
	        
		 	if(prevObject != null && prevObject.endMarkerLoaded != null)
		 		prevObject.endMarkerLoaded.remove();
		 	
		 	if(prevObject != null && prevObject.loadedMarker != null)
		 		prevObject.loadedMarker.remove();
		 	           
		 	// Unlike drawMeasuredRoute, this removes the loaded start and end markers rather than
		 	// startMarker and endMarker.
		 	if (prevObject != null && prevObject.measurementMarkers != null)
		 		for(int i=0; i<prevObject.measurementMarkers.size(); i++)
		 			prevObject.measurementMarkers.get(i).remove();	   
			 	
		 	MapObjects mapObject = new MapObjects();
		    
		 	PolylineOptions polylineOptions = new PolylineOptions();			
			
		 	ArrayList<LatLng> points = new ArrayList<LatLng>();  
		    
		 	PolygonGeometry geometry = new PolygonGeometry();
		 	
		 	double dist = 0;
		 	
		 	for (int i = 0 ; i < inputData.latitude.size(); i++) {
				points.add(new LatLng(inputData.latitude.get(i), inputData.longitude.get(i)));
			
				if (AddLengthMarkers && i > 0){
					
					double latVal = (inputData.latitude.get(i-1) + inputData.latitude.get(i))/2;
					
					// Unlike drawMeasuredRoute, the longitude midpoint is halved here, so latLng
					// below uses it directly.
					double lngVal = (inputData.longitude.get(i-1) + inputData.longitude.get(i))/2;;
					
					ArrayList tempLats = new ArrayList();
					ArrayList tempLngs = new ArrayList();
					
					tempLats.add(inputData.latitude.get(i-1));
					tempLats.add(inputData.latitude.get(i));
					
					tempLngs.add(inputData.longitude.get(i-1));
					tempLngs.add(inputData.longitude.get(i));
				
					dist = convertUnits(geometry.pathLength(tempLats, tempLngs), lengthUnit);
										
					LatLng latLng = new LatLng(latVal, lngVal);
				 	    	    
					DecimalFormat df1 = new DecimalFormat("0.0");
						    	    	
					mapObject.measurementMarkers.add(createLabelMarker(mMap, latLng, blueColor, df1.format(dist), context));
								
				}
			
			}
		 	
		 	polylineOptions.addAll(points);
                    
	        polylineOptions.width(lineWidth);
	                
	        polylineOptions.color(Color.BLUE);
	        
	        // An empty list returns an empty MapObjects with nothing drawn, and the options built
	        // above are discarded. The loop before this check does nothing on an empty list.
	        if (inputData.latitude.size() == 0)
	        	return mapObject;
	        
	        // Length labels from the loop stay on the map and in measurementMarkers even when a
	        // type 1 record returns early.
	        if (inputData.type == 1){	        	
	        	
	        	Marker newMarker;
	        	
	        	// String concatenation turns a null address part into the text "null".
	        	String loadedName = inputData.address_1 + "," + inputData.address_2;
	        	
	        	newMarker = createTypedMarker(mMap, new LatLng(inputData.latitude.get(0), inputData.longitude.get(0)), Color.WHITE, loadedName);
	        	
	        	zoomLevel = 15;
		        
		        double latCenter = average(inputData.latitude);
		    	
		    	double lngCenter = average(inputData.longitude);
		    	
		    	LatLng mapCenter = new LatLng(latCenter, lngCenter);
	            
		    	mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mapCenter, zoomLevel));
		    	
		    	mMap.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel), 2000, null);
		    		    	
		    	mapObject.loadedMarker = newMarker;
		    	
		        return mapObject;
	        	
	        }
	        
	        Marker startMarker = createTypedMarker(mMap, new LatLng(inputData.latitude.get(0), inputData.longitude.get(0)), blueColor, "Start");
	        
	        Marker endMarker = createTypedMarker(mMap, new LatLng(inputData.latitude.get(inputData.latitude.size()-1), inputData.longitude.get(inputData.latitude.size()-1)), redColor, "End");
		        
	        // The maximum corner is passed first below, so the latitude fraction is never negative
	        // and the NaN case in calculateZoomLevel cannot occur.
	        double maxLat = findMax(inputData.latitude);
		 	
		 	double minLat = findMin(inputData.latitude);
		 	
		 	double maxLng = findMax(inputData.longitude);
		 	
		 	double minLng = findMin(inputData.longitude); 
	         
		 	// A 256 by 256 viewport is one world tile, so the zoom is the one at which the box
		 	// fills a 256-pixel square. For example, a 0.02-degree box near the equator gives
		 	// log2(18000) ≈ 14.1, so 14.
		 	zoomLevel = calculateZoomLevel(new LatLng(maxLat, maxLng), new LatLng(minLat, minLng), 256, 256);
	        
		 	double latCenter = average(inputData.latitude);
	    	
	    	double lngCenter = average(inputData.longitude);
	    	
	    	LatLng mapCenter = new LatLng(latCenter, lngCenter);
            
	    	mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mapCenter, zoomLevel));
	    	
	    	mMap.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel), 2000, null);
	    	
        	// Stored as polylineLoaded rather than polyline, which is the field the other redraw
        	// methods check when they remove it.
        	mapObject.polylineLoaded = mMap.addPolyline(polylineOptions);
	    		    	
	    	mapObject.startMarkerLoaded = startMarker;
	        
	    	mapObject.endMarkerLoaded = endMarker;
	        
	        return mapObject;
	      
	 }
	 	
	 
	 public MapObjects drawRouteWithEndpoints(GoogleMap mMap, LocalDataType inputData, MapObjects prevObject, Context context, String lengthUnit, boolean AddLengthMarkers){
		 	
		 	// Redraws an open blue route with optional per-segment labels and Start and End
		 	// markers, then centers the camera on the last point without changing zoom. It removes
		 	// the previous route, loaded overlays and labels, but not polylineNavigation or the
		 	// loaded start and end markers. At least one point is required, or get(0) throws when
		 	// the Start marker is built.
		 	if(prevObject != null && prevObject.polyline != null)
		 		prevObject.polyline.remove();
	        
		 	if(prevObject != null && prevObject.startMarker != null)
		 		prevObject.startMarker.remove();
	        
		 	if(prevObject != null && prevObject.endMarker != null)
		 		prevObject.endMarker.remove();
		 	
		 	if(prevObject != null && prevObject.polylineLoaded != null)
		 		prevObject.polylineLoaded.remove();
	        
		 	if(prevObject != null && prevObject.loadedMarker != null)
		 		prevObject.loadedMarker.remove();
		 	           
		 	if (prevObject != null && prevObject.measurementMarkers != null)
		 		for(int i=0; i<prevObject.measurementMarkers.size(); i++)
		 			prevObject.measurementMarkers.get(i).remove();	    	
		 	
		 	MapObjects mapObject = new MapObjects();
		    
		 	PolylineOptions polylineOptions=new PolylineOptions();			
			
		 	ArrayList<LatLng> points = new ArrayList<LatLng>();
		 	
		 	PolygonGeometry geometry = new PolygonGeometry();
		 	
		 	double dist = 0;
		    
			for (int i = 0 ; i < inputData.latitude.size(); i++) {
				points.add(new LatLng(inputData.latitude.get(i), inputData.longitude.get(i)));
			
				if (AddLengthMarkers && i > 0){
					
					double latVal = (inputData.latitude.get(i-1) + inputData.latitude.get(i))/2;
					
					double lngVal = (inputData.longitude.get(i-1) + inputData.longitude.get(i))/2;
					
					ArrayList tempLats = new ArrayList();
					ArrayList tempLngs = new ArrayList();
					
					tempLats.add(inputData.latitude.get(i-1));
					tempLats.add(inputData.latitude.get(i));
					
					tempLngs.add(inputData.longitude.get(i-1));
					tempLngs.add(inputData.longitude.get(i));
				
					dist = convertUnits(geometry.pathLength(tempLats, tempLngs), lengthUnit);
										
					LatLng latLng = new LatLng(latVal, lngVal);
				 	    	    
					DecimalFormat df1 = new DecimalFormat("0.0");
						    	    	
					mapObject.measurementMarkers.add(createLabelMarker(mMap, latLng, blueColor, df1.format(dist), context));
								
				}
			
			}

			polylineOptions.addAll(points);
                    
	        polylineOptions.width(lineWidth);
	                
	        polylineOptions.color(Color.BLUE);
	                
	        Polyline polyline = mMap.addPolyline(polylineOptions);
	        
	        Marker startMarker = createTypedMarker(mMap, new LatLng(inputData.latitude.get(0), inputData.longitude.get(0)), blueColor, "Start");
	        
	        Marker endMarker = createTypedMarker(mMap, new LatLng(inputData.latitude.get(inputData.latitude.size()-1), inputData.longitude.get(inputData.latitude.size()-1)), redColor, "End");

	        // Centering on the last point makes the view follow the end of the list rather than
	        // the whole route.
	        mMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(inputData.latitude.get(inputData.latitude.size()-1), inputData.longitude.get(inputData.longitude.size()-1))));
	        
	        mapObject.polyline = polyline;
			mapObject.startMarker = startMarker;
			mapObject.endMarker = endMarker;
	        
	        return mapObject;
	    } 
	 
	 	 
	 
	 public MapObjects drawColoredPolyline(GoogleMap mMap, LocalDataType inputData, Context context, float angle, MapObjects prevObject, int polylineMode){
		 	
		 	// polylineMode is a color int that both colors the line and decides which earlier
		 	// overlays to remove. Color.GREEN clears only the navigation line and the navigation
		 	// arrow. Any other value clears the route, the loaded overlays and the labels but
		 	// keeps a navigation line on the map.
		 	if (prevObject != null){
		 	
		 		if (polylineMode == Color.GREEN){

		 			if (prevObject.polylineNavigation != null)
		 				prevObject.polylineNavigation.remove();
		        
		 			if (prevObject.navEndMarker != null)
		 				prevObject.navEndMarker.remove();
	        
		 	
		 		} else{

		 			if(prevObject.polyline != null)
		 				prevObject.polyline.remove();
	        
		 			if(prevObject.startMarker != null)
		 				prevObject.startMarker.remove();
	        
		 			if(prevObject.endMarker != null)
		 				prevObject.endMarker.remove();
		 	
		 			if(prevObject.polylineLoaded != null)
		 				prevObject.polylineLoaded.remove();
	        
		 			if(prevObject.loadedMarker != null)
		 				prevObject.loadedMarker.remove();
		 	           
		 			if (prevObject.measurementMarkers != null)
		 				for(int i=0; i<prevObject.measurementMarkers.size(); i++)
		 					prevObject.measurementMarkers.get(i).remove();	    	
		 		}
	    	
		 	}

				
			PolylineOptions polylineOptions=new PolylineOptions();			
			
			ArrayList<LatLng> points = new ArrayList<LatLng>();  
		    
			// No guard on size. An empty list draws an empty polyline and then throws at the first
			// get(0) below.
			for (int i = 0 ; i < inputData.latitude.size(); i++) 
				points.add(new LatLng(inputData.latitude.get(i), inputData.longitude.get(i)));
			
			polylineOptions.addAll(points);
                    
	        polylineOptions.width(lineWidth);
	                
	        polylineOptions.color(polylineMode);
	        
	        Polyline polyline = mMap.addPolyline(polylineOptions);
	        
	        LatLng latLngStart = new LatLng(inputData.latitude.get(0), inputData.longitude.get(0));
	        
	        LatLng latLngEnd = new LatLng(inputData.latitude.get(inputData.latitude.size()-1), inputData.longitude.get(inputData.latitude.size()-1));
	         
	        MapObjects mapObject = new MapObjects();
	        
	        // The line is stored as polylineNavigation for green and as polyline for every other
	        // color, matching the fields that the removal branches above check.
	        if (polylineMode == Color.GREEN)
	        	mapObject.polylineNavigation = polyline;
	        else
	        	mapObject.polyline = polyline;
	        
	        // The arrow sits at the last point, rotated by angle. It is green only when
	        // polylineMode is Color.GREEN.
	        Marker NavMarker = createNavigationMarker(mMap, latLngEnd, context, angle, polylineMode);
	        
	        // Only Color.BLUE stores the arrow as endMarker. Every other color, green included,
	        // stores it as navEndMarker. The returned object holds only this call's line and
	        // arrow; prevObject's other fields are not copied.
	        if (polylineMode == Color.BLUE)
	        	mapObject.endMarker = NavMarker;
	        else
	        	mapObject.navEndMarker = NavMarker;
	        
	        
	        return mapObject;
	 }

	 public ArrayList drawPolylineSegments(GoogleMap mMap, LocalDataType inputData, Context context, float angle, ArrayList prevSegments, int polylineMode){
		 	
		 	// Removes every polyline in prevSegments, then draws the whole input as one line in
		 	// the polylineMode color. It returns that line in a new one-element list, which can be
		 	// passed back as prevSegments on the next call. Elements of prevSegments must be
		 	// Polyline, or the cast throws.
		 	ArrayList segments = new ArrayList();
		 	
		 	if (prevSegments != null)
		 		for(int i=0; i<prevSegments.size(); i++)
		 			((Polyline)prevSegments.get(i)).remove();
	    	
				
			PolylineOptions polylineOptions=new PolylineOptions();			
			
			ArrayList<LatLng> points = new ArrayList<LatLng>();  
		    
			// With fewer than two points no vertices are added, yet an empty polyline is still put
			// on the map and returned, so the next call removes it like any other.
			if (inputData.latitude.size() > 1)
				for (int i = 0 ; i < inputData.latitude.size(); i++) 
					points.add(new LatLng(inputData.latitude.get(i), inputData.longitude.get(i)));				
			
			polylineOptions.addAll(points);
                    
	        polylineOptions.width(lineWidth);
	                
	        polylineOptions.color(polylineMode);
	        
	        Polyline polyline = mMap.addPolyline(polylineOptions);                
	        
	        segments.add(polyline);
	                
	        return segments;
	 }


	 public MapPlace findAllPlaces(GoogleMap map, LatLng userLocation, MapPlace places, ArrayList markers, Context context, String lengthUnit){
		 	
		 	// Runs the same four typed passes as findNearestPlaces but through addPlaceMarkers,
		 	// after resetting the shared state, so the results screen sees only this call's
		 	// places.
		 	this.context = context;

		 	// Restarts marker tags at 0 for this set of places, whose lists start empty.
		 	markerIndex = 0;
		 	// Clearing happens before any marker is added, which keeps list index n equal to tag n
		 	// for every marker added in this call.
		 	names.clear(); types.clear(); distances.clear(); markerIds.clear(); notes.clear(); addresses.clear();
		 	
		 	this.lengthUnit = lengthUnit;
		 	 		 
		 	MapPlace tempObject = addPlaceMarkers(map, userLocation, places.schools, "School", places, markers);
		 	
		 	tempObject = addPlaceMarkers(map, userLocation, tempObject.hospitals, "Hospital", tempObject, markers);
		 	
		 	tempObject = addPlaceMarkers(map, userLocation, tempObject.policeStations, "Police", tempObject, markers);

		 	tempObject = addPlaceMarkers(map, userLocation, tempObject.restaurants, "Restaurant", tempObject, markers);
		 	
		 	
		 	return tempObject;
	 }
	 
	 public Polygon drawZonePolygon(GoogleMap mMap, LocalDataType inputData, String polygonName, String polygonType){
		    // Fills a clickable polygon with a black outline, choosing a CategoryColors color by
		    // polygonType and approval. Restricted zones use restrictedColor when approved and
		    // alternateColor otherwise. Every other unapproved zone uses seaGreenColor. Approved
		    // zones are matched against names in a fixed order, with a blue at alpha 30 as the
		    // fallback.
		    PolygonOptions rectOptions = new PolygonOptions();
		    
		    
		    
		    CategoryColors colors = new CategoryColors();
		    
		    rectOptions.clickable(true);
		    
		    LatLng mapCenter = new LatLng(34, 34);
	    	
		    for (int i = 0 ; i < inputData.latitude.size(); i++){ 
		    
		    	rectOptions.add(new LatLng(inputData.latitude.get(i), inputData.longitude.get(i)));
		    	
		    }
		    	
		    rectOptions.strokeColor(Color.BLACK);	
		    
		    // Only this comparison trims, so " Restricted " matches while " Hospital " falls
		    // through to the fallback fill.
		    if (polygonType.trim().compareTo("Restricted")==0){
		    	if (inputData.approved == true) 
		    		rectOptions.fillColor(colors.restrictedColor);
			    else
			    	rectOptions.fillColor(colors.alternateColor);
			    
		    }else{
		    if (inputData.approved == true){ 
			    
			    // The first matching test wins. Most tests need an exact name, but Police,
			    // Restaurant and Petrol match as substrings, so "Police Station" gets policeColor
			    // and "Police Restaurant" also gets policeColor.
			    if (polygonType.compareTo("Hospital")==0)		    	
			    	rectOptions.fillColor(colors.hospitalColor);
			   
			    else if (polygonType.compareTo("National Park")==0)
			    	rectOptions.fillColor(colors.nationalColor);
			    
			    else if (polygonType.compareTo("Farm")==0)
					rectOptions.fillColor(colors.greenAltColor);
					  		    
			    else if (polygonType.contains("Police"))
			    	rectOptions.fillColor(colors.policeColor);
			    
			    else if (polygonType.contains("Restaurant"))		    	
			    	rectOptions.fillColor(colors.restaurantColor);		    	
			    
			    else if (polygonType.compareTo("School")==0)
			    	rectOptions.fillColor(colors.schoolColor);
			    
			    else if (polygonType.compareTo("Apartment")==0)
			    	rectOptions.fillColor(colors.apartmentsColor);
			    
			    else if (polygonType.compareTo("Residential")==0)
			    	rectOptions.fillColor(colors.residentialColor);		    
			    
			    else if (polygonType.compareTo("Business")==0)
			    	rectOptions.fillColor(colors.businessColor);
			    
			    else if (polygonType.contains("Petrol"))
			    	rectOptions.fillColor(colors.petrolColor);
			    
			    else if (polygonType.compareTo("Bank")==0)
			    	rectOptions.fillColor(colors.bankColor);
			    
			    else if (polygonType.compareTo("Hotel")==0)
			    	rectOptions.fillColor(colors.hotelColor);
			    
			    else if (polygonType.compareTo("Library")==0)
			    	rectOptions.fillColor(colors.libraryColor);
			    
			    else if (polygonType.compareTo("Pharmacy")==0)
			    	rectOptions.fillColor(colors.pharmacyColor);
			   	   
			    else if (polygonType.compareTo("Church")==0)
			    	rectOptions.fillColor(colors.churchColor);
			    
			    else if (polygonType.compareTo("Mosque")==0)
			    	rectOptions.fillColor(colors.mosqueColor);

			    else
			       rectOptions.fillColor(Color.argb(30, 0, 64, 200));
		    }else
		    	rectOptions.fillColor(colors.seaGreenColor);  
		    }
		    		    	
		    rectOptions.strokeWidth(1.2f);
		    	
		    
		    	// Add the polygon to the map
		    Polygon polygon = mMap.addPolygon(rectOptions);
		        
				  
				polygon.setClickable(true);
				
				return polygon;
		      	   
		} 
	 
	 public Marker createKmlMarker(GoogleMap mMap, RecordColumnsBuffer recordsBuffer, LocalDataType inputData, AppSettings mSettings, int markerID, Context context){
		
		 // Adds a draggable marker at the first vertex of inputData, titled with its name and
		 // tagged with markerID, with a hue chosen from kmlType. It also stores context in the
		 // field read by the place click listener. A list without a first vertex makes get(0)
		 // throw.
		 this.context = context;
		 
		 TypeNames typeNames = new TypeNames();
		 
		 MarkerOptions markerOptions = new MarkerOptions();
		    
		 // kmlType must be non-null. Earlier tests take precedence. "Police Library" is red
		 // because Police is checked first. "School" matches only exactly, so "High School" falls
		 // through to hue 240 unless a later test matches it. "Bar & Grill" contains Bar and is
		 // orange. "National Park" is green. TypeNames.business_types is consulted only after the
		 // substring checks fail.
		 if (inputData.kmlType.compareTo("Hospital")==0)
			 markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)); // Azure
		 else if ((inputData.kmlType.contains("Police") || inputData.kmlType.contains("Restricted")))
			 markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)); // Red
		 else if (inputData.kmlType.compareTo("School")== 0 || inputData.kmlType.contains("Institution") || inputData.kmlType.contains("Library"))
			 markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ROSE)); // Pink            
		 else{
			 if (inputData.kmlType.compareTo("Residential")==0)
				   markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)); // Blue
			 else if (inputData.kmlType.contains("Business") || inputData.kmlType.contains("Commercial") || inputData.kmlType.contains("Bar") || inputData.kmlType.contains("Bank") || inputData.kmlType.contains("Petrol") || inputData.kmlType.contains("Pharmacy") || inputData.kmlType.contains("Apartments"))
				   markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE)); // Orange

			 else if (Arrays.asList(typeNames.business_types).contains(inputData.kmlType))		    	
				   markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE)); // Orange
			 else if (inputData.kmlType.contains("Park") || inputData.kmlType.contains("Farm"))
				   markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)); // Green				   			   
			 else 			   
				   markerOptions.icon(BitmapDescriptorFactory.defaultMarker(240)); // Blue
		 }
		 
		 LatLng latLng = new LatLng(34, 34);
		 
		 // The marker is placed at the first vertex
		 latLng = new LatLng(inputData.latitude.get(0), inputData.longitude.get(0));
		 		
		markerOptions.position(latLng);
          			    		    
		markerOptions.draggable(true);
        
		markerOptions.title(inputData.name);
		 
	    // adding marker
	    Marker currLocationMarker = mMap.addMarker(markerOptions);
	    
	    // The integer tag is what lets click handling map the marker back to its record.
	    currLocationMarker.setTag(markerID);
	    
	    return currLocationMarker;
	}
		 
	 
	 public Polyline drawKmlPolyline(GoogleMap mMap, RecordColumnsBuffer recordsBuffer, LocalDataType inputData, AppSettings mSettings, int polylineID, Context context){
		
		 // Draws inputData as a clickable blue line tagged with polylineID and also stores context
		 // in the shared field. With fewer than two points, an empty and invisible polyline is
		 // still added and returned.
		 this.context = context;
		 		 
		 PolylineOptions polylineOptions = new PolylineOptions();			
		
		ArrayList<LatLng> points = new ArrayList<LatLng>();
          
		if (inputData.latitude.size() > 1)
			for (int i = 0 ; i < inputData.latitude.size(); i++) 
				points.add(new LatLng(inputData.latitude.get(i), inputData.longitude.get(i)));
		
		polylineOptions.addAll(points);
                
		polylineOptions.width(lineWidth);
                
		polylineOptions.color(Color.BLUE);
        
		Polyline polyline = mMap.addPolyline(polylineOptions);
        
		// The tag is the only link from a clicked polyline back to its record.
		polyline.setTag(polylineID);
		        
		polyline.setClickable(true);
        
        return polyline;
        
	}
	
}
