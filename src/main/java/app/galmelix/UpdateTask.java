/*
 * Extends UpdateManager with UI for the Starter: a horizontal progress dialog shown around
 * database updates and upgrades, progress values pushed to that dialog, and a yes or no prompt
 * before downloading unless auto_update is on. The overridden methods touch the dialog only
 * through runnables passed to runOnUiThread. needsUpdate blocks its caller on a CountDownLatch
 * until a prompt listener records the answer and counts down.
 */
package app.galmelix;

import android.app.ProgressDialog;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import jps.update.DatabaseOpenException;
import jps.update.DatabaseUpgradeException;
import jps.update.UpdateConfig;
import jps.update.UpdateManager;

final class UpdateTask extends UpdateManager {
   final Starter           starter;
   ProgressDialog          progressDialog;
   /**
    * Highest progress already sent to the dialog; it starts at 0, so only values above 0 cause the
    * first UI post.
    */
   private int             lastProgress;

   public UpdateTask(final Starter starter, final String remoteUrl, final UpdateConfig config) {
      super(remoteUrl, config);
      this.starter = starter;
      progressDialog = new ProgressDialog(starter);
      // A horizontal bar. Not cancelable, so it stays up until dismissed after the update.
      progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
      progressDialog.setMessage("Downloading Database Files");
      progressDialog.setCancelable(false);
   }

   @Override
   protected final void onProgress(final int progress) {
      // Repeated or lower values are dropped: the sequence 10, 10, 8, 12 posts only 10 and 12,
      // which limits UI posts and keeps the bar from moving back.
      if (progress > lastProgress) {
         lastProgress = progress;
         starter.runOnUiThread(new DownloadProgressRunnable(this, progress));
      }
   }

   private void showProgressDialog() {
      starter.runOnUiThread(new DownloadShowRunnable(this));
   }

   private void dismissProgressDialog() {
      starter.runOnUiThread(new DownloadDismissRunnable(this));
   }

   @Override
   public final void updateDatabase(final File updateFile) throws DatabaseOpenException {
      showProgressDialog();
      // The dialog is shown before the work and dismissed in finally, so it goes away even when
      // the super call throws.
      try {
         super.updateDatabase(updateFile);
      } finally {
         dismissProgressDialog();
      }
   }

   @Override
   public final void upgradeDatabase(final File databaseFile, final int oldVersion, final int newVersion) throws DatabaseUpgradeException {
      showProgressDialog();
      try {
         // Same show, then dismiss in finally, wrapping as in updateDatabase, here around the
         // version upgrade.
         super.upgradeDatabase(databaseFile, oldVersion, newVersion);
      } finally {
         dismissProgressDialog();
      }
   }

   @Override
   public final boolean needsUpdate(final int localSetFileCount, final int remoteSetFileCount) {
      // Starts true, so when an update is needed and auto_update is on, the method returns true
      // without asking.
      boolean result = true;
      if (super.needsUpdate(localSetFileCount, remoteSetFileCount)) {
         // auto_update defaults to false when it is absent, so the user is asked unless that
         // preference was set to true.
         if (!PreferenceManager.getDefaultSharedPreferences(starter).getBoolean("auto_update", false)) {
            // ask the user on the UI thread and block until an answer is given
            final CountDownLatch latch = new CountDownLatch(1);
            final UpdateChoice choice = new UpdateChoiceHolder(this);
            starter.runOnUiThread(new UpdatePromptRunnable(this, choice, latch));
            try {
               // Blocks the calling thread until a button counts the latch down; calling this on
               // the UI thread would deadlock, because the prompt itself is posted to that thread.
               latch.await();
            } catch (InterruptedException e) {
               // If the wait is interrupted, it ends early and the holder still has its default
               // false, which becomes the result.
               e.printStackTrace();
            }
            result = choice.getValue();
         }
      } else {
         // When the base check reports no update needed, false is returned and no prompt is shown.
         result = false;
      }
      return result;
   }
}
