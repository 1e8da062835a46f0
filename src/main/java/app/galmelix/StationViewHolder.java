/*
 * Set as a row's tag. StationsListViaGPS reads id from it when a station row is tapped, and uses
 * the tag's type to tell station rows from city rows.
 */
package app.galmelix;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached row views for StationListAdapter, plus the station's id, distance and signal level.
 */
public final class StationViewHolder {
	public int id;
	public TextView frequency;
	public TextView callsign;
	public TextView genre;
	public ImageView streamIcon;
	public ImageView signalIcon;
	public double distance;
	public int signalLevel;
}
