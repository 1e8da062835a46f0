/*
 * Thrown when the update manager cannot be initialized, optionally wrapping an underlying cause.
 */
package jps.update;

public final class InitializationException extends Exception
{
	public InitializationException(Exception cause)
	{
		super("Error initializing UpdateManager", cause);
	}
	
	public InitializationException() 
	{
		super("Error initializing UpdateManager");
	}
}
