/*
 * Filters a directory listing down to database files by extension, so only names ending in .s3db
 * or .csm are accepted.
 */
package jps.update;

import java.io.File;
import java.io.FilenameFilter;

final class DatabaseFileFilter implements FilenameFilter
{
	final DatabaseManager manager;
	
	DatabaseFileFilter(DatabaseManager manager)
	{
		super();
		this.manager = manager;
	}
	
	@Override
	public final boolean accept(File dir, String filename) 
	{
		// The match is case-sensitive, and the directory argument is not consulted.
		return (filename.endsWith(".s3db") || filename.endsWith(".csm"));
	}
}
