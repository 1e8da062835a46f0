/*
 * Lets an activity react when the user accepts the EULA dialog.
 */
package app.galmelix;

interface EulaCallback
{
	void onEulaAccepted();
}
