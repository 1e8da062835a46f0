/*
 * Maps command broadcasts one-to-one onto MPlayer calls; a play command needs a url extra and
 * starts a new stream from it, and unrecognized actions are ignored.
 */
package app.galmelix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PlayerCommandReceiver extends BroadcastReceiver
{
	final MPlayer player;
	
	PlayerCommandReceiver(final MPlayer player)
	{
		this.player = player;
	}
	
	@Override
	public final void onReceive(final Context context, final Intent intent)
	{
		final String action = intent.getAction();
		if (action.equals(MPlayer.ACTION_PLAY) && intent.hasExtra("url"))
		{
			final String url = intent.getStringExtra("url");
			// The stream is built from the address alone: the url fills both first and third
			// arguments, with type UNKNOWN, an empty string and -1.
			player.startStream(new StationStream(url, StreamType.UNKNOWN, url, "", -1, true));
		}
		else if (action.equals(MPlayer.ACTION_STOP))
		{
			player.releasePlayer();
		}
		else if (action.equals(MPlayer.ACTION_PAUSE))
		{
			player.pausePlayback();
		}
		else if (action.equals(MPlayer.ACTION_RESUME))
		{
			player.resumePlayback();
		}
		else if (action.equals(MPlayer.ACTION_TERMINATE))
		{
			// Terminate goes through stopIfIdle only.
			player.stopIfIdle();
		}
		else if (action.equals(MPlayer.ACTION_STATUS))
		{
			player.broadcastStatus();
		}
	}
}
