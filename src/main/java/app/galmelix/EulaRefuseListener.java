/*
 * Handles the refuse button of the EULA dialog by finishing the given activity. Nothing is saved,
 * so checkEula shows the dialog again next time.
 */
package app.galmelix;

import android.app.Activity;
import android.content.DialogInterface;

final class EulaRefuseListener implements DialogInterface.OnClickListener
{
	private final Activity activity;

	EulaRefuseListener(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
