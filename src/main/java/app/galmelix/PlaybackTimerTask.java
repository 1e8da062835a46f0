/*
 * Timer callback: pauses playback and shows the timeout notification when timeoutAlarm is set,
 * otherwise releases the player.
 */
package app.galmelix;

import java.util.TimerTask;

final class PlaybackTimerTask extends TimerTask
{
	final MPlayer player;
	
	PlaybackTimerTask(final MPlayer player)
	{
		super();
		this.player = player;
		
	}
	
	@Override
	public final void run()
	{
		if (player.timeoutAlarm)
		{
			player.pausePlayback();
			player.showTimeoutNotification();
		}
		else
		{
			player.releasePlayer();
		}
	}
}
