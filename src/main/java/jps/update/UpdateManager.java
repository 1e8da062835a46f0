/*
 * Fetches a distro description as XML from a URL and locates the entry that matches the configured
 * file, set and version key. It then downloads that entry's database file and stamps it with the
 * entry's version. initialize() must run first, because every other method reads the distro it
 * selects. onProgress is a hook that subclasses can override to receive download percentages.
 */
package jps.update;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import app.galmelix.XmlElement;

public class UpdateManager implements DatabaseUpdater
{
	private static final String TAG = "UpdateManager";
	
	/**
	 * URL the distro XML is read from. This differs from config.getDataSource(), which is matched
	 * against the File name attribute.
	 */
	private String dataSource;
	
	private UpdateConfig config;
	
	private XmlElement root;
	
	private Distro distro;
	
	/**
	 * Set only by loadDistro. It is true after a parse completes and false after any failure.
	 */
	private boolean loaded;

	public UpdateManager(String dataSource, UpdateConfig config)
	{
		super();
		
		if (dataSource == null)
		{
			throw new IllegalArgumentException("Datasource cannot be null");
		}
		
		this.dataSource = dataSource;
		this.config = config;
	}
	
	private boolean isLoaded()
	{
		return this.loaded;
	}
	
	/**
	 * Any parser, network or I/O error is logged and only clears the loaded flag; it is never
	 * rethrown.
	 */
	private void loadDistro()
	{
		XmlElement root = new XmlElement("Root");
		
		try 
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			DistroXmlHandler handler = new DistroXmlHandler(this, root);
			URL url = new URL(this.dataSource);
			InputStream input = url.openConnection().getInputStream();
			
			try
			{
				parser.parse(input, handler);
			}
			finally
			{
				input.close();
			}
			
			// The tree is kept only after a complete parse, so a failed load leaves root null and
			// the next initialize() retries.
			this.root = root;
		}
		catch (Exception e)
		{
			Log.e(TAG, "Error retrieving distro information", e);
			
			this.loaded = false;
			
			return;
		}
		
		this.loaded = true;
	}
	
	/**
	 * Walks File, then Set, then Distro children, matching each name case-insensitively against
	 * the config. It returns the first match, or null if any level has no match.
	 */
	private Distro findDistro()
	{
		String text;
		int version;
		String url;
		String name;
		long size;
		String notes;
		Distro distro = null;
		
		// Database.
		for (XmlElement database : this.root.getNextSibling().findChildren("File"))
		{
			text = database.getAttribute("name");
			
			if (text == null || !text.equalsIgnoreCase(this.config.getDataSource()))
			{
				continue;
			}
			
			// Set.
			for (XmlElement set : database.findChildren("Set"))
			{
				text = set.getAttribute("name");
				
				if (text == null || !text.equalsIgnoreCase(this.config.getSetName()))
				{
					continue;
				}
				
				// Distro.
				for (XmlElement distroNode : set.findChildren("Distro"))
				{
					text = distroNode.getAttribute("name");
					
					if (text == null || !text.equalsIgnoreCase(this.config.getVersionKey()))
					{
						continue;
					}
					
					name = text;
					text = distroNode.getAttribute("version");
					// A missing version or Size becomes 0. Non-numeric text throws
					// NumberFormatException, which reaches the caller of initialize().
					version = text != null ? Integer.parseInt(text) : 0;
					text = distroNode.getChildText("Size");
					size = text != null ? Long.parseLong(text) : 0;
					url = distroNode.getChildText("Url");
					notes = distroNode.getChildText("Notes");
					distro = new Distro(this, name, url, notes, version, size);
					
					return distro;
				}
			}
		}
		
		return distro;
	}
	
	/**
	 * Streams the distro URL into the target file in 1024-byte chunks, reporting progress as it
	 * goes. It then opens the result as a SQLite database and sets its user version to the given
	 * value.
	 */
	private void downloadDatabase(File target, int version) throws IOException
	{
		URL url = new URL(this.distro.getUrl());
		InputStream input = url.openStream();
		OutputStream output = new FileOutputStream(target);
		byte[] buffer = new byte[1024];
		int bytesRead;
		long totalRead = 0;
		long size = this.distro.getSize();
		
		try
		{
			// Copy database file.
			while ((bytesRead = input.read(buffer)) > 0)
			{
				// Write chunk.
				output.write(buffer, 0, bytesRead);
				
				// Calculate progress.
				if (size > 0)
				{
					totalRead += bytesRead;
					// For example, 512 bytes read of a 2048-byte size reports 25. If the download
					// is longer than the declared size, the value can exceed 100.
					onProgress((int) ((double) totalRead / size * 100));
				}
			}
		}
		finally
		{
			// Close input stream.
			input.close();
			
			// Close output stream.
			output.close();
		}
		
		// Open output database.
		SQLiteDatabase outputDatabase = SQLiteDatabase.openDatabase(target.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		
		// Update version.
		outputDatabase.setVersion(version);
		
		// Close output database.
		outputDatabase.close();
	}
	
	protected void onProgress(int value)
	{
		// To be implemented by inheriting classes.
	}

	@Override
	public final int getVersion() 
	{
		// Depends on initialize() having set distro.
		return this.distro.getVersion();
	}

	@Override
	public boolean needsUpdate(int oldVersion, int newVersion) 
	{
		// Compares only the distro's version against oldVersion; newVersion is ignored.
		return this.distro.getVersion() > oldVersion;
	}

	@Override
	public void updateDatabase(File databaseFile) throws DatabaseOpenException 
	{
		try
		{
			// A fresh install is stamped with the distro's own version, whereas an upgrade uses
			// the newVersion it was given.
			this.downloadDatabase(databaseFile, this.distro.getVersion());
		}
		catch (Exception e)
		{
			throw new DatabaseOpenException(e);
		}
	}

	@Override
	public void upgradeDatabase(File databaseFile, int oldVersion, int newVersion) throws DatabaseUpgradeException 
	{
		try
		{
			this.downloadDatabase(databaseFile, newVersion);
		}
		catch (Exception e)
		{
			throw new DatabaseUpgradeException(e, oldVersion, newVersion);
		}
	}

	@Override
	public final void initialize() throws InitializationException
	{
		// Load distro data from remote source.
		if (this.root == null)
		{
			loadDistro();
		}
		
		if (!isLoaded())
		{
			throw new InitializationException(new Exception("Data was not read successfully"));
		}
		
		// Lookup current distro.
		this.distro = findDistro();
		
		if (this.distro == null)
		{
			throw new InitializationException(new Exception("No valid distro was parsed from data"));
		}
	}
}
