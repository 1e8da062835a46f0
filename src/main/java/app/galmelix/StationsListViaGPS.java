/*
 * Holds the database and GPS updates only between onResume and onPause. The list is filled from
 * one of three sources: the last GPS fix, a zip code's coordinates, or a city picked from search
 * results. listMode and the list coordinates record the last list, so onResume can rebuild it
 * after the database was closed. Tapping a city row shows the stations near it; tapping a station
 * row opens StationDetails with the list's centre point.
 */
package app.galmelix;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewFlipper;

/**
 * The Stations tab: stations near the GPS position, or near a city or zip code that the user searches
 * for.
 */
public class StationsListViaGPS extends ListActivity {
	/**
	 * Filled from getLastKnownLocation and null until a fix is known. The GPS button shows a
	 * waiting toast while it is null.
	 */
	Location lastLocation;

	private RadioDatabase database;
	private LocationManager locationManager;
	private final StationLocationListener locationListener = new StationLocationListener(this);
	private ViewFlipper topFlipper;
	private EditText cityField;

	/**
	 * What the list shows, so that requery can show it again: 0 nothing, 1 cities, 2 stations.
	 */
	private int listMode;
	/**
	 * Centre of the current station list. It is sent to StationDetails as lat and lon and reused
	 * by onResume.
	 */
	private double listLatitude, listLongitude;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		database = new RadioDatabase(this);
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		topFlipper = (ViewFlipper) findViewById(R.id.flipper_top);
		cityField = (EditText) findViewById(R.id.text_search_city);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Attached again on every resume, because onPause closes the database.
		database.attachUserData();
		final Location known = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		// A null last-known fix does not erase a location kept from earlier.
		if (known != null) lastLocation = known;
		// 0 ms and 0 m request every GPS update; the request is removed again in onPause.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
		if (listMode == 1) {
			// The previous cursor belonged to the closed database, so the list is rebuilt from a
			// fresh one in the same mode.
			showCities(database.requery());
		} else if (listMode == 2) {
			showStations(database.requery(), listLatitude, listLongitude);
		}
	}

	@Override
	public void onPause() {
		locationManager.removeUpdates(locationListener);
		// Closing here is why every resume must attach again.
		database.closeDatabase();
		super.onPause();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_search_gps:
			// With GPS off, GPSEnabler opens instead of a search. With GPS on but no fix yet, only
			// a toast is shown.
			if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				startActivity(new Intent(this, GPSEnabler.class));
			} else if (lastLocation == null) {
				Toast.makeText(this, "Waiting for a GPS fix...", Toast.LENGTH_SHORT).show();
			} else {
				showStations(database.queryStationsNear(this, lastLocation.getLatitude(), lastLocation.getLongitude()),
						lastLocation.getLatitude(), lastLocation.getLongitude());
			}
			break;
		case R.id.button_open_search_city:
			// Child 1 is the search bar this button opens; Cancel returns to child 0.
			topFlipper.setDisplayedChild(1);
			break;
		case R.id.button_cancel:
			topFlipper.setDisplayedChild(0);
			break;
		case R.id.button_search_city:
			// The text is trimmed first, so a field of only spaces counts as empty.
			search(cityField.getText().toString().trim());
			break;
		}
	}

	/**
	 * A number of up to nine digits is taken as a zip code, anything else as part of a city name.
	 */
	private void search(String text) {
		if (text.length() == 0) {
			Toast.makeText(this, "Enter a city or zip code", Toast.LENGTH_SHORT).show();
		} else if (text.matches("[0-9]{1,9}")) {
			// coords holds latitude at index 0 and longitude at index 1, the same order the GPS
			// branch passes to queryStationsNear.
			final Double[] coords = database.getZipCoordinates(Integer.parseInt(text));
			if (coords == null) {
				Toast.makeText(this, "No places found for " + text, Toast.LENGTH_SHORT).show();
			} else {
				showStations(database.queryStationsNear(this, coords[0], coords[1]), coords[0], coords[1]);
			}
		} else {
			// The city query becomes the one that requery repeats, so an empty result is shown too.
			final Cursor cursor = database.searchCities(text);
			if (cursor.getCount() == 0) {
				Toast.makeText(this, "No places found for " + text, Toast.LENGTH_SHORT).show();
			}
			showCities(cursor);
		}
	}

	private void showCities(Cursor cursor) {
		// The mode is set before the adapter, so a later resume repeats a city list.
		listMode = 1;
		// The activity deactivates and closes a managed cursor along with its own lifecycle.
		startManagingCursor(cursor);
		setListAdapter(new CityListAdapter(this, this, cursor, new String[] { }, new int[] { }));
	}

	private void showStations(Cursor cursor, double latitude, double longitude) {
		listMode = 2;
		listLatitude = latitude;
		listLongitude = longitude;
		// An empty result still replaces the list, so the old rows disappear as well as the toast
		// appearing.
		if (cursor.getCount() == 0) {
			Toast.makeText(this, "No stations found", Toast.LENGTH_SHORT).show();
		}
		startManagingCursor(cursor);
		// The adapter gets the list's centre and half the screen width in pixels.
		setListAdapter(new StationListAdapter(this, cursor, latitude, longitude, getResources().getDisplayMetrics().widthPixels / 2));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Rows carry either a CityViewHolder or a StationViewHolder as their tag; any tag that is
		// not a city is cast to a station.
		final Object tag = v.getTag();
		if (tag instanceof CityViewHolder) {
			final CityViewHolder city = (CityViewHolder) tag;
			showStations(database.queryStationsNear(this, city.latitude, city.longitude), city.latitude, city.longitude);
		} else {
			final Intent details = new Intent(this, StationDetails.class);
			details.putExtra("id", ((StationViewHolder) tag).id);
			// The list's centre is sent rather than the current GPS fix, so the details screen
			// measures from the same point as the list.
			details.putExtra("lat", listLatitude);
			details.putExtra("lon", listLongitude);
			startActivity(details);
		}
	}
}
