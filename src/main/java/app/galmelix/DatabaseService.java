/*
 * A bound service that owns one RadioDatabase for its whole life. It creates the database in
 * onCreate and closes it in onDestroy, and hands it to clients through the binder returned from
 * onBind.
 */
package app.galmelix;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.locks.Lock;

public class DatabaseService extends Service
{
	private static final String TAG = "DatabaseService";

	private RadioDatabase database;
	private Lock lock;

	/**
	 * One binder is built per service instance and returned to every client that binds.
	 */
	private final ServiceBinder binder = new ServiceBinder(this);

	@Override
	public IBinder onBind(final Intent intent)
	{
		return binder;
	}

	@Override
	public void onCreate()
	{
		database = new RadioDatabase(this);
		super.onCreate();
	}

	@Override
	public void onDestroy()
	{
		database.closeDatabase();
		super.onDestroy();
	}

	private synchronized void lockDatabase()
	{
		lock.lock();
	}

	private synchronized void unlockDatabase()
	{
		lock.unlock();
	}

	public final RadioDatabase getDatabase()
	{
		return database;
	}

}
