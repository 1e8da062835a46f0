/*
 * Finishes the given activity when the EULA dialog is cancelled, for example by the back key,
 * since the dialog is cancelable.
 */
package app.galmelix;

import android.app.Activity;
import android.content.DialogInterface;

final class EulaCancelListener implements DialogInterface.OnCancelListener
{
	private final Activity activity;

	EulaCancelListener(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
