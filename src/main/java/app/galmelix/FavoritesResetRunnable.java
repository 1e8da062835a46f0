/*
 * Returns the playing switcher to child 0 and hides the streaming icon in every row.
 */
package app.galmelix;

final class FavoritesResetRunnable implements Runnable
{
	final FavoritesActivity activity;
	
	FavoritesResetRunnable(FavoritesActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run() 
	{
		if (activity.playingSwitcher.getDisplayedChild() != 0)
		{
			// Turned on for this switch; FavoritesAnimationListener turns it off again when the
			// animation ends.
			activity.playingSwitcher.setMeasureAllChildren(true);
			activity.playingSwitcher.setDisplayedChild(0);
		}
		
		activity.adapter.clearPlaying();
	}
}
