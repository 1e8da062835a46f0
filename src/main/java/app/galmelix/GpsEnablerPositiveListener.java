/*
 * Handles the positive button of the GPS dialog by calling enableGps on the GPSEnabler it was
 * given.
 */
package app.galmelix;

import android.content.DialogInterface;

final class GpsEnablerPositiveListener implements DialogInterface.OnClickListener
{
	final GPSEnabler enabler;
	
	GpsEnablerPositiveListener(GPSEnabler enabler)
	{
		this.enabler = enabler;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		enabler.enableGps();
	}    
}
