/*
 * The contract between MPlayer and the screens that show playback. There is one callback per
 * player state, so a listener such as StationDetails can redraw its controls from whichever
 * callback arrives.
 */
package app.galmelix;

/**
 * Receives MPlayer's state changes. MPlayer calls these from whatever thread changed the state, so
 * view updates must be posted to the UI thread.
 */
public interface PlaybackListener {
	void onPlaybackStarted();

	void onPlaybackPaused();

	void onPlaybackResumed();

	void onPlaybackStopped();

	void onPlaybackPreparing();

	void onPlaybackError();

	/**
	 * Called when stopIfIdle ends the service.
	 */
	void onPlaybackTerminated();

	/**
	 * Returning false vetoes stopIfIdle, which keeps the service running.
	 */
	boolean isActive();
}
