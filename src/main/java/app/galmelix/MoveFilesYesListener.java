/*
 * Handler for accepting the file move: it starts a new thread running StarterUpdateRunnable, which
 * transfers the database and then starts the update.
 */
package app.galmelix;

import android.content.DialogInterface;

final class MoveFilesYesListener implements DialogInterface.OnClickListener {
   final Starter starter;

   MoveFilesYesListener(final Starter starter) {
      this.starter = starter;
   }

   @Override
   public final void onClick(final DialogInterface dlg, final int which) {
      // The new thread keeps the database transfer off the thread that delivers the dialog click.
      new Thread(new StarterUpdateRunnable(this)).start();
   }
}
