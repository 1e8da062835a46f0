/*
 * Runs as a sticky, bindable Android service that plays one station stream at a time, through
 * either the platform MediaPlayer or an AACPlayer, chosen from the stream's type. startStream
 * enters the preparing state, puts the service in the foreground and resolves the stream on a new
 * thread, which reports back through streamCallback. After that, pause, resume and release drive
 * whichever player playerType names. Commands also arrive as broadcasts caught by commandReceiver,
 * and call-state changes arrive through PhoneStateMonitor. setState records most transitions,
 * refreshes the notification, arms or cancels the playback timeout and informs each registered
 * PlaybackListener, while the prepared flag and streamLatch order an AAC stop against the next AAC
 * start.
 */
package app.galmelix;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.spoledge.aacdecoder.AACPlayer;
import com.spoledge.aacdecoder.PlayerCallback;

import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.CountDownLatch;

public class MPlayer extends Service implements SharedPreferences.OnSharedPreferenceChangeListener, PlayerCallback {

	/**
	 * Stored as a string of seconds; when absent it reads as "-1", which startTimeout treats as no
	 * timeout.
	 */
	public static final String PREF_PLAYBACK_TIMEOUT = "playback_timeout";
	public static final String PREF_TIMEOUT_ALARM = "timeout_alarm";
	
	public static final int TYPE_MEDIA_PLAYER = 0;
	public static final int TYPE_AAC = 1;
	
	int playerType;
	
	StationStream currentStream;
	
	/**
	 * Starts as a latch of zero so the first playWithAac does not wait; stopAac swaps in a latch
	 * of one, and playerStopped or playerException counts it down.
	 */
	CountDownLatch streamLatch; 
	
	/**
	 * prepared is true from playerStarted until the AAC playback stops, and stopAac does nothing
	 * while it is false; timeoutEnabled gates startTimeout.
	 */
	private boolean prepared, timeoutEnabled;
	
	Notification note;
	PendingIntent pendingIntent;
	NotificationManager notificationManager;
	
	int timeoutSeconds;
	boolean timeoutAlarm;
	
	public static final int STATE_PLAYING = 0, STATE_PAUSED = 1, STATE_STOPPED = 2, 
		STATE_PREPARING = 3, STATE_ERROR = 5;
	
	int playerState;
	MediaPlayer mediaPlayer;
	
	private AACPlayer aacPlayer;
	
	private final IBinder binder = new PlayerBinder(this);
	/**
	 * Raw list of PlaybackListener objects; add and remove are synchronized, as is every loop over
	 * it in setState and stopIfIdle.
	 */
	private ArrayList listeners;
	private boolean active;
	/**
	 * When true, reaching the stopped state through releasePlayer, removeListener or setKeepAlive
	 * tries stopIfIdle to end the service.
	 */
	boolean keepAlive;
	boolean interrupted;
	
	private TelephonyManager telephonyManager;
	private PhoneStateListener phoneStateMonitor;
	
	private final MediaPlayer.OnPreparedListener preparedListener = new PlayerPreparedListener(this);
	private final ResolveCallback streamCallback = new StreamResolveListener(this);
	
	public static final String ACTION_PLAY = "jps.galmelix.MPlayer.MPLAYER_ACTION_PLAY";
	public static final String ACTION_STOP = "jps.galmelix.MPlayer.MPLAYER_ACTION_STOP";
	public static final String ACTION_PAUSE = "jps.galmelix.MPlayer.MPLAYER_ACTION_PAUSE";
	public static final String ACTION_RESUME = "jps.galmelix.MPlayer.MPLAYER_ACTION_RESUME";
	public static final String ACTION_TERMINATE = "jps.galmelix.MPlayer.MPLAYER_ACTION_TERMINATE";
	public static final String ACTION_STATUS = "jps.galmelix.MPlayer.MPLAYER_ACTION_STATUS";
	public static final String ACTION_STATUS_RETURN = "jps.galmelix.MPlayer.MPLAYER_ACTION_STATUS_RETURN";
	public static final String ACTION_ERROR = "jps.galmelix.MPlayer.MPLAYER_ACTION_ERROR";
	public static final String ACTION_PLAY_SUCCESS = "jps.galmelix.MPlayer.MPLAYER_ACTION_PLAY_SUCCESS";
	
	private final Timer timer = new Timer();
	/**
	 * Replaced rather than reused on each scheduling, since a cancelled TimerTask cannot be
	 * scheduled again.
	 */
	private PlaybackTimerTask timeoutTask = new PlaybackTimerTask(this);
	
	private static final String LOG_TAG = "MPlayer";
	
	private final BroadcastReceiver commandReceiver = new PlayerCommandReceiver(this);
	
