// Stand-in for the app's station-data update server (http://stations.example/update/...).
// It serves the update list, the station database RLDB built from stations.sql and the sample
// stations' playlists and streams. A stream goes on, as a station's does, until the client closes
// it. The app reaches it through the JVM's http proxy setting.
package stationdata;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashMap;
import java.util.concurrent.Executors;

public final class StationDataServer
{
	private static final String BASE_URL = "http://stations.example";
	
	// A stream is sent a chunk at a time at a steady 16 KB a second, as a 128 kbit/s station.
	private static final int CHUNK_LENGTH = 4 * 1024;
	
	private static final long CHUNK_INTERVAL = 250;
	
	private final HttpServer server;
	
	private final byte[] database;
	
	private final HashMap<String, byte[]> files = new HashMap<String, byte[]>();
	
	private final HashMap<String, String> types = new HashMap<String, String>();
	
	private volatile int version;
	
	private StationDataServer(HttpServer server, byte[] database, int version)
	{
		this.server = server;
		this.database = database;
		this.version = version;
		
		addFile("/update/RLDB.s3db", "application/octet-stream", database);
		addText("/streams/wtax.pls", "audio/x-scpls", "[playlist]\nNumberOfEntries=1\nFile1=" + BASE_URL + "/streams/wtax.mp3\nTitle1=WTAX\nLength1=-1\nVersion=2\n");
		addText("/streams/wccy.m3u", "audio/x-mpegurl", "#EXTM3U\n" + BASE_URL + "/streams/wccy.mp3\n");
		addText("/streams/wjzl.asx", "video/x-ms-asf", "<asx version=\"3.0\"><entry><ref href=\"" + BASE_URL + "/streams/wjzl.mp3\"/></entry></asx>");
		addFile("/streams/wspf.mp3", "audio/mpeg", new byte[CHUNK_LENGTH]);
		addFile("/streams/wtax.mp3", "audio/mpeg", new byte[CHUNK_LENGTH]);
		addFile("/streams/wccy.mp3", "audio/mpeg", new byte[CHUNK_LENGTH]);
		addFile("/streams/wjzl.mp3", "audio/mpeg", new byte[CHUNK_LENGTH]);
		addFile("/streams/krcr.mp3", "audio/mpeg", new byte[CHUNK_LENGTH]);
		addFile("/streams/wcpr.aac", "audio/aac", new byte[CHUNK_LENGTH]);
	}
	
	private void addFile(String path, String type, byte[] content)
	{
		this.files.put(path, content);
		this.types.put(path, type);
	}
	
	private void addText(String path, String type, String content)
	{
		addFile(path, type, content.getBytes(StandardCharsets.UTF_8));
	}
	
	public static StationDataServer start(int version) throws Exception
	{
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		StationDataServer stationServer = new StationDataServer(server, buildDatabase(), version);
		
		server.createContext("/", new StationDataHandler(stationServer));
		// Each open stream holds a thread, so the other requests need threads of their own.
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		
		return stationServer;
	}
	
	/**
	 * Runs stations.sql on a new SQLite file and returns the file's bytes.
	 */
	private static byte[] buildDatabase() throws Exception
	{
		Path directory = Files.createTempDirectory("stationdata");
		Path file = directory.resolve("RLDB.s3db");
		InputStream input = StationDataServer.class.getResourceAsStream("/stations.sql");
		String script = new String(input.readAllBytes(), StandardCharsets.UTF_8);
		
		input.close();
		
		// Registers the driver with this class's loader, so that DriverManager lets it serve us.
		Class.forName("org.sqlite.JDBC");
		
		Connection connection = DriverManager.getConnection("jdbc:sqlite:" + file);
		Statement statement = connection.createStatement();
		
		for (String sql : script.split(";\\s*(\\n|$)"))
		{
			if (!sql.isBlank())
			{
				statement.execute(sql);
			}
		}
		
		statement.close();
		connection.close();
		
		byte[] bytes = Files.readAllBytes(file);
		
		Files.delete(file);
		Files.delete(directory);
		
		return bytes;
	}
	
	public void setVersion(int version)
	{
		this.version = version;
	}
	
	public int getPort()
	{
		return this.server.getAddress().getPort();
	}
	
	public void useAsHttpProxy()
	{
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(getPort()));
	}
	
	public void stop()
	{
		this.server.stop(0);
	}
	
	private String updateList()
	{
		return "<Update><File name=\"RadioLocatorDatabase\"><Set name=\"Android\"><Distro name=\"current_version\" version=\"" + this.version
				+ "\"><Size>" + this.database.length + "</Size><Url>" + BASE_URL + "/update/RLDB.s3db</Url></Distro></Set></File></Update>";
	}
	
	final void answer(HttpExchange exchange) throws IOException
	{
		// A proxied request names the absolute url; its path is all that matters here.
		String path = exchange.getRequestURI().getPath();
		byte[] content;
		String type;
		
		if (path.equals("/update/FileUpdateList.xml"))
		{
			content = updateList().getBytes(StandardCharsets.UTF_8);
			type = "text/xml";
		}
		else
		{
			content = this.files.get(path);
			type = this.types.get(path);
		}
		
		exchange.getRequestBody().close();
		
		if (content == null)
		{
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		
		exchange.getResponseHeaders().set("Content-Type", type);
		
		if (path.endsWith(".mp3") || path.endsWith(".aac"))
		{
			stream(exchange, content);
			return;
		}
		
		exchange.sendResponseHeaders(200, content.length);
		
		OutputStream output = exchange.getResponseBody();
		
		output.write(content);
		output.close();
	}
	
	/**
	 * Sends the chunk over and over with chunked transfer until writing fails because the client
	 * has closed the connection.
	 */
	private static void stream(HttpExchange exchange, byte[] chunk) throws IOException
	{
		exchange.sendResponseHeaders(200, 0);
		
		OutputStream output = exchange.getResponseBody();
		
		try
		{
			while (true)
			{
				output.write(chunk);
				output.flush();
				Thread.sleep(CHUNK_INTERVAL);
			}
		}
		catch (IOException e)
		{
			// the client has gone
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		finally
		{
			exchange.close();
		}
	}
	
	static final class StationDataHandler implements HttpHandler
	{
		final StationDataServer owner;
		
		StationDataHandler(StationDataServer owner)
		{
			this.owner = owner;
		}
		
		@Override
		public void handle(HttpExchange exchange) throws IOException
		{
			this.owner.answer(exchange);
		}
	}
}
