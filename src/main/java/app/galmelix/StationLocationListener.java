/*
 * Passes location updates to the stations activity, storing each non-null fix as its last known
 * location. Provider and status changes are ignored.
 */
package app.galmelix;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class StationLocationListener implements LocationListener {
	final StationsListViaGPS activity;
	
	StationLocationListener(StationsListViaGPS stationsListViaGPS) {
		activity = stationsListViaGPS;
	}

	@Override
	public void onLocationChanged(Location location) {
		// A null location leaves the previous fix in place.
		if (location != null)
			activity.lastLocation = location;
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
