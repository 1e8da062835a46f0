/*
 * Turns each widget broadcast into one service start per widget id. onUpdate and onDeleted differ
 * only in the action they pass, and startWidgetService builds an Intent carrying that action and a
 * single id. For ids {4, 7}, onUpdate starts WidgetUpdateService twice with ACTION_UPDATE; an
 * empty array starts nothing.
 */
package app.galmelix;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/**
 * Passes widget updates and deletions on to WidgetUpdateService, one start per widget id.
 */
public class PlayWidget extends AppWidgetProvider
{
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		for (int i = 0; i < appWidgetIds.length; i++)
		{
			startWidgetService(context, WidgetUpdateService.ACTION_UPDATE, appWidgetIds[i]);
		}
	}
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds)
	{
		for (int i = 0; i < appWidgetIds.length; i++)
		{
			startWidgetService(context, WidgetUpdateService.ACTION_DELETE, appWidgetIds[i]);
		}
	}
	
	private static void startWidgetService(Context context, String action, int appWidgetId)
	{
		Intent intent = new Intent(context, WidgetUpdateService.class);
		intent.setAction(action);
		// Each Intent carries exactly one id, so the service handles the widgets one start at a
		// time.
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		context.startService(intent);
	}
}
