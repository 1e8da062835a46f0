/*
 * Returns every widget on the service to its first favorite station. The player listener posts
 * this to the service's handler when playback stops.
 */
package app.galmelix;

import java.util.Collection;

final class ResetStationRunnable implements Runnable {
	final WidgetPlayerListener owner;

	ResetStationRunnable(WidgetPlayerListener widgetPlayerListener) {
		owner = widgetPlayerListener;
	}

	@Override
	public void run() {
		for (WidgetController controller : (Collection<WidgetController>)owner.service.widgetViews.values()) {
			controller.showFirstStation();
		}
	}
}
