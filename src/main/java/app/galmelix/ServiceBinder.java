/*
 * Wraps a DatabaseService so that a client holding this binder can reach the service object
 * directly.
 */
package app.galmelix;

import android.os.Binder;

public final class ServiceBinder extends Binder {
	final DatabaseService service;

	public ServiceBinder(DatabaseService databaseService) {
		service = databaseService;
	}
	
	public DatabaseService getService() {
		return service;
	}
}
