/*
 * Relabels the activity's favorites tab: visible true shows the playing icon and "Now Playing",
 * false the favorites icon and "Favorites". It touches views, so it belongs on the UI thread.
 */
package app.galmelix;

final class TabUpdater implements Runnable
{
	final MainActivity activity;
	private final boolean visible;
	
	TabUpdater(final MainActivity activity, final boolean visible)
	{
		this.activity = activity;
		this.visible = visible;
	}
	
	@Override
	public final void run()
	{
		if (visible)
		{
			activity.favoritesTabHolder.icon.setImageResource(R.drawable.ic_tab_playing);
			activity.favoritesTabHolder.text.setText("Now Playing");
		}
		else
		{
			activity.favoritesTabHolder.icon.setImageResource(R.drawable.ic_tab_favorites);
			activity.favoritesTabHolder.text.setText("Favorites");
		}
	}
}
