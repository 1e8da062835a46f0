/*
 * Each test builds the same scene through open: station data installed by TestSupport with
 * favorites 10 and 6 plus one custom stream, a bindable MPlayer, and FavoritesActivity set up
 * under MainActivity. Taps go through the ListView's item-click path, so the adapter's tags,
 * positions and ids are exercised. The play tests register ShadowMediaPlayer info for a URL before
 * tapping its row, and the error test leaves one stream unregistered.
 */
package app.galmelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
   /**
    * Registered before tapping Rose City Rock, whose details intent carries id 10.
    */
   private static final String KRCR = "http://stations.example/streams/krcr.mp3";
   /**
    * Must equal the URL given to addCustomStream, so the media info registered for it is found.
    */
   private static final String CUSTOM = "http://custom.example/night.mp3";

   /**
    * Shared by the helpers and set fresh by open in every test.
    */
   private MPlayer player;
   private MainActivity main;
   private ActivityController<FavoritesActivity> controller;

   private FavoritesActivity open() throws Exception {
      // The installed database is filled and closed again, so the activity works with its own
      // connection.
      final RadioDatabase database = TestSupport.installStationData();
      database.attachUserData();
      database.addFavorite(10);
      database.addFavorite(6);
      database.addCustomStream("Night Mix", 3, CUSTOM);
      database.closeDatabase();
      // The returned MPlayer is the instance whose state the tests assert on.
      player = TestSupport.bindable(MPlayer.class);
      main = Robolectric.buildActivity(MainActivity.class).setup().get();
      controller = Robolectric.buildActivity(FavoritesActivity.class, new Intent(main, FavoritesActivity.class));
      // The parent is set before setup, so the child activity can change MainActivity's tab label.
      shadowOf(controller.get()).setParent(main);
      controller.setup();
      // Lets queued UI work run, so the list has its rows before any lookup.
      TestSupport.idle();
      return controller.get();
   }

   private static View row(final FavoritesActivity activity, final String name) {
      final ListView list = activity.getListView();
      for (int i = 0; i < list.getChildCount(); i++) {
         // Rows are matched by the name in their FavoriteViewHolder tag; only rows currently laid
         // out as children are searched.
         if (((FavoriteViewHolder) list.getChildAt(i).getTag()).name.equals(name)) return list.getChildAt(i);
      }
      throw new AssertionError("no row " + name);
   }

   private static void tap(final FavoritesActivity activity, final String name) {
      final ListView list = activity.getListView();
      final View view = row(activity, name);
      final int position = list.getPositionForView(view);
      // Uses the row's real position and id, the same route a user tap takes into onListItemClick.
      list.performItemClick(view, position, list.getItemIdAtPosition(position));
   }

   private static int child(final FavoritesActivity activity, final int id) {
      // The displayed child, 0 or 1, stands for the control state being asserted.
      return ((ViewAnimator) activity.findViewById(id)).getDisplayedChild();
   }

   private static int streamingIcon(final FavoritesActivity activity, final String name) {
      return row(activity, name).findViewById(R.id.image_favorite_streaming).getVisibility();
   }

   @Test
   public void tappedFavoritePlaysWithPanelControlsAndNowPlayingTab() throws Exception {
      final FavoritesActivity activity = open();
      // Two favorites plus the custom stream give three rows.
      assertEquals(3, activity.getListView().getChildCount());
      ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(KRCR), new ShadowMediaPlayer.MediaInfo(60000, 0));
      ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CUSTOM), new ShadowMediaPlayer.MediaInfo(60000, 0));
      tap(activity, "Rose City Rock");
      // The state is PREPARING right after the tap; PLAYING arrives later, so the test waits for
      // it.
      assertEquals(MPlayer.STATE_PREPARING, player.getState());
      assertEquals(1, child(activity, R.id.switcher_favorites_playing));
      assertEquals(0, child(activity, R.id.switcher_preparing));
      TestSupport.waitForState(player, MPlayer.STATE_PLAYING);
      assertEquals(1, child(activity, R.id.switcher_preparing));
      assertEquals(1, child(activity, R.id.switcher_playing_play));
      assertEquals(View.VISIBLE, streamingIcon(activity, "Rose City Rock"));
      // Only the row whose stream is playing shows the streaming icon.
      assertEquals(View.INVISIBLE, streamingIcon(activity, "Classical Public Radio"));
      assertEquals(View.INVISIBLE, streamingIcon(activity, "Night Mix"));
      // The parent's tab reads Now Playing while a stream runs and goes back to Favorites after
      // stop.
      assertEquals("Now Playing", main.favoritesTabHolder.text.getText().toString());
      assertEquals("99.5", ((TextView) activity.findViewById(R.id.text_playing_song)).getText().toString());

      activity.findViewById(R.id.button_playing_pause).performClick();
      // Pause flips the play switcher to 0 and play flips it back to 1, tracking PAUSED and
      // PLAYING.
      assertEquals(MPlayer.STATE_PAUSED, player.getState());
      assertEquals(0, child(activity, R.id.switcher_playing_play));
      activity.findViewById(R.id.button_playing_play).performClick();
      assertEquals(MPlayer.STATE_PLAYING, player.getState());
      assertEquals(1, child(activity, R.id.switcher_playing_play));

      activity.findViewById(R.id.button_playing_info).performClick();
      // getNextStartedActivity returns the intent that the info button started, taking it off the
      // queue.
      final Intent details = shadowOf(activity).getNextStartedActivity();
      assertEquals(StationDetails.class.getName(), details.getComponent().getClassName());
      assertEquals(10, details.getIntExtra("id", -1));

      // After switching to the custom stream, the info button is invisible and the streaming icon
      // moves to that row.
      tap(activity, "Night Mix");
      TestSupport.waitForState(player, MPlayer.STATE_PLAYING);
      assertEquals(View.INVISIBLE, activity.findViewById(R.id.button_playing_info).getVisibility());
      assertEquals(View.VISIBLE, streamingIcon(activity, "Night Mix"));
      assertEquals(View.INVISIBLE, streamingIcon(activity, "Rose City Rock"));

      activity.findViewById(R.id.button_playing_stop).performClick();
      // Stop's effects are posted, so idle runs them before the asserts.
      TestSupport.idle();
      assertEquals(MPlayer.STATE_STOPPED, player.getState());
      assertEquals(0, child(activity, R.id.switcher_favorites_playing));
      assertEquals("Favorites", main.favoritesTabHolder.text.getText().toString());
   }

   @Test
   public void favoriteWhoseStreamCannotBeOpenedShowsErrorAndNextPlays() throws Exception {
      final FavoritesActivity activity = open();
      // Favorite 3 is added directly in the database; the pause and resume reload the list so Hits
      // 101 appears.
      activity.database.addFavorite(3);
      controller.pause().resume();
      TestSupport.idle();
      // Only Rose City Rock's URL is registered, so Hits 101's stream cannot be prepared and the
      // player ends in STOPPED.
      ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(KRCR), new ShadowMediaPlayer.MediaInfo(60000, 0));
      tap(activity, "Hits 101");
      TestSupport.waitForState(player, MPlayer.STATE_STOPPED);
      TestSupport.idle();
      // After idle, the toast, the closed panel and the reset tab label are all visible.
      assertEquals("Error playing stream", ShadowToast.getTextOfLatestToast());
      assertEquals(0, child(activity, R.id.switcher_favorites_playing));
      assertEquals("Favorites", main.favoritesTabHolder.text.getText().toString());
      // A later tap still reaches PLAYING, so the player is usable again after the error.
      tap(activity, "Rose City Rock");
      TestSupport.waitForState(player, MPlayer.STATE_PLAYING);
   }

   @Test
   public void editShowsDeleteButtonsDeleteRemovesRowDoneHidesThem() throws Exception {
      final FavoritesActivity activity = open();
      // Edit flips every row's delete animator to child 1, and Done flips them back to 0.
      activity.findViewById(R.id.button_favorites_edit).performClick();
      final ListView list = activity.getListView();
      for (int i = 0; i < list.getChildCount(); i++) {
         assertEquals(1, ((ViewAnimator) list.getChildAt(i).findViewById(R.id.animator_favorite_delete)).getDisplayedChild());
      }
      row(activity, "Rose City Rock").findViewById(R.id.button_favorite_delete).performClick();
      TestSupport.idle();
      // The adapter count is checked because the removal shows up through the reloaded adapter.
      assertEquals(2, list.getAdapter().getCount());
      // Deleting Rose City Rock removes station 10 and leaves favorite 6.
      assertFalse(activity.database.isFavorite(10));
      assertTrue(activity.database.isFavorite(6));
      activity.findViewById(R.id.button_favorites_done).performClick();
      for (int i = 0; i < list.getChildCount(); i++) {
         assertEquals(0, ((ViewAnimator) list.getChildAt(i).findViewById(R.id.animator_favorite_delete)).getDisplayedChild());
      }
   }

   @Test
   public void volumeBarSetsAndFollowsMusicVolume() throws Exception {
      final FavoritesActivity activity = open();
      final AudioManager audio = activity.audioManager;
      final SeekBar bar = (SeekBar) activity.findViewById(R.id.volume_bar);
      // The bar's range equals the music stream's maximum, and its progress starts at the current
      // volume.
      assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
      assertEquals(audio.getStreamVolume(AudioManager.STREAM_MUSIC), bar.getProgress());
      // A change not made by the user leaves the volume where it was, still equal to the bar's
      // unchanged progress.
      activity.onProgressChanged(bar, 2, false);
      assertEquals(bar.getProgress(), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
      // A change made by the user sets the music volume to exactly the reported value.
      activity.onProgressChanged(bar, 5, true);
      assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
      audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
      // The volume changes outside the bar and the broadcast is sent, so after idle the bar
      // follows to 3.
      activity.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
      TestSupport.idle();
      assertEquals(3, bar.getProgress());
   }

   @Test
   public void addSavesCustomStreamAndWarnsOnEmptyField() throws Exception {
      final FavoritesActivity activity = open();
      activity.findViewById(R.id.button_favorites_add).performClick();
      final Intent intent = shadowOf(activity).getNextStartedActivity();
      assertEquals(CustomStreamActivity.class.getName(), intent.getComponent().getClassName());
      // Paused as if the started form covered it; the later resume reloads the rows.
      controller.pause();

      final CustomStreamActivity empty = Robolectric.buildActivity(CustomStreamActivity.class, intent).setup().get();
      ((EditText) empty.findViewById(R.id.text_new_name)).setText("Late Jazz");
      // With only the name filled, the form shows a warning dialog and stays open.
      empty.findViewById(R.id.button_new_ok).performClick();
      final AlertDialog warning = TestSupport.waitForDialog(null);
      assertEquals("Not all fields have been filled", String.valueOf(shadowOf(warning).getTitle()));
      assertFalse(empty.isFinishing());

      final CustomStreamActivity form = Robolectric.buildActivity(CustomStreamActivity.class, intent).setup().get();
      ((EditText) form.findViewById(R.id.text_new_name)).setText("Late Jazz");
      ((EditText) form.findViewById(R.id.text_new_stream)).setText("http://custom.example/jazz.mp3");
      ((Spinner) form.findViewById(R.id.spinner_new_genre)).setSelection(3);
      form.findViewById(R.id.button_new_ok).performClick();
      // With all fields filled, the form finishes with RESULT_SAVED.
      assertTrue(form.isFinishing());
      assertEquals(CustomStreamActivity.RESULT_SAVED, shadowOf(form).getResultCode());
      controller.resume();
      TestSupport.idle();
      // The new row shows spinner index 3 as the genre Jazz.
      assertEquals("Jazz", ((TextView) row(activity, "Late Jazz").findViewById(R.id.text_favorite_genre)).getText().toString());
   }
}
