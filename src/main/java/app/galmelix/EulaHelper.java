/*
 * Shows the EULA until it is accepted. checkEula reads a flag from the private "eula" preferences.
 * If the flag is unset, it shows a cancelable dialog with the "Eula" asset text and accept, refuse
 * and cancel listeners, then returns false; otherwise it returns true. The accept listener saves
 * the flag through markEulaAccepted, while refusing or cancelling finishes the activity.
 */
package app.galmelix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;

final class EulaHelper
{
	private static final String EULA_ASSET = "Eula";
	private static final String PREFS_NAME = "eula";
	private static final String EULA_ACCEPTED_KEY = "eula.accepted";

	static boolean checkEula(Activity activity)
	{
		SharedPreferences preferences = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		boolean accepted = preferences.getBoolean(EULA_ACCEPTED_KEY, false);
		if (accepted == false){

			// Show the Eula
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.eula_title);
			builder.setCancelable(true);
			builder.setPositiveButton(R.string.eula_accept, new EulaAcceptListener(preferences, activity));
			builder.setNegativeButton(R.string.eula_refuse, new EulaRefuseListener(activity));
			builder.setOnCancelListener(new EulaCancelListener(activity));
			
			builder.setMessage(readEulaText(activity));

			builder.create().show();

			// show() returns at once, so false only means there is no acceptance yet; the answer
			// comes later through the listeners.
			return false;
		}
		
		return true;
	}
	
	static void markEulaAccepted(SharedPreferences preferences)
	{
		preferences.edit().putBoolean(EULA_ACCEPTED_KEY, true).commit();
	}
	
	private static void closeActivity(Activity activity)
	{
		activity.finish();
	}

	private static CharSequence readEulaText(Activity activity)
	{
		BufferedReader in = null;
		try 
		{

			in = new BufferedReader(
					new InputStreamReader(activity.getAssets().open(EULA_ASSET)));

			StringBuilder buffer = new StringBuilder();

			String line = null;
			while ((line = in.readLine()) != null) 
			{
				// readLine strips line endings, so each line gets '\n' back, and any non-empty
				// text ends in a newline.
				buffer.append(line).append('\n');
			}

			return buffer;
		} 
		catch (IOException e) 
		{
			// A missing or unreadable asset gives an empty message instead of an exception.
			return "";
		}
		finally 
		{
			closeQuietly(in);
		}
	}

	private static void closeQuietly(Closeable closeable)
	{
		try
		{
		    if (closeable != null) 
		    {
		        closeable.close();
		    }
		} catch (IOException e) {
		    // swallow
		}
	}
}
