/*
 * Handles broadcasts for the widget service. A player status reply causes a bind to the player if
 * none is held, and a database refresh reloads the favorites.
 */
package app.galmelix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jps.update.DatabaseManager;

final class WidgetStatusReceiver extends BroadcastReceiver {
	final WidgetUpdateService service;
	
	WidgetStatusReceiver(WidgetUpdateService widgetUpdateService) {
		service = widgetUpdateService;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
    	String intentAction = intent.getAction();
        // Intents with no action are ignored.
        if (intentAction != null) {
        	if (intentAction.equals(MPlayer.ACTION_STATUS_RETURN)) {
                // Binding only when no player is held avoids opening a second connection on
                // repeated status replies.
                if (service.player == null) {
                	Intent playIntent = new Intent(service, MPlayer.class);
                    // With flags of 0 the bind does not create the player service; it connects
                    // only if that service is already running.
                    service.bindService(playIntent, service.serviceConnection, 0);
                }
            } else if (intentAction.equals(DatabaseManager.ACTION_REFRESH)) {
            	service.loadStations();
            }
        }
	}
}
