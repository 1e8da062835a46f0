/*
 * Handles the accept button of the EULA dialog. It saves the accepted flag in the given
 * preferences, then tells the activity through EulaCallback if the activity implements it.
 */
package app.galmelix;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

final class EulaAcceptListener implements DialogInterface.OnClickListener
{
	private final SharedPreferences preferences;
	private final Activity activity;

	EulaAcceptListener(SharedPreferences preferences, Activity activity)
	{
		this.preferences = preferences;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Written synchronously, so the flag is saved before the dialog closes.
		EulaHelper.markEulaAccepted(preferences);
		// An activity that doesn't implement EulaCallback only gets the saved flag.
		if (activity instanceof EulaCallback)
		{
			((EulaCallback) activity).onEulaAccepted();
		}
	}
}
