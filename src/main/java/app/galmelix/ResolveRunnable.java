package app.galmelix;

/**
 * Provides a runnable that resolves a station's stream URL within a thread other than the UI thread.
 */
final class ResolveRunnable implements Runnable {
	/**
	 * Its methods are invoked on the worker thread, so UI work inside them must be posted back to
	 * the main thread.
	 */
	private final ResolveCallback callback;
	final StationStream station;

    /**
     * Creates a new ResolveRunnable
     *
     * @param resolveStation The station whose stream is to be resolved
     * @param resolveCallback The callback to notify when the stream is resolved
     */
	ResolveRunnable(StationStream resolveStation, ResolveCallback resolveCallback) {
		this.station = resolveStation;
		this.callback = resolveCallback;
	}

	@Override
	public void run() {
    	try {
    		// Blocks while another thread is resolving the same station, because resolveStreamUrl
    		// is synchronized.
    		String resolved = station.resolveStreamUrl();
    		callback.onResolved(station, resolved);
    	} catch (StreamResolveException ex) {
    		callback.onError(ex);
    	}
	}
}
