/*
 * Checked exception that wraps a cause under a fixed message; installDatabase declares it.
 */
package jps.update;

public final class DatabaseOpenException extends Exception
{
	public DatabaseOpenException(Exception cause)
	{
		super("Error opening database", cause);
	}
}
