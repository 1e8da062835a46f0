package app.galmelix;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Represents the streaming version of a radio station. A StationStream contains information on how to resolve a
 * streamable URL and what format the stream uses (MP3, AAC, etc.). Also supports resolving .m3u, .pls, and .asx references.
 */
public final class StationStream {
	private String url, resolvedUrl;
	private StreamType type;
	/** True for a custom stream or a bare url, which has no row in the stations table */
	boolean custom;
	/** The name of the station */
	public final String name;
	/** This field may actually be a callsign or other station id; it is displayed when the player is running */
	public final String frequency;
	/** Provides a means of identifying the station within a list, if the station is from a list */
	public final int index;
	
	public StationStream(String streamUrl, StreamType format, String streamName, String idValue, int currentIndex, boolean isCustom) {
		url = streamUrl;
		type = format;
		name = streamName;
		// Only a trailing ".0" is removed, e.g. "98.0" becomes "98". Other ids are kept as given.
		if (idValue.endsWith(".0"))
			idValue = idValue.substring(0, idValue.lastIndexOf('.'));
		frequency = idValue;
		index = currentIndex;
		custom = isCustom;
	}
	
	public String getUrl() {
		return url;
	}
	
	private boolean isResolved() {
		return resolvedUrl != null;
	}
	
	public String getResolvedUrl() {
		return resolvedUrl;
	}
	
	public StreamType getType() {
		return type;
	}
	
	/**
	 * Callbacks run on the new thread, not on the caller's thread.
	 */
	private void resolveAsync(ResolveCallback callback) {
		Thread resolveThread = new Thread(new ResolveRunnable(this, callback));
		resolveThread.start();
	}
	
	/**
	 * Resolves the stream URL on the calling thread and reports the result to the callback; this operation may take
	 * a moment.
	 */
	private void resolveInto(ResolveCallback callback) {
		try {
			String resolved = resolveStreamUrl();
			callback.onResolved(this, resolved);
		} catch (StreamResolveException ex) {
			callback.onError(ex);
		}
	}

    /**
     * Resolves this station's stream URL, and returns it once it has been resolved, deferring to a previously-resolved
     * URL if possible.
     *
     * @return If called previously, will return the value originally returned. Otherwise, will return the value of url
     *         unless url is an .m3u, .pls, or .asx file in which case it will download the playlist and return the
     *         actual stream it references
     *
     * @throws StreamResolveException Thrown when it is unable to download the playlist, when the playlist contains no
     *         stream, or if there is an error parsing the ASX XML
     */
	public synchronized String resolveStreamUrl() throws StreamResolveException {
		// The first result is cached and returned on every later call without network access. The
		// method is synchronized, so concurrent callers wait and share one download.
		if (resolvedUrl != null)
			return resolvedUrl;
		// The extension is whatever follows the last dot of the whole url. For example,
		// "a.pls?x=1" yields ".pls?x=1", matches no type, and is used unchanged.
		int extensionIndex = url.lastIndexOf('.');
		if (extensionIndex == -1) {
			resolvedUrl = url;
			return url;
		}
		String fileExtension = url.substring(extensionIndex);
		if (fileExtension.equals(".pls")) {
			String contents = downloadText(url);
			Scanner scanner = new Scanner(contents);
			String line = "";
			// The stream is the text after the first '=' on the first line containing "File1=".
			// Reaching the end without such a line throws.
			do {
				if (!scanner.hasNextLine())
					throw new StreamResolveException(this, "No stream found in .pls file", null, url);
				line = scanner.nextLine();
			} while (!line.contains("File1="));
			resolvedUrl = line.substring(line.indexOf('=') + 1);
			return resolvedUrl;
		}
		if (fileExtension.equals(".m3u")) {
			String contents = downloadText(url);
			Scanner scanner = new Scanner(contents);
			String line;
			do {
				if (!scanner.hasNextLine())
					throw new StreamResolveException(this, "No stream found in .m3u file", null, url);
				line = scanner.nextLine();
			} while (!line.contains("http://"));
			resolvedUrl = line;
			return resolvedUrl;
		}
		if (fileExtension.equals(".mp3")) {
			resolvedUrl = url;
			return url;
		}
		if (fileExtension.equals(".asx")) {
			String contents = downloadText(url);
			if (contents == null)
				throw new StreamResolveException(this, "No stream found in .asx file", null, url);
			try {
				SAXParserFactory spf = SAXParserFactory.newInstance();
				// The playlist comes from the network; external entities are not resolved
				spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				SAXParser sp = spf.newSAXParser();
				ReferenceParser handler = new ReferenceParser();
				sp.parse(new ByteArrayInputStream(contents.getBytes()), handler);
				// An .asx with no reference resolves to the .asx url itself.
				if (handler.getHref() == null)
					resolvedUrl = url;
				else
					resolvedUrl = handler.getHref();
				return resolvedUrl;
			} catch (Exception ex) {
				throw new StreamResolveException(this, "Error parsing .asx file", ex, url);
			}
		}
		// Any other extension is played from the url as given.
		resolvedUrl = url;
		return url;
	}							

    /**
     * Downloads a text file such as a playlist.
     *
     * @param urlString The URL of the playlist to be downloaded
     * @return The contents of the playlist file as a string
     **/ 
	private String downloadText(String urlString) throws StreamResolveException {
		URL url;
		InputStreamReader reader = null;
		try {
			// Reads 256-char chunks until read returns -1. A zero-length read simply loops again.
			char[] buff = new char[256];
			int read = 0;
			StringBuilder builder = new StringBuilder();
			url = new URL(urlString);
			URLConnection conn = url.openConnection();
			// Decoded with the platform default charset.
			reader = new InputStreamReader(conn.getInputStream());
			do {
				read = reader.read(buff, 0, buff.length);
				if (read > 0)
					builder.append(buff, 0, read);
			} while (read >= 0);
			return builder.toString();
		} catch (Exception ex) {
            throw new StreamResolveException(this, "Error occured while downloading file", ex, urlString);
		} finally {
			// Close failures are swallowed, so they cannot replace the returned text or the
			// original error.
			if (reader != null)
				try { reader.close(); } catch (IOException ex) {}
		}					
	}

    /**
     * Determines whether this StationStream and the given StationStream both reference the same stream URL.
     *
     * @param other The other StationStream to be compared to this one.
     * @return True if both StationStreams reference the same URL. False otherwise.
     */
	public boolean isSameUrl(StationStream other) {
		// Compares the configured urls, not resolved ones. Two playlists that lead to the same
		// stream are not the same url.
		return url.equals(other.url);
	}
}
