/*
 * Shows a dialog about the failed database update; the back key can't close it, and its only
 * button, Ok, finishes the Starter.
 */
package app.galmelix;

import android.app.AlertDialog;

final class UpdateErrorRunnable implements Runnable {
   final UpdateCallback owner;

   UpdateErrorRunnable(final UpdateCallback owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      new AlertDialog.Builder(owner.starter).setMessage("An error occurred while updating database files").setCancelable(false)
               .setPositiveButton("Ok", new UpdateErrorOkListener(this)).show();
   }
}
