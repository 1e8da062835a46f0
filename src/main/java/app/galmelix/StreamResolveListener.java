/*
 * Receives the result of resolving a station's stream URL and starts playback on it, or moves
 * MPlayer to ERROR when resolving fails. Results for a stream that is no longer
 * player.currentStream are dropped.
 */
package app.galmelix;

import android.util.Log;

import java.io.IOException;

final class StreamResolveListener implements ResolveCallback
{
	final MPlayer player;
	
	StreamResolveListener(final MPlayer player)
	{
		this.player = player;
	}
	
	@Override
	public final void onResolved(final StationStream stream, final String url)
	{
		// Compares by identity, so a resolve that finishes after another stream was started is
		// ignored.
		if (player.currentStream == stream)
		{
			// TYPE_MEDIA_PLAYER goes through mediaPlayer and TYPE_AAC through playWithAac. Other
			// values do nothing.
			switch (player.playerType)
			{
			case MPlayer.TYPE_MEDIA_PLAYER:
				try
				{
					// Blocks this callback until streamLatch is released, before the media player
					// is given a source.
					player.streamLatch.await();
					player.mediaPlayer.setDataSource(url);
					player.mediaPlayer.prepareAsync();
				}
				catch (final IllegalArgumentException e)
				{
					Log.e("MPlayer", "playStream(): IllegalArgumentException", e);
					e.printStackTrace();
					player.setState(MPlayer.STATE_ERROR);
				}
				catch (final IllegalStateException e)
				{
					Log.e("MPlayer", "playStream(): IllegalStateException", e);
					e.printStackTrace();
					player.setState(MPlayer.STATE_ERROR);
				}
				catch (final IOException e)
				{
					Log.e("MPlayer", "playStream(): IOException", e);
					e.printStackTrace();
					player.setState(MPlayer.STATE_ERROR);
				}
				catch (final InterruptedException e)
				{
					// An interrupt is only logged; the state stays as it was.
					Log.e("MPlayer", "playStream(): InteruptedException", e);
					e.printStackTrace();
				}					
				break;
			case MPlayer.TYPE_AAC:
				player.playWithAac(url);
				break;
			}
		}	
	}

	@Override
	public final void onError(final StreamResolveException e)
	{
		Log.e("MPlayer", "Encountered an exception while retrieving stream from " + e.url, e);
		// Any resolve failure moves the player to ERROR.
		player.setState(MPlayer.STATE_ERROR);
	}
}
