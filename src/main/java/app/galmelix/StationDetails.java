/*
 * Reads the station row once in onCreate: it fills the views, builds a StationStream, keeps phone
 * and website for the buttons, and closes the cursor. The MPlayer binding lasts from onStart to
 * onStop. Every playback callback funnels into updatePlayButton, which compares the player's
 * current stream with this one. Favorites are toggled directly in the database, and the button
 * label is always reread from it.
 */
package app.galmelix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One station's details, opened with extras id and, when a position is known, lat and lon. Play
 * starts the station's stream on MPlayer.
 */
public class StationDetails extends Activity implements PlaybackListener {
   /**
    * Assigned outside this class. It is null at creation and again after onStop, so onClick tests
    * it before use.
    */
   MPlayer player;
   /**
    * Null for a station without a stream.
    */
   StationStream stream;
   Button playButton;
   private Button favoriteButton;
   private RadioDatabase database;
   private int stationId;
   private String phone, website;

   private final ServiceConnection connection = new StationServiceConnection(this);

   @Override
   public void onCreate(final Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.station_details);
      playButton = (Button) findViewById(R.id.button_details_play);
      favoriteButton = (Button) findViewById(R.id.button_details_favorite);

      database = new RadioDatabase(this);
      // Attached before any favorite lookup by showFavorite or onClick.
      database.attachUserData();
      final Intent intent = getIntent();
      // Without an id extra, stationId is -1, and that value goes to getStation unchanged.
      stationId = intent.getIntExtra("id", -1);
      final Cursor cur = database.getStation(stationId);
      String name = cur.getString(cur.getColumnIndex("name"));
      final String callsign = cur.getString(cur.getColumnIndex("callsign"));
      // A name of "!" is replaced by the callsign. For example, name "!" with callsign WXYZ shows
      // WXYZ in both the name and the callsign fields.
      if (name.equals("!")) name = callsign;
      String freq = Float.toString(cur.getFloat(cur.getColumnIndex("freq")));
      // Float.toString turns a whole frequency such as 101 into "101.0", which is cut back to
      // "101"; "98.7" keeps its decimal.
      if (freq.endsWith(".0")) freq = freq.substring(0, freq.lastIndexOf('.'));
      final String mod = cur.getString(cur.getColumnIndex("mod"));
      ((TextView) findViewById(R.id.text_details_name)).setText(name);
      ((TextView) findViewById(R.id.text_details_callsign)).setText(callsign);
      ((TextView) findViewById(R.id.text_details_frequency)).setText(freq);
      ((TextView) findViewById(R.id.text_details_genre)).setText(cur.getString(cur.getColumnIndex("genre")));
      ((TextView) findViewById(R.id.text_details_mod)).setText(mod);
      ((TextView) findViewById(R.id.text_details_location)).setText(cur.getString(cur.getColumnIndex("location")));
      // Distance and signal are drawn only when both coordinates came with the intent. Otherwise
      // those views keep their layout contents.
      if (intent.hasExtra("lat") && intent.hasExtra("lon")) {
         // The caller's position goes first and the station's second.
         final double distance = GeoUtils.distanceKm(intent.getDoubleExtra("lat", 0), intent.getDoubleExtra("lon", 0),
                  cur.getDouble(cur.getColumnIndex("lat")), cur.getDouble(cur.getColumnIndex("lon")));
         ((TextView) findViewById(R.id.text_details_distance)).setText(String.format("%.1f km", distance));
         ((ImageView) findViewById(R.id.image_details_signal_strength)).setImageResource(StationListAdapter.signalDrawable(
                  GeoUtils.getSignalStrength(distance, cur.getString(cur.getColumnIndex("classification")), mod.equals("FM"))));
      }
      // The literal NONE means the station has no stream: stream stays null and the play button is
      // removed. Both updatePlayButton and onClick check for this.
      final String url = cur.getString(cur.getColumnIndex("streamurl"));
      if (!url.equals("NONE")) {
         // stream_type is an ordinal into StreamType.values(), so the column must follow that
         // enum's order. The name and frequency passed in are the already adjusted display values.
         stream = new StationStream(url, StreamType.values()[cur.getInt(cur.getColumnIndex("stream_type"))], name, freq, stationId, false);
      } else {
         playButton.setVisibility(View.GONE);
      }
      phone = cur.getString(cur.getColumnIndex("phone"));
      website = cur.getString(cur.getColumnIndex("website"));
      // Everything needed later has been copied into fields by now; the cursor is not used after
      // onCreate.
      cur.close();
      showFavorite();
   }

   @Override
   public void onStart() {
      super.onStart();
      // Binding here and unbinding in onStop keeps the player connection only while the screen is
      // visible.
      bindService(new Intent(this, MPlayer.class), connection, Context.BIND_AUTO_CREATE);
   }

   @Override
   public void onStop() {
      super.onStop();
      // The listener is detached before the field is cleared, so MPlayer stops calling into a
      // stopped activity.
      if (player != null) {
         player.removeListener(this);
         player = null;
      }
      unbindService(connection);
   }

   @Override
   public void onDestroy() {
      // Closed only on destroy, because onClick reads and writes favorites for the whole life of
      // the activity.
      database.closeDatabase();
      super.onDestroy();
   }

   private void showFavorite() {
      // The label always comes from the database, so it matches whatever the last toggle stored.
      favoriteButton.setText(database.isFavorite(stationId) ? "Remove Favorite" : "Add Favorite");
   }

   public void onClick(final View v) {
      switch (v.getId()) {
      case R.id.button_details_back:
         finish();
         break;
      case R.id.button_details_favorite:
         // Reads the current state, stores the opposite, then redraws the label from the database.
         if (database.isFavorite(stationId)) {
            database.removeFavorite(stationId);
         } else {
            database.addFavorite(stationId);
         }
         showFavorite();
         break;
      case R.id.button_details_play:
         // With no player yet or no stream, the tap does nothing.
         if (player != null && stream != null) {
            player.startStream(stream);
         }
         break;
      case R.id.button_details_call:
         // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
         startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
         break;
      case R.id.button_details_website:
         // The website string is parsed as it is, and the system chooses which app opens it.
         startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(website)));
         break;
      }
   }

   /**
    * Hides play while this station's stream is preparing or playing. A station without a stream has
    * no play button to show.
    */
   private void updatePlayButton() {
      if (stream == null) return;
      final StationStream current = player.getCurrentStream();
      final int state = player.getState();
      // Play is hidden only if the player's stream has this URL and is preparing or playing. For
      // example, if another station is playing, isSameUrl is false and play stays visible; the
      // same happens when this stream is paused.
      if (current != null && stream.isSameUrl(current) && (state == MPlayer.STATE_PLAYING || state == MPlayer.STATE_PREPARING)) {
         runOnUiThread(new HidePlayControlsTask(this));
      } else {
         runOnUiThread(new ShowPlayControlsTask(this));
      }
   }

   @Override
   public final void onPlaybackStarted() {
      updatePlayButton();
   }

   @Override
   public final void onPlaybackPaused() {
      updatePlayButton();
   }

   @Override
   public final void onPlaybackResumed() {
   }

   @Override
   public final void onPlaybackStopped() {
      updatePlayButton();
   }

   @Override
   public final void onPlaybackPreparing() {
      updatePlayButton();
   }

   @Override
   public final void onPlaybackError() {
      updatePlayButton();
   }

   @Override
   public final void onPlaybackTerminated() {
   }

   /**
    * Returns true, so this screen never vetoes stopIfIdle.
    */
   @Override
   public final boolean isActive() {
      return true;
   }
}
