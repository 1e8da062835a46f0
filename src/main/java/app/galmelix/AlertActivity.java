/*
 * Shows a dialog once playback has been halted by a time limit, offering to continue or stop
 * streaming, with a checkbox that turns the alerts off. In onStart it binds to the MPlayer service
 * without creating it, and shows the dialog only when the bind succeeds. Otherwise the activity
 * just finishes. The player field is left for the connection object to fill in, so every button
 * path checks it for null. The checkbox state is held in alertsEnabled and is written to
 * preferences only when a button is pressed.
 */
package app.galmelix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

public class AlertActivity extends Activity implements DialogInterface.OnCancelListener,
		DialogInterface.OnClickListener, DialogInterface.OnMultiChoiceClickListener
{
	private static final String TAG = "AlertActivity";

	MPlayer player;

	private AlertDialog dialog;
	private boolean alertsEnabled;

	private SharedPreferences.Editor prefsEditor;

	private final ServiceConnection connection = new AlertServiceConnection(
			this);

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		alertsEnabled = true;

		// The extra is in seconds and integer division gives whole minutes: the default 300 gives
		// 5, and 330 also gives 5.
		final int time = getIntent().getIntExtra("playback_time", 300) / 60;
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// A message would displace the list, so the time stands in the title.
		builder.setTitle("Playback halted after " + time + " minutes")
				.setCancelable(true)
				.setIcon(R.drawable.ic_alert)
				.setMultiChoiceItems(new String[] { "Turn off alerts" }, null,
						this).setPositiveButton("Continue Streaming", this)
				.setNegativeButton("Stop Streaming", this)
				.setOnCancelListener(this);

		dialog = builder.create();
	}

	@Override
	public void onStart()
	{
		super.onStart();

		// Flag 0 means this bind never starts the service. On a false return the dialog is never
		// shown.
		if (bindService(new Intent(this, MPlayer.class), connection, 0))
		{
			// The editor is created only on a successful bind, and it is used only by the button
			// handler, which can run only after the dialog is shown.
			prefsEditor = PreferenceManager.getDefaultSharedPreferences(this)
					.edit();
			dialog.show();
		} else
		{
			finish();
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();
		unbindService(connection);
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which,
			final boolean isChecked)
	{
		// The list has one item, so which is ignored. A checked box means alerts are off.
		alertsEnabled = !isChecked;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		// The preference is written only when the box is checked at press time. Cancelling the
		// dialog never writes it.
		if (!alertsEnabled)
		{
			prefsEditor.putBoolean("timeout_alarm", false);
			prefsEditor.commit();
		}

		if (player != null)
		{
			switch (which)
			{
			case DialogInterface.BUTTON_POSITIVE:

				player.resumePlayback();
				break;

			case DialogInterface.BUTTON_NEGATIVE:
				player.releasePlayer();
				break;
			}
		}

		finish();
	}

	@Override
	public void onCancel(final DialogInterface dialog)
	{
		// Cancelling by back or an outside touch is treated like Stop Streaming.
		if (player != null)
		{
			player.releasePlayer();
		}

		finish();
	}
}
