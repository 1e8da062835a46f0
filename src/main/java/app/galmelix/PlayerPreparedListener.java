package app.galmelix;

import android.media.MediaPlayer;

final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener
{
	final MPlayer player;
	
	PlayerPreparedListener(final MPlayer player)
	{
		this.player = player;
	}
	
	@Override
	public final void onPrepared(final MediaPlayer mp)
	{
		// If the player was stopped while preparing, playback is not started.
		if (player.playerState != MPlayer.STATE_STOPPED)
		{
			player.mediaPlayer.start();
			player.setState(MPlayer.STATE_PLAYING);
		}
		else
		{
			// setState(STATE_STOPPED) and stopForeground run when keepAlive is off or when stopIfIdle returns
			// false.
			if (!player.keepAlive || !player.stopIfIdle())
			{
				player.setState(MPlayer.STATE_STOPPED);
				player.stopForeground(true);				
			}
		}
	}
}
