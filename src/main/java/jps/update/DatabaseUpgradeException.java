/*
 * Upgrade failure that records the source and target versions both in its message and in public
 * fields.
 */
package jps.update;

public final class DatabaseUpgradeException extends ErrorLevelException
{
	/**
	 * For example, upgrading from 3 to 5 gives the message "[E_FATAL] Error upgrading database
	 * from version 3 to version 5".
	 */
	public final int fromVersion;
	
	public final int toVersion;
	
	public DatabaseUpgradeException(Exception cause, int fromVersion, int toVersion)
	{
		super("Error upgrading database from version " + fromVersion + " to version " + toVersion, cause);
		this.fromVersion = fromVersion;
		this.toVersion = toVersion;
	}
	
	/**
	 * Same as the public constructor but with an explicit error level instead of the default
	 * FATAL.
	 */
	private DatabaseUpgradeException(Exception cause, int fromVersion, int toVersion, int level) 
	{
		super("Error upgrading database from version " + fromVersion + " to version " + toVersion, cause, level);
		this.fromVersion = fromVersion;
		this.toVersion = toVersion;
	}
}
