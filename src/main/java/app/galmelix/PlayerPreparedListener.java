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
		// If the state became 2 while preparing, playback is not started.
		if (player.playerState != 2)
		{
			player.mediaPlayer.start();
			player.setState(0);
		}
		else
		{
			// setState(2) and stopForeground run when keepAlive is off or when stopIfIdle returns
			// false.
			if (!player.keepAlive || !player.stopIfIdle())
			{
				player.setState(2);
				player.stopForeground(true);				
			}
		}
	}
}
