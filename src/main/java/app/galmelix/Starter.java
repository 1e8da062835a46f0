/*
 * Runs the launch sequence. onCreate reads the EULA state and binds DatabaseService; whichever of
 * EULA acceptance and the service connection comes second leads to checkStorage. checkStorage
 * either asks about an unmounted drive, asks about a move, or goes straight to startUpdate, which
 * posts UpdateStartRunnable. Network failures come back through showRetryDialog.
 */
package app.galmelix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.app.AlertDialog;

/**
 * Launcher: shows the EULA, checks where the database files are kept, updates the station database
 * and then opens MainActivity.
 */
public class Starter extends Activity implements EulaCallback {
   /**
    * Default shared preferences; the sd_storage flag in them selects the wanted storage location.
    */
   SharedPreferences preferences;
   DatabaseService databaseService;
   /**
    * Assigned outside this class and null until then. onEulaAccepted uses that null to tell
    * whether the service has connected yet.
    */
   RadioDatabase databaseHelper;
   /**
    * True once the EULA is accepted, so the storage check may run as soon as databaseHelper is set.
    */
   boolean eulaAccepted;
   final UpdateCallback updateCallback = new UpdateCallback(this);
   private final ServiceConnection connection = new StarterConnection(this);

   @Override
   public void onCreate(final Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.startup_screen);
      preferences = PreferenceManager.getDefaultSharedPreferences(this);
      // A restored Starter, or one whose EULA was accepted before, does not show the EULA again.
      eulaAccepted = EulaHelper.checkEula(this);
      // BIND_AUTO_CREATE creates DatabaseService if it is not running. The binding lasts until
      // onDestroy.
      bindService(new Intent(this, DatabaseService.class), connection, Context.BIND_AUTO_CREATE);
   }

   @Override
   public void onDestroy() {
      // Pairs with the bind in onCreate, so the connection is released together with the activity.
      unbindService(connection);
      super.onDestroy();
   }

   @Override
   public final void onEulaAccepted() {
      eulaAccepted = true;
      // Before the service connects, StarterConnection runs the check instead.
      if (databaseHelper != null) {
         checkStorage();
      }
   }

   @Override
   protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
      // MainActivity has closed, so Back leaves the app.
      if (requestCode == 1) {
         finish();
      }
   }

   final void checkStorage() {
      final int location = databaseHelper.getStorageLocation();
      // Maps the checkbox onto the numbering that getStorageLocation uses: true gives 1
      // (external), while false or unset gives 0 (device).
      final int wanted = preferences.getBoolean("sd_storage", false) ? 1 : 0;
      // A stored location of 1 with no mounted media is handled first, because the files can then
      // be neither read nor moved. For example, location 1 with state MEDIA_REMOVED shows this
      // prompt even if sd_storage now wants 0.
      if (location == 1 && !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
         new AlertDialog.Builder(this).setMessage("The station database is kept on an external drive that is not mounted.")
                  .setCancelable(false).setPositiveButton("Close", new ReconnectDriveClickListener(this))
                  .setNegativeButton("Use device storage", new DeviceStorageClickListener(this)).show();
      } else if (location != wanted) {
         new AlertDialog.Builder(this).setMessage("Move the database files to " + (wanted == 1 ? "the external drive?" : "device storage?"))
                  .setCancelable(false).setPositiveButton("Yes", new MoveFilesYesListener(this))
                  .setNegativeButton("No", new MoveFilesNoListener(this)).show();
      } else {
         // The update starts directly only when the files are reachable and already where the user
         // wants them.
         startUpdate();
      }
   }

   /**
    * Also called from StarterUpdateRunnable's thread: the update and its progress dialog start on the
    * UI thread.
    */
   final void startUpdate() {
      // runOnUiThread runs the task at once when the caller is already on the UI thread, as from
      // checkStorage, and posts it otherwise.
      runOnUiThread(new UpdateStartRunnable(this));
   }

   final boolean isNetworkConnected() {
      final NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
      // With no active network getActiveNetworkInfo gives null, which counts as not connected.
      return info != null && info.isConnected();
   }

   /**
    * Also called from the update thread, so the dialog is shown on the UI thread.
    */
   final void showRetryDialog() {
      runOnUiThread(new RetryDialogRunnable(this));
   }
}
