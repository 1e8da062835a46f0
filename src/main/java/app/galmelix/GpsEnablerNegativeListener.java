/*
 * Handles the negative button of the GPS dialog by calling finish on the GPSEnabler it was given.
 */
package app.galmelix;

import android.content.DialogInterface;

final class GpsEnablerNegativeListener implements DialogInterface.OnClickListener
{
	final GPSEnabler enabler;
	
	GpsEnablerNegativeListener(GPSEnabler enabler)
	{
		this.enabler = enabler;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		enabler.finish();
	}    
}
