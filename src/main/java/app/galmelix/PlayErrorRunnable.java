/*
 * Resets every widget on the service to its first favorite and then shows a long toast saying the
 * stream failed to play. The player listener posts this to the service's handler when a playback
 * error occurs.
 */
package app.galmelix;

import android.widget.Toast;

import java.util.Collection;

final class PlayErrorRunnable implements Runnable {
	final WidgetPlayerListener owner;

	PlayErrorRunnable(WidgetPlayerListener widgetPlayerListener) {
		owner = widgetPlayerListener;
	}

	@Override
	public void run() {
		for (WidgetController controller : (Collection<WidgetController>)owner.service.widgetViews.values()) {
			controller.showFirstStation();
		}
		Toast.makeText(owner.service, "Error playing stream", Toast.LENGTH_LONG).show();
	}
}
