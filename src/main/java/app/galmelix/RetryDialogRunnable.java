/*
 * Built by Starter.showRetryDialog and run on the UI thread. It shows a prompt that Back cannot
 * close, and each button listener is given the Starter.
 */
package app.galmelix;

import android.app.AlertDialog;

/**
 * Offers Skip only when a station database is already there to open.
 */
final class RetryDialogRunnable implements Runnable {
   final Starter starter;

   RetryDialogRunnable(final Starter starter) {
      this.starter = starter;
   }

   @Override
   public final void run() {
      // The builder is tied to the Starter, so the dialog belongs to that activity's window.
      final AlertDialog.Builder builder = new AlertDialog.Builder(starter);
      builder.setMessage("Unable to reach the update server. Check your network connection.").setCancelable(false)
               .setPositiveButton("Retry", new RetryClickListener(starter)).setNegativeButton("Exit", new ExitClickListener(starter));
      if (starter.databaseHelper.databaseExists(RadioDatabase.DB_NAME)) {
         builder.setNeutralButton("Skip", new SkipClickListener(starter));
      }
      builder.show();
   }
}
