// Part of the stand-in for the aacdecoder library, written from this app's calls.
package com.spoledge.aacdecoder;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Reading thread of one AACPlayer.playAsync call.
 */
final class StreamReader implements Runnable {
	final AACPlayer owner;
	private final String url;
	volatile boolean stopped;

	StreamReader(AACPlayer player, String streamUrl) {
		owner = player;
		url = streamUrl;
	}

	@Override
	public void run() {
		InputStream in = null;
		try {
			in = new URL(url).openStream();
			owner.callback.playerStarted();
			byte[] buffer = new byte[4096];
			// Unlike the library, which reports buffer fill through playerPCMFeedBuffer during
			// playback, this loop never calls it.
			while (!stopped && in.read(buffer) != -1) {
			}
			// Nothing is decoded, so there is no decoder performance to report.
			owner.callback.playerStopped(0);
		} catch (IOException e) {
			owner.callback.playerException(e);
		} finally {
			if (in != null)
				try { in.close(); } catch (IOException ex) {}
		}
	}
}
