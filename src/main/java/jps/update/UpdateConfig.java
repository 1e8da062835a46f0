/*
 * Selection keys used to pick one distro entry from the update XML. The entry is matched by file
 * name, set name and distro name.
 */
package jps.update;

public final class UpdateConfig
{
	private String dataSource;
	
	private String setName;
	
	private String versionKey;
	
	public UpdateConfig(String dataSource)
	{
		super();
		
		this.dataSource = dataSource;
		// Defaults are "default" for the set and "current_version" for the distro name. Only the
		// set name can be changed publicly.
		this.setName = "default";
		this.versionKey = "current_version";
	}
	
	public final String getDataSource()
	{
		return this.dataSource;
	}
	
	public final void setSetName(String value)
	{
		this.setName = value;
	}
	
	public final String getSetName()
	{
		return this.setName;
	}
	
	private void setVersionKey(String value)
	{
		this.versionKey = value;
	}
	
	public final String getVersionKey()
	{
		return this.versionKey;
	}
}
