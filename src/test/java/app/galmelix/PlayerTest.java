/*
 * Robolectric tests of the MPlayer service. They cover MP3 playback through the shadow
 * MediaPlayer, playlist resolution, the TYPE_AAC path and the fallback to it after an error,
 * playback timeouts with their alert screen, pausing for phone calls, and control by broadcast.
 * media() registers a stream with ShadowMediaPlayer and TestSupport.server serves the other test
 * files, while startStream begins playback. settle() waits for a player state and then drains the
 * main looper while holding the player's lock, so listener calls made on worker threads have
 * finished before anything is asserted. Recorder keeps those calls in order so a test can compare
 * the whole sequence as one string.
 */
package app.galmelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
   /**
    * Base for every test stream. The playlist test expects the playlist named "wtax.pls" to
    * resolve to "wtax.mp3" under this same base.
    */
   private static final String STREAMS = "http://stations.example/streams/";

   static final class Recorder implements PlaybackListener {
      /**
       * Synchronized because the player calls listeners from worker threads as well as from the
       * main thread.
       */
      final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

      public void onPlaybackStarted() { calls.add("started"); }
      public void onPlaybackPaused() { calls.add("paused"); }
      public void onPlaybackResumed() { calls.add("resumed"); }
      public void onPlaybackStopped() { calls.add("stopped"); }
      public void onPlaybackPreparing() { calls.add("preparing"); }
      public void onPlaybackError() { calls.add("error"); }
      public void onPlaybackTerminated() { calls.add("terminated"); }
      public boolean isActive() { return true; }
   }

   private static void media(final String url, final int preparationDelay) {
      // Each stream gets a duration of 600000 ms plus the given preparation delay. A delay of -1
      // keeps ShadowMediaPlayer in PREPARING until the test acts, which the error test relies on.
      ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(600000, preparationDelay));
   }

   private static StationStream stream(final String file, final StreamType type) {
      // The file name doubles as the stream's display name, which is why the MP3 test finds
      // "wspf.mp3" as the notification title.
      return new StationStream(STREAMS + file, type, file, "1.0", 0, true);
   }

   /**
    * Waiting for the state alone is not enough: listener calls may still be running. Taking the
    * player's monitor blocks until the worker leaves its locked section.
    */
   private static void settle(final MPlayer player, final int state) {
      TestSupport.waitForState(player, state);
      // a transition made on a worker thread finishes its listener calls inside the player's lock
      synchronized (player) {
         TestSupport.idle();
      }
   }

   /**
    * Depth-first search for a TextView whose text equals the given text exactly. A hidden match
    * counts as not found, and the search goes on through later siblings.
    */
   private static View shown(final View view, final String text) {
      if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view.isShown() ? view : null;
      for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
         final View found = shown(((ViewGroup) view).getChildAt(i), text);
         if (found != null) return found;
      }
      return null;
   }

   /**
    * The player posts its notification under the id R.string.player_notification_id, which is also
    * its foreground notification id.
    */
   private static Notification note() {
      final Object manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
      return shadowOf((NotificationManager) manager).getNotification(R.string.player_notification_id);
   }

   private static SharedPreferences prefs() {
      return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
   }

   /**
    * Shared starting point: registers the MP3 with no preparation delay, so it prepares at once,
    * then waits for STATE_PLAYING.
    */
   private static MPlayer playing(final MPlayer player, final Recorder recorder) {
      player.addListener(recorder);
      media(STREAMS + "wspf.mp3", 0);
      assertTrue(player.startStream(stream("wspf.mp3", StreamType.MP3)));
      settle(player, MPlayer.STATE_PLAYING);
      return player;
   }

   @Test
   public void mp3StreamPlaysThroughMediaPlayerWithNotification() {
      final Recorder recorder = new Recorder();
      final MPlayer player = playing(Robolectric.buildService(MPlayer.class).create().get(), recorder);
      // Exactly two calls: preparing, then started. Any extra listener call, such as an error,
      // changes the string.
      assertEquals("[preparing, started]", recorder.calls.toString());
      assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player.mediaPlayer).getState());
      assertEquals("wspf.mp3", String.valueOf(shadowOf(note()).getContentTitle()));
      // The service went to the foreground with the same id as the notification checked above.
      assertEquals(R.string.player_notification_id, shadowOf(player).getLastForegroundNotificationId());
   }

   @Test
   public void playlistsResolveToTheirStreams() throws Exception {
      TestSupport.server(1);
      final MPlayer player = Robolectric.buildService(MPlayer.class).create().get();
      final String[] files = { "wtax.pls", "wccy.m3u", "wjzl.asx" };
      for (final String file : files) {
         // Derives the stream each playlist must point to, e.g. "wccy.m3u" gives "wccy" plus
         // ".mp3".
         final String mp3 = STREAMS + file.substring(0, 4) + ".mp3";
         media(mp3, 0);
         assertTrue(player.startStream(stream(file, StreamType.MP3)));
         settle(player, MPlayer.STATE_PLAYING);
         assertEquals(mp3, player.getCurrentStream().getResolvedUrl());
         // The resolved URL, not the playlist URL, is what was handed to the MediaPlayer.
         assertEquals(DataSource.toDataSource(mp3), shadowOf(player.mediaPlayer).getDataSource());
      }
   }

   @Test
   public void aacStreamPlaysPausesResumesAndStops() throws Exception {
      TestSupport.server(1);
      final MPlayer player = Robolectric.buildService(MPlayer.class).create().get();
      assertTrue(player.startStream(stream("wcpr.aac", StreamType.AAC)));
      settle(player, MPlayer.STATE_PLAYING);
      // AAC streams run on the TYPE_AAC path, not on the MediaPlayer path.
      assertEquals(MPlayer.TYPE_AAC, player.playerType);
      // listens a while before pausing
      Thread.sleep(500);
      player.pausePlayback();
      assertEquals(MPlayer.STATE_PAUSED, player.getState());
      // resuming waits on the latch on this, the UI thread, until the paused stream has stopped
      for (int i = 0; i < 1000 && player.streamLatch.getCount() != 0; i++) {
         Thread.sleep(10);
      }
      // The loop above gives up after about 10 seconds; this assert fails if the latch never
      // reached zero.
      assertEquals(0, player.streamLatch.getCount());
      player.resumePlayback();
      settle(player, MPlayer.STATE_PLAYING);
      // Returns to STOPPED so the next startStream begins from a clean state.
      player.releasePlayer();
      settle(player, MPlayer.STATE_STOPPED);

      // a body that its server ends stands for a station that stops sending
      assertTrue(player.startStream(new StationStream(TestSupport.LIST_URL, StreamType.AAC, "Ended", "1.0", 0, true)));
      settle(player, MPlayer.STATE_PLAYING);
      // waits for the end of the body to reach the player, which it keeps only in a private field
      final java.lang.reflect.Field prepared = MPlayer.class.getDeclaredField("prepared");
      prepared.setAccessible(true);
      // Polls for up to about 10 seconds until the end of the body clears prepared.
      for (int i = 0; i < 1000 && prepared.getBoolean(player); i++) {
         Thread.sleep(10);
      }
      player.pausePlayback();
      // With the stream already ended, the latch is zero as soon as playback pauses, so resuming
      // does not wait.
      assertEquals(0, player.streamLatch.getCount());
      player.resumePlayback();
      settle(player, MPlayer.STATE_PLAYING);
   }

   @Test
   public void mediaPlayerErrorWhilePreparingRetriesThroughAac() throws Exception {
      TestSupport.server(1);
      final MPlayer player = Robolectric.buildService(MPlayer.class).create().get();
      // Delay -1 holds the MediaPlayer in PREPARING so the error can be injected while it is still
      // preparing.
      media(STREAMS + "wspf.mp3", -1);
      player.startStream(stream("wspf.mp3", StreamType.MP3));
      for (int i = 0; i < 1000 && shadowOf(player.mediaPlayer).getState() != ShadowMediaPlayer.State.PREPARING; i++) {
         Thread.sleep(10);
      }
      shadowOf(player.mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
      // The switch to TYPE_AAC happens inside the error callback, so it is checked before waiting
      // for playback.
      assertEquals(MPlayer.TYPE_AAC, player.playerType);
      settle(player, MPlayer.STATE_PLAYING);
   }

   @Test
   public void unresolvableStreamReportsErrorAndStops() throws Exception {
      TestSupport.server(1);
      final Recorder recorder = new Recorder();
      final MPlayer player = Robolectric.buildService(MPlayer.class).create().get();
      player.addListener(recorder);
      // startStream still returns true: the playlist fails later, off the caller's thread, and is
      // reported through the listeners.
      assertTrue(player.startStream(stream("missing.pls", StreamType.MP3)));
      settle(player, MPlayer.STATE_STOPPED);
      // The error is reported between preparing and stopped, and the foreground state is dropped
      // as well.
      assertEquals("[preparing, error, stopped]", recorder.calls.toString());
      assertTrue(shadowOf(player).isForegroundStopped());
   }

   @Test
   public void playbackTimeoutReleasesPlayerUnlessSwitchedOff() throws Exception {
      prefs().edit().putString(MPlayer.PREF_PLAYBACK_TIMEOUT, "1").commit();
      final MPlayer player = playing(Robolectric.buildService(MPlayer.class).create().get(), new Recorder());
      player.setTimeoutEnabled(true);
      // Changing the preference after enabling the timeout takes effect, so the player reads the
      // value while timing. "-1" switches the timeout off, and after 1.5 s playback goes on.
      prefs().edit().putString(MPlayer.PREF_PLAYBACK_TIMEOUT, "-1").commit();
      Thread.sleep(1500);
      assertEquals(MPlayer.STATE_PLAYING, player.getState());
      prefs().edit().putString(MPlayer.PREF_PLAYBACK_TIMEOUT, "1").commit();
      settle(player, MPlayer.STATE_STOPPED);
      assertTrue(shadowOf(player).isForegroundStopped());
   }

   @Test
   public void playbackTimeoutAlarmAsksThroughAlertActivity() throws Exception {
      prefs().edit().putString(MPlayer.PREF_PLAYBACK_TIMEOUT, "1").putBoolean(MPlayer.PREF_TIMEOUT_ALARM, true).commit();
      // Bindable so that the AlertActivity started from the notification binds to this same player
      // instance.
      final MPlayer player = playing(TestSupport.bindable(MPlayer.class), new Recorder());
      player.setTimeoutEnabled(true);
      // Polls for up to about 10 seconds until the notification title changes to the timeout
      // message.
      for (int i = 0; i < 1000 && !"Playback Timeout".equals(String.valueOf(shadowOf(note()).getContentTitle())); i++) {
         Thread.sleep(10);
      }
      assertEquals("Playback Timeout", String.valueOf(shadowOf(note()).getContentTitle()));
      // The alarm pauses playback instead of stopping it, leaving the choice to the alert dialog.
      assertEquals(MPlayer.STATE_PAUSED, player.getState());
      final Intent alert = shadowOf(note().contentIntent).getSavedIntent();
      assertEquals(AlertActivity.class.getName(), alert.getComponent().getClassName());

      final AlertActivity first = Robolectric.buildActivity(AlertActivity.class, alert).setup().get();
      TestSupport.idle();
      // null accepts the first dialog shown; the second alert below passes the previous dialog so
      // it waits for a new one.
      final AlertDialog dialog = TestSupport.waitForDialog(null);
      final View decor = dialog.getWindow().getDecorView();
      assertNotNull(shown(decor, "Playback halted after 0 minutes"));
      final View item = shown(decor, "Turn off alerts");
      assertNotNull(item);
      // Ticking "Turn off alerts" and then pressing the positive button resumes playback, stores
      // PREF_TIMEOUT_ALARM as false and finishes the alert activity.
      dialog.getListView().performItemClick(item, 0, 0);
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      TestSupport.idle();
      assertEquals(MPlayer.STATE_PLAYING, player.getState());
      assertFalse(prefs().getBoolean(MPlayer.PREF_TIMEOUT_ALARM, true));
      assertTrue(first.isFinishing());
      // Disabled so the timeout cannot fire again while the second alert is answered.
      player.setTimeoutEnabled(false);

      Robolectric.buildActivity(AlertActivity.class, alert).setup();
      TestSupport.idle();
      // The negative button stops playback instead of resuming it.
      TestSupport.waitForDialog(dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
      TestSupport.idle();
      assertEquals(MPlayer.STATE_STOPPED, player.getState());
   }

   @Test
   public void phoneCallPausesAndCallEndResumesUntilPlayerIsDestroyed() {
      final Recorder recorder = new Recorder();
      final ServiceController<MPlayer> controller = Robolectric.buildService(MPlayer.class).create();
      final MPlayer player = playing(controller.get(), recorder);
      final TelephonyManager telephony = (TelephonyManager) player.getSystemService(Context.TELEPHONY_SERVICE);
      // A ringing call pauses the player; the MediaPlayer must end up in PAUSED, as the next check
      // shows.
      shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
      TestSupport.idle();
      assertEquals(MPlayer.STATE_PAUSED, player.getState());
      // MediaPlayer.start() is valid from Paused, not from Stopped
      assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player.mediaPlayer).getState());
      shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
      TestSupport.idle();
      // Resuming after the call reports started rather than resumed.
      assertEquals("[preparing, started, paused, started]", recorder.calls.toString());
      assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player.mediaPlayer).getState());
      // After destroy, a new call adds no listener entries, so the call state no longer reaches
      // the player.
      controller.destroy();
      shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
      TestSupport.idle();
      assertEquals("[preparing, started, paused, started]", recorder.calls.toString());
   }

   @Test
   public void broadcastActionsControlThePlayer() {
      final Application app = RuntimeEnvironment.getApplication();
      final String url = STREAMS + "krcr.mp3";
      final Recorder recorder = new Recorder();
      final MPlayer player = Robolectric.buildService(MPlayer.class).create().get();
      player.addListener(recorder);
      media(url, 0);
      // ACTION_PLAY with a "url" extra builds a custom stream whose name is the URL itself.
      app.sendBroadcast(new Intent(MPlayer.ACTION_PLAY).putExtra("url", url));
      settle(player, MPlayer.STATE_PLAYING);
      assertEquals(url, player.getCurrentStream().name);
      assertTrue(player.getCurrentStream().custom);
      app.sendBroadcast(new Intent(MPlayer.ACTION_PAUSE));
      TestSupport.idle();
      assertEquals(MPlayer.STATE_PAUSED, player.getState());
      app.sendBroadcast(new Intent(MPlayer.ACTION_RESUME));
      TestSupport.idle();
      assertEquals(MPlayer.STATE_PLAYING, player.getState());
      // Earlier broadcasts are cleared so the search below sees only what was sent after the
      // status request.
      shadowOf(app).clearBroadcastIntents();
      app.sendBroadcast(new Intent(MPlayer.ACTION_STATUS));
      TestSupport.idle();
      Intent status = null;
      // If several status replies were sent, the last one wins.
      for (final Intent sent : shadowOf(app).getBroadcastIntents()) {
         if (MPlayer.ACTION_STATUS_RETURN.equals(sent.getAction())) status = sent;
      }
      // If no ACTION_STATUS_RETURN was sent, status is null and this line throws.
      assertTrue(status.getBooleanExtra("isPlaying", false));
      assertEquals(MPlayer.STATE_PLAYING, status.getIntExtra("playerState", -1));
      app.sendBroadcast(new Intent(MPlayer.ACTION_STOP));
      TestSupport.idle();
      assertEquals(MPlayer.STATE_STOPPED, player.getState());
      app.sendBroadcast(new Intent(MPlayer.ACTION_TERMINATE));
      TestSupport.idle();
      assertEquals("terminated", recorder.calls.get(recorder.calls.size() - 1));
      // Terminate is the last call the listener sees, and the service stops itself.
      assertTrue(shadowOf(player).isStoppedBySelf());
   }
}
