/*
 * Holds the FavoritesActivity whose volume bar it moves. Each broadcast runs a new VolumeMonitor
 * built from this receiver, and the monitor reaches the activity through the activity field.
 */
package app.galmelix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Moves FavoritesActivity's volume bar when the volume changes from outside the bar.
 */
final class VolumeReceiver extends BroadcastReceiver
{
	final FavoritesActivity activity;
	
	VolumeReceiver(final FavoritesActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(final Context context, final Intent intent)
	{
		// onReceive runs on the UI thread, so the monitor can touch the bar directly.
		new VolumeMonitor(this).run();
	}
}
