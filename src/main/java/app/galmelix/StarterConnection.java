package app.galmelix;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class StarterConnection implements ServiceConnection {
   final Starter starter;

   StarterConnection(final Starter starter) {
      this.starter = starter;
   }

   @Override
   public final void onServiceConnected(final ComponentName name, final IBinder service) {
      starter.databaseService = ((ServiceBinder) service).getService();
      starter.databaseHelper = starter.databaseService.getDatabase();
      // The storage check runs here only once the EULA is accepted, and only after databaseHelper
      // has been assigned.
      if (starter.eulaAccepted) {
         starter.checkStorage();
      }
   }

   @Override
   public final void onServiceDisconnected(final ComponentName name) {
      starter.databaseHelper = null;
   }
}
