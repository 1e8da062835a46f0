package app.galmelix;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;

final class StationServiceConnection implements ServiceConnection {
   final StationDetails details;

   StationServiceConnection(final StationDetails details) {
      this.details = details;
   }

   @Override
   public final void onServiceConnected(final ComponentName name, final IBinder service) {
      details.player = ((PlayerBinder) service).getPlayer();
      final int state = details.player.getState();
      // Hides play when there is no stream. It also hides it when this stream matches the player's
      // current one while playing or preparing. The null check on getCurrentStream keeps matches
      // from receiving null.
      if (details.stream == null || details.player.getCurrentStream() != null && details.stream.isSameUrl(details.player.getCurrentStream()) && (state == MPlayer.STATE_PLAYING || state == MPlayer.STATE_PREPARING)) {
         details.playButton.setVisibility(View.GONE);
      }
      details.player.addListener(details);
   }

   @Override
   public final void onServiceDisconnected(final ComponentName name) {
      // Unregisters the details listener before the field is cleared.
      details.player.removeListener(details);
      details.player = null;
   }
}
