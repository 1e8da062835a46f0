/*
 * Shows the UpdateTask's progress dialog; UpdateTask posts it to the UI thread before a database
 * update or upgrade.
 */
package app.galmelix;

final class DownloadShowRunnable implements Runnable {
   final UpdateTask owner;

   DownloadShowRunnable(final UpdateTask owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      owner.progressDialog.show();
   }
}
