/*
 * Worker-thread body for a move to device storage. The caller shows progressDialog and starts this
 * on a fresh thread. run hands the move to DatabaseManager.transferDatabase, which returns at once
 * when the stored location is already 0.
 */
package app.galmelix;

import android.app.ProgressDialog;
import android.os.Looper;
import jps.update.DatabaseManager;
import jps.update.DatabaseTransferException;

/**
 * Moves the database files to device storage (location 0), then always dismisses the dialog.
 * Transfer errors are ignored.
 */
final class DeviceTransferTask implements Runnable
{
	final Preferences owner;
	private final DatabaseManager manager;
	private final ProgressDialog progressDialog;

	DeviceTransferTask( Preferences owner, ProgressDialog progressDialog, DatabaseManager manager )
	{
		this.owner = owner;
		this.progressDialog = progressDialog;
		this.manager = manager;
	}

	@Override
	public final void run()
	{
		// Throws if this thread already has a looper, so each run needs a fresh thread.
		Looper.prepare();
		try
		{
			// transferDatabase copies and deletes file by file and records location 0 only after
			// the loop. If it fails part way, the stored location stays what it was.
			manager.transferDatabase( 0 );
		}
		catch( DatabaseTransferException e )
		{ }
		finally
		{
			progressDialog.dismiss();
		}
	}
}
