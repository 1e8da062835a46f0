/*
 * Updates the player area for the current stream with child 1 of the preparing, play/pause and
 * playing switchers. It then marks the stream's row in the list and hides the info button for
 * custom streams.
 */
package app.galmelix;

import android.widget.Button;

final class ShowStreamRunnable implements Runnable
{
	final FavoritesActivity activity;
	
	ShowStreamRunnable(FavoritesActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run() 
	{
		activity.preparingSwitcher.setDisplayedChild(1);
		activity.playPauseSwitcher.setDisplayedChild(1);
		
		if (activity.playingSwitcher.getDisplayedChild() != 1)
			activity.playingSwitcher.setDisplayedChild(1);
		
		activity.adapter.setPlaying(activity.player.getCurrentStream().index, activity.player.getCurrentStream().custom);
		if (activity.player.getCurrentStream().custom)
			activity.infoButton.setVisibility(Button.INVISIBLE);
		else
			activity.infoButton.setVisibility(Button.VISIBLE);
	}
}
