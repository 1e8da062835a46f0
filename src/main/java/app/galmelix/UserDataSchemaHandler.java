/*
 * Supplies the user data database schema to the DatabaseUpdater caller. updateDatabase creates
 * favorites, custom_streams and fav_info and stamps version 2. upgradeDatabase creates only
 * fav_info and stamps the new version, and needsUpdate asks for work only when the stored version
 * is lower.
 */
package app.galmelix;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import jps.update.DatabaseUpdater;
import jps.update.DatabaseUpgradeException;

final class UserDataSchemaHandler implements DatabaseUpdater
{
	final RadioDatabase owner;

	UserDataSchemaHandler( RadioDatabase owner )
	{
		this.owner = owner;
	}

	@Override
	public final void initialize()
	{
	}

	@Override
	public final int getVersion()
	{
		return 2;
	}

	@Override
	public final boolean needsUpdate( int old, int trueVersion )
	{
		// For example a stored version of 1 against 2 gives true, and 2 against 2 gives false.
		return trueVersion > old;
	}

	@Override
	public final void updateDatabase( File dbFile )
	{
		final SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase( dbFile, null );

		//create tables for favorites, custom streams and fav_info
		String createFavs = "CREATE TABLE [favorites] ([_id] INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT,[station_id] INTEGER  NOT NULL,[is_custom] INTEGER DEFAULT '0' NOT NULL)";
		database.execSQL( createFavs );
		String create_cstreams = "CREATE TABLE [custom_streams] ([_id] INTEGER  PRIMARY KEY AUTOINCREMENT NOT NULL,[streamurl] TEXT  NULL,[name] TEXT  NULL,[genre_id] INTEGER DEFAULT '1' NULL)";
		database.execSQL( create_cstreams );
		String create_favinfo = "CREATE TABLE [fav_info] ([_id] INTEGER PRIMARY KEY, [station_id] INTEGER, [streamurl] TEXT, [name] TEXT, [genre] TEXT, [freq] REAL, [is_custom] INTEGER, [stream_type] INTEGER DEFAULT 0 );";
		database.execSQL( create_favinfo );
		// Stamping the version here lets a later needsUpdate check see 2 and skip the work.
		database.setVersion( getVersion() );
		database.close();
	}

	@Override
	public final void upgradeDatabase( File dbFile, int oldVersion, int newVersion ) throws DatabaseUpgradeException
	{
		try
		{
			final SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase( dbFile, null );
			final String create_favinfo = "CREATE TABLE [fav_info] ([_id] INTEGER PRIMARY KEY, [station_id] INTEGER, [streamurl] TEXT, [name] TEXT, [genre] TEXT, [freq] REAL, [is_custom] INTEGER, [stream_type] INTEGER DEFAULT 0 );";

			// CREATE TABLE throws when fav_info already exists.
			database.execSQL( create_favinfo );
			database.setVersion( newVersion );
			database.close();
		}
		catch( Exception e )
		{
			// Any failure, including that one, is rethrown with both version numbers.
			throw new DatabaseUpgradeException( e, oldVersion, newVersion );
		}
	}
}
