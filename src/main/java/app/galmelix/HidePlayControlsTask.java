/*
 * Runnable that hides the play button of a StationDetails with View.GONE, so the button also gives
 * up its layout space.
 */
package app.galmelix;

import android.view.View;

final class HidePlayControlsTask implements Runnable {
   final StationDetails details;

   HidePlayControlsTask(final StationDetails details) {
      this.details = details;
   }

   @Override
   public final void run() {
      details.playButton.setVisibility(View.GONE);
   }
}
