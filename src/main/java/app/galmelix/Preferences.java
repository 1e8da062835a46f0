/*
 * Shows the preference screen defined in XML and watches the sd_storage switch. Turning it on with
 * external storage mounted, or turning it off, moves the stored files with a DatabaseManager on a
 * new thread behind a progress dialog, unless they already sit where asked. Turning it on with
 * nothing mounted writes the switch back to false and warns the user.
 */
package app.galmelix;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceActivity;

import jps.update.DatabaseManager;

public class Preferences extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	/**
	 * Set just before writing the reverted value, so the change callback caused by that write
	 * returns early instead of being taken as the user's choice.
	 */
	private boolean ignoreNextChange;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);  
		final SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
		prefs.registerOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (ignoreNextChange) {
			ignoreNextChange = false;
			return;
		}
		if (key.equals("sd_storage")) {
			if (sharedPreferences.getBoolean(key, false)) {
				// files should move to external storage
				final String state = Environment.getExternalStorageState();
				if (!state.equals(Environment.MEDIA_MOUNTED)) {
					// no sd card present
					ignoreNextChange = true;
					SharedPreferences.Editor edit = sharedPreferences.edit();
					edit.putBoolean(key, false);
					edit.commit();
					// Refreshes the screen so the switch shows the reverted value.
					onContentChanged();
					// notify user
					new AlertDialog.Builder(getParent())
						.setPositiveButton("Ok", null)
						.setMessage("No external drives are mounted").show();
				} else {
					// can transfer to external storage
					final DatabaseManager manager = new DatabaseManager(this); 
					if (manager.getStorageLocation() == 1) {
						// already on external storage
					} else {
						// need to transfer files
						final ProgressDialog progDialog = new ProgressDialog(
								getParent());
						progDialog.setMessage("Transferring files...");
						// Not cancelable, so the user cannot dismiss it while the transfer thread
						// runs.
						progDialog.setCancelable(false);
						progDialog.show();
						new Thread(new ExternalTransferTask(this, 
								progDialog, manager)).start();
					}
				}
			} else {
				// check whether the files are on external storage
				final DatabaseManager manager = new DatabaseManager(this); 
				if (manager.getStorageLocation() == 0) {
					// already on internal storage, nothing to do
				} else {
					// need to transfer files
					final ProgressDialog progDialog = new ProgressDialog(
							getParent());
					progDialog.setMessage("Transferring files...");
					progDialog.setCancelable(false);
					progDialog.show();
					new Thread(new DeviceTransferTask(this, 
							progDialog, manager)).start();
				}
			}
		}
	}
}
