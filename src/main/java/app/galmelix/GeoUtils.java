package app.galmelix;

public final class GeoUtils
{
	// Constants
	private static final double AVERAGE_RADIUS_OF_EARTH_KM = 6371.01;  // this earth is pretty average I guess
    private static final double MIN_LAT = Math.toRadians(-90d);  // -PI/2
    private static final double MAX_LAT = Math.toRadians(90d);   //  PI/2
    private static final double MIN_LON = Math.toRadians(-180d); // -PI
    private static final double MAX_LON = Math.toRadians(180d);  //  PI
    private static final double MILES_PER_KILOMETER = 0.621371192;
    
	// Static Methods
    private static double[] boundingBox(double latitude, double longitude, double radiusInKilometers)
    {
	    // angular distance in radians on a great circle
	    double latitudeRadians = Math.toRadians(latitude);
	    double longitudeRadians = Math.toRadians(longitude);
	    
	    // Arc angle, e.g. 111.2 km / 6371.01 km ≈ 0.01745 rad, about 1°.
	    double radDist = radiusInKilometers / AVERAGE_RADIUS_OF_EARTH_KM;
	       
	    double minLat = latitudeRadians - radDist;
	    double maxLat = latitudeRadians + radDist;
	
	    double minLon, maxLon;
	    if (minLat > MIN_LAT && maxLat < MAX_LAT)
	    {
	        // The span widens with latitude: at 60°, cos = 0.5, so deltaLon is about twice
	        // radDist.
	        double deltaLon = Math.asin(Math.sin(radDist) /
	            Math.cos(latitudeRadians));
	        minLon = longitudeRadians - deltaLon;
	        if (minLon < MIN_LON) minLon += 2d * Math.PI;
	        maxLon = longitudeRadians + deltaLon;
	        if (maxLon > MAX_LON) maxLon -= 2d * Math.PI;
	    } else {
	        // a pole is within the distance
	        minLat = Math.max(minLat, MIN_LAT);
	        maxLat = Math.min(maxLat, MAX_LAT);
	        // With a pole inside the radius, every longitude is in range.
	        minLon = MIN_LON;
	        maxLon = MAX_LON;
	    }
	    
	    return new double[] {
	    	Math.toDegrees(minLat),
	    	Math.toDegrees(maxLat),
	    	Math.toDegrees(minLon),
	    	Math.toDegrees(maxLon),
	    	Math.toDegrees(radDist),  // note conversion to degrees!
	    	minLat,
	    	maxLat,
	    	minLon,
	    	maxLon,
	    };
    }
    
    private static double kmToMiles(double km)
    {
    	// 10 km gives about 6.21 miles.
    	return MILES_PER_KILOMETER * km;
    }
    
	/**
	 * Great-circle distance by the haversine formula. Example: (0,0) to (0,1) gives about 111.2
	 * km.
	 */
	public static double distanceKm(double fromLatitude, double fromLongitude, double toLatitude, double toLongitude)
	{
		double fromLatitudeRadians = Math.toRadians(fromLatitude);
		double fromLongitudeRadians = Math.toRadians(fromLongitude);
		double toLatitudeRadians = Math.toRadians(toLatitude);
		double toLongitudeRadians = Math.toRadians(toLongitude);
		
		// haversin(d / radius) = haversin(fromLatitude - toLatitude) + cos(fromLatitude) * cos(toLatitude) * haversin(fromLongitude - toLongitude)
		return 2.0 * AVERAGE_RADIUS_OF_EARTH_KM * Math.asin (Math.sqrt (haversine(fromLatitudeRadians - toLatitudeRadians) + Math.cos (fromLatitudeRadians) * Math.cos (toLatitudeRadians) * haversine(fromLongitudeRadians - toLongitudeRadians)));
	}
	
	private static double haversine(double input)
	{
		// Equal to sin²(input/2).
		return (1.0 - Math.cos(input)) / 2.0;
	}

	/**
	 * Unknown codes fall back to 30000 for AM and to 65100 for FM.
	 */
	private static double getRadiusMeters(String radio, boolean isFm)
	{
		if (isFm == false)
		{
			if (radio.equals("A"))
				return 60000;
			
			if (radio.equals("B"))
				return 30000;
			
			if (radio.equals("B1"))
				return 55000;
			
			if (radio.equals("C"))
				return 15000;			
		}
		else
		{
			if (radio.equals("A"))
				return 28300;
			
			if (radio.equals("B"))
				return 65100;
			
			if (radio.equals("B1"))
				return 44700;
			
			if (radio.equals("C"))
				return 91800;	
			
			if (radio.equals("C0"))
				return 83400;

			if (radio.equals("C1"))
				return 72300;	
			
			if (radio.equals("C2"))
				return 52200;	
			
			if (radio.equals("C3"))
				return 39100;

			return 65100;
		}
		
		return 30000;
	}
	
	/**
	 * distanceFromTransmitter is in km. Example: "A" on AM has a 60 km radius, so 50 km
	 * gives 0.83 and 3 bars; 75 km or more gives 0.
	 */
	public static int getSignalStrength(double distanceFromTransmitter, String radio, boolean isFm)
	{
		// Calculate signal strength based on the band and distance from transmitter
		double radiusKm = getRadiusMeters(radio, isFm) / 1000.0;

		// If distance closer than radius, initial signal strength is 4 bars
		// If distance past radius, diminish to 0 bars at 25% past distance
		double radiusPercent = distanceFromTransmitter / radiusKm;

		int signalStrength = 0;
		// A negative distance gives 0 bars.
		if (radiusPercent < 0)
			return signalStrength;
		
		if (radiusPercent < 0.8)   // 80% of radius = 4 bars
			signalStrength = 4;
		else if (radiusPercent < 0.95)  // within 95% of radius = 3 bars
			signalStrength = 3;
		else if (radiusPercent < 1.0)	// within 100% of radius = 2 bars
			signalStrength = 2;
		else if (radiusPercent < 1.25)	// within 125% of radius = 1 bar
			signalStrength = 1;
		
		return signalStrength;
	}
}
