/*
 * Immutable record of a name, url, notes, version number and size, all fixed by the constructor
 * and read through package-private getters. The UpdateManager passed in is kept in the manager
 * field.
 */
package jps.update;

final class Distro
{
	final UpdateManager manager;
	
	private final String name;
	
	private final String url;
	
	private final String notes;
	
	private final int version;
	
	private final long size;
	
	Distro(UpdateManager manager, String name, String url, String notes, int version, long size)
	{
		super();
		
		this.manager = manager;
		this.name = name;
		this.url = url;
		this.notes = notes;
		this.version = version;
		this.size = size;
	}
	
	final String getName()
	{
		return this.name;
	}
	
	final String getUrl()
	{
		return this.url;
	}
	
	final String getNotes()
	{
		return this.notes;
	}
	
	final int getVersion()
	{
		return this.version;
	}
	
	final long getSize()
	{
		return this.size;
	}
}
