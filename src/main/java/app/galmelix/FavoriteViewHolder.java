/*
 * Holds one favorites row: its views, filled in by FavoritesAdapter.newView, and the row's data,
 * copied from the cursor in bindView. The adapter reads stationId and custom to decide whether
 * this row shows the streaming icon.
 */
package app.galmelix;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

final class FavoriteViewHolder
{
	final FavoritesActivity activity;
	public String name;
	public String genre;
	public String streamUrl;
	public int favoriteId;
	public int stationId;
	public float frequency;
	public boolean custom;
	public int streamType;
	public TextView titleView;
	public TextView genreView;
	public ViewAnimator deleteAnimator;
	public ImageView streamingIcon;
	
	FavoriteViewHolder(FavoritesActivity activity)
	{
		this.activity = activity;
	}
	
	private void setName(String name)
	{
		this.name = name;
		titleView.setText(name);
	}

	private void setGenre(String genre)
	{
		this.genre = genre;
		genreView.setText(genre);
	}
	
	private StationStream toFavorite()
	{
		// streamType is an ordinal into StreamType, so a stored value outside its range throws.
		// Custom streams get an empty frequency string.
		return new StationStream(streamUrl, StreamType.values()[streamType], name, custom ? "" : Float.toString(frequency), stationId, custom);
	}

	private String frequencyText()
	{
		String freqString = Float.toString(frequency);
		// Drops a whole-number suffix: 101.0 becomes "101", while 101.5 stays "101.5".
		if (freqString.endsWith(".0"))
			freqString = freqString.substring(0, freqString.lastIndexOf('.'));

		return freqString;
	}
}
