package app.galmelix;

import android.media.MediaPlayer;
import android.util.Log;

final class PlayerErrorListener implements MediaPlayer.OnErrorListener
{
	final MPlayer player;
	
	PlayerErrorListener(final MPlayer player)
	{
		this.player = player;
	}
	
	@Override
	public final boolean onError(final MediaPlayer mp, final int what, final int extra)
	{
		// While preparing, an error retries the same resolved URL through playWithAac. Any other
		// state moves to ERROR. Returning true means MediaPlayer does not call its completion listener.
		if (player.playerState == MPlayer.STATE_PREPARING)
		{
			final String url = player.currentStream.getResolvedUrl();
			player.playWithAac(url);
			return true;
		}
		else
		{
			Log.e("MPlayer", "Unresolvable error encountered while streaming from " + player.currentStream.getResolvedUrl());
			player.setState(MPlayer.STATE_ERROR);
			return true;
		}
	}
}
