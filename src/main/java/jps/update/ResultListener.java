/*
 * Reports the outcome of a background operation as either success or an exception.
 */
package jps.update;

public interface ResultListener
{
	void onSuccess();
	
	void onError(Exception cause);
}
