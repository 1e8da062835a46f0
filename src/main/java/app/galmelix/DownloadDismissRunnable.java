/*
 * Posted by UpdateTask through runOnUiThread, so the progress dialog is dismissed on the UI
 * thread.
 */
package app.galmelix;

final class DownloadDismissRunnable implements Runnable {
   final UpdateTask owner;

   DownloadDismissRunnable(final UpdateTask owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      owner.progressDialog.dismiss();
   }
}
