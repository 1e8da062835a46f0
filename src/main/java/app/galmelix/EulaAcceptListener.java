package app.galmelix;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Stores acceptance under the same key EulaHelper reads.
 */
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
		// commit() writes synchronously, so the flag is saved before the dialog closes.
		preferences.edit().putBoolean(EulaHelper.EULA_ACCEPTED_KEY, true).commit();
		if (activity instanceof EulaCallback)
		{
			((EulaCallback) activity).onEulaAccepted();
		}
	}
}
