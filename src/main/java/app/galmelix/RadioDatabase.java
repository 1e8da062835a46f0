/*
 * Serves station searches and a favorites store on top of the DatabaseManager base class.
 * attachUserData opens the station database and attaches the user data file, so one connection can
 * join stations and genres with the favorites tables. Every favorites change sets favoritesDirty,
 * and getFavoriteCursor rebuilds the fav_info table from favorites, custom_streams, stations and
 * genres only while that flag is set. queryStationsNear and searchCities keep their SQL in
 * lastQuery and lastQueryArgs so requery can run the same search again. The query methods all use
 * the inherited db, so it must be open first, as attachUserData does.
 */
package app.galmelix;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.IOException;
import jps.update.DatabaseManager;

public final class RadioDatabase extends DatabaseManager
{
	private static final String USER_DATA_DB_NAME = "jps_rl_user_data";

	private static final double DEFAULT_RANGE_KM = 75.0;
	private static final double INCREASED_RANGE_KM = 150.0;

	private static final String	TAG = "MyDBManager";

	public static final String DB_NAME = "RLDB";

	public static final String FAVORITES_TABLE = "TABLE_FAVORITES";

	/**
	 * Genre names in resource order, loaded once for all instances from the first Context; the
	 * name at index i is the preference key for genre_id i + 1.
	 */
	private static String[] genreNames;

	/**
	 * SQL of the latest station or city search, replayed by requery; null until one of those
	 * searches runs.
	 */
	private String lastQuery;

	private String[] lastQueryArgs;

	/**
	 * True when fav_info may not match favorites; each change, open and close sets it, and only a
	 * fav_info rebuild clears it.
	 */
	boolean favoritesDirty;

	public RadioDatabase( Context ctxt )
	{
		super( ctxt );
		if( genreNames == null )
		{
			genreNames = ctxt.getResources().getStringArray( R.array.genre_list );
		}
		favoritesDirty = true;
	}

	/**
	 * True only when both the station database and the user data database are present.
	 */
	public final boolean databasesExist()
	{
		return super.databaseExists( DB_NAME ) && super.databaseExists( USER_DATA_DB_NAME );
	}

	/**
	 * Opens the station database and attaches the user data database to it.
	 */
	public final void attachUserData()
	{
		prepareOpen();
		super.openDatabase( RadioDatabase.DB_NAME );
		try
		{
			// The alias lets the favorites queries join across both files without a schema prefix.
			// If the file path cannot be obtained, the attach is skipped and only logged.
			db.execSQL( "ATTACH DATABASE '" + super.getDatabaseFile( RadioDatabase.USER_DATA_DB_NAME ).getAbsolutePath() + "' AS 'User_Data';" );
		}
		catch( IOException e )
		{
			Log.e( TAG, "Error getting user data file", e );
		}
		// A fresh attach means fav_info must be rebuilt before it is read.
		favoritesDirty = true;
	}

	@Override
	public final void closeDatabase()
	{
		// fav_info only holds derived rows, so it is emptied before closing; the null and open
		// check lets this run when nothing is open.
		if( db != null && db.isOpen() )
		{
			db.execSQL( "DELETE FROM fav_info;" );
		}
		super.closeDatabase();
		favoritesDirty = true;
	}

	public final void createUserDataDb()
	{
		try
		{
			// Any failure while installing or updating the user data schema is logged and not
			// rethrown.
			installDatabase( USER_DATA_DB_NAME, new UserDataSchemaHandler( this ) );
		}
		catch( Exception e )
		{
			Log.e( TAG, "Error creating user data db", e );
		}
	}

	/**
	 * Stores a custom stream and adds it to the favorites.
	 */
	public final void addCustomStream( String name, int genre, String url )
	{
		favoritesDirty = true;
		final ContentValues values = new ContentValues( 3 );
		values.put( "name", name );
		values.put( "genre_id", genre + 1 ); // since database starts at 1, not 0
		values.put( "streamurl", url );
		// The new custom_streams row id becomes the station_id of a favorites row with is_custom
		// 1, which is how custom streams and real stations share the favorites table.
		final long newId = db.insert( "custom_streams", null, values );
		values.clear();
		values.put( "station_id", newId );
		values.put( "is_custom", 1 );
		db.insert( "favorites", null, values );
		super.notifyChanged();
	}

