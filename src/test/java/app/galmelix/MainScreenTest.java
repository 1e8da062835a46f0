/*
 * Robolectric tests of the tabbed main screen and the screens it leads to. They cover which
 * activity each tab launches, the tab picked by EXTRA_TAB at start and on a new intent, the About
 * and Help menu items, Exit stopping the player, and every key on the Options preference screen.
 * main() registers a bindable MPlayer and runs MainActivity through setup(). tabIntent() reads a
 * tab's content intent from the shadow TabHost without starting it, and startedBy() clicks a menu
 * item and reports which activity it launched.
 */
package app.galmelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
   /**
    * TABS and SCREENS are parallel: the tab tagged TABS[i] must launch SCREENS[i], so both arrays
    * keep the same order and length.
    */
   private static final String[] TABS = {"Stations", "Favorites", "Options"};
   private static final Class<?>[] SCREENS = {StationsListViaGPS.class, FavoritesActivity.class, Preferences.class};
   /**
    * Set only while AboutActivity is built and cleared in a finally block, so no other test runs
    * with windows marked visible.
    */
   private static final String WINDOWS_VISIBLE = "robolectric.areWindowsMarkedVisible";
   /**
    * Replaced on every main() call; exitStopsIdlePlayerAndFinishes checks this instance after
    * Exit.
    */
   private MPlayer player;

   /**
    * The player is made bindable before the activity is built, so binding during setup() finds it.
    * A null tab leaves the extra out, and the first test shows the default is then Stations.
    */
   private ActivityController<MainActivity> main(final String tab) {
      player = TestSupport.bindable(MPlayer.class);
      final Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
      if (tab != null) intent.putExtra(MainActivity.EXTRA_TAB, tab);
      return Robolectric.buildActivity(MainActivity.class, intent).setup();
   }

   /**
    * TabHost does not expose a tab's content intent, but the shadow's TabSpec keeps it, so a test
    * can check the target class without launching it.
    */
   private static Intent tabIntent(final MainActivity activity, final String tag) {
      final TabHost.TabSpec spec = shadowOf(activity.getTabHost()).getSpecByTag(tag);
      return ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getContentAsIntent();
   }

   /**
    * clickMenuItem returns false for an unhandled item, so a missing menu entry fails here before
    * any wait for a started activity.
    */
   private static String startedBy(final MainActivity activity, final int item) {
      assertTrue(shadowOf(activity).clickMenuItem(item));
      return TestSupport.waitForStartedActivity(activity).getComponent().getClassName();
   }

   @Test
   public void mainScreenHasStationsFavoritesAndOptionsTabs() {
      final MainActivity activity = main(null).get();
      for (int i = 0; i < TABS.length; i++) {
         assertEquals(SCREENS[i].getName(), tabIntent(activity, TABS[i]).getComponent().getClassName());
      }
      assertEquals("Stations", activity.getTabHost().getCurrentTabTag());
   }

   @Test
   public void extraTabPicksTheTabAtStartAndOnNewIntent() {
      assertEquals("Favorites", main(MainActivity.TAB_FAVORITES).get().getTabHost().getCurrentTabTag());
      // An unknown tab value is ignored and the screen falls back to Stations rather than failing.
      final ActivityController<MainActivity> controller = main("NO_SUCH_TAB");
      assertEquals("Stations", controller.get().getTabHost().getCurrentTabTag());
      // The new intent goes between pause and resume, as on a device, and the tab switches to
      // Options only through this path.
      controller.pause().newIntent(new Intent().putExtra(MainActivity.EXTRA_TAB, MainActivity.TAB_PREFERENCES)).resume();
      assertEquals("Options", controller.get().getTabHost().getCurrentTabTag());
   }

   @Test
   public void menuOpensAboutAndHelp() {
      final MainActivity activity = main(null).get();
      assertEquals(AboutActivity.class.getName(), startedBy(activity, R.id.about));
      assertEquals(HelpActivity.class.getName(), startedBy(activity, R.id.help));
   }

   @Test
   public void exitStopsIdlePlayerAndFinishes() {
      final MainActivity activity = main(null).get();
      // Runs the main looper's pending work so the favorites tab label reflects the player's
      // current state.
      TestSupport.idle();
      // An idle player keeps the Favorites label; a playing one would show "Now Playing".
      assertEquals("Favorites", String.valueOf(activity.favoritesTabHolder.text.getText()));
      assertTrue(shadowOf(activity).clickMenuItem(R.id.exit));
      assertTrue(shadowOf(player).isStoppedBySelf());
      assertEquals(MPlayer.STATE_STOPPED, player.getState());
      assertTrue(activity.isFinishing());
   }

   @Test
   public void aboutShowsVersionAndFlipsLogo() {
      // Robolectric marks windows app-visible (as a phone does) only when asked; ViewFlipper runs only then.
      System.setProperty(WINDOWS_VISIBLE, "true");
      final Application app = RuntimeEnvironment.getApplication();
      assertEquals("1.0", shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName);
      // A version unlike the layout's placeholder "1.0" shows that the screen reads it.
      shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.7";
      final AboutActivity about;
      try {
         // The property must be set while setup() creates the window; the finally clears it even
         // if building throws.
         about = Robolectric.buildActivity(AboutActivity.class).setup().get();
      } finally {
         System.clearProperty(WINDOWS_VISIBLE);
      }
      assertEquals("1.0.7", String.valueOf(((TextView) about.findViewById(R.id.text_about_version)).getText()));
      final ViewFlipper flipper = (ViewFlipper) about.findViewById(R.id.flipper_about_logo);
      assertTrue(flipper.isFlipping());
      final int first = flipper.getDisplayedChild();
      // Moving the main looper's clock 80 ms forward must change the displayed child, so the test
      // depends on the flipper's interval being no longer than 80 ms.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(80));
      assertNotEquals(first, flipper.getDisplayedChild());
   }

   @Test
   public void helpShowsItsText() {
      final HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
      // Walks content view → first child, a ViewGroup → its first child, a TextView; changing how
      // the help layout is nested breaks this lookup.
      final ViewGroup scroll = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
      assertTrue(String.valueOf(((TextView) scroll.getChildAt(0)).getText()).contains("Near Me"));
   }

   @Test
   public void optionsTabShowsEverySetting() {
      final MainActivity activity = main(null).get();
      final ActivityController<Preferences> controller = Robolectric.buildActivity(Preferences.class,
         tabIntent(activity, "Options"));
      // The parent is set before setup() so Preferences runs as an embedded child of MainActivity,
      // the way the tab would start it.
      shadowOf(controller.get()).setParent(activity);
      final PreferenceActivity screen = controller.setup().get();
      // Each key must exist on the screen; renaming one in the preference definitions fails the
      // assertNotNull, which reports the missing key.
      final String[] keys = {"sd_storage", "playback_timeout", "timeout_alarm", "auto_update", "increase_range",
         "FM", "AM", "streams_only", "number_of_stations"};
      for (String key : keys) {
         assertNotNull(key, screen.findPreference(key));
      }
      // Every entry of R.array.genre_list is also expected as a preference key, so the array and
      // the screen must stay in step.
      for (String genre : activity.getResources().getStringArray(R.array.genre_list)) {
         assertNotNull(genre, screen.findPreference(genre));
      }
   }
}
