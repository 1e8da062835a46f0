/*
 * Skip handler that bypasses the update: it creates the user data database and launches
 * MainActivity for a result with request code 1, the same launch UpdateCallback makes on success.
 */
package app.galmelix;

import android.content.DialogInterface;
import android.content.Intent;

final class SkipClickListener implements DialogInterface.OnClickListener {
   final Starter starter;

   SkipClickListener(final Starter starter) {
      this.starter = starter;
   }

   @Override
   public final void onClick(final DialogInterface dialog, final int which) {
      starter.databaseHelper.createUserDataDb();
      starter.startActivityForResult(new Intent(starter, MainActivity.class), 1);
   }
}
