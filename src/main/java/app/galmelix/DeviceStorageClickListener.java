/*
 * Dialog handler that moves the database to storage location 0, records sd_storage as false in the
 * default preferences, then starts the update on the Starter.
 */
package app.galmelix;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import jps.update.DatabaseTransferException;

final class DeviceStorageClickListener implements DialogInterface.OnClickListener {
   final Starter starter;

   DeviceStorageClickListener(final Starter starter) {
      this.starter = starter;
   }

   @Override
   public final void onClick(final DialogInterface dlg, final int which) {
      try {
         // If setStorageLocation throws DatabaseTransferException, the exception is dropped, and
         // the preference write and startUpdate below still run.
         starter.databaseHelper.setStorageLocation(0);
      } catch (DatabaseTransferException e) {}
      final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(starter).edit();
      editor.putBoolean("sd_storage", false);
      editor.commit();
      starter.startUpdate();
   }
}
