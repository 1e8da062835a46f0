/*
 * Renders each station row from a cursor. newView inflates the row and caches its views in a
 * StationViewHolder tag. bindView reads the cursor columns, picks the display name, shows or hides
 * the stream icon, and works out the distance from a reference point. That distance, together with
 * the station's classification and modulation, gives a signal level, which is shown as one of four
 * icons.
 */
package app.galmelix;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

public final class StationListAdapter extends SimpleCursorAdapter {
	/**
	 * Reference point for the distances. It is set at construction, and any change to it only
	 * affects rows bound afterwards.
	 */
	private double latitude, longitude;
	private int maxCallsignWidth;
    private final int layoutId = R.layout.station_list_item;
	
	public StationListAdapter(Context context, Cursor cursor, double lat, double lon, int maxWidth) {
		// The from and to arrays are empty, so the base class maps no columns itself; bindView
		// fills every view instead.
		super(context, R.layout.station_list_item, cursor, new String[] { }, new int[] { });
		latitude = lat;
		longitude = lon;
		maxCallsignWidth = maxWidth;
	}
	
	private void setLocation(double lat, double lon) {
		latitude = lat;
		longitude = lon;
	}

    /**
     * Maps levels 0 to 4 onto four icons, with 3 and 4 sharing the high icon. Any other value,
     * such as -1 or 5, falls back to the no-signal icon.
     */
    static int signalDrawable(int strength) {
        switch (strength) {
            case 0:
                return R.drawable.signal_none;
            case 1:
                return R.drawable.signal_poor;
            case 2:
                return R.drawable.signal_fair;
            case 3:
            case 4:
                return R.drawable.signal_high;
            default:
                return R.drawable.signal_none;
        }
    }

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
		StationViewHolder holder = new StationViewHolder();
		holder.frequency = (TextView)view.findViewById(R.id.frequency);
		holder.callsign = (TextView)view.findViewById(R.id.callsign);
		// This runs once per inflated view, so recycled rows keep the width passed at
		// construction.
		holder.callsign.setMaxWidth(maxCallsignWidth);
		holder.genre = (TextView)view.findViewById(R.id.genre);
		holder.streamIcon = (ImageView)view.findViewById(R.id.has_stream);
		holder.signalIcon = (ImageView)view.findViewById(R.id.signal_strength);
		view.setTag(holder);
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		StationViewHolder holder = (StationViewHolder)view.getTag();
		holder.id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
		String name = cursor.getString(cursor.getColumnIndex("name")); 
		// A name of exactly "!" is replaced by the callsign column.
		if (name.equals("!"))
			name = cursor.getString(cursor.getColumnIndex("callsign"));
		holder.frequency.setText(formatFrequency(cursor.getFloat(cursor.getColumnIndex("freq"))));
		holder.callsign.setText(name);
		holder.genre.setText(cursor.getString(cursor.getColumnIndex("genre")));
		// Only the exact string "NONE" hides the icon. INVISIBLE keeps the icon's space in the row
		// layout.
		if (cursor.getString(cursor.getColumnIndex("streamurl")).equals("NONE")) {
			holder.streamIcon.setVisibility(View.INVISIBLE);
		} else {
			holder.streamIcon.setVisibility(View.VISIBLE);
		}
		holder.distance = GeoUtils.distanceKm(latitude, longitude, cursor.getDouble(cursor.getColumnIndex("lat")), cursor.getDouble(cursor.getColumnIndex("lon")));
		// The mod column is compared with "FM" exactly, so any other value is passed as false.
		holder.signalLevel = GeoUtils.getSignalStrength(holder.distance, cursor.getString(cursor.getColumnIndex("classification")), cursor.getString(cursor.getColumnIndex("mod")).equals("FM"));
		holder.signalIcon.setImageResource(signalDrawable(holder.signalLevel));
	}
	
	/**
	 * Drops a trailing ".0", so 88.0 prints as "88" and 88.5 stays "88.5". Unlike FavoriteStation,
	 * a zero prints as "0" rather than an empty string.
	 */
	private static String formatFrequency(Float f) {
		String text = Float.toString(f);
		if (text.endsWith(".0"))
			text = text.substring(0, text.lastIndexOf('.'));
		return text;
	}
}
