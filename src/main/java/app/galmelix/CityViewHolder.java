/*
 * Holds one city row's cached text views and the coordinates bound to that row.
 */
package app.galmelix;

import android.widget.TextView;

public final class CityViewHolder {
	public double latitude;
	public double longitude;
	public TextView cityView;
	public TextView stateView;
}
