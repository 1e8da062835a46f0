/*
 * Keeps SQLite database files in one of two directories: 0 for the app's internal files dir and 1
 * for its external files dir. Which one is in use is recorded in private preferences. Every path
 * goes through getStorageLocation, so getDatabaseFile, databaseExists, openDatabase and
 * installDatabase all follow a move made by transferDatabase. installDatabase checks versions
 * synchronously through a DatabaseUpdater, runUpdate hands the same kind of arguments to an
 * UpdateTask on a new thread, and notifyChanged broadcasts ACTION_REFRESH.
 */
package jps.update;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseManager
{
	/**
	 * Action string sent by notifyChanged; receivers must filter on exactly this value.
	 */
	public static final String ACTION_REFRESH = "jps.galmelix.Starter.ACTION_REFRESH";
	
	private static final String PREFERENCES_NAME = "jps.update.DatabaseManager";
	
	/**
	 * A missing key reads as 0, the internal files dir.
	 */
	private static final String KEY_STORAGE_LOCATION = "storage_location";
	
	private final Context context;
	
	/**
	 * Within this class only openDatabase assigns it; prepareOpen and closeDatabase close it when
	 * it is open.
	 */
	protected SQLiteDatabase db;
	
	public DatabaseManager(Context context)
	{
		super();
		
		this.context = context;
	}
	
	private File getStorageDirectory(int location)
	{
		// Any value other than 1 maps to the internal files dir. getExternalFilesDir can return
		// null when external storage is not available.
		return location == 1 ? this.context.getExternalFilesDir(null) : this.context.getFilesDir();
	}
	
	private File createStorageDirectory(int location) throws DatabaseTransferException
	{
		File directory = getStorageDirectory(location);
		
		// Accepts a directory that already exists or one that mkdirs creates. A null directory or
		// a failed mkdirs throws before anything is copied or recorded.
		if (directory == null || !(directory.isDirectory() || directory.mkdirs()))
		{
			throw new DatabaseTransferException(this, new IOException("Cannot create directory for storage location " + location));
		}
		
		return directory;
	}
	
	public final int getStorageLocation()
	{
		return this.context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getInt(KEY_STORAGE_LOCATION, 0);
	}
	
	public final void setStorageLocation(int location) throws DatabaseTransferException
	{
		// The directory is checked first, so the preference is never set to a location whose
		// directory could not be made.
		createStorageDirectory(location);
		
		SharedPreferences.Editor editor = this.context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
		
		editor.putInt(KEY_STORAGE_LOCATION, location);
		// commit writes synchronously, so the new location is stored by the time this returns.
		editor.commit();
	}
	
	public final void transferDatabase(int location) throws DatabaseTransferException
	{
		int current = getStorageLocation();
		
		// When the location is unchanged, nothing is moved and no directory is checked.
		if (location == current)
		{
			return;
		}
		
		// The source is resolved from the old location before the preference changes.
		File source = getStorageDirectory(current);
		File target = createStorageDirectory(location);
		
		try
		{
			// Move database files.
			for (File file : source.listFiles(new DatabaseFileFilter(this)))
			{
				// Each file is copied and then deleted. An IOException stops the loop, leaving the
				// files already moved in the target and the rest in the source.
				copyFile(file, new File(target, file.getName()));
				file.delete();
			}
		}
		catch (IOException e)
		{
			throw new DatabaseTransferException(this, e);
		}
		
		// Recorded only after every file has moved, so an IOException leaves the old location in
		// force.
		setStorageLocation(location);
	}
	
	private static void copyFile(File source, File target) throws IOException
	{
		InputStream input = new FileInputStream(source);
		OutputStream output = new FileOutputStream(target);
		byte[] buffer = new byte[1024];
		int bytesRead;
		
		// Copies in 1024-byte chunks until read reports no more bytes.
		while ((bytesRead = input.read(buffer)) > 0)
		{
			output.write(buffer, 0, bytesRead);
		}
		
		input.close();
		output.close();
	}
	
	public final File getDatabaseFile(String name) throws IOException
	{
		File directory = getStorageDirectory(getStorageLocation());
		
		if (directory == null)
		{
			throw new IOException("Storage location " + getStorageLocation() + " is not available");
		}
		
		// Database files carry the .s3db extension; for example, name radio gives radio.s3db
		// inside the current storage directory.
		return new File(directory, name + ".s3db");
	}
	
	public final boolean databaseExists(String name)
	{
		try
		{
			// Unavailable storage counts as the file not existing, instead of throwing.
			return getDatabaseFile(name).exists();
		}
		catch (IOException e)
		{
			return false;
		}
	}
	
	public final void prepareOpen()
	{
		// Only an open handle is closed, so calling this twice or before any open does nothing.
		if (this.db != null && this.db.isOpen())
		{
			this.db.close();
		}
	}
	
	public final void openDatabase(String name)
	{
		try
		{
			// Opened read-write. An unavailable storage directory is rethrown as an unchecked
			// SQLiteException that wraps the IOException.
			this.db = SQLiteDatabase.openDatabase(getDatabaseFile(name).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		}
		catch (IOException e)
		{
			throw new SQLiteException("Error opening database " + name, e);
		}
	}
	
	public void closeDatabase()
	{
		if (this.db != null && this.db.isOpen())
		{
			this.db.close();
		}
	}
	
	public final void installDatabase(String name, DatabaseUpdater updater) throws IOException, InitializationException, DatabaseOpenException, DatabaseUpgradeException
	{
		// initialize runs before any file check, on both the fresh and the upgrade path.
		updater.initialize();
		
		File file = getDatabaseFile(name);
		
		if (!file.exists())
		{
			// With no file yet, the updater writes the whole database to that path.
			updater.updateDatabase(file);
		}
		else
		{
			// Read installed version.
			SQLiteDatabase database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
			// The installed version is read through a short read-only open, which is closed before
			// the upgrade touches the file.
			int version = database.getVersion();
			
			database.close();
			
			// needsUpdate gets the installed and offered versions. For example, installed 3 and
			// offered 5 are passed as (3, 5), and upgradeDatabase then receives the same pair.
			if (updater.needsUpdate(version, updater.getVersion()))
			{
				updater.upgradeDatabase(file, version, updater.getVersion());
			}
		}
	}
	
	public final void runUpdate(String name, DatabaseUpdater updater, ResultListener listener)
	{
		// Returns at once; results come back only through the listener.
		new Thread(new UpdateTask(this, name, updater, listener)).start();
	}
	
	public final void notifyChanged()
	{
		this.context.sendBroadcast(new Intent(ACTION_REFRESH));
	}
}
