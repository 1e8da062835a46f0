/*
 * Turns player events into widget updates. Events that change what the widgets show post a
 * matching runnable to the service's handler, so the widgets are updated on that handler's thread
 * and not on the caller's.
 */
package app.galmelix;

final class WidgetPlayerListener implements PlaybackListener {
	final WidgetUpdateService service;

    WidgetPlayerListener(WidgetUpdateService widgetUpdateService) {
		service = widgetUpdateService;
	}

	@Override
    public void onPlaybackStarted() {
        service.handler.post(new ShowStationRunnable(this));
    }

	@Override
    public void onPlaybackPaused() {
        service.handler.post(new ShowPlayIconRunnable(this));
    }

	@Override
    public void onPlaybackResumed() {
    }

	@Override
    public void onPlaybackPreparing() {
    }

	@Override
    public void onPlaybackStopped() {
        service.handler.post(new ResetStationRunnable(this));
    }

	@Override
    public void onPlaybackError() {
        service.handler.post(new PlayErrorRunnable(this));
    }

	@Override
    public void onPlaybackTerminated() {
        // This runs directly, not through the handler. Once player is null, a later
        // ShowStationRunnable draws nothing.
        service.unbindService(service.serviceConnection);
        service.bound = false;
        service.player = null;
    }

	@Override
	public boolean isActive() {
		return true;
	}
}
