/*
 * Robolectric tests of Starter, the launch screen. They cover the EULA on first start, downloading
 * and upgrading the station database, the retry dialog when there is no network or the server
 * cannot be reached, failed upgrades, and whether database files sit on device or external
 * storage. Each test first sets preferences, the network, storage state and which database version
 * TestSupport.server offers. It then builds Starter and answers its dialogs in turn. dialog()
 * skips dialogs until one whose message starts with the expected text, and opensMain() waits for
 * MainActivity to be started.
 */
package app.galmelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;

import java.io.File;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StarterTest {

   @Test
   public void firstStartShowsEulaThenDownloadsAndOpensMain() throws Exception {
      TestSupport.server(1);
      // Registers a bindable DatabaseService before Starter is built, so Starter's bind reaches
      // it.
      TestSupport.bindable(DatabaseService.class);
      final Starter starter = Robolectric.buildActivity(Starter.class).setup().get();
      final AlertDialog eula = TestSupport.waitForDialog(null);
      assertEquals("License Agreement", String.valueOf(shadowOf(eula).getTitle()));
      eula.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      final Intent main = TestSupport.waitForStartedActivity(starter);
      assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
      // Accepting the EULA led to a download, and the database files now exist.
      assertTrue(starter.databaseHelper.databasesExist());
   }

   @Test
   public void refusingOrCancellingEulaClosesStarter() throws Exception {
      TestSupport.server(1);
      TestSupport.bindable(DatabaseService.class);
      Starter starter = Robolectric.buildActivity(Starter.class).setup().get();
      final AlertDialog eula = TestSupport.waitForDialog(null);
      // Declining the EULA finishes Starter straight away.
      click(eula, DialogInterface.BUTTON_NEGATIVE);
      assertTrue(starter.isFinishing());
      starter = Robolectric.buildActivity(Starter.class).setup().get();
      // The new Starter's EULA is a different dialog. Cancelling it also closes Starter, and
      // acceptance is still not recorded.
      TestSupport.waitForDialog(eula).cancel();
      TestSupport.idle();
      assertTrue(starter.isFinishing());
      assertFalse(eulaPreferences().getBoolean("eula.accepted", false));
   }

   @Test
   public void laterStartAsksAboutNewerVersionUnlessAutoUpdateAndOpensMain() throws Exception {
      final RadioDatabase installed = laterStart();
      // The server now offers a newer database; the version checks below show it as 2, while
      // version 1 is installed.
      TestSupport.server(2);
      Starter starter = Robolectric.buildActivity(Starter.class).setup().get();
      AlertDialog prompt = dialog(null, "An update is available");
      click(prompt, DialogInterface.BUTTON_NEGATIVE);
      final Intent main = opensMain(starter);
      // Declining the update opened MainActivity with the installed version unchanged.
      assertEquals(1, version(installed));
      // Any result from MainActivity makes Starter finish.
      shadowOf(starter).receiveResult(main, 0, null);
      assertTrue(starter.isFinishing());
      starter = Robolectric.buildActivity(Starter.class).setup().get();
      click(dialog(prompt, "An update is available"), DialogInterface.BUTTON_POSITIVE);
      opensMain(starter);
      assertEquals(2, version(installed));
      TestSupport.server(3);
      // With auto_update set, no prompt appears and version 3 is installed directly.
      setting("auto_update");
      opensMain(Robolectric.buildActivity(Starter.class).setup().get());
      assertEquals(3, version(installed));
   }

   @Test
   public void noNetworkOffersRetryAndExitButNoSkipWithoutDatabase() throws Exception {
      TestSupport.server(1);
      TestSupport.bindable(DatabaseService.class);
      acceptEula();
      final ConnectivityManager network = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
      // The connected network is kept so it can be restored when the retry should succeed.
      final NetworkInfo connected = network.getActiveNetworkInfo();
      shadowOf(network).setActiveNetworkInfo(null);
      Starter starter = Robolectric.buildActivity(Starter.class).setup().get();
      AlertDialog retry = dialog(null, "Unable to reach the update server");
      // Without a database there is nothing to skip to, so the neutral button is not visible.
      assertTrue(retry.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility() != View.VISIBLE);
      click(retry, DialogInterface.BUTTON_POSITIVE);
      // Retrying while still offline shows the same message again as a new dialog.
      retry = dialog(retry, "Unable to reach the update server");
      shadowOf(network).setActiveNetworkInfo(connected);
      click(retry, DialogInterface.BUTTON_POSITIVE);
      opensMain(starter);
      shadowOf(network).setActiveNetworkInfo(null);
      starter = Robolectric.buildActivity(Starter.class).setup().get();
      click(dialog(retry, "Unable to reach the update server"), DialogInterface.BUTTON_NEGATIVE);
      assertTrue(starter.isFinishing());
   }

   @Test
   public void unreachableServerOffersSkipWhenDatabaseIsThere() throws Exception {
      laterStart();
      final String port = System.getProperty("http.proxyPort");
      final ServerSocket closed = new ServerSocket(0);
      // Port 0 picks a free port that is closed right away, so proxied requests find nothing
      // listening there; the finally restores the old port.
      System.setProperty("http.proxyPort", Integer.toString(closed.getLocalPort()));
      closed.close();
      try {
         final Starter starter = Robolectric.buildActivity(Starter.class).setup().get();
         // With version 1 data installed, the neutral button skips the update and opens
         // MainActivity.
         click(dialog(null, "Unable to reach the update server"), DialogInterface.BUTTON_NEUTRAL);
         opensMain(starter);
      } finally {
         System.setProperty("http.proxyPort", port);
      }
   }

   @Test
   public void failedUpgradeShowsErrorAndOkCloses() throws Exception {
      final File file = laterStart().getDatabaseFile(RadioDatabase.DB_NAME);
      // A directory in place of the database file makes the upgrade fail.
      assertTrue(file.delete() && file.mkdir());
      final Starter starter = Robolectric.buildActivity(Starter.class).setup().get();
      click(dialog(null, "An error occurred while updating database files"), DialogInterface.BUTTON_POSITIVE);
      assertTrue(starter.isFinishing());
      // The failure is stored under "Starter.KEY_UPDATE_SUCCESS" in Starter's preferences.
      assertFalse(starter.preferences.getBoolean("Starter.KEY_UPDATE_SUCCESS", true));
   }

   @Test
   public void unmountedDriveOffersCloseOrDeviceStorage() throws Exception {
      TestSupport.server(1);
      // External storage is mounted only long enough to place the data at location 1, then
      // unmounted.
      ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
      final RadioDatabase database = new RadioDatabase(context());
      database.setStorageLocation(1);
      TestSupport.bindable(DatabaseService.class);
      ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
      acceptEula();
      setting("sd_storage");
      Starter starter = Robolectric.buildActivity(Starter.class).setup().get();
      final AlertDialog drive = dialog(null, "The station database is kept on an external drive");
      // The positive button closes Starter; the negative one, below, switches to device storage.
      click(drive, DialogInterface.BUTTON_POSITIVE);
      assertTrue(starter.isFinishing());
      starter = Robolectric.buildActivity(Starter.class).setup().get();
      click(dialog(drive, "The station database is kept on an external drive"), DialogInterface.BUTTON_NEGATIVE);
      opensMain(starter);
      // After the switch, location 0 is used, sd_storage is cleared and the database is downloaded
      // again.
      assertEquals(0, database.getStorageLocation());
      assertFalse(starter.preferences.getBoolean("sd_storage", true));
      assertTrue(database.databasesExist());
   }

   @Test
   public void otherStorageSettingOffersToMoveFiles() throws Exception {
      ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
      final RadioDatabase database = laterStart();
      setting("sd_storage");
      Starter starter = Robolectric.buildActivity(Starter.class).setup().get();
      // sd_storage asks for external storage while the files are on the device, so Starter offers
      // to move them.
      final AlertDialog move = dialog(null, "Move the database files to the external drive?");
      click(move, DialogInterface.BUTTON_NEGATIVE);
      opensMain(starter);
      assertEquals(0, database.getStorageLocation());
      starter = Robolectric.buildActivity(Starter.class).setup().get();
      click(dialog(move, "Move the database files to the external drive?"), DialogInterface.BUTTON_POSITIVE);
      opensMain(starter);
      // Accepting moves the files: location becomes 1, and "RLDB.s3db" exists only under the
      // external files directory.
      assertEquals(1, database.getStorageLocation());
      assertTrue(new File(context().getExternalFilesDir(null), "RLDB.s3db").exists());
      assertFalse(new File(context().getFilesDir(), "RLDB.s3db").exists());
   }

   private static Context context() {
      return RuntimeEnvironment.getApplication();
   }

   private static Intent opensMain(final Starter starter) {
      final Intent main = TestSupport.waitForStartedActivity(starter);
      assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
      return main;
   }

   private static void acceptEula() {
      eulaPreferences().edit().putBoolean("eula.accepted", true).commit();
   }

   private static SharedPreferences eulaPreferences() {
      return context().getSharedPreferences("eula", Context.MODE_PRIVATE);
   }

   private static void setting(final String key) {
      PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean(key, true).commit();
   }

   // EULA accepted before and station data installed at version 1.
   private static RadioDatabase laterStart() throws Exception {
      final RadioDatabase database = TestSupport.installStationData();
      acceptEula();
      TestSupport.bindable(DatabaseService.class);
      return database;
   }

   private static int version(final RadioDatabase database) throws Exception {
      // Opens the file read-only and returns SQLite's stored version, the number that installs and
      // upgrades change.
      final SQLiteDatabase db = SQLiteDatabase.openDatabase(database.getDatabaseFile(RadioDatabase.DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
      final int version = db.getVersion();
      db.close();
      return version;
   }

   /**
    * Each wait passes the last dialog seen so the same one is not returned again; earlier dialogs
    * with other messages are skipped.
    */
   private static AlertDialog dialog(final AlertDialog previous, final String message) {
      AlertDialog dialog = TestSupport.waitForDialog(previous);
      while (!TestSupport.message(dialog).startsWith(message)) {
         dialog = TestSupport.waitForDialog(dialog);
      }
      return dialog;
   }

   /**
    * Idles after the click so the handlers and the work they post run before the next assertion.
    */
   private static void click(final AlertDialog dialog, final int button) {
      dialog.getButton(button).performClick();
      TestSupport.idle();
   }
}
