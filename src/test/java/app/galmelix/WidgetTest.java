/*
 * Robolectric tests of the home-screen widget and WidgetUpdateService: browsing favorites, play,
 * pause and stop through MPlayer, a stream that cannot be played, favorites changed in the app,
 * and widget deletion. Robolectric records started services instead of running them, so deliver()
 * drains that queue and passes each WidgetUpdateService intent to the one service instance that
 * addWidget creates. press clicks a view in the widget layout that the shadow AppWidgetManager
 * holds, then delivers. The tests also read the service's player and widgetViews fields directly.
 */
package app.galmelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
   private Application app;
   private WidgetUpdateService service;

   @Before
   public void setUp() {
      // a bind without BIND_AUTO_CREATE then stays unanswered while MPlayer is not running, as on a phone
      System.setProperty("robolectric.bindRealServices", "true");
      app = RuntimeEnvironment.getApplication();
   }

   @After
   public void tearDown() {
      // Cleared after each test, so the setting does not carry over to other test classes in the
      // same JVM.
      System.clearProperty("robolectric.bindRealServices");
   }

   @Test
   public void newWidgetShowsFirstFavoriteAndBrowsesAround() throws Exception {
      // Favorites are added in the order 4, 5, 2, and the widget lists them in that order; next
      // wraps from the last to the first, and prev from the first to the last.
      favorites(TestSupport.installStationData(), 4, 5, 2);
      final int id = addWidget();
      assertShows(id, "Capitol Country 104.5", "Country");
      press(id, R.id.widget_next_button);
      assertShows(id, "Lincoln Jazz 91.9", "Jazz");
      press(id, R.id.widget_next_button);
      assertShows(id, "WTAX", "News/Talk");
      press(id, R.id.widget_next_button);
      assertShows(id, "Capitol Country 104.5", "Country");
      press(id, R.id.widget_prev_button);
      assertShows(id, "WTAX", "News/Talk");
   }

   @Test
   public void withoutFavoritesWidgetShowsPlaceholderAndButtonsDoNothing() throws Exception {
      TestSupport.installStationData();
      final int id = addWidget();
      // With no favorites the widget shows a placeholder, and play creates no player.
      assertShows(id, "No Favorites", "");
      press(id, R.id.widget_next_button);
      press(id, R.id.widget_play_button);
      TestSupport.idle();
      assertShows(id, "No Favorites", "");
      assertNull(service.player);
   }

   @Test
   public void playStartsPlayerThenPausesResumesAndStops() throws Exception {
      favorites(TestSupport.installStationData(), 4, 1);
      // Both stream URLs get a 600000 ms length, so the shadow player can prepare them.
      streams("wspf.mp3", "wccy.mp3");
      final int id = addWidget();
      press(id, R.id.widget_next_button);
      final MPlayer player = play(id);
      TestSupport.waitForState(player, MPlayer.STATE_PLAYING);
      TestSupport.idle();
      // While a stream plays, the second line shows the station's frequency instead of its genre,
      // and the play button shows the pause icon.
      assertShows(id, "Prairie Rock 97.5", "97.5");
      assertEquals(R.drawable.pause, icon(id));
      press(id, R.id.widget_play_button);
      TestSupport.idle();
      assertEquals(MPlayer.STATE_PAUSED, player.getState());
      assertEquals(R.drawable.play, icon(id));
      press(id, R.id.widget_play_button);
      TestSupport.idle();
      assertEquals(MPlayer.STATE_PLAYING, player.getState());
      assertEquals(R.drawable.pause, icon(id));
      press(id, R.id.widget_stop_button);
      TestSupport.idle();
      assertEquals(MPlayer.STATE_STOPPED, player.getState());
      // Stop brings the widget back to the first favorite, with its genre.
      assertShows(id, "Capitol Country 104.5", "Country");
      // the stopped MPlayer has been destroyed: playing again must create a new one
      final MPlayer second = play(id);
      assertNotSame(player, second);
      TestSupport.waitForState(second, MPlayer.STATE_PLAYING);
      TestSupport.idle();
      assertShows(id, "Capitol Country 104.5", "104.5");
   }

   @Test
   public void streamThatCannotBeResolvedShowsErrorAndFirstFavorite() throws Exception {
      final RadioDatabase database = TestSupport.installStationData();
      favorites(database, 4);
      // A custom stream whose .pls URL the server cannot resolve is added after favorite 4, so
      // next selects it.
      database.addCustomStream("Missing", 0, "http://stations.example/streams/missing.pls");
      final int id = addWidget();
      press(id, R.id.widget_next_button);
      assertShows(id, "Missing", "Rock");
      play(id);
      // The error arrives from another thread, so the looper is run until a toast appears, for at
      // most about ten seconds.
      for (int i = 0; i < 1000 && ShadowToast.getTextOfLatestToast() == null; i++) {
         TestSupport.idle();
         Thread.sleep(10);
      }
      assertEquals("Error playing stream", ShadowToast.getTextOfLatestToast());
      // After the failure the widget falls back to the first favorite.
      assertShows(id, "Capitol Country 104.5", "Country");
   }

   @Test
   public void widgetAddedWhilePlayerRunsShowsItsStation() throws Exception {
      favorites(TestSupport.installStationData(), 4);
      streams("wspf.mp3");
      final MPlayer player = TestSupport.bindable(MPlayer.class);
      // The player starts before any widget exists; a new widget picks up the current stream, and
      // once it is paused every widget shows the play icon.
      player.startStream(new StationStream("http://stations.example/streams/wspf.mp3", StreamType.MP3, "Prairie Rock 97.5", "97.5", 0, true));
      TestSupport.waitForState(player, MPlayer.STATE_PLAYING);
      final int playing = addWidget();
      assertShows(playing, "Prairie Rock 97.5", "97.5");
      player.pausePlayback();
      TestSupport.idle();
      final int paused = addWidget();
      assertShows(paused, "Prairie Rock 97.5", "97.5");
      assertEquals(R.drawable.play, icon(paused));
      assertEquals(R.drawable.play, icon(playing));
   }

   @Test
   public void favoritesChangedInAppChangeWidgetList() throws Exception {
      final RadioDatabase database = TestSupport.installStationData();
      favorites(database, 4);
      final int id = addWidget();
      // Favorites changed through RadioDatabase reach the widget after the looper runs; removing
      // the favorite on screen moves the widget to the first one, and with a single favorite next
      // stays on it.
      database.addFavorite(5);
      TestSupport.idle();
      press(id, R.id.widget_next_button);
      assertShows(id, "Lincoln Jazz 91.9", "Jazz");
      database.removeFavorite(5);
      TestSupport.idle();
      assertShows(id, "Capitol Country 104.5", "Country");
      press(id, R.id.widget_next_button);
      assertShows(id, "Capitol Country 104.5", "Country");
   }

   @Test
   public void deletedWidgetLosesItsController() throws Exception {
      favorites(TestSupport.installStationData(), 4);
      final int kept = addWidget();
      final int deleted = addWidget();
      final Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED);
      intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, deleted);
      // The deleted broadcast goes through PlayWidget.onReceive, whose service start deliver()
      // then hands on.
      new PlayWidget().onReceive(app, intent);
      deliver();
      assertFalse(service.widgetViews.containsKey(deleted));
      assertTrue(service.widgetViews.containsKey(kept));
   }

   @Test
   public void serviceRestartedWithoutWidgetsIgnoresPlayAndUnbindsWhenDestroyed() throws Exception {
      favorites(TestSupport.installStationData(), 4);
      final ServiceController<WidgetUpdateService> controller = Robolectric.buildService(WidgetUpdateService.class).create();
      service = controller.get();
      // A service started without widgets gets a start-play command for widget id 7, which it
      // never created, and ignores it: no player appears.
      service.onStartCommand(new Intent(app, WidgetUpdateService.class).setAction(WidgetUpdateService.ACTION_COMMAND)
            .putExtra(WidgetUpdateService.KEY_COMMAND, WidgetUpdateService.COMMAND_STARTPLAY).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7), 0, 1);
      TestSupport.idle();
      assertNull(service.player);
      controller.destroy();
      // Destroying the service unbinds its serviceConnection.
      assertTrue(shadowOf(app).getUnboundServiceConnections().contains(service.serviceConnection));
   }

   private static void favorites(final RadioDatabase database, final int... stations) {
      // The user database must be attached before favorites can be added.
      database.attachUserData();
      for (int station : stations) {
         database.addFavorite(station);
      }
   }

   private static void streams(final String... files) {
      for (String file : files) {
         ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://stations.example/streams/" + file), new ShadowMediaPlayer.MediaInfo(600000, 0));
      }
   }

   private int addWidget() {
      // The service is created once per test, before the widget, so the update intents from
      // createWidget have somewhere to go.
      if (service == null) service = Robolectric.buildService(WidgetUpdateService.class).create().get();
      final int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(PlayWidget.class, R.layout.widget_layout);
      deliver();
      return id;
   }

   private MPlayer play(final int id) {
      press(id, R.id.widget_play_button);
      // Runs the looper at most 100 times and returns null if the service has made no player by
      // then.
      for (int i = 0; i < 100 && service.player == null; i++) {
         TestSupport.idle();
      }
      return service.player;
   }

   private void press(final int id, final int button) {
      shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id).findViewById(button).performClick();
      deliver();
   }

   private void deliver() {
      for (Intent intent = shadowOf(app).getNextStartedService(); intent != null; intent = shadowOf(app).getNextStartedService()) {
         // Intents for other services are dropped; each intent is delivered with start id 1.
         if (intent.getComponent().getClassName().equals(WidgetUpdateService.class.getName())) {
            service.onStartCommand(intent, 0, 1);
         }
      }
   }

   private void assertShows(final int id, final String station, final String genre) {
      assertEquals(station, text(id, R.id.widget_station_text));
      assertEquals(genre, text(id, R.id.widget_genre_text));
   }

   private int icon(final int id) {
      final ImageView button = (ImageView) shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id).findViewById(R.id.widget_play_button);
      // Returns the resource id the play button's drawable was made from, such as R.drawable.play
      // or R.drawable.pause.
      return shadowOf(button.getDrawable()).getCreatedFromResId();
   }

   private String text(final int id, final int view) {
      return String.valueOf(((TextView) shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id).findViewById(view)).getText());
   }
}
