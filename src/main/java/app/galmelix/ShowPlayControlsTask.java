/*
 * Runnable that makes the StationDetails play button visible again; it reverses
 * HidePlayControlsTask.
 */
package app.galmelix;

import android.view.View;

final class ShowPlayControlsTask implements Runnable {
   final StationDetails details;

   ShowPlayControlsTask(final StationDetails details) {
      this.details = details;
   }

   @Override
   public final void run() {
      details.playButton.setVisibility(View.VISIBLE);
   }
}
