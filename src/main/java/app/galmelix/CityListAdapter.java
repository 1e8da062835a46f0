/*
 * Fills each row of a city list from a cursor. newView inflates the row layout and caches its two
 * text views in a CityViewHolder stored as the view's tag. bindView reads that holder back, writes
 * the city name and state initial, and records the row's coordinates. bindView depends on newView
 * having set the tag first.
 */
package app.galmelix;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

final class CityListAdapter extends SimpleCursorAdapter {
	final StationsListViaGPS activity;
	
	CityListAdapter(StationsListViaGPS act, Context context, Cursor cursor, String[] from, int[] to) {
		super(context, R.layout.city_list_item, cursor, from, to);
		activity = act;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.city_list_item, parent, false);
		CityViewHolder holder = new CityViewHolder();
		holder.cityView = (TextView)view.findViewById(R.id.text_city);
		holder.stateView = (TextView)view.findViewById(R.id.text_state);
		view.setTag(holder);
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		CityViewHolder holder = (CityViewHolder)view.getTag();
		// The coordinates are stored on the holder rather than shown, so they can be read back
		// from the row's tag later.
		holder.latitude = cursor.getDouble(cursor.getColumnIndex("lat"));
		holder.longitude = cursor.getDouble(cursor.getColumnIndex("lon"));
		holder.cityView.setText(cursor.getString(cursor.getColumnIndex("city")));
		holder.stateView.setText(cursor.getString(cursor.getColumnIndex("stateinitial")));
	}
}
