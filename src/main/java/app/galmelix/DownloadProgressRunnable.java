/*
 * Carries one progress value, captured when it is created, to the UI thread, where it sets the bar
 * of the UpdateTask's progress dialog.
 */
package app.galmelix;

final class DownloadProgressRunnable implements Runnable {
   private final int progress;
   final UpdateTask owner;

   DownloadProgressRunnable(final UpdateTask owner, final int progress) {
      this.owner = owner;
      this.progress = progress;
   }

   @Override
   public final void run() {
      owner.progressDialog.setProgress(progress);
   }
}
