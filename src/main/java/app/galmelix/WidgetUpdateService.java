/*
 * Keeps home-screen radio widgets in step with the MPlayer service. Each widget id gets a
 * WidgetController built on its first ACTION_UPDATE and kept in widgetViews until ACTION_DELETE;
 * button taps come back as ACTION_COMMAND intents whose command goes either to the player or, for
 * next, previous and start-play, to that widget's controller. The favorites list is loaded from
 * RadioDatabase and passed to every controller. The player is null until serviceConnection reports
 * a binding, so each player call first checks it, and a start-play tap without a player binds with
 * auto-create and records the station.
 */
package app.galmelix;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import jps.update.DatabaseManager;

public class WidgetUpdateService extends Service
{
	private static final String TAG = "WidgetUpdateService";
	public static final String ACTION_UPDATE = "WidgetUpdateService.ACTION_UPDATE";
	public static final String ACTION_NEW = "WidgetUpdateService.ACTION_NEW";
	public static final String ACTION_NONE = "WidgetUpdateService.ACTION_NONE";
	public static final String ACTION_DELETE = "WidgetUpdateService.ACTION_DELETE";
	public static final String ACTION_COMMAND = "WidgetUpdateService.ACTION_COMMAND";
	public static final String KEY_COMMAND = "WidgetUpdateService.KEY_COMMAND";

	public static final String COMMAND_STARTPLAY = "WidgetUpdateService.COMMAND_STARTPLAY";
	public static final String COMMAND_PLAY = "WidgetUpdateService.COMMAND_PLAY";
	public static final String COMMAND_STOP = "WidgetUpdateService.COMMAND_STOP";
	public static final String COMMAND_PAUSE = "WidgetUpdateService.COMMAND_PAUSE";
	public static final String COMMAND_NEXT = "WidgetUpdateService.COMMAND_NEXT";
	public static final String COMMAND_PREV = "WidgetUpdateService.COMMAND_PREV";

