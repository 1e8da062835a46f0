/*
 * Shows a short "Error playing stream" toast over the favorites activity.
 */
package app.galmelix;

import android.widget.Toast;

final class StreamErrorToast implements Runnable
{
	final FavoritesActivity activity;

	StreamErrorToast(FavoritesActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run() 
	{
		Toast.makeText(activity, "Error playing stream", Toast.LENGTH_SHORT).show();
	}
}
