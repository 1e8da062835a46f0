/*
 * A form for adding a custom stream with a name, a genre picked from genre_list, and a stream
 * address. Saving happens only when all three are set, and it stores the stream through
 * RadioDatabase.addCustomStream and returns RESULT_SAVED. Any gap shows a warning dialog and keeps
 * the form open. Cancel returns RESULT_CANCELLED. The database is attached in onStart and closed
 * in onStop, so button presses fall between the two. A test-mode banner ad is loaded into the
 * adframe container.
 */
package app.galmelix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class CustomStreamActivity extends Activity implements
		android.content.DialogInterface.OnClickListener
{
	/**
	 * These custom result codes are passed to setResult in place of the platform's RESULT_OK and
	 * RESULT_CANCELED, so the caller must compare against these values.
	 */
	public static final int RESULT_CANCELLED = 546734;
	public static final int RESULT_SAVED = 546735;

	private EditText streamField;
	private EditText nameField;
	private Spinner genreSpinner;

	private AlertDialog warningDialog;

	private RadioDatabase database;

	private AdView adView;

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.new_stream_form);

		database = new RadioDatabase(this);

		nameField = (EditText) findViewById(R.id.text_new_name);
		streamField = (EditText) findViewById(R.id.text_new_stream);
		genreSpinner = (Spinner) findViewById(R.id.spinner_new_genre);

		// Spinner positions match genre_list indices, and the position is what gets saved as the
		// genre.
		final ArrayAdapter<String> adaptor = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, getResources()
						.getStringArray(R.array.genre_list));
		genreSpinner.setAdapter(adaptor);

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Not all fields have been filled")
				.setIcon(R.drawable.ic_alert)
				.setPositiveButton("Ok", this);

		warningDialog = builder.create();

		adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		( (FrameLayout) findViewById(R.id.adframe) ).addView(adView);
		final AdRequest request = new AdRequest();
		request.addTestDevice("YOUR_TEST_DEVICE_ID");
		adView.loadAd(request);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// adView is only null if onCreate failed before it was assigned.
		if (adView != null) adView.destroy();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		database.attachUserData();
	}

	@Override
	public void onStop()
	{
		super.onStop();

		database.closeDatabase();
	}

	/**
	 * Handles both form buttons by view id. Any other id does nothing.
	 */
	public void onClick(final View v)
	{
		String name;
		int genreIndex;
		String stream;

		switch (v.getId())
		{
		case R.id.button_new_cancel:
			setResult(RESULT_CANCELLED);
			finish();
			break;

		case R.id.button_new_ok:
			name = nameField.getText().toString();
			// The checks run in the order name, genre, stream. The first empty one shows the
			// warning and nothing is saved.
			if (name != null && !name.equals(""))
			{
				genreIndex = genreSpinner.getSelectedItemPosition();
				// INVALID_POSITION means the spinner has no selection.
				if (genreIndex != Spinner.INVALID_POSITION)
				{
					stream = streamField.getText().toString();
					if (stream != null && !stream.equals(""))
					{
						database.addCustomStream(name, genreIndex, stream);
						setResult(RESULT_SAVED);
						finish();
					} else
					{
						warningDialog.show();
					}
				} else
				{
					warningDialog.show();
				}
			} else
			{
				warningDialog.show();
			}
			break;
		}
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		// The only button just dismisses the warning, so the entered text stays for correction.
		warningDialog.dismiss();
	}
}
