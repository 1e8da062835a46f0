/*
 * Shows the player's current stream on every widget, moving each one to its playing layout. The
 * player listener posts this when playback starts.
 */
package app.galmelix;

import java.util.Collection;

final class ShowStationRunnable implements Runnable {
	final WidgetPlayerListener owner;
	
	ShowStationRunnable(WidgetPlayerListener widgetPlayerListener) {
		owner = widgetPlayerListener;
	}

	@Override
	public void run() {
		// The service's player is set to null on termination or disconnect, and in that case no
		// widget is redrawn.
		if (owner.service.player != null) {
            StationStream stream = owner.service.player.getCurrentStream();
			for (WidgetController controller : (Collection<WidgetController>)owner.service.widgetViews.values()) {
				controller.showStation(stream);
			}
		}
	}
}