	/**
	 * Refills fav_info from the custom streams and the favorite stations.
	 */
	private void rebuildFavInfo()
	{
		db.execSQL( "DELETE FROM fav_info;" );
		// Same rebuild that getFavoriteCursor performs while the flag is set.
		db.execSQL( "INSERT INTO fav_info SELECT f._id, c._id, c.streamurl, c.name, g.genre, 0, 1, 0 FROM custom_streams c, favorites f, genres g WHERE f.is_custom=1 AND f.station_id=c._id AND g._id=c.genre_id;" );

		db.execSQL( "INSERT INTO fav_info SELECT f._id, s._id, s.streamurl, (CASE WHEN s.name='!' THEN s.callsign ELSE s.name END), g.genre, s.freq, 0, s.stream_type FROM stations s, favorites f, genres g WHERE f.is_custom=0 AND s._id=f.station_id AND g._id=s.genre_id;" );

		favoritesDirty = false;
	}

	public final Cursor getFavoriteCursor()
	{
		// fav_info is refilled only when something changed since the last rebuild; otherwise its
		// cached rows are read as they are.
		if( favoritesDirty )
		{
			db.execSQL( "DELETE FROM fav_info;" );
			// Custom streams go in first with freq 0, is_custom 1 and stream_type 0. fav_info._id
			// is taken from favorites._id, so a row's id can be passed to removeFavoriteById. A
			// favorite whose genre_id has no genres row is left out by the join.
			db.execSQL( "INSERT INTO fav_info SELECT f._id, c._id, c.streamurl, c.name, g.genre, 0, 1, 0 FROM custom_streams c, favorites f, genres g WHERE f.is_custom=1 AND f.station_id=c._id AND g._id=c.genre_id;" );

			// Station favorites follow, with a name of '!' replaced by the callsign.
			db.execSQL( "INSERT INTO fav_info SELECT f._id, s._id, s.streamurl, (CASE WHEN s.name='!' THEN s.callsign ELSE s.name END), g.genre, s.freq, 0, s.stream_type FROM stations s, favorites f, genres g WHERE f.is_custom=0 AND s._id=f.station_id AND g._id=s.genre_id;" );

			favoritesDirty = false;
		}

		// The cursor is left on its first row, or past the end when there are none; the caller
		// closes it.
		final Cursor cur = db.rawQuery( "SELECT * FROM fav_info;", null );
		cur.moveToFirst();
		return cur;
	}

	public final boolean isFavorite( int station )
	{
		// Only non-custom rows count, because a custom favorite's station_id is a custom_streams
		// id and could equal a station id.
		final Cursor cur = db.rawQuery( "SELECT * FROM favorites WHERE station_id = ? AND is_custom = 0 LIMIT 1;", new String[]{ Integer.toString( station ) } );
		boolean result = ( cur.getCount() > 0 );
		cur.close();
		return result;
	}

	private Cursor getFavoriteRow( int station )
	{
		final Cursor cur = db.rawQuery( "SELECT * FROM favorites WHERE station_id = ? AND is_custom = 0 LIMIT 1;", new String[]{ Integer.toString( station ) } );
		cur.moveToFirst();
		return cur;
	}

	public final void addFavorite( int station )
	{
		favoritesDirty = true;
		// No existing-row check is made, so adding the same station twice gives two favorites
		// rows; removeFavorite then deletes all of them.
		db.execSQL( "INSERT INTO favorites ( station_id, is_custom ) VALUES ( ?, 0 );", new String[]{ Integer.toString( station ) } );
		super.notifyChanged();
	}

	public final void removeFavorite( int station )
	{
		favoritesDirty = true;
		db.execSQL( "DELETE FROM favorites WHERE station_id = ? AND is_custom = 0;", new String[]{ Integer.toString( station ) } );
		super.notifyChanged();
	}

	public final void removeFavoriteById( int id )
	{
		favoritesDirty = true;
		// Deletes one favorites row by its own _id, custom or not; the custom_streams row it
		// pointed to stays.
		db.execSQL( "DELETE FROM favorites WHERE _id = ?;", new String[]{ Integer.toString( id ) } );
		super.notifyChanged();
	}

	public final Cursor getStation( int station )
	{
		// A row comes back only when the station exists and its genre_id matches a genres row;
		// otherwise the cursor is empty.
		final Cursor cur = db.rawQuery( "SELECT s.*, g.genre FROM stations s, genres g WHERE s._id = ? AND g._id = s.genre_id", new String[]{ Integer.toString( station ) } );
		cur.moveToFirst();
		return cur;
	}

