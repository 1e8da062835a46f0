/*
 * Drives a cold launch under Robolectric. TestSupport prepares the server and makes
 * DatabaseService bindable, and setup runs Starter's whole create, start and resume sequence. The
 * test then waits for the first dialog. The printed dialog and screen text show which branch of
 * checkStorage or the update the launch reached.
 */
package app.galmelix;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): Robolectric plays the phone. Starts the station-data stand-in as the http
 * proxy, launches Starter, runs the main looper and prints the dialog shown and the text on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

   @Test
   public void start() throws Exception {
      TestSupport.server(1);
      TestSupport.bindable(DatabaseService.class);
      final Starter starter = Robolectric.buildActivity(Starter.class).setup().get();
      final AlertDialog dialog = TestSupport.waitForDialog(null);
      System.out.println("Dialog: " + shadowOf(dialog).getTitle());
      System.out.println(TestSupport.message(dialog));
      System.out.println("Screen:");
      print(starter.getWindow().getDecorView());
   }

   private static void print(final View view) {
      // Hidden or gone views are skipped together with all their children.
      if (view.getVisibility() != View.VISIBLE) return;
      // Text views print their text and other groups recurse in child order, so the output follows
      // the layout depth-first.
      if (view instanceof TextView) {
         System.out.println("  " + ((TextView) view).getText());
      } else if (view instanceof ViewGroup) {
         for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
         }
      }
   }
}