	Handler handler;
	private AppWidgetManager widgetManager;
	/**
	 * Maps each widget id, boxed as an Integer, to its WidgetController; get, put and remove all
	 * box the same int id, so lookups match.
	 */
	HashMap widgetViews;
	private ArrayList<FavoriteStation> stations;
	/**
	 * Set when a start-play tap had to bind the player first; createLoadedNotification clears it.
	 */
	boolean startPending;
	/**
	 * Whether the bind made in onCreate succeeded; onDestroy unbinds only when it is true.
	 */
	boolean bound;
	MPlayer player;
	/**
	 * Station picked by the last start-play tap made while no player was bound, taken from that
	 * widget's current index.
	 */
	FavoriteStation currentStation;
	private RadioDatabase stationDatabase;
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		// Bound to the looper of the thread running onCreate, the main thread for a Service.
		handler = new Handler();
		widgetManager = AppWidgetManager.getInstance(getApplicationContext());
		widgetViews = new HashMap();
		stations = new ArrayList<FavoriteStation>();
		IntentFilter filter = new IntentFilter();
		filter.addAction(MPlayer.ACTION_STATUS_RETURN);
		filter.addAction(DatabaseManager.ACTION_REFRESH);
		// Registered before the database load and paired with the unregister in onDestroy.
		registerReceiver(statusReceiver, filter);
		stationDatabase = new RadioDatabase(this);
		// With no databases, stations stays empty, so start-play taps are ignored until it is
		// filled.
		if (stationDatabase.databasesExist()) loadStations();
		// Flag 0 binds only if MPlayer is already running and does not create it. player stays
		// null until the connection arrives, but the binding is held from here on.
		bound = bindService(new Intent(this, MPlayer.class), serviceConnection, 0);	
	}
	
	final void loadStations()
	{
		// User data is attached before reading favorites, and the database is closed again once
		// the cursor is consumed.
		stationDatabase.attachUserData();
		// Clearing first makes a reload replace the list instead of appending duplicates.
		stations.clear();
		Cursor cursor = stationDatabase.getFavoriteCursor();
		// Rewinds before the first row so the loop below visits every row, including the first.
		cursor.moveToPosition(-1);
		while (cursor.moveToNext())
		{
			// Each row becomes one FavoriteStation in cursor order; is_custom counts as true only
			// when it is exactly 1.
			stations.add(new FavoriteStation(this, cursor.getInt(cursor.getColumnIndex("_id")), cursor.getInt(cursor.getColumnIndex("station_id")), cursor.getString(cursor.getColumnIndex("name")), cursor.getFloat(cursor.getColumnIndex("freq")), cursor.getString(cursor.getColumnIndex("genre")), cursor.getString(cursor.getColumnIndex("streamurl")), (cursor.getInt(cursor.getColumnIndex("is_custom")) == 1), cursor.getInt(cursor.getColumnIndex("stream_type"))));
		}
		cursor.close();
		stationDatabase.closeDatabase();
		// Widgets reset to the first station only when there is no player or it is stopped.
		// Otherwise they keep what they show.
		if ((player == null || player.getState() == MPlayer.STATE_STOPPED))
		{
			Iterator<WidgetController> iterator = widgetViews.values().iterator();
			while (iterator.hasNext()) iterator.next().showFirstStation();
		}
	}

	/**
	 * Marks the start requested before the bind as carried out.
	 */
	final void createLoadedNotification()
	{
		startPending = false;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// A sticky restart delivers a null intent
		String action = intent != null ? intent.getAction() : null;
		// ACTION_NONE and a missing action both fall straight through to START_STICKY.
		if (action != null && !action.equals(ACTION_NONE))	
		{
			if (action.equals(ACTION_UPDATE))
			{
				int appWidgetId = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
				WidgetController controller = (WidgetController)widgetViews.get(appWidgetId);
				// A controller is built only once per id; a later ACTION_UPDATE for the same id
				// keeps the existing one untouched.
				if (controller == null)
				{
					RemoteViews baseView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.widget_layout);
					RemoteViews playingView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.widget_sublayout_playing);
					RemoteViews showStationView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.widget_sublayout_favorites);
					// The favorites sublayout wires next, previous and start-play, and the playing
					// sublayout wires stop and the play/pause toggle, each tagged with this
					// widget's id.
					showStationView.setOnClickPendingIntent(R.id.widget_next_button, createCommandIntent(this, COMMAND_NEXT, appWidgetId));
					showStationView.setOnClickPendingIntent(R.id.widget_prev_button, createCommandIntent(this, COMMAND_PREV, appWidgetId));
					showStationView.setOnClickPendingIntent(R.id.widget_play_button, createCommandIntent(this, COMMAND_STARTPLAY, appWidgetId));
					playingView.setOnClickPendingIntent(R.id.widget_stop_button, createCommandIntent(this, COMMAND_STOP, appWidgetId));
					playingView.setOnClickPendingIntent(R.id.widget_play_button, createCommandIntent(this, COMMAND_PLAY, appWidgetId));
					controller = new WidgetController(appWidgetId, baseView, playingView, showStationView, widgetManager, stations);
					// Seeds the new widget from the player so it matches a stream already running.
					// Paused also shows the play icon.
					if (player != null)
					{
						if (player.getState() == MPlayer.STATE_PLAYING)
						{
							controller.showStation(player.getCurrentStream());
						}
						else if (player.getState() == MPlayer.STATE_PAUSED)
						{
							controller.showStation(player.getCurrentStream());
							controller.showPlayIcon();
						}
					}
					widgetViews.put(appWidgetId, controller);
				}

			}
			else if (action.equals(ACTION_DELETE))
			{
				int appWidgetId = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
				// Removing an id that has no controller changes nothing.
				widgetViews.remove(appWidgetId);
			}
			else if (action.equals(ACTION_COMMAND))
			{
				String command = intent.getExtras().getString(KEY_COMMAND);
				int appWidgetId = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
				if (command != null)
				{
					if (command.equals(COMMAND_PLAY))
					{
						if (player != null)
						{
							// PLAY toggles: playing pauses and paused resumes. Other states are
							// ignored.
							if (player.getState() == MPlayer.STATE_PLAYING) player.pausePlayback();
							else if (player.getState() == MPlayer.STATE_PAUSED) player.resumePlayback();
						}
					}
					else if (command.equals(COMMAND_PAUSE))
					{
						if (player != null) player.pausePlayback();
					}
					else if (command.equals(COMMAND_STOP))
					{
						if (player != null)
						{
							// Stop first tries stopIfIdle; only when that returns false is the
							// player released.
							if (!player.stopIfIdle()) player.releasePlayer();
						}
					}
					else if (command.equals(COMMAND_NEXT))
					{
						// Next and previous only move this widget's controller; the player is not
						// touched.
						WidgetController controller = (WidgetController)widgetViews.get(appWidgetId);
						if (controller != null) controller.nextStation();
					}
					else if (command.equals(COMMAND_PREV))
					{
						WidgetController controller = (WidgetController)widgetViews.get(appWidgetId);
						if (controller != null) controller.previousStation();
					}
					else if (command.equals(COMMAND_STARTPLAY))
					{
						WidgetController controller = (WidgetController)widgetViews.get(appWidgetId);
						// With no favorites, or no controller yet for this id after a restart, the
						// play button does nothing.
						if (stations.size() > 0 && controller != null)
						{
							if (player == null)
							{
								startPending = true;
								// The controller's index must lie within stations; the station is
								// read now because the player arrives later through
								// serviceConnection.
								currentStation = stations.get(controller.getCurrentIndex());
								// BIND_AUTO_CREATE starts MPlayer when needed, unlike the flag-0
								// bind in onCreate.
								bindService(new Intent(this, MPlayer.class), serviceConnection, Context.BIND_AUTO_CREATE); 
							}
							else
							{
								// With a player already bound, the chosen favorite starts at once.
								player.startStream(stations.get(controller.getCurrentIndex()).toStation());
							}
						}
					}
				}
			}
		}
		return START_STICKY;
	}
	
	@Override
	public void onDestroy()
	{
		// Unbinds only when the onCreate bind succeeded.
		unregisterReceiver(statusReceiver);
		if (bound) unbindService(serviceConnection);
		super.onDestroy();
	}
	
	private static PendingIntent createCommandIntent(Context context, String command, int id)
	{
		Intent intent = new Intent(context, WidgetUpdateService.class);
		intent.setAction(ACTION_COMMAND);
		Bundle bundle = new Bundle();
		bundle.putString(KEY_COMMAND, command);
		bundle.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		intent.putExtras(bundle);
		// PendingIntent matching ignores extras but compares data, so this URI built from command
		// and id keeps each button of each widget distinct; without it, request code 0 and
		// FLAG_UPDATE_CURRENT would make all buttons share one PendingIntent whose extras the last
		// call overwrites.
		intent.setData(Uri.withAppendedPath(Uri.parse("playwidget" + "://widget/id/" + "#" + command + id), Integer.toString(id)));
		return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	/**
	 * Field initializers run during construction, before onCreate, so serviceConnection and
	 * statusReceiver already exist for the bind and register calls made there.
	 */
	final ServiceConnection serviceConnection = new WidgetServiceConnection(this);
	
	private final BroadcastReceiver statusReceiver = new WidgetStatusReceiver(this);
	  
	final PlaybackListener statusListener = new WidgetPlayerListener(this);
}
