/*
 * Robolectric tests of the station-data lifecycle: the first-start download through Starter, the
 * prompt for newer versions, update failures reported to a ResultListener, the upgrade of a
 * version-1 user database, and moving the database files between internal and external storage.
 * Each test first sets up state through TestSupport, such as the server's version, installed
 * databases or a bindable DatabaseService, and only then launches activities. Downloads and
 * transfers finish on other threads, so the tests poll dialogs and the main looper instead of
 * asserting right away. Results are read back from disk with version(), which reports each file's
 * SQLite user_version.
 */
package app.galmelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;

import jps.update.InitializationException;
import jps.update.ResultListener;
import jps.update.UpdateConfig;
import jps.update.UpdateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StationDataTest {
   /**
    * Name of the user database as passed to RadioDatabase.getDatabaseFile; the storage test checks
    * for it on disk with a ".s3db" suffix.
    */
   private static final String USER_DATA = "jps_rl_user_data";
   private final Application app = RuntimeEnvironment.getApplication();

   @Test
   public void firstStartDownloadsStationDataWithProgressAndCreatesUserData() throws Exception {
      // The server runs at version 1 and no database is installed yet, so Starter shows a dialog
      // first and clicking its positive button starts the download; null means any showing
      // AlertDialog qualifies.
      TestSupport.server(1);
      TestSupport.bindable(DatabaseService.class);
      final Starter starter = Robolectric.buildActivity(Starter.class).setup().get();
      TestSupport.waitForDialog(null).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      // Starter starting its next activity marks the end of its work; idle() then runs the
      // callbacks still queued on the main looper, so the progress dialog's final state can be
      // read.
      TestSupport.waitForStartedActivity(starter);
      TestSupport.idle();
      final ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
      assertEquals(100, progress.getProgress());
      assertFalse(progress.isShowing());
      // The station database takes the server's version, 1, while the user database is created at
      // version 2 whatever the server holds.
      assertEquals(1, version(RadioDatabase.DB_NAME));
      assertEquals(2, version(USER_DATA));
   }

   @Test
   public void newerVersionIsDownloadedOnYesAndKeptOnNo() throws Exception {
      // installStationData leaves version 1 installed; setting the server to 2 makes that copy out
      // of date.
      TestSupport.installStationData();
      TestSupport.server(2);
      // With the EULA flag already set, the only dialog Starter shows is the update prompt.
      acceptEula();
      // Declining keeps version 1; the next launch prompts again, so the refusal is not
      // remembered, and accepting downloads version 2.
      answerPrompt(DialogInterface.BUTTON_NEGATIVE);
      assertEquals(1, version(RadioDatabase.DB_NAME));
      answerPrompt(DialogInterface.BUTTON_POSITIVE);
      assertEquals(2, version(RadioDatabase.DB_NAME));
   }

   @Test
   public void noPromptForSameVersionOrWithAutoUpdate() throws Exception {
      TestSupport.installStationData();
      acceptEula();
      // Installed and served versions are both 1, so Starter moves on with no dialog at all.
      TestSupport.waitForStartedActivity(launch());
      assertNull(ShadowDialog.getLatestDialog());
      TestSupport.server(2);
      // With auto_update on, the newer server version is fetched without a prompt, and the latest
      // dialog is the progress dialog rather than an AlertDialog.
      PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("auto_update", true).commit();
      TestSupport.waitForStartedActivity(launch());
      assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
      assertEquals(2, version(RadioDatabase.DB_NAME));
   }

   @Test
   public void unreachableUnparsableOrUnmatchedDistroListIsInitializationError() throws Exception {
      // Three failures: a list URL the server does not serve, a URL that returns a database file
      // instead of an update list, and a set name ("iPhone") the list does not contain.
      TestSupport.server(1);
      final Recorder missing = new Recorder();
      new RadioDatabase(app).runUpdate(RadioDatabase.DB_NAME,
               new UpdateManager("http://stations.example/update/missing.xml", TestSupport.config()), missing);
      final Recorder unparsable = new Recorder();
      new RadioDatabase(app).runUpdate(RadioDatabase.DB_NAME,
               new UpdateManager("http://stations.example/update/RLDB.s3db", TestSupport.config()), unparsable);
      final UpdateConfig other = new UpdateConfig("RadioLocatorDatabase");
      other.setSetName("iPhone");
      final Recorder unknownSet = new Recorder();
      new RadioDatabase(app).runUpdate(RadioDatabase.DB_NAME, new UpdateManager(TestSupport.LIST_URL, other), unknownSet);
      assertTrue(missing.await() instanceof InitializationException);
      assertTrue(unparsable.await() instanceof InitializationException);
      assertTrue(unknownSet.await() instanceof InitializationException);
      // None of the failed runs leaves a station database file behind.
      assertFalse(new RadioDatabase(app).databaseExists(RadioDatabase.DB_NAME));
   }

   @Test
   public void userDataVersion1IsUpgradedKeepingFavorites() throws Exception {
      final RadioDatabase database = TestSupport.installStationData();
      final File file = database.getDatabaseFile(USER_DATA);
      // The version-2 user database made by installStationData is replaced by a hand-built
      // version-1 schema: favorites hold only a station_id and an is_custom flag, and custom
      // streams sit in their own table.
      assertTrue(file.delete());
      final SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
      old.execSQL("CREATE TABLE favorites (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, station_id INTEGER NOT NULL, is_custom INTEGER DEFAULT '0' NOT NULL)");
      old.execSQL("CREATE TABLE custom_streams (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, streamurl TEXT NULL, name TEXT NULL, genre_id INTEGER DEFAULT '1' NULL)");
      old.execSQL("INSERT INTO custom_streams (streamurl, name, genre_id) VALUES ('http://my.example/s.mp3', 'My Stream', 4)");
      // The first favorite points at custom stream 1, the only row in custom_streams; the second
      // points at station 2.
      old.execSQL("INSERT INTO favorites (station_id, is_custom) VALUES (1, 1)");
      old.execSQL("INSERT INTO favorites (station_id, is_custom) VALUES (2, 0)");
      old.setVersion(1);
      old.close();
      // createUserDataDb finds version 1 and upgrades the file to 2 instead of recreating it,
      // which is why both favorites survive.
      database.createUserDataDb();
      assertEquals(2, version(USER_DATA));
      database.attachUserData();
      final Cursor favorites = database.getFavoriteCursor();
      assertEquals(2, favorites.getCount());
      // The custom stream comes first, with its genre_id 4 shown by name as "Jazz"; station 2
      // follows as "WTAX".
      assertEquals("My Stream", favorites.getString(favorites.getColumnIndex("name")));
      assertEquals("Jazz", favorites.getString(favorites.getColumnIndex("genre")));
      favorites.moveToNext();
      assertEquals("WTAX", favorites.getString(favorites.getColumnIndex("name")));
      favorites.close();
      database.closeDatabase();
   }

   @Test
   public void sdStorageMovesDatabaseFilesOutAndBack() throws Exception {
      TestSupport.installStationData();
      // The drive must read as mounted before the preference is changed, or the move is refused,
      // as the next test shows.
      ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
      final SharedPreferences prefs = optionsPreferences();
      prefs.edit().putBoolean("sd_storage", true).commit();
      waitForTransfer();
      final RadioDatabase moved = new RadioDatabase(app);
      // Location 1 is external storage and 0 internal, as the file checks on either side of each
      // move show.
      assertEquals(1, moved.getStorageLocation());
      assertTrue(new File(app.getExternalFilesDir(null), "RLDB.s3db").exists());
      assertFalse(new File(app.getFilesDir(), "RLDB.s3db").exists());
      moved.attachUserData();
      // Reading station 1 from the moved file shows it is still a working database.
      final Cursor station = moved.getStation(1);
      assertEquals("WSPF", station.getString(station.getColumnIndex("callsign")));
      station.close();
      moved.closeDatabase();
      prefs.edit().putBoolean("sd_storage", false).commit();
      waitForTransfer();
      assertEquals(0, new RadioDatabase(app).getStorageLocation());
      // The move back also carries the user database, not only the station database.
      assertTrue(new File(app.getFilesDir(), USER_DATA + ".s3db").exists());
      assertFalse(new File(app.getExternalFilesDir(null), USER_DATA + ".s3db").exists());
   }

   @Test
   public void sdStorageWithoutMountedDriveIsTurnedBackOff() throws Exception {
      TestSupport.installStationData();
      // With no drive mounted the app shows an error dialog, switches the preference back off and
      // leaves both databases in internal storage.
      ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
      final SharedPreferences prefs = optionsPreferences();
      prefs.edit().putBoolean("sd_storage", true).commit();
      assertEquals("No external drives are mounted", TestSupport.message(TestSupport.waitForDialog(null)));
      assertFalse(prefs.getBoolean("sd_storage", true));
      assertEquals(0, new RadioDatabase(app).getStorageLocation());
      assertTrue(new RadioDatabase(app).databasesExist());
   }

   /**
    * Opens the file directly and read-only and returns SQLite's user_version, the value setVersion
    * writes.
    */
   private int version(final String name) throws Exception {
      final SQLiteDatabase db = SQLiteDatabase.openDatabase(new RadioDatabase(app).getDatabaseFile(name).getPath(), null,
               SQLiteDatabase.OPEN_READONLY);
      final int version = db.getVersion();
      db.close();
      return version;
   }

   /**
    * Sets the accepted flag in the private "eula" preferences, so the tests' launches reach the
    * update logic instead of stopping at an earlier dialog.
    */
   private void acceptEula() {
      app.getSharedPreferences("eula", Context.MODE_PRIVATE).edit().putBoolean("eula.accepted", true).commit();
   }

   /**
    * Registers DatabaseService for bindService again before each launch and returns a fresh
    * Starter, so every call is a new start of the app.
    */
   private static Starter launch() {
      TestSupport.bindable(DatabaseService.class);
      return Robolectric.buildActivity(Starter.class).setup().get();
   }

   private static void answerPrompt(final int button) {
      // ShadowDialog keeps reporting a dialog after it has been answered, so the previous prompt
      // is passed on to keep a second call from returning the first prompt.
      final Dialog previous = ShadowDialog.getLatestDialog();
      final Starter starter = launch();
      final AlertDialog prompt = TestSupport.waitForDialog(previous instanceof AlertDialog ? (AlertDialog) previous : null);
      assertEquals("An update is available for the stations database, would you like to download it now?", TestSupport.message(prompt));
      prompt.getButton(button).performClick();
      // Waiting for Starter's next activity means an accepted download has finished before the
      // caller checks the version.
      TestSupport.waitForStartedActivity(starter);
   }

   /**
    * Creates the Preferences activity with a parent activity and returns the SharedPreferences of
    * its PreferenceManager; the tests commit sd_storage through these and then expect a transfer
    * dialog or an error dialog.
    */
   private static SharedPreferences optionsPreferences() {
      final Activity main = Robolectric.buildActivity(Activity.class).setup().get();
      final Preferences options = Robolectric.buildActivity(Preferences.class).create().get();
      shadowOf(options).setParent(main);
      return options.getPreferenceManager().getSharedPreferences();
   }

   /**
    * Polls at most 1000 times with 10 ms sleeps, about ten seconds, running the main looper each
    * time so a dismiss posted by the transfer thread is delivered.
    */
   private static void waitForTransfer() throws InterruptedException {
      final Dialog dialog = ShadowDialog.getLatestDialog();
      assertTrue(dialog instanceof ProgressDialog);
      for (int i = 0; i < 1000 && dialog.isShowing(); i++) {
         TestSupport.idle();
         Thread.sleep(10);
      }
      assertFalse(dialog.isShowing());
   }

   /**
    * Records the outcome of an update run; success is stored as an IllegalStateException so that
    * await returns non-null either way, and an unexpected success fails the instanceof
    * InitializationException checks. The field is volatile because the callbacks arrive on another
    * thread while the test thread polls.
    */
   static final class Recorder implements ResultListener {
      private volatile Exception error;

      @Override
      public void onSuccess() {
         error = new IllegalStateException("no error");
      }

      @Override
      public void onError(final Exception cause) {
         error = cause;
      }

      /**
       * Polls for up to about ten seconds and returns null if neither callback has run by then.
       */
      Exception await() throws InterruptedException {
         for (int i = 0; i < 1000 && error == null; i++) {
            Thread.sleep(10);
         }
         return error;
      }
   }
}
