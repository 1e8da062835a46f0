package app.galmelix;

import android.app.ProgressDialog;
import android.os.Looper;
import jps.update.DatabaseManager;
import jps.update.DatabaseTransferException;

/**
 * Runs transfer 0, then always dismisses the dialog. Transfer errors are ignored.
 */
final class DismissingTaskZero implements Runnable
{
	final Preferences owner;
	private final DatabaseManager task;
	private final ProgressDialog progressDialog;

	DismissingTaskZero( Preferences owner, ProgressDialog progressDialog, DatabaseManager task )
	{
		this.owner = owner;
		this.progressDialog = progressDialog;
		this.task = task;
	}

	@Override
	public final void run()
	{
		// Throws if this thread already has a looper, so each run needs a fresh thread.
		Looper.prepare();
		try
		{
			task.transferDatabase( 0 );
		}
		catch( DatabaseTransferException e )
		{ }
		finally
		{
			progressDialog.dismiss();
		}
	}
}