	/**
	 * Builds the clause that limits stations to the genres enabled in the preferences.
	 */
	private static String buildGenreFilter( SharedPreferences pref )
	{
		String genresToFilter = null;
		int i = 0;
		// genreId is the genre_id, always i + 1. Genres default to enabled. If genres 1 and 3 are
		// enabled, this returns " AND s.genre_id IN ( 1, 3 )". If none are enabled, it returns ""
		// and no genre filter applies.
		for( int genreId = 1; i < genreNames.length; i++ )
		{
			if( pref.getBoolean( genreNames[ i ], true ) )
			{
				if( genresToFilter == null )
				{
					genresToFilter = "( " + genreId;
				}
				else
				{
					genresToFilter += ( ", " + genreId );
				}
			}
			genreId++;
		}
		// The closing parenthesis is added here to match the one opened on the first enabled
		// genre.
		return genresToFilter == null ? "" : " AND s.genre_id IN " + genresToFilter + " )";
	}

	/**
	 * Queries the stations inside a bounding box around the given position.
	 */
	public final Cursor queryStationsNear( Context ctxt, double latitude, double longitude )
	{
		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences( ctxt );

		String freqRange = " ";
		String streamsOnly = "";
		final double minLon = Math.toRadians( -180.0 );

		double[] limits = new double[ 9 ];

		// units in km
		final double range;
		if( pref.getBoolean( "increase_range", false ) )
		{
			range = INCREASED_RANGE_KM;
		}
		else
		{
			range = DEFAULT_RANGE_KM;
		}

		final double radlat = Math.toRadians( latitude );
		final double radlon = Math.toRadians( longitude );
		final double minLat = Math.toRadians( -90.0 );
		final double maxLat = Math.toRadians( 90.0 );
		final double maxLon = Math.toRadians( 180.0 );

		final double r = 6371.01; // earth radius in km
		// Range as an angle in radians: 75 km / 6371.01 km ≈ 0.01177 rad, about 0.674°, the
		// half-height of the box.
		final double d = range / r;

		final double lat0 = radlat - d;
		final double lat1 = radlat + d;

		// endpoints of longitude
		final double lon0;
		final double lon1;

		//uh oh, out of -+90
		if( lat0 <= minLat || lat1 >= maxLat )
		{
			lon0 = minLon;
			lon1 = maxLon;
		} // all longitudes are in range, then, beside the
		// fact that we have to be careful of pi boundaries
		else
		{
			// The longitude half-width grows with latitude: at 40° N, asin(0.01177 / cos 40°) ≈
			// 0.01537 rad ≈ 0.88°, so the box spans about 1.76° of longitude.
			final double theta = Math.asin( Math.sin( d ) / Math.cos( radlat ) );
			lon0 = radlon - theta;
			lon1 = radlon + theta;
		}

		final double lat0Lim = Math.max( lat0, minLat );
		final double lat1Lim = Math.min( lat1, maxLat );
		final double lon0Lim;
		final double lon1Lim;
		// Ends past ±180° are wrapped by 2π: at 40° N a centre of 179.5° gives an east end near
		// 180.38°, which becomes about −179.62°.
		if( lon0 < minLon )
		{
			lon0Lim = lon0 + 2.0 * Math.PI;
		}
		else
		{
			lon0Lim = lon0;
		}
		if( lon1 > maxLon )
		{
			lon1Lim = lon1 - 2.0 * Math.PI;
		}
		else
		{
			lon1Lim = lon1;
		}

		// The SQL reads limits 0 to 3, which are in degrees, so stored lat and lon are compared as
		// degrees.
		limits[ 0 ] = Math.toDegrees( lat0Lim );
		limits[ 1 ] = Math.toDegrees( lat1Lim );
		limits[ 2 ] = Math.toDegrees( lon0Lim );
		limits[ 3 ] = Math.toDegrees( lon1Lim );
		limits[ 4 ] = Math.toDegrees( d );
		limits[ 5 ] = lat0Lim;
		limits[ 6 ] = lat1Lim;
		limits[ 7 ] = lon0Lim;
		limits[ 8 ] = lon1Lim;

		final boolean fm = pref.getBoolean( "FM", true );
		final boolean am = pref.getBoolean( "AM", true );

		final String hasStream = "( streamurl <> 'NONE' ) ";

		// With both bands or neither enabled, freqRange stays a single space and no band filter is
		// added.
		if( fm && am )
		{
			freqRange = " ";
		}
		else if( am )
		{
			freqRange = " AND ( mod LIKE '%AM%' ) ";
		}
		else if( fm )
		{
			freqRange = " AND ( mod LIKE '%FM%' ) ";
		}

		// The stream test goes after any band filter; the spaces in these fragments keep the SQL
		// words apart when they are joined.
		if( pref.getBoolean( "streams_only", false ) )
		{
			streamsOnly = freqRange + "AND " + hasStream;
		}
		else
		{
			streamsOnly = freqRange;
		}

		// All values are written into the SQL text, which is why lastQueryArgs is null. The query
		// is kept so requery can repeat it.
		// A box that crosses ±180° has its west end above its east end, and takes either side.
		lastQuery = "SELECT s.*, g.genre FROM stations s, genres g WHERE (lat >= " + limits[ 0 ] + " AND lat <= " + limits[ 1 ] + ") AND (lon >= " +
				limits[ 2 ] + ( limits[ 2 ] > limits[ 3 ] ? " OR" : " AND" ) + " lon <= " + limits[ 3 ] + ")" + buildGenreFilter( pref ) + streamsOnly + "AND g._id = s.genre_id ORDER BY freq LIMIT " +
				pref.getString( "number_of_stations", "50" );
		lastQueryArgs = null;

		final Cursor cur = db.rawQuery( lastQuery, null );
		cur.moveToFirst();
		return cur;
	}

