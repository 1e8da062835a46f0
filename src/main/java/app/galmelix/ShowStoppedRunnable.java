/*
 * Updates the player area for the current stream with child 0 of the preparing switcher and child
 * 1 of the playing switcher, leaving play/pause unchanged. It also marks the stream's row in the
 * list and hides the info button for custom streams.
 */
package app.galmelix;

import android.widget.Button;

final class ShowStoppedRunnable implements Runnable
{
	final FavoritesActivity activity;

	ShowStoppedRunnable(FavoritesActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run() 
	{
		activity.preparingSwitcher.setDisplayedChild(0);

		if (activity.playingSwitcher.getDisplayedChild() != 1)
			activity.playingSwitcher.setDisplayedChild(1);

		activity.adapter.setPlaying(activity.player.getCurrentStream().index, activity.player.getCurrentStream().custom);
		if (activity.player.getCurrentStream().custom)
			activity.infoButton.setVisibility(Button.INVISIBLE);
		else
			activity.infoButton.setVisibility(Button.VISIBLE);
	}
}
