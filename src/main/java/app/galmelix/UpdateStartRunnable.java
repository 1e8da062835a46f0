/*
 * Replays a Retry press on the UI thread. A fresh RetryClickListener gets a null dialog and
 * BUTTON_POSITIVE, so its onClick must not depend on the dialog argument.
 */
package app.galmelix;

import android.content.DialogInterface;

/**
 * Starts the database update as the retry button does: RetryClickListener holds its url and config.
 */
final class UpdateStartRunnable implements Runnable {
   final Starter starter;

   UpdateStartRunnable(final Starter starter) {
      this.starter = starter;
   }

   @Override
   public final void run() {
      new RetryClickListener(starter).onClick(null, DialogInterface.BUTTON_POSITIVE);
   }
}
