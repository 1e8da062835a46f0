/*
 * Shows a stream in the activity's two text views: its name in bandText and its frequency string
 * in songText.
 */
package app.galmelix;

final class FavoritesTextUpdater implements Runnable
{
	final FavoritesActivity activity;
	private final StationStream item;
	
	FavoritesTextUpdater(FavoritesActivity activity, StationStream item)
	{
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public final void run() 
	{
		activity.bandText.setText(item.name);
		activity.songText.setText(item.frequency);		
	}
}
