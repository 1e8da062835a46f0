/*
 * Wraps a failure to reach the update server, together with the manager involved.
 */
package jps.update;

public final class ServerConnectException extends Exception
{
	final UpdateManager manager;
	
	private ServerConnectException(UpdateManager manager, Exception cause) 
	{
		super("Failed to connect to update server", cause);
		this.manager = manager;
	}
}
