/*
 * Dialog handler that ends the Starter activity with finish; like ExitClickListener, it does not
 * read which button was pressed.
 */
package app.galmelix;

import android.content.DialogInterface;

final class ReconnectDriveClickListener implements DialogInterface.OnClickListener {
   final Starter starter;

   ReconnectDriveClickListener(final Starter starter) {
      this.starter = starter;
   }

   @Override
   public final void onClick(final DialogInterface dlg, final int which) {
      starter.finish();
   }
}
