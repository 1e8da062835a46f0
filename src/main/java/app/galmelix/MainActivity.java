/*
 * Shows the app's main tabbed screen, hosting the stations, favorites and options activities as
 * tabs above an ad banner. onStart starts and binds the MPlayer service, and while resumed the
 * activity is one of its PlaybackListeners, so playback changes toggle the banner through
 * setAdVisible. The tab to show comes from EXTRA_TAB, read from the launching intent in onCreate
 * and from a later intent that onNewIntent holds until onResume. onStop enables the playback
 * timeout and keepAlive so the service can end itself when idle.
 */
package app.galmelix;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class MainActivity extends TabActivity implements PlaybackListener {
	
	public static final String AD_PUBLISHER_ID = "YOUR_ADMOB_PUBLISHER_ID";
	public static final String AD_TEST_DEVICE_ID = "YOUR_TEST_DEVICE_ID";
	
	private TabHost tabHost;
	
	private AdView adView;
	
	/**
	 * Values for EXTRA_TAB; handleIntent maps them to tab indexes 0, 1 and 2.
	 */
	public static final String TAB_SEARCH = "RADIO_LOCATOR_TAB_SEARCH";
	public static final String TAB_FAVORITES = "RADIO_LOCATOR_TAB_FAVORITES";
	public static final String TAB_PREFERENCES = "RADIO_LOCATOR_TAB_PREFERENCES";
	
	public static final String EXTRA_TAB = "RADIO_LOCATOR_EXTRA_TAB";
	
	/**
	 * Intent delivered to onNewIntent, applied and cleared in the next onResume.
	 */
	private Intent pendingIntent;
	private boolean hasNewIntent;
	
	TextIconHolder favoritesTabHolder;
	
	private IntentFilter playerFilter;
	
	private final BroadcastReceiver playerReceiver = new StatusReceiver(this);

	boolean bound;
	/**
	 * Not assigned in this class; every use checks it for null first.
	 */
	MPlayer player;
	
	private static final String LOG_TAG = "MainActivity";

	/**
	 * Last visibility sent to TabUpdater; starts false.
	 */
	private boolean adVisible;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
        
        // A window feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
		setContentView(R.layout.tabhost);
		
		tabHost = getTabHost();
		final TabWidget tabWidget = tabHost.getTabWidget();
		tabWidget.setDividerDrawable(R.drawable.tab_divider);

		// The order of addTab calls fixes the indexes handleIntent uses: Stations 0, Favorites 1,
		// Options 2.
		addTab(new Intent(this, StationsListViaGPS.class),
				"Stations",
				tabHost,
				R.drawable.ic_tab_stations);		
    	
		final Intent favoritesIntent = new Intent(this, FavoritesActivity.class);
		
		final View tabView = addTab(favoritesIntent,
				"Favorites",
				tabHost,
				R.drawable.ic_tab_favorites);
		
		// createTabView stored a TextIconHolder as the tab view's tag.
		favoritesTabHolder = (TextIconHolder) tabView.getTag();
		
		addTab(new Intent(this,	Preferences.class),
				"Options",
				tabHost,
				R.drawable.ic_tab_options);
	
		adView = new AdView(this, AdSize.BANNER, AD_PUBLISHER_ID);
		final FrameLayout layout = (FrameLayout) findViewById(R.id.adframe);
	    layout.addView(adView);
	    AdRequest r = new AdRequest();
	    r.addTestDevice(AD_TEST_DEVICE_ID);
	    adView.loadAd(r);
	    
	    handleIntent(getIntent()); 
	    
	}
	
	/**
	 * Example: EXTRA_TAB set to TAB_FAVORITES selects tab 1; TAB_SEARCH, a missing extra or an
	 * unknown value selects tab 0.
	 */
	private void handleIntent(Intent intent) {
		if (!intent.hasExtra(EXTRA_TAB)) {
			tabHost.setCurrentTab(0);
		} else {
			final String tab = intent.getStringExtra(EXTRA_TAB);
			if (tab.equals(TAB_SEARCH)) {
				tabHost.setCurrentTab(0);
			} else if (tab.equals(TAB_FAVORITES)) {
				tabHost.setCurrentTab(1);
			} else if (tab.equals(TAB_PREFERENCES)) {
				tabHost.setCurrentTab(2);
			} else {
				tabHost.setCurrentTab(0);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Only a visible activity listens; removing it may let an idle kept-alive service stop.
		if (player != null) player.removeListener(this);
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	if (player != null) player.addListener(this); 
    	if (hasNewIntent) {
    		handleIntent(pendingIntent);
    		hasNewIntent = false;
    	}
    }
    
    @Override
    public void onNewIntent(Intent intent) {
    	// Only stored here; the following onResume switches the tab.
    	pendingIntent = intent;
    	hasNewIntent = true;
    }
    
    @Override
    public void onStart() {
    	super.onStart();
    	final Intent playerIntent = new Intent(this, MPlayer.class);
    	// Starting the service before binding keeps it running after unbindService in onStop;
    	// binding happens only if the start succeeded.
    	final ComponentName serviceName = startService(playerIntent);
    	if (serviceName != null) {
    		bindService(new Intent(this, MPlayer.class), 
    				playerConnection, Context.BIND_AUTO_CREATE);
    	} else {
    		Log.e(LOG_TAG, "MPlayer service failed to start");
    	}
    }
    
    @Override
    public void onStop() {
    	super.onStop();
    	if (player != null) {
    		// Both are set before unbinding; setKeepAlive may end the service at once when nothing
    		// is playing.
    		player.setTimeoutEnabled(true);
    		player.setKeepAlive(true);
    	}
    	unbindService(playerConnection);
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	if (adView != null) adView.destroy();
    }
    
    private final ServiceConnection playerConnection = new PlayerServiceConnection(this);
    
    private static View addTab(final Intent intent,
			final String label, final TabHost host, final int resid) {
		final View tabView = createTabView(host.getContext(), label, resid);
		// The label doubles as the tab's tag in the TabHost.
		final TabHost.TabSpec tabSpec = host.newTabSpec(label)
				.setIndicator(tabView).setContent(intent);
		host.addTab(tabSpec);
		return tabView;
	}

	private static View createTabView(final Context context,
			final String text, final int resid) {
		final View tabView = LayoutInflater.from(context).inflate(
				R.layout.tabs_layout, null);
		final TextView textView = (TextView) tabView
				.findViewById(R.id.text_tab_name);
		textView.setText(text);
		final ImageView imageView = (ImageView) tabView.findViewById(R.id.image_tab_icon);
		imageView.setImageResource(resid);
		// The holder lets callers reach the text and icon views later without another lookup.
		tabView.setTag(new TextIconHolder(textView, imageView));
		return tabView;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
    	MenuInflater inflater = getMenuInflater();
    	inflater.inflate(R.menu.menu, menu);
    	return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case R.id.about:
			startActivity(new Intent(this, AboutActivity.class));
			return true;
		case R.id.help:
			startActivity(new Intent(this, HelpActivity.class));
			return true;
		case R.id.exit:
			// finish runs whether or not stopIfIdle agreed to stop the service, or before the
			// player is bound.
			if (player != null) player.stopIfIdle();
			finish();
			return true;
		}
		return false;
	}

	/**
	 * The banner is shown while preparing, playing or paused and hidden on stop; resume, error and
	 * terminate leave it as it is.
	 */
	@Override
	public final void onPlaybackStarted() {
		setAdVisible(true);
	}
	
	@Override
	public final void onPlaybackResumed() {
	}
	
	@Override
	public final void onPlaybackStopped() {
		setAdVisible(false);
	}
	
	@Override
	public final void onPlaybackPaused() {
		setAdVisible(true);
	}
	
	@Override
	public final void onPlaybackPreparing() {
		setAdVisible(true);
	}
	
	@Override
	public final void onPlaybackError() {
		
	}
	
	@Override
	public final void onPlaybackTerminated() {
	}
	
	/**
	 * Always true, so this activity never vetoes stopIfIdle.
	 */
	@Override
	public final boolean isActive() {
		return true;
	}
	
	void setAdVisible(boolean visible) {
		// Listener calls can arrive on whatever thread changed the player state, so the change is
		// posted to the UI thread; an unchanged value posts nothing.
		if (adVisible != visible) {
			adVisible = visible; 
			runOnUiThread(new TabUpdater(this, visible));
		}
	}
}
