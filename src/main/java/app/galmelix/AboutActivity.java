/*
 * Shows the about screen in portrait with no title bar. It starts the logo flipper animation and
 * fills the version text from the installed package's version name.
 */
package app.galmelix;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;
import android.widget.ViewFlipper;

public class AboutActivity extends Activity
{
	private static final String TAG = "AboutActivity";

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The window feature has to be requested before setContentView, because the platform
		// rejects feature requests once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.about);

		final ViewFlipper logoFlipper = (ViewFlipper) this
				.findViewById(R.id.flipper_about_logo);

		logoFlipper.setDrawingCacheEnabled(true);
		// The logo flipper changes frame every 70 ms.
		logoFlipper.setFlipInterval(70);
		logoFlipper.startFlipping();

		try
		{
			final PackageInfo packInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			final TextView versionText = (TextView) this
					.findViewById(R.id.text_about_version);

			versionText.setText(packInfo.versionName);
		}
		catch (final PackageManager.NameNotFoundException e)
		{
			// If the package lookup fails, the version text keeps its layout value and the error
			// is only logged.
			Log.e(TAG, "...", e);
		}
	}
}
