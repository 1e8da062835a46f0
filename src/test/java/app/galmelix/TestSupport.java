/*
 * TestSupport keeps one StationDataServer for the whole JVM and reuses it, and only its version
 * changes between calls. It installs the station and user databases the same way for every test
 * class, and registers service instances for bindService. Its waits are bounded loops of 1000
 * steps that each run the main looper and sleep for 10 ms. A wait therefore fails with an
 * AssertionError after about ten seconds instead of hanging.
 */
package app.galmelix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import jps.update.UpdateConfig;
import jps.update.UpdateManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stationdata.StationDataServer;

/**
 * Plays the host's part for the tests: the station-data stand-in as the JVM's http proxy, services
 * handed to bindService, and the main looper run while background threads work.
 */
final class TestSupport {
   /**
    * Update list URL; requests to this host reach the server because it is set as the HTTP proxy.
    */
   static final String LIST_URL = "http://stations.example/update/FileUpdateList.xml";
   /**
    * Static, so tests in every class share one server; it is started on the first call only.
    */
   private static StationDataServer server;

   private TestSupport() {
   }

   static StationDataServer server(final int version) throws Exception {
      if (server == null) {
         server = StationDataServer.start(version);
         server.useAsHttpProxy();
      }
      // Every call sets the version, so each test chooses the data version it needs whatever ran
      // before it.
      server.setVersion(version);
      return server;
   }

   static UpdateConfig config() {
      final UpdateConfig config = new UpdateConfig("RadioLocatorDatabase");
      // "Android" selects this app's entry in the update list; StationDataTest uses "iPhone" to
      // show that an unknown set fails.
      config.setSetName("Android");
      return config;
   }

   /**
    * Installs the stand-in's station database and the user database as Starter's update does.
    */
   static RadioDatabase installStationData() throws Exception {
      server(1);
      final RadioDatabase database = new RadioDatabase(RuntimeEnvironment.getApplication());
      database.installDatabase(RadioDatabase.DB_NAME, new UpdateManager(LIST_URL, config()));
      database.createUserDataDb();
      return database;
   }

   static <T extends Service> T bindable(final Class<T> type) {
      // The real service is created, and the binder from its own onBind is registered, so an
      // activity that binds gets this very instance, which is returned for the test to check.
      final T service = Robolectric.buildService(type).create().get();
      final Application app = RuntimeEnvironment.getApplication();
      shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type), service.onBind(new Intent()));
      return service;
   }

   static void idle() {
      shadowOf(Looper.getMainLooper()).idle();
   }

   /**
    * Runs the main looper, then sleeps 10 ms; an interrupt becomes an AssertionError, so callers
    * need no throws clause.
    */
   private static void pause() {
      idle();
      try {
         Thread.sleep(10);
      } catch (InterruptedException e) {
         throw new AssertionError(e);
      }
   }

   static Intent waitForStartedActivity(final Activity activity) {
      for (int i = 0; i < 1000; i++) {
         final Intent intent = shadowOf(activity).getNextStartedActivity();
         if (intent != null) return intent;
         pause();
      }
      throw new AssertionError("no activity started");
   }

   static AlertDialog waitForDialog(final AlertDialog previous) {
      for (int i = 0; i < 1000; i++) {
         final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
         // The latest AlertDialog stays reported after it is answered or dismissed, so one the
         // caller already handled, and any that is not showing, is skipped.
         if (dialog != null && dialog != previous && dialog.isShowing()) return dialog;
         pause();
      }
      throw new AssertionError("no dialog shown");
   }

   static void waitForState(final MPlayer player, final int state) {
      for (int i = 0; i < 1000 && player.getState() != state; i++) {
         pause();
      }
      // The loop may end by running out of steps, so the state is checked once more and the
      // failure names both states.
      if (player.getState() != state) throw new AssertionError("player state " + player.getState() + ", not " + state);
   }

   static String message(final AlertDialog dialog) {
      // String.valueOf turns a null message into "null" instead of throwing.
      return String.valueOf(shadowOf(dialog).getMessage());
   }
}
