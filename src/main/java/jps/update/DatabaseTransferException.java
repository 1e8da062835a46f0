/*
 * Checked exception with a fixed message that wraps a failure while transferring database files.
 */
package jps.update;

public final class DatabaseTransferException extends Exception
{
	final DatabaseManager manager;
	
	public DatabaseTransferException(DatabaseManager manager, Exception cause) 
	{
		super("Error transfering database files", cause);
		this.manager = manager;
	}
}
