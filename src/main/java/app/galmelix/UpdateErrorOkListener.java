/*
 * OK handler of the update error dialog; it reaches the Starter through UpdateErrorRunnable and
 * UpdateCallback and finishes it.
 */
package app.galmelix;

import android.content.DialogInterface;

final class UpdateErrorOkListener implements DialogInterface.OnClickListener {
   final UpdateErrorRunnable owner;

   UpdateErrorOkListener(final UpdateErrorRunnable owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(final DialogInterface dialog, final int id) {
      owner.owner.starter.finish();
   }
}