	/**
	 * Runs the last station or city query again.
	 */
	public final Cursor requery()
	{
		// An earlier queryStationsNear or searchCities call must have set lastQuery; the cursor
		// starts on its first row.
		final Cursor cur = db.rawQuery( lastQuery, lastQueryArgs );
		cur.moveToFirst();
		return cur;
	}

	private Cursor queryStationsByZip( Context ctxt, int zipcode )
	{
		Cursor cursor = null;
		// Returns null when the zipcode has no city; otherwise returns the nearby-station cursor,
		// and that search also replaces lastQuery.
		final Cursor cur = db.rawQuery( "SELECT c.lat, c.lon FROM cities c, zipcodes z WHERE z.zipcode = ? AND z.city_id=c._id;", new String[]{ Integer.toString( zipcode ) } );

		if( cur.getCount() == 0 )
		{
		}
		else
		{
			cur.moveToFirst();

			final double latitude = cur.getDouble( cur.getColumnIndex( "lat" ) );
			final double longitude = cur.getDouble( cur.getColumnIndex( "lon" ) );
			cursor = queryStationsNear( ctxt, latitude, longitude );
		}
		cur.close();
		return cursor;
	}

	public final Double[] getZipCoordinates( int zipcode )
	{
		Double[] coords = null;
		// Yields { lat, lon } of the zipcode's city, or null when the zipcode is unknown; only the
		// first match is read.
		final Cursor cur = db.rawQuery( "SELECT c.lat, c.lon FROM cities c, zipcodes z WHERE z.zipcode = ? AND z.city_id=c._id;", new String[]{ Integer.toString( zipcode ) } );
		if( cur.getCount() == 0 )
		{
		}
		else
		{
			cur.moveToFirst();
			coords = new Double[ 2 ];
			coords[ 0 ] = cur.getDouble( cur.getColumnIndex( "lat" ) );
			coords[ 1 ] = cur.getDouble( cur.getColumnIndex( "lon" ) );
		}
		cur.close();
		return coords;
	}

	public final Cursor searchCities( String city )
	{
		// city must not be null, since trim would throw. The trimmed text may sit anywhere in the
		// name, and any % or _ it contains acts as a LIKE wildcard.
		city = city.trim();
		final int limit = 500;
		// The limit is written into the SQL text while the pattern goes through lastQueryArgs;
		// both are kept for requery.
		lastQuery = "SELECT _id, lat, lon, city, stateinitial FROM cities WHERE city LIKE ? LIMIT " + limit + ";";
		lastQueryArgs = new String[]{ "%" + city + "%" };
		final Cursor cur = db.rawQuery( lastQuery, lastQueryArgs );
		cur.moveToFirst();
		return cur;
	}


}
