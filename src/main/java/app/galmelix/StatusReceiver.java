/*
 * Receives broadcasts for the activity it was built with and checks them for MPlayer's
 * status-return action; other actions are ignored.
 */
package app.galmelix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class StatusReceiver extends  BroadcastReceiver
{
	final MainActivity activity;
	
	StatusReceiver(final MainActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(final Context context, final Intent intent)
	{
		final String action = intent.getAction();
		if (action.equals(MPlayer.ACTION_STATUS_RETURN))
		{
		}		
	}
}
