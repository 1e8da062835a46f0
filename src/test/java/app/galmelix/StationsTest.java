/*
 * Robolectric tests of station searching and the detail screen: the GPS list and its filters, the
 * GPS enabler, city and zip searches, and the details screen's buttons and play control. Helpers
 * drive the UI by clicking views and then running the main looper, and read a list back as the
 * space-separated ids from each row's StationViewHolder, so a whole order is checked in one
 * assertion. Every test installs the version-1 station data through TestSupport before it builds
 * an activity.
 */
package app.galmelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class StationsTest {
   /**
    * One fixed position, used both as the simulated GPS fix and as the lat/lon extras given to
    * StationDetails, so every distance and signal level is measured from it.
    */
   private static final double LAT = 39.80, LON = -89.65;

   private static LocationManager locations() {
      return RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
   }

   /**
    * The GPS provider is switched on or off before the activity is set up; the enabler test later
    * turns it on while the activity is already running.
    */
   private static ActivityController<StationsListViaGPS> start(boolean gps) throws Exception {
      TestSupport.installStationData();
      shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
      return Robolectric.buildActivity(StationsListViaGPS.class).setup();
   }

   /**
    * simulateLocation hands the fix to the registered location listeners, and idle() runs the
    * main-thread work this causes.
    */
   private static StationsListViaGPS located(double lat, double lon) throws Exception {
      StationsListViaGPS activity = start(true).get();
      Location location = new Location(LocationManager.GPS_PROVIDER);
      location.setLatitude(lat);
      location.setLongitude(lon);
      shadowOf(locations()).simulateLocation(location);
      TestSupport.idle();
      return activity;
   }

   private static void click(Activity activity, int id) {
      activity.findViewById(id).performClick();
      TestSupport.idle();
   }

   /**
    * Gives the launched intent as "action data", for example Intent.ACTION_DIAL followed by a tel:
    * URI.
    */
   private static String started(Activity activity, int button) {
      click(activity, button);
      Intent intent = shadowOf(activity).getNextStartedActivity();
      return intent.getAction() + " " + intent.getDataString();
   }

   /**
    * Builds a new row from the adapter with no view to reuse, so its tag always shows the
    * adapter's current data for that position.
    */
   private static View row(ListActivity activity, int position) {
      return activity.getListAdapter().getView(position, null, activity.getListView());
   }

   private static StationViewHolder holder(ListActivity activity, int position) {
      return (StationViewHolder) row(activity, position).getTag();
   }

   private static String ids(ListActivity activity) {
      StringBuilder ids = new StringBuilder();
      for (int i = 0; i < activity.getListAdapter().getCount(); i++) {
         ids.append(' ').append(holder(activity, i).id);
      }
      return ids.toString().trim();
   }

   /**
    * Commits the settings change and then runs the GPS search again, so the ids show the list
    * under the new settings.
    */
   private static String listed(StationsListViaGPS activity, SharedPreferences.Editor change) {
      change.commit();
      click(activity, R.id.button_search_gps);
      return ids(activity);
   }

   private static void search(StationsListViaGPS activity, String text) {
      ((EditText) activity.findViewById(R.id.text_search_city)).setText(text);
      click(activity, R.id.button_search_city);
   }

   private static int icon(ImageView view) {
      return shadowOf(view.getDrawable()).getCreatedFromResId();
   }

   private static String text(Activity activity, int id) {
      return ((TextView) activity.findViewById(id)).getText().toString();
   }

   private static StationDetails details(int id) {
      Intent intent = new Intent(RuntimeEnvironment.getApplication(), StationDetails.class);
      intent.putExtra("id", id).putExtra("lat", LAT).putExtra("lon", LON);
      StationDetails details = Robolectric.buildActivity(StationDetails.class, intent).setup().get();
      TestSupport.idle();
      return details;
   }

   @Test
   public void gpsListsNearbyStationsByFrequencyAndTapOpensDetails() throws Exception {
      StationsListViaGPS activity = located(LAT, LON);
      click(activity, R.id.button_search_gps);
      // Position 6 is WTAX at 1240; position 2 holds station 1, which gets level 4 and the high
      // icon, while station 7 at position 7 gets level 0 and no signal.
      assertEquals("6 5 1 3 4 8 2 7", ids(activity));
      StationViewHolder wtax = holder(activity, 6);
      assertEquals("WTAX 1240", wtax.callsign.getText() + " " + wtax.frequency.getText());
      StationViewHolder near = holder(activity, 2), far = holder(activity, 7);
      assertEquals("4 " + R.drawable.signal_high, near.signalLevel + " " + icon(near.signalIcon));
      assertEquals("0 " + R.drawable.signal_none, far.signalLevel + " " + icon(far.signalIcon));

      // Tapping position 2 opens StationDetails for station 1 and passes the fix on as lat and
      // lon.
      activity.getListView().performItemClick(row(activity, 2), 2, 2);
      Intent intent = shadowOf(activity).getNextStartedActivity();
      assertEquals(StationDetails.class.getName(), intent.getComponent().getClassName());
      assertEquals("1 39.8 -89.65", intent.getIntExtra("id", -1) + " " + intent.getDoubleExtra("lat", 0) + " " + intent.getDoubleExtra("lon", 0));
   }

   @Test
   public void gpsListFollowsSearchSettings() throws Exception {
      StationsListViaGPS activity = located(39.84, -88.95); // Decatur: station 6 lies 110 km away
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
      // The edits add up: with FM off only 8, 2 and 7 remain; with both bands off no band filter
      // applies at all; FM alone gives 5, 1, 3 and 4.
      assertEquals("8 2 7", listed(activity, prefs.edit().putBoolean("FM", false)));
      assertEquals("5 1 3 4 8 2 7", listed(activity, prefs.edit().putBoolean("AM", false)));
      assertEquals("5 1 3 4", listed(activity, prefs.edit().putBoolean("FM", true)));
      // Turning Jazz off drops station 5, and streams_only drops 3 and 8, the stations without a
      // stream.
      assertEquals("1 3 4 8 2 7", listed(activity, prefs.edit().putBoolean("AM", true).putBoolean("Jazz", false)));
      assertEquals("5 1 4 2 7", listed(activity, prefs.edit().putBoolean("Jazz", true).putBoolean("streams_only", true)));
      // number_of_stations "3" keeps the first three of the list, and increase_range brings in
      // station 6, 110 km away.
      assertEquals("5 1 3", listed(activity, prefs.edit().putBoolean("streams_only", false).putString("number_of_stations", "3")));
      assertEquals("6 5 1 3 4 8 2 7", listed(activity, prefs.edit().remove("number_of_stations").putBoolean("increase_range", true)));
   }

   @Test
   public void gpsOffOpensEnablerWhoseButtonsOpenSettingsOrFinish() throws Exception {
      // With GPS off, the search button starts GPSEnabler instead of searching.
      StationsListViaGPS activity = start(false).get();
      click(activity, R.id.button_search_gps);
      Intent intent = shadowOf(activity).getNextStartedActivity();
      assertEquals(GPSEnabler.class.getName(), intent.getComponent().getClassName());
      shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
      click(activity, R.id.button_search_gps);
      // With GPS on but no fix yet, the same button only shows a waiting toast.
      assertEquals("Waiting for a GPS fix...", ShadowToast.getTextOfLatestToast());

      // The enabler is built from the very intent the list activity sent, and its prompt's
      // positive button opens the location settings before the activity finishes.
      GPSEnabler enabler = Robolectric.buildActivity(GPSEnabler.class, intent).setup().get();
      AlertDialog prompt = TestSupport.waitForDialog(null);
      prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      TestSupport.idle();
      assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(enabler).getNextStartedActivity().getAction());
      assertTrue(enabler.isFinishing());

      enabler = Robolectric.buildActivity(GPSEnabler.class, intent).setup().get();
      // The first prompt is passed on so the new enabler's prompt is not confused with it; the
      // negative button finishes without starting anything.
      TestSupport.waitForDialog(prompt).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
      TestSupport.idle();
      assertNull(shadowOf(enabler).getNextStartedActivity());
      assertTrue(enabler.isFinishing());
   }

   @Test
   public void cityAndZipSearchesListStationsAndFailedOnesSaySo() throws Exception {
      ActivityController<StationsListViaGPS> controller = start(true);
      StationsListViaGPS activity = controller.get();
      click(activity, R.id.button_open_search_city);
      // The top flipper shows child 1, the city box; "Springfield" matches two places, and row 1
      // is the one in MO.
      assertEquals(1, ((ViewFlipper) activity.findViewById(R.id.flipper_top)).getDisplayedChild());
      search(activity, "Springfield");
      assertEquals(2, activity.getListAdapter().getCount());
      // The pause and resume show that the city list survives a resume.
      controller.pause().resume();
      assertEquals("MO", ((CityViewHolder) row(activity, 1).getTag()).stateView.getText().toString());
      // Tapping a city replaces the city list with that place's stations, here only station 9; a
      // resume then builds a new adapter that holds the same stations.
      activity.getListView().performItemClick(row(activity, 1), 1, 1);
      assertEquals("9", ids(activity));
      Object before = activity.getListAdapter();
      controller.pause().resume();
      assertNotSame(before, activity.getListAdapter());
      assertEquals("9", ids(activity));

      // Zip 62701 gives the same eight stations, in the same order, as the GPS fix.
      search(activity, "62701");
      assertEquals("6 5 1 3 4 8 2 7", ids(activity));
      Object list = activity.getListAdapter();
      // Pairs of search text and expected toast: an empty box and an unknown zip only show the
      // toast and keep the same adapter.
      String[] cases = { "", "Enter a city or zip code", "99999", "No places found for 99999" };
      for (int i = 0; i < cases.length; i += 2) {
         search(activity, cases[i]);
         assertEquals(cases[i + 1], ShadowToast.getTextOfLatestToast());
         assertSame(list, activity.getListAdapter());
      }
      // An unknown city also shows a toast; after a resume the screen holds an empty
      // CityListAdapter.
      search(activity, "Atlantis");
      assertEquals("No places found for Atlantis", ShadowToast.getTextOfLatestToast());
      controller.pause().resume();
      assertEquals(0, activity.getListAdapter().getCount());
      assertTrue(activity.getListAdapter() instanceof CityListAdapter);
   }

   @Test
   public void detailsShowStationAndTheirButtonsAct() throws Exception {
      TestSupport.installStationData();
      TestSupport.bindable(MPlayer.class);
      // Station 2 is WTAX, 2.4 km from the fixed position, with the high signal icon.
      StationDetails details = details(2);
      StringBuilder shown = new StringBuilder();
      for (int field : new int[] { R.id.text_details_name, R.id.text_details_callsign, R.id.text_details_frequency,
         R.id.text_details_genre, R.id.text_details_mod, R.id.text_details_location, R.id.text_details_distance }) {
         shown.append(text(details, field)).append('|');
      }
      assertEquals("WTAX|WTAX|1240|News/Talk|AM|Springfield, IL|2.4 km|", shown.toString());
      assertEquals(R.drawable.signal_high, icon((ImageView) details.findViewById(R.id.image_details_signal_strength)));

      click(details, R.id.button_details_favorite);
      assertEquals("Remove Favorite", text(details, R.id.button_details_favorite));
      // A separate RadioDatabase sees the favorite that the button added, so the change reaches
      // the user database itself.
      RadioDatabase database = new RadioDatabase(details);
      database.attachUserData();
      Cursor favorites = database.getFavoriteCursor();
      assertEquals("1 WTAX", favorites.getCount() + " " + favorites.getString(favorites.getColumnIndex("name")));
      favorites.close();
      click(details, R.id.button_details_favorite);
      assertEquals("Add Favorite", text(details, R.id.button_details_favorite));
      assertFalse(database.isFavorite(2));
      database.closeDatabase();

      // The call and website buttons start DIAL and VIEW intents carrying the station's phone
      // number and site.
      assertEquals(Intent.ACTION_DIAL + " tel:(217) 555-0102", started(details, R.id.button_details_call));
      assertEquals(Intent.ACTION_VIEW + " http://wtax.example", started(details, R.id.button_details_website));
      click(details, R.id.button_details_back);
      assertTrue(details.isFinishing());
   }

   @Test
   public void detailsPlayStartsStreamAndHidesWhileItPlays() throws Exception {
      TestSupport.installStationData();
      MPlayer player = TestSupport.bindable(MPlayer.class);
      // Station 3 has no stream, so its play button is hidden from the start.
      assertEquals(View.GONE, details(3).playButton.getVisibility());
      // ShadowMediaPlayer must know this URL, with its 60000 ms length, before the stream can be
      // prepared.
      ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://stations.example/streams/wspf.mp3"),
               new ShadowMediaPlayer.MediaInfo(60000, 0));
      StationDetails details = details(1);
      assertEquals(View.VISIBLE, details.playButton.getVisibility());
      click(details, R.id.button_details_play);
      // Play hands the player the stream at index 1 and hides the button; a details screen opened
      // while that stream plays also keeps it hidden.
      assertEquals(1, player.getCurrentStream().index);
      assertEquals(View.GONE, details.playButton.getVisibility());
      TestSupport.waitForState(player, MPlayer.STATE_PLAYING);
      assertEquals(View.GONE, details(1).playButton.getVisibility());
   }
}
