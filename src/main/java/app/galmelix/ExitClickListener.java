/*
 * Dialog button handler that closes the Starter activity with finish and ignores which button was
 * pressed.
 */
package app.galmelix;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {
   final Starter starter;

   ExitClickListener(final Starter starter) {
      this.starter = starter;
   }

   @Override
   public final void onClick(final DialogInterface dialog, final int which) {
      starter.finish();
   }
}