	private IntentFilter actionFilter;
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (key == null) return;
		if (key.equals(PREF_PLAYBACK_TIMEOUT)) {
			int newVal = Integer.parseInt(sharedPreferences.getString(key, "-1"));
			// Only a real change restarts the timer, so the countdown starts over from now with
			// the new length.
			if (newVal != timeoutSeconds) {
				timeoutSeconds = newVal;
				// The old timeout is dropped. startTimeout reschedules only when the value is not -1
				// and timeouts are enabled.
				timeoutTask.cancel();
				startTimeout();
			}
		} else if (key.equals(PREF_TIMEOUT_ALARM)) {
			timeoutAlarm = sharedPreferences.getBoolean(key, false);
		}
	}
	
	final void broadcastStatus() {
		Intent intent = new Intent();
		intent.setAction(ACTION_STATUS_RETURN);
		intent.putExtra("isPlaying", mediaPlayer.isPlaying());
		// True for every state but stopped, so preparing and error both report as prepared;
		// isPlaying above is read from mediaPlayer alone.
		intent.putExtra("isPrepared", playerState != STATE_STOPPED);
		intent.putExtra("isActive", active);
		intent.putExtra("playerType", playerType);
		intent.putExtra("playerState", playerState);
		getBaseContext().sendBroadcast(intent);
	}
	
	private void broadcastPlaySuccess() {
		Intent intent = new Intent();
		intent.setAction(ACTION_PLAY_SUCCESS);
		getBaseContext().sendBroadcast(intent);
	}
	
	public final synchronized void addListener(PlaybackListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	public final synchronized void removeListener(PlaybackListener listener) {
		listeners.remove(listener);
		// With the listener gone it can no longer veto, so an idle kept-alive service gets another
		// chance to stop.
		if (keepAlive && playerState == STATE_STOPPED) {
			stopIfIdle();
		}
	}
	
	public final synchronized boolean startStream(StationStream stream) {
		// Refuses while a previous stream is still resolving or when the stream has no URL; a
		// false return leaves current playback untouched.
		if (playerState != STATE_PREPARING && stream.getUrl() != null) {
			stopCurrent();
			// Set before the notification is built, because buildNotification reads
			// currentStream.name.
			currentStream = stream;
			// Only a start from stopped enters the foreground, since from playing or paused the
			// service is already there; building here also sets notificationManager, which
			// updateNotification in setState needs.
			if (playerState == STATE_STOPPED) {
				if (note == null) {
					buildNotification();
					notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				}
				startForeground(R.string.player_notification_id, note);
			}
			// Entering preparing before the resolve thread starts makes a second startStream call
			// return false until resolution is done.
			setState(STATE_PREPARING);	
			switch (stream.getType()) {
			case UNKNOWN:
			case MP3:
			case MP2:
				playerType = TYPE_MEDIA_PLAYER;
				// reset returns the MediaPlayer to its idle state so a new data source can be set
				// after earlier playback.
				mediaPlayer.reset();
				break;
			case AAC:
				playerType = TYPE_AAC;
				break;
			}
			// Resolution runs off the caller's thread and reports to streamCallback; true means
			// resolving has begun, not that audio is playing.
			new Thread(new ResolveRunnable(stream, streamCallback)).start();
			return true;
		} else return false;
	}
	
	public final synchronized boolean stopIfIdle() {
		// any listener may veto shutting the service down
		for (int i = 0; i < listeners.size(); i++) {
			if (!((PlaybackListener) listeners.get(i)).isActive()) return false;
		}
		// Listeners hear onPlaybackStopped from setState before onPlaybackTerminated below.
		stopCurrent();
		setState(STATE_STOPPED);	
		for (int i = 0; i < listeners.size(); i++) {
			((PlaybackListener) listeners.get(i)).onPlaybackTerminated();
		}
		
		stopForeground(true);
		stopSelf();	
		return true;
	}
	
	private void stopCurrent() {
		// Preparing, stopped and error players are left alone and playerState is not changed here;
		// for a paused AAC stream stopAac is a no-op because pausing already cleared prepared.
		if (playerState == STATE_PAUSED || playerState == STATE_PLAYING) {
			switch (playerType) {
			case TYPE_MEDIA_PLAYER: 
				mediaPlayer.stop();
				break;
			case TYPE_AAC: 
				stopAac();
				break;
			}
		}
	}
	
	public final synchronized void releasePlayer() {
		if (playerState == STATE_PAUSED || playerState == STATE_PLAYING || playerState == STATE_ERROR) {
			switch (playerType) {
			case TYPE_MEDIA_PLAYER: 
				if (mediaPlayer.isPlaying()) mediaPlayer.stop();
				break;
			case TYPE_AAC: 
				if (prepared) stopAac();
				break;
			}
			// stopIfIdle already sets stopped and leaves the foreground, so a successful call ends
			// the method; a vetoed one falls through to the plain stop.
			if (keepAlive && stopIfIdle()) return;
			setState(STATE_STOPPED);
			stopForeground(true);
		} else if (playerState == STATE_PREPARING) {
			// stream is still being prepared; it gets stopped once preparation finishes
			playerState = STATE_STOPPED;
		}
	}
	
	public final synchronized void resumePlayback() {
		if (playerState == STATE_PAUSED) {
			switch (playerType) {
			case TYPE_MEDIA_PLAYER: 
				mediaPlayer.start();
				break;
			case TYPE_AAC: 
				// AAC has no pause, so resuming starts the resolved URL again; playWithAac may
				// block here, holding the lock, until the old playback reports its stop.
				playWithAac(currentStream.getResolvedUrl());
				break;
			}
			setState(STATE_PLAYING);
		}
	}
	
	public final synchronized void pausePlayback() {
		if (playerState == STATE_PLAYING) {
			switch (playerType) {
			case TYPE_MEDIA_PLAYER: 
				mediaPlayer.pause();
				break;
			case TYPE_AAC: 
				// Pausing AAC stops the stream outright; resumePlayback restarts it.
				stopAac();
				break;
			}
			setState(STATE_PAUSED);
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		actionFilter = new IntentFilter();
		actionFilter.addAction(ACTION_PAUSE);
		actionFilter.addAction(ACTION_PLAY);
		actionFilter.addAction(ACTION_RESUME);
		actionFilter.addAction(ACTION_STOP);
		actionFilter.addAction(ACTION_TERMINATE);
		actionFilter.addAction(ACTION_STATUS);
		registerReceiver(commandReceiver, actionFilter);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefs.registerOnSharedPreferenceChangeListener(this);
		timeoutSeconds = Integer.parseInt(prefs.getString(PREF_PLAYBACK_TIMEOUT, "-1"));
		timeoutAlarm = prefs.getBoolean(PREF_TIMEOUT_ALARM, false);
		
		aacPlayer = new AACPlayer(this);
		streamLatch = new CountDownLatch(0);
		
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnPreparedListener(preparedListener);
		mediaPlayer.setOnErrorListener(new PlayerErrorListener(this));
		// listeners must exist before setState below, which loops over them; because playerState
		// starts at 0, equal to STATE_PLAYING, this call does take the stopped branch.
		listeners = new ArrayList();	
		setState(STATE_STOPPED);
		
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		phoneStateMonitor = new PhoneStateMonitor(this);
		telephonyManager.listen(phoneStateMonitor, PhoneStateListener.LISTEN_CALL_STATE);
		
		broadcastStatus();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}
	
	@Override
	public void onDestroy() {
		// Stop comes before release, since a released MediaPlayer can no longer be stopped;
		// timer.cancel ends the timer thread and drops any pending timeout.
		stopCurrent();
		mediaPlayer.release();
		timer.cancel();
		timer.purge();
		unregisterReceiver(commandReceiver);
		telephonyManager.listen(phoneStateMonitor, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}
	
	synchronized void setState(int stateIn) {
		// A call with the current state does nothing, so listeners are told once per change.
		if (playerState != stateIn) {
			playerState = stateIn;
			int j;
			switch (stateIn) {
			case STATE_PLAYING: 
				updateNotification();
				startTimeout();
				for (j = 0; j < listeners.size(); j++) {
					((PlaybackListener) listeners.get(j)).onPlaybackStarted();
				}
				break;
			case STATE_PAUSED: 
				updateNotification();
				timeoutTask.cancel();
				for (j = 0; j < listeners.size(); j++) {
					((PlaybackListener) listeners.get(j)).onPlaybackPaused();
				}
				break;
			case STATE_STOPPED: 
				timeoutTask.cancel();
				for (j = 0; j < listeners.size(); j++) {
					((PlaybackListener) listeners.get(j)).onPlaybackStopped();
				}
				break;
			case STATE_PREPARING: 
				timeoutTask.cancel();
				updateNotification();
				for (j = 0; j < listeners.size(); j++) {
					((PlaybackListener) listeners.get(j)).onPlaybackPreparing();
				}
				break;
			case STATE_ERROR: 
				timeoutTask.cancel();
				for (j = 0; j < listeners.size(); j++) {
					((PlaybackListener) listeners.get(j)).onPlaybackError();
				}
				// releasePlayer sees STATE_ERROR, stops what is left and re-enters setState with
				// stopped through the reentrant lock, or ends the service when kept alive and
				// idle.
				releasePlayer();
				break;
			}
		}
	}

	public final void setKeepAlive(boolean keepAlive) {
		this.keepAlive = keepAlive;
		// Turning keepAlive on while already stopped tries to end the service at once.
		if (keepAlive && playerState == STATE_STOPPED) stopIfIdle();
	}
	
	public final void setTimeoutEnabled(boolean enabled) {
		timeoutEnabled = enabled;
		if (enabled) {
			// Enabling during playback starts a fresh countdown; otherwise setState arms it on the
			// next switch to playing.
			if (playerState == STATE_PLAYING) startTimeout();
		} else timeoutTask.cancel();
	}
	
	private void startTimeout() {
		// Example: timeoutSeconds 1800 schedules the task after 1,800,000 ms; with -1 or timeouts
		// disabled any running task is left as is.
		if (timeoutSeconds != -1 && timeoutEnabled) {
			timeoutTask.cancel();
			// purge drops cancelled tasks from the timer queue so they do not pile up.
			timer.purge();
			timeoutTask = new PlaybackTimerTask(this);
			timer.schedule(timeoutTask, timeoutSeconds*1000);
		}
	}
	
	public final int getState() {
		return playerState;
	}
	
	public final StationStream getCurrentStream() {
		return currentStream;
	}
	
	private void startForegroundNotification() {
		if (note == null) {
			buildNotification();
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		}
		startForeground(R.string.player_notification_id, note);
	}
	
	private void buildNotification() {
		final Intent intent = new Intent(this, MainActivity.class);
		// The notification opens MainActivity on the favorites tab; CLEAR_TOP removes activities
		// stacked above an existing MainActivity.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(MainActivity.EXTRA_TAB, MainActivity.TAB_FAVORITES);
		pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// A new Notification is built on each call, so its title and state text follow
		// currentStream and playerState.
		note = new Notification();
		note.icon = R.drawable.icon;
		note.tickerText = "Streaming...";
		note.setLatestEventInfo(getApplicationContext(), currentStream.name, getStateLabel(), pendingIntent);
	}
	
	private String getStateLabel() {
		// Stopped and error have no label and yield null.
		String state = null;
		switch (playerState) {
		case STATE_PAUSED:
			state = "Paused";
			break;
		case STATE_PLAYING:
			state = "Playing";
			break;
		case STATE_PREPARING:
			state = "Preparing";
			break;
		}
		return state;
	}
	
	private void updateNotification() {
		buildNotification();
		// Same id as startForeground, so it replaces the foreground notification in place.
		notificationManager.notify(R.string.player_notification_id, note);
	}
	
	/**
	 * Reuses note and notificationManager, so it needs a notification built earlier by
	 * startStream; the alert activity receives the configured timeout in seconds.
	 */
	void showTimeoutNotification() {
		final Intent intent = new Intent(this, AlertActivity.class);
		intent.putExtra("playback_time", timeoutSeconds);
		pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		note.icon = R.drawable.ic_alert;
		note.tickerText = "Playback Timeout";
		note.setLatestEventInfo(getApplicationContext(), "Playback Timeout", "Press to resume streaming...", pendingIntent);
		notificationManager.notify(R.string.player_notification_id, note);
	}
	
	void playWithAac(String url) {
		playerType = TYPE_AAC;
		// wait until a previous AAC playback has reported that it stopped
		try {
			// An interrupted wait is swallowed and playback starts anyway.
			streamLatch.await();
		} catch (InterruptedException ie) {}
		aacPlayer.playAsync(url);
	}
	
	@Override
	public void playerException(Throwable e) {
		Log.e(LOG_TAG, "Error playing stream from " + currentStream.getResolvedUrl());
		// The playback has ended, so releasePlayer arms no latch for it. The latch is released
		// before taking the lock, which a resume waiting on it holds.
		prepared = false;
		streamLatch.countDown();
		setState(STATE_ERROR);	
	}

	@Override
	public void playerPCMFeedBuffer(boolean isPlaying, int audioBufferSizeMs,
			int audioBufferCapacityMs) {
		
	}

	@Override
	public void playerStarted() {
		// Traced: releasePlayer during preparing set stopped; marking the player prepared and
		// playing here lets releasePlayer take its playing branch and stop the AAC stream that
		// just started.
		if (playerState == MPlayer.STATE_STOPPED) {
			// playback was stopped while the stream was still preparing
			prepared = true;
			playerState = MPlayer.STATE_PLAYING;
			releasePlayer();
		} else {
			prepared = true;
			setState(MPlayer.STATE_PLAYING);
		}
	}

	@Override
	public void playerStopped(int perf) {
		// A stream that ends by itself leaves nothing for a later pause to stop.
		prepared = false;
		streamLatch.countDown();
	}
	
	private void stopAac() {
		if (prepared) {
			// The new latch must exist before stop, so the playerStopped call caused by this stop
			// counts down the latch that the next playWithAac awaits.
			streamLatch = new CountDownLatch(1);
			aacPlayer.stop();
			prepared = false;
		}
	}
}
