/*
 * No button of the update prompt: it dismisses the dialog, stores false in the shared choice and
 * releases the latch that UpdateTask.needsUpdate waits on.
 */
package app.galmelix;

import android.content.DialogInterface;

import java.util.concurrent.CountDownLatch;

final class UpdateNoListener implements DialogInterface.OnClickListener {
   private final UpdateChoice choice;
   private final CountDownLatch latch;
   final UpdatePromptRunnable owner;

   UpdateNoListener(final UpdatePromptRunnable owner, final UpdateChoice choice, final CountDownLatch latch) {
      this.owner = owner;
      this.choice = choice;
      this.latch = latch;
   }

   @Override
   public final void onClick(final DialogInterface dialog, final int which) {
      dialog.dismiss();
      // The value is set before countDown, so the thread returning from await is guaranteed by
      // CountDownLatch to see false.
      choice.setValue(false);
      latch.countDown();
   }
}
