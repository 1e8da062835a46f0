// Stand-in for the aacdecoder library's com.spoledge.aacdecoder.AACPlayer, written from this app's calls.
package com.spoledge.aacdecoder;

/**
 * Opens and reads a stream on its own thread and reports to a PlayerCallback. There is no decoder
 * or audio output, so the bytes read are discarded.
 */
public class AACPlayer {
	final PlayerCallback callback;
	private StreamReader reader;

	public AACPlayer(PlayerCallback playerCallback) {
		callback = playerCallback;
	}

	public void playAsync(String url) {
		reader = new StreamReader(this, url);
		new Thread(reader).start();
	}

	/**
	 * The reading thread ends after its current read returns.
	 */
	public void stop() {
		reader.stopped = true;
	}
}
