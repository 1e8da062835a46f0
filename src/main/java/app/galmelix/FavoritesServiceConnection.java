/*
 * Links the activity to the player service. On connect it takes the player from the binder,
 * registers the activity as a listener and syncs the screen to the player; on disconnect it
 * unregisters and clears activity.player.
 */
package app.galmelix;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class FavoritesServiceConnection implements ServiceConnection
{
	final FavoritesActivity activity;
	
	FavoritesServiceConnection(FavoritesActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		activity.player = ((PlayerBinder)service).getPlayer();
		activity.player.addListener(activity);
		activity.syncPlayerState();
	}
	
	@Override
	public final void onServiceDisconnected(ComponentName name) {
		activity.player.removeListener(activity);
		activity.player = null;
	}
}
