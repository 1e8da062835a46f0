package app.galmelix;

/**
 * A custom exception that records the URL and station that were being resolved when the error occured
 */
public final class StreamResolveException extends Exception {
	final StationStream station;
	public final String url;
	
	public StreamResolveException(StationStream resolvingStation, String errString, Exception ex, String urlString) {
		// The cause may be null, e.g. when a playlist holds no stream entry.
		super(errString, ex);
		station = resolvingStation;
		url = urlString;
	}
}
