/*
 * Switches every widget's button image to the play icon and pushes each update. The player
 * listener posts this when playback pauses.
 */
package app.galmelix;

import java.util.Collection;

final class ShowPlayIconRunnable implements Runnable {
	final WidgetPlayerListener owner;

	ShowPlayIconRunnable(WidgetPlayerListener widgetPlayerListener) {
		owner = widgetPlayerListener;
	}

	@Override
	public void run() {
		for (WidgetController controller : (Collection<WidgetController>)owner.service.widgetViews.values()) {
			controller.showPlayIcon();
		}
	}
}
