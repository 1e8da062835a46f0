package app.galmelix;

import android.app.AlertDialog;

import java.util.concurrent.CountDownLatch;

final class UpdatePromptRunnable implements Runnable {
   private final UpdateChoice listener;
   private final CountDownLatch latch;
   final UpdateTask owner;

   UpdatePromptRunnable(final UpdateTask owner, final UpdateChoice listener, final CountDownLatch latch) {
      this.owner = owner;
      this.listener = listener;
      this.latch = latch;
   }

   @Override
   public final void run() {
      final AlertDialog.Builder builder = new AlertDialog.Builder(owner.starter);
      builder.setMessage("An update is available for the stations database, would you like to download it now?").setCancelable(false)
               .setPositiveButton("Yes", new UpdateYesListener(this, listener, latch)).setNegativeButton("No", new UpdateNoListener(this, listener, latch));
      builder.show();
   }

}
