// Stand-in for the aacdecoder library's com.spoledge.aacdecoder.PlayerCallback, written from this app's calls.
package com.spoledge.aacdecoder;

/**
 * Receives AACPlayer events. They are called on the player's reading thread.
 */
public interface PlayerCallback {
	void playerStarted();

	void playerPCMFeedBuffer(boolean isPlaying, int audioBufferSizeMs, int audioBufferCapacityMs);

	void playerStopped(int perf);

	void playerException(Throwable t);
}
