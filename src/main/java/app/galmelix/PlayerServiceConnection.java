/*
 * Links MainActivity to MPlayer: on connect it takes the player from the PlayerBinder, registers
 * the activity as a listener, turns timeout and keep-alive off and sets bound; on disconnect it
 * clears both.
 */
package app.galmelix;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection implements ServiceConnection
{
	final MainActivity activity;
	
	PlayerServiceConnection(final MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(final ComponentName className, final IBinder service)
	{
		// The cast requires the binder to be MPlayer's PlayerBinder.
		activity.player = ((PlayerBinder)service).getPlayer();
		activity.player.addListener(activity);
		activity.player.setTimeoutEnabled(false);
		activity.player.setKeepAlive(false);
		activity.bound = true;
		// The ad is visible in every state except STOPPED.
		activity.setAdVisible(activity.player.getState() != MPlayer.STATE_STOPPED);
	}

	@Override
	public final void onServiceDisconnected(final ComponentName className)
	{
		activity.player = null;
		activity.bound = false;
	}
}
