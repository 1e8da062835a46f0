/*
 * Binds the favorites cursor to list rows and keeps two pieces of row state in sync: which
 * favorite is playing, and whether delete buttons are shown. newView inflates a row and keeps its
 * FavoriteViewHolder in holders; bindView copies cursor columns into that holder. setPlaying,
 * clearPlaying and the show and hide delete methods walk holders to change rows at once. They also
 * store the state, so rows bound later match it. A delete button click removes that favorite from
 * the database and swaps in a new cursor.
 */
package app.galmelix;

import android.content.Context;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.ViewAnimator;

import java.util.ArrayList;
import java.util.Iterator;

final class FavoritesAdapter extends SimpleCursorAdapter implements View.OnClickListener
{
	// Constants
	private static final int itemLayoutId = R.layout.favorite_list_item;
	/**
	 * Child indices of each row's delete ViewAnimator.
	 */
	private static final int DISPLAY_NORMAL = 0;
	private static final int DISPLAY_DELETE = 1;

	// Fields
	final FavoritesActivity activity;
	private ArrayList holders = new ArrayList();
	private boolean editMode;
	/**
	 * -1 means no station is playing. A row matches only when both its stationId and its custom
	 * flag equal these two fields.
	 */
	private int playingStationId = -1;
	private boolean playingIsCustom;
	private CharArrayBuffer nameBuffer;

	public FavoritesAdapter(FavoritesActivity activity, Cursor cursor)
	{
		// Empty from and to arrays turn off SimpleCursorAdapter's own column binding, so bindView
		// fills each row itself.
		super(activity, itemLayoutId, cursor, new String[] { }, new int[] { });

		// Reused for every name copy; copyStringToBuffer replaces its array when a name needs more
		// than 25 chars.
		nameBuffer = new CharArrayBuffer(25);
		this.activity = activity;
	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent)
	{
		View view = LayoutInflater.from(context).inflate(itemLayoutId, parent, false);

		FavoriteViewHolder holder = new FavoriteViewHolder(activity);
		holder.titleView = (TextView)view.findViewById(R.id.text_favorite_name);
		holder.genreView = (TextView)view.findViewById(R.id.text_favorite_genre);
		holder.deleteAnimator = (ViewAnimator)view.findViewById(R.id.animator_favorite_delete);
		holder.streamingIcon = (ImageView)view.findViewById(R.id.image_favorite_streaming);

		view.setTag(holder);

		// A row inflated while edit mode is on starts with its delete button showing, since
		// showDeleteButtons only reached rows that already existed.
		if (editMode)
			holder.deleteAnimator.setDisplayedChild(DISPLAY_DELETE);

		Button deleteButton = (Button)view.findViewById(R.id.button_favorite_delete);
		deleteButton.setOnClickListener(this);
		// With the holder as its tag, the button lets onClick find which favorite to delete.
		deleteButton.setTag(holder);

		// The holder of every inflated row is kept, so state changes can reach rows without
		// rebinding.
		holders.add(holder);

		return view;
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor)
	{
		FavoriteViewHolder holder = (FavoriteViewHolder)view.getTag();

		int columnIndex = cursor.getColumnIndex("name");
		cursor.copyStringToBuffer(columnIndex, nameBuffer);
		// Only sizeCopied chars are valid; the array may be longer than the name.
		holder.name = new String(nameBuffer.data, 0, nameBuffer.sizeCopied);
		holder.titleView.setText(holder.name);

		columnIndex = cursor.getColumnIndex("genre");
		holder.genre = cursor.getString(columnIndex);
		holder.genreView.setText(holder.genre);

		columnIndex = cursor.getColumnIndex("streamurl");
		holder.streamUrl = cursor.getString(columnIndex);
		holder.favoriteId = cursor.getInt(cursor.getColumnIndex("_id"));
		holder.stationId = cursor.getInt(cursor.getColumnIndex("station_id"));
		holder.frequency = cursor.getFloat(cursor.getColumnIndex("freq"));
		holder.custom = cursor.getInt(cursor.getColumnIndex("is_custom")) == 1;
		holder.streamType = cursor.getInt(cursor.getColumnIndex("stream_type"));
		
		if ((holder.stationId == playingStationId) && (holder.custom == playingIsCustom))
			holder.streamingIcon.setVisibility(ImageView.VISIBLE);
		else
			holder.streamingIcon.setVisibility(ImageView.INVISIBLE);
	}
	
	@Override
	public final void changeCursor(Cursor cursor)
	{
		super.changeCursor(cursor);
	}
	
	public final void setPlaying(int stationId, boolean isCustom)
	{
		playingStationId = stationId;
		playingIsCustom = isCustom;
		
		for (Iterator iter = holders.iterator(); iter.hasNext(); )
		{
			FavoriteViewHolder holder = (FavoriteViewHolder)iter.next();
			if ((holder.stationId == playingStationId) && (holder.custom == playingIsCustom))
				holder.streamingIcon.setVisibility(ImageView.VISIBLE);
			else
				holder.streamingIcon.setVisibility(ImageView.INVISIBLE);
		}
	}
	
	public final void clearPlaying()
	{
		playingStationId = -1;
		
		for (Iterator iter = holders.iterator(); iter.hasNext(); )
		{
			FavoriteViewHolder holder = (FavoriteViewHolder)iter.next();
			holder.streamingIcon.setVisibility(ImageView.INVISIBLE);
		}
	}

	public final void showDeleteButtons()
	{
		if (editMode)
			return;

		for (Iterator i = holders.iterator(); i.hasNext(); )
		{
			FavoriteViewHolder holder = (FavoriteViewHolder)i.next();
			holder.deleteAnimator.setDisplayedChild(DISPLAY_DELETE);
		}

		editMode = true;
	}

	public final void hideDeleteButtons()
	{
		if (editMode == false)
			return;

		for (Iterator iter = holders.iterator(); iter.hasNext(); )
		{
			FavoriteViewHolder holder = (FavoriteViewHolder)iter.next();
			holder.deleteAnimator.setDisplayedChild(DISPLAY_NORMAL);
		}

		editMode = false;
	}

	@Override
	public final void onClick(View view)
	{
		// Delete the favorite whose delete button was clicked
		FavoriteViewHolder holder = (FavoriteViewHolder)view.getTag();
		activity.database.removeFavoriteById(holder.favoriteId);
		// super.changeCursor closes the old cursor, and the fresh query no longer holds the
		// deleted row.
		super.changeCursor(activity.database.getFavoriteCursor());
	}
}
