/*
 * Builds and shows the update question on the UI thread. Both buttons get the same choice and
 * latch, so whichever is pressed answers the thread blocked in needsUpdate.
 */
package app.galmelix;

import android.app.AlertDialog;

import java.util.concurrent.CountDownLatch;

final class UpdatePromptRunnable implements Runnable {
   private final UpdateChoice choice;
   private final CountDownLatch latch;
   final UpdateTask owner;

   UpdatePromptRunnable(final UpdateTask owner, final UpdateChoice choice, final CountDownLatch latch) {
      this.owner = owner;
      this.choice = choice;
      this.latch = latch;
   }

   @Override
   public final void run() {
      final AlertDialog.Builder builder = new AlertDialog.Builder(owner.starter);
      // Not cancelable, so the back key can't close the dialog without an answer; that would leave
      // the latch at 1 and the waiting thread blocked.
      builder.setMessage("An update is available for the stations database, would you like to download it now?").setCancelable(false)
               .setPositiveButton("Yes", new UpdateYesListener(this, choice, latch)).setNegativeButton("No", new UpdateNoListener(this, choice, latch));
      builder.show();
   }

}
