/*
 * Lists favorite stations from RadioDatabase and controls playback through the bound MPlayer
 * service, while listening to it as a PlaybackListener. Binding goes through the parent activity
 * in onStart and is undone in onStop. The player field is filled by the connection object and
 * cleared on termination. onResume opens the database, builds the list adapter, registers the
 * volume receiver, subscribes to the player and syncs the display, and onPause undoes each of
 * these. Player callbacks post their work through runOnUiThread, so the views change on the UI
 * thread whichever thread calls back.
 */
package app.galmelix;

import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

public class FavoritesActivity extends ListActivity implements
		SeekBar.OnSeekBarChangeListener, PlaybackListener
{
	private static final String TAG = "FavoritesActivity";

	// Active player
	MPlayer player;

	ImageButton infoButton;

	// Playback components
	AudioManager audioManager;
	SeekBar volumeBar;
	ViewSwitcher playingSwitcher;
	ViewSwitcher preparingSwitcher;
	ViewSwitcher playPauseSwitcher;
	private ViewSwitcher editorSwitcher;
	TextView bandText;
	TextView songText;

	// Favorites list background components
	FavoritesAdapter adapter;
	RadioDatabase database;

	// Location
	private LocationManager locationManager;

	// Intent monitoring
	private IntentFilter filter;

	/**
	 * True while the adapter shows delete buttons and the editor switcher shows its second child.
	 */
	private boolean editing;

	// Listens for changes in volume
	private final BroadcastReceiver volumeReceiver = new VolumeReceiver(
			this);

	private ViewGroup.LayoutParams hiddenParams = new ViewGroup.LayoutParams(
			0, 0);
	private ViewGroup.LayoutParams fullParams = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

	private final ServiceConnection playerConnection = new FavoritesServiceConnection(
			this);

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.favorites);

		database = new RadioDatabase(this);

		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

		filter = new IntentFilter();
		filter.addAction("android.media.VOLUME_CHANGED_ACTION");

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		bandText = (TextView) findViewById(R.id.text_playing_band);
		songText = (TextView) findViewById(R.id.text_playing_song);
		preparingSwitcher = (ViewSwitcher) findViewById(R.id.switcher_preparing);
		playingSwitcher = (ViewSwitcher) findViewById(R.id.switcher_favorites_playing);
		// Turning off measure-all-children makes the switcher size itself to its shown child only,
		// so its height follows the visible panel.
		playingSwitcher.setMeasureAllChildren(false);
		editorSwitcher = (ViewSwitcher) findViewById(R.id.switcher_favorites_editor);

		// Slides in from one own height above to rest. For example, a 60 px panel moves from y -60
		// to 0 over 800 ms.
		final Animation inAnim = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		inAnim.setDuration(800);
		// Only the in-animation carries a listener. The out-animation below, which moves up by its
		// own height, has none.
		inAnim.setAnimationListener(new FavoritesAnimationListener(this));
		playingSwitcher.setInAnimation(inAnim);

		final Animation outAnim = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
		outAnim.setDuration(800);
		playingSwitcher.setOutAnimation(outAnim);

		playPauseSwitcher = (ViewSwitcher) findViewById(R.id.switcher_playing_play);

		volumeBar = (SeekBar) findViewById(R.id.volume_bar);
		volumeBar.setOnSeekBarChangeListener(this);
		// The max is set to the music stream's max, so progress maps one to one onto the volume
		// index. With a max of 15, a progress of 7 is index 7.
		volumeBar.setMax(audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

		infoButton = (ImageButton) findViewById(R.id.button_playing_info);
	}

	/**
	 * Maps the player's state to the matching callback. ERROR, or a null player, leaves the display
	 * as is.
	 */
	final void syncPlayerState()
	{
		if (player != null)
		{
			final StationStream stream = player.getCurrentStream();
			if (stream != null)
			{
				runOnUiThread(new FavoritesTextUpdater(this, stream));
			}

			switch (player.getState())
			{
			case MPlayer.STATE_PLAYING:
				onPlaybackStarted();
				break;

			case MPlayer.STATE_PAUSED:
				onPlaybackPaused();
				break;

			case MPlayer.STATE_STOPPED:
				onPlaybackStopped();
				break;

			case MPlayer.STATE_PREPARING:
				onPlaybackPreparing();
				break;
			}
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Bound through the parent activity, so the unbind in onStop must also go through
		// getParent(). BIND_AUTO_CREATE starts the player service if it is not running.
		getParent().bindService(new Intent(this, MPlayer.class),
				playerConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		getParent().unbindService(playerConnection);
	}

	@Override
	public void onResume()
	{
		// The cursor is rebuilt on each resume because onPause closes the database.
		// startManagingCursor then ties the cursor to this activity's lifecycle.
		database.attachUserData();
		final Cursor cursor = database.getFavoriteCursor();
		adapter = new FavoritesAdapter(this, cursor);
		setListAdapter(adapter);
		startManagingCursor(cursor);

		// Re-read here because the volume may have changed while the receiver was unregistered.
		volumeBar.setProgress(audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC));
		registerReceiver(volumeReceiver, filter);

		// syncPlayerState calls the matching callback directly, so the display catches up with a
		// state change missed while paused.
		if (player != null) player.addListener(this);
		syncPlayerState();
		super.onResume();
	}

	@Override
	public void onPause()
	{
		database.closeDatabase();
		unregisterReceiver(volumeReceiver);

		if (player != null) player.removeListener(this);
		super.onPause();
	}

	@Override
	public void onListItemClick(final ListView l, final View v,
			final int position, final long id)
	{
		// Relies on each row's tag being a FavoriteViewHolder.
		final FavoriteViewHolder holder = (FavoriteViewHolder) v.getTag();
		if (player != null)
		{
			// streamType is used as a StreamType ordinal, and custom streams get an empty
			// frequency. The texts change only when startStream returns true.
			if (player.startStream(new StationStream(holder.streamUrl,
					StreamType.values()[holder.streamType], holder.name,
					holder.custom ? "" : Float.toString(holder.frequency),
					holder.stationId, holder.custom)))
			{
				bandText.setText(holder.name);
				if (holder.custom)
				{
					songText.setText("");
				} else
				{
					// Drops a trailing .0: 101.0f gives "101.0", which becomes "101", while 98.7f
					// stays "98.7".
					final String freq = Float.toString(holder.frequency);
					songText
							.setText(freq.endsWith(".0") ? freq.substring(0, freq
									.lastIndexOf('.'))
									: freq);
				}
			}
		}
	}

	public void onClick(final View v)
	{
		switch (v.getId())
		{
		case R.id.button_playing_play:
			if (player != null)
			{
				// Switches the play/pause switcher to its second child straight away, before any
				// player callback arrives.
				playPauseSwitcher.setDisplayedChild(1);
				player.resumePlayback();
			}
			break;

		case R.id.button_playing_pause:
			if (player != null)
			{
				player.pausePlayback();
			}
			break;

		case R.id.button_playing_stop:
			if (player != null) player.releasePlayer();
			break;

		case R.id.button_favorites_add:
			// Leaves edit mode first, so the list is back to normal when the form closes.
			if (editing)
			{
				editing = false;
				adapter.hideDeleteButtons();
				editorSwitcher.setDisplayedChild(0);
			}
			startActivity(new Intent(this, CustomStreamActivity.class));
			break;

		case R.id.button_favorites_edit:
			editing = true;
			adapter.showDeleteButtons();
			editorSwitcher.setDisplayedChild(1);
			break;

		case R.id.button_favorites_done:
			editing = false;
			adapter.hideDeleteButtons();
			editorSwitcher.setDisplayedChild(0);
			break;

		case R.id.button_playing_info:
			final StationStream currentStream = player != null ? player.getCurrentStream() : null;
			// Details open only from a bound player, for streams that are not custom. Latitude
			// and longitude are added only when a GPS fix is cached.
			if (currentStream != null && !currentStream.custom)
			{
				final Intent detailsIntent = new Intent(this,
						StationDetails.class);
				final Bundle args = new Bundle();

				args.putInt("id", currentStream.index);
				final Location loc = locationManager
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (loc != null)
				{
					args.putDouble("lat", loc.getLatitude());
					args.putDouble("lon", loc.getLongitude());
				}
				detailsIntent.putExtras(args);
				startActivity(detailsIntent);
			}
			break;
		}
	}

	private void resumePlayback()
	{
		// Same steps as the play button branch in onClick.
		if (player != null)
		{
			playPauseSwitcher.setDisplayedChild(1);
			player.resumePlayback();
		}
	}

	private void stopPlayback()
	{
		if (player != null)
		{
			player.releasePlayer();
		}
	}

	private void pausePlayback()
	{
		if (player != null)
		{
			player.pausePlayback();
		}
	}

	private void playStream(final StationStream stream)
	{
		if (player != null)
		{
			player.startStream(stream);
		}
	}

	private void updateDisplay()
	{
		// Posts the same reset runnable that onPlaybackStopped posts.
		runOnUiThread(new FavoritesResetRunnable(this));
	}

	@Override
	public final void onPlaybackStarted()
	{
		runOnUiThread(new ShowStreamRunnable(this));
	}

	@Override
	public final void onPlaybackPaused()
	{
		runOnUiThread(new ShowPlayerRunnable(this));
	}

	@Override
	public final void onPlaybackResumed()
	{
	}

	@Override
	public final void onPlaybackStopped()
	{
		runOnUiThread(new FavoritesResetRunnable(this));
	}

	@Override
	public final void onPlaybackError()
	{
		runOnUiThread(new StreamErrorToast(this));
	}

	@Override
	public final void onPlaybackPreparing()
	{
		runOnUiThread(new ShowStoppedRunnable(this));
	}

	@Override
	public final void onPlaybackTerminated()
	{
		// After this, clicks and syncs do nothing until the connection sets a player again.
		player = null;
	}

	@Override
	public final boolean isActive()
	{
		return true;
	}

	@Override
	public void onProgressChanged(final SeekBar seekBar, final int progress,
			final boolean fromUser)
	{
		// Only user drags change the volume. setProgress in onResume reports fromUser as false, so
		// it never writes back. Flag 0 shows no system volume UI and plays no sound.
		if (fromUser)
		{
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress,
					0);
		}
	}

	@Override
	public void onStartTrackingTouch(final SeekBar seekBar)
	{
	}

	@Override
	public void onStopTrackingTouch(final SeekBar seekBar)
	{
	}
}
