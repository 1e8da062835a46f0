/*
 * Contract for a source that reports a database version, decides whether an existing copy is
 * stale, and installs or upgrades a database file.
 */
package jps.update;

import java.io.File;

public interface DatabaseUpdater 
{
	int getVersion();
	
	boolean needsUpdate(int oldVersion, int newVersion);
	
	void initialize() throws InitializationException;

	void updateDatabase(File databaseFile) throws DatabaseOpenException;

	void upgradeDatabase(File databaseFile, int oldVersion, int newVersion) throws DatabaseUpgradeException;
}
