/*
 * Receives a single notification once some piece of work has finished.
 */
package jps.update;

public interface Callback 
{
	void onComplete();
}
