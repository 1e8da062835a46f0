/*
 * Handler for declining the file move: it leaves storage as it is and calls Starter.startUpdate
 * directly on the calling thread.
 */
package app.galmelix;

import android.content.DialogInterface;

final class MoveFilesNoListener implements DialogInterface.OnClickListener {
   final Starter starter;

   MoveFilesNoListener(final Starter starter) {
      this.starter = starter;
   }

   @Override
   public final void onClick(final DialogInterface dlg, final int which) {
      starter.startUpdate();
   }
}
