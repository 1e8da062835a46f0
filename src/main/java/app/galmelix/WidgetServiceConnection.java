/*
 * Handles the widget service's binding to the player. On connect, it stores the player and
 * registers the status listener. It then either starts the pending favorite or copies the player's
 * current playing or paused state onto every widget. On disconnect, it only clears the player
 * reference.
 */
package app.galmelix;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.Collection;

final class WidgetServiceConnection implements ServiceConnection {
	final WidgetUpdateService widgetService;
	
	WidgetServiceConnection(WidgetUpdateService service) {
		widgetService = service;
	}

	@Override
    public void onServiceConnected(ComponentName componentName, IBinder binder) {
        widgetService.bound = true;
        widgetService.player = ((PlayerBinder)binder).getPlayer();
        // The listener is registered before any start so that it can receive the playback-started
        // event.
        widgetService.player.addListener(widgetService.statusListener);
        // A pending start shows the loaded notification and plays the current favorite. The
        // widgets change later, through the listener.
        if (widgetService.startPending) {
            widgetService.createLoadedNotification();
            widgetService.player.startStream(widgetService.currentStation.toStation());
        } else {
	    	// Any state other than playing or paused leaves the widgets as they are.
	    	switch (widgetService.player.getState()) {
	        	case MPlayer.STATE_PLAYING:
	        		StationStream stream = widgetService.player.getCurrentStream();
	        		for (WidgetController controller : (Collection<WidgetController>)widgetService.widgetViews.values()) {
	        			controller.showStation(stream);
	        		}
	        		break;
	        	// A paused stream gets the playing layout, whose pause icon showStation sets, and
	        	// is then switched back to the play icon.
	        	case MPlayer.STATE_PAUSED:
                    stream = widgetService.player.getCurrentStream();
	        		for (WidgetController controller : (Collection<WidgetController>)widgetService.widgetViews.values()) {
	        			controller.showStation(stream);
	        			controller.showPlayIcon();
	        		}
	        		break;
	    	}
        }
    }

	@Override
    public void onServiceDisconnected(ComponentName componentName) {
        widgetService.player = null;
    }
}
