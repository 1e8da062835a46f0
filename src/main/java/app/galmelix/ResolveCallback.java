/*
 * Receives the outcome of resolving a station's stream, either the resolved URL or the exception.
 */
package app.galmelix;

public interface ResolveCallback {
	void onResolved(StationStream station, String resolvedUrl);
	void onError(StreamResolveException error);
}
