/*
 * Receives the database update result. On success it records Starter.KEY_UPDATE_SUCCESS as true,
 * creates the user data database and opens MainActivity. An InitializationException brings back
 * the retry dialog. Any other error records the flag as false and posts an error dialog to the UI
 * thread.
 */
package app.galmelix;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import jps.update.InitializationException;
import jps.update.ResultListener;

final class UpdateCallback implements ResultListener {
   final Starter starter;

   UpdateCallback(final Starter starter) {
      this.starter = starter;
   }

   @Override
   public final void onSuccess() {
      final SharedPreferences.Editor editor = starter.preferences.edit();
      editor.putBoolean("Starter.KEY_UPDATE_SUCCESS", true);
      editor.commit();
      starter.databaseHelper.createUserDataDb();
      starter.startActivityForResult(new Intent(starter, MainActivity.class), 1);
   }

   @Override
   public final void onError(final Exception e) {
      Log.e("Starter", "Exception caught while updating database", e);
      // Only this exception type leads to a retry, and in that case the success flag is left
      // unchanged.
      if (e instanceof InitializationException) {
         starter.showRetryDialog();
      } else {
         final SharedPreferences.Editor editor = starter.preferences.edit();
         editor.putBoolean("Starter.KEY_UPDATE_SUCCESS", false);
         editor.commit();
         // Posted with runOnUiThread so the error dialog is built and shown on the UI thread
         // whatever thread calls onError.
         starter.runOnUiThread(new UpdateErrorRunnable(this));
      }
   }
}
