package app.galmelix;

import android.content.DialogInterface;

import java.util.concurrent.CountDownLatch;

final class UpdateYesListener implements DialogInterface.OnClickListener {
   private final UpdateChoice listener;
   private final CountDownLatch latch;
   final UpdatePromptRunnable owner;

   UpdateYesListener(final UpdatePromptRunnable owner, final UpdateChoice listener, final CountDownLatch latch) {
      this.owner = owner;
      this.listener = listener;
      this.latch = latch;
   }

   @Override
   public final void onClick(final DialogInterface dialog, final int which) {
      dialog.dismiss();
      listener.setValue(true);
      latch.countDown();
   }
}
