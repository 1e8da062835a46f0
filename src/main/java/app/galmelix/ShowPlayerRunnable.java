/*
 * Updates the player area for the current stream. It shows child 1 of the playing switcher, child
 * 1 of the preparing switcher and child 0 of the play/pause switcher, marks the stream's row in
 * the list, and hides the info button for custom streams.
 */
package app.galmelix;

import android.widget.Button;

final class ShowPlayerRunnable implements Runnable
{
	final FavoritesActivity activity;
	
	ShowPlayerRunnable(FavoritesActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run() 
	{
		if (activity.playingSwitcher.getDisplayedChild() != 1)
			activity.playingSwitcher.setDisplayedChild(1);
		
		activity.preparingSwitcher.setDisplayedChild(1);
		activity.playPauseSwitcher.setDisplayedChild(0);
		
		activity.adapter.setPlaying(activity.player.getCurrentStream().index, activity.player.getCurrentStream().custom);
		if (activity.player.getCurrentStream().custom)
			activity.infoButton.setVisibility(Button.INVISIBLE);
		else
			activity.infoButton.setVisibility(Button.VISIBLE);
	}
}
