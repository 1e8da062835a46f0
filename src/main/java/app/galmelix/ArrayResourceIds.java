package app.galmelix;

/**
 * Array resource identifiers.
 */
public final class ArrayResourceIds
{

	/** R.array.genre_list */
	public static final int genre_list = 2131099648;

	/** R.array.signalStrengths */
	public static final int signalStrengths = 2131099649;

	/** R.array.timeoutEntries */
	public static final int timeoutEntries = 2131099650;

	/** R.array.timeoutValues */
	public static final int timeoutValues = 2131099651;

	/** R.array.updateNumofStations */
	public static final int updateNumofStations = 2131099652;

	/** R.array.updateNumofStationsValues */
	public static final int updateNumofStationsValues = 2131099653;

	/** R.array.band */
	public static final int band = 2131099654;

	/** R.array.bandValues */
	public static final int bandValues = 2131099655;

	/** R.array.location */
	public static final int location = 2131099656;

	/** R.array.locationValues */
	public static final int locationValues = 2131099657;
}
