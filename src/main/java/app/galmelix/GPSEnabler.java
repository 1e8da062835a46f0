/*
 * An activity whose only view is the dialog built in onCreate. Each button listener receives this
 * activity, and enableGps is the route that leaves for the system location settings.
 */
package app.galmelix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Asks to turn GPS on and opens the location settings when the user agrees.
 */
public class GPSEnabler extends Activity
{
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Because the dialog is not cancelable, Back cannot dismiss it; the user has to press one
		// of the two buttons.
		new AlertDialog.Builder(this)
				.setMessage("GPS is turned off. Turn it on to find stations near you?")
				.setCancelable(false)
				.setPositiveButton("Settings", new GpsEnablerPositiveListener(this))
				.setNegativeButton("Cancel", new GpsEnablerNegativeListener(this))
				.show();
	}

	final void enableGps()
	{
		startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
		// Finishing means that leaving the settings screen returns to the activity underneath
		// rather than to this empty one.
		finish();
	}
}
