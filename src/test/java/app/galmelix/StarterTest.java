package app.galmelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StarterTest {

   @Test
   public void firstStartShowsEulaThenDownloadsAndOpensMain() throws Exception {
      TestSupport.server(1);
      TestSupport.bindable(DatabaseService.class);
      final Starter starter = Robolectric.buildActivity(Starter.class).setup().get();
      final AlertDialog eula = TestSupport.waitForDialog(null);
      assertEquals("License Agreement", String.valueOf(shadowOf(eula).getTitle()));
      eula.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      final Intent main = TestSupport.waitForStartedActivity(starter);
      assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
      assertTrue(starter.databaseHelper.databasesExist());
   }
}
