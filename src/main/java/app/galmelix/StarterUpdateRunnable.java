/*
 * Background work for MoveFilesYesListener: it moves the database to location 1 when sd_storage is
 * true and to 0 otherwise, then starts the update.
 */
package app.galmelix;

import jps.update.DatabaseTransferException;

final class StarterUpdateRunnable implements Runnable {
   final MoveFilesYesListener owner;

   StarterUpdateRunnable(final MoveFilesYesListener owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      try {
         owner.starter.databaseHelper.transferDatabase(owner.starter.preferences.getBoolean("sd_storage", false) ? 1 : 0);
      } catch (DatabaseTransferException e) {
         // A failed transfer is only printed, and startUpdate below still runs.
         e.printStackTrace();
      }
      owner.starter.startUpdate();
   }
}
