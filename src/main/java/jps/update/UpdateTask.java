/*
 * Runnable that installs a named database through the manager using the given updater, and reports
 * the outcome to a listener on whatever thread runs it.
 */
package jps.update;

final class UpdateTask implements Runnable
{
	final DatabaseManager manager;
	
	private final DatabaseUpdater updater;
	
	private final ResultListener callback;
	
	private final String databaseName;
	
	UpdateTask(DatabaseManager manager, String databaseName, DatabaseUpdater updater, ResultListener callback) 
	{
		super();
		this.manager = manager;
		this.databaseName = databaseName;
		this.updater = updater;
		this.callback = callback;
	}
	
	@Override
	public final void run() 
	{
		try
		{
			manager.installDatabase(databaseName, updater);
			
			callback.onSuccess();
		}
		catch (Exception cause)
		{
			// This also catches any exception thrown by onSuccess, so a failing success handler
			// leads to onError being called as well.
			callback.onError(cause);
		}
	}
}
