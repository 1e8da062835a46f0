/*
 * Keeps AlertActivity.player in step with the service binding: it is set from the PlayerBinder on
 * connect and cleared to null on disconnect.
 */
package app.galmelix;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AlertServiceConnection implements ServiceConnection {
   final AlertActivity activity;

   AlertServiceConnection(final AlertActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onServiceConnected(final ComponentName name, final IBinder service) {
      // The cast assumes the bound service hands back a PlayerBinder; any other binder type throws
      // ClassCastException here.
      activity.player = ((PlayerBinder) service).getPlayer();
   }

   @Override
   public final void onServiceDisconnected(final ComponentName name) {
      activity.player = null;
   }
}
