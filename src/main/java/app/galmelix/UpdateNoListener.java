package app.galmelix;

import android.content.DialogInterface;

import java.util.concurrent.CountDownLatch;

final class UpdateNoListener implements DialogInterface.OnClickListener {
   private final UpdateChoice listener;
   private final CountDownLatch latch;
   final UpdatePromptRunnable owner;

   UpdateNoListener(final UpdatePromptRunnable owner, final UpdateChoice listener, final CountDownLatch latch) {
      this.owner = owner;
      this.listener = listener;
      this.latch = latch;
   }

   @Override
   public final void onClick(final DialogInterface dialog, final int which) {
      dialog.dismiss();
      listener.setValue(false);
      latch.countDown();
   }
}
