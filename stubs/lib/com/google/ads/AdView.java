// Stand-in for the AdMob SDK's com.google.ads.AdView, written from this app's calls.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/**
 * Empty banner box: a light grey view as tall as its AdSize. It loads and shows no ads.
 */
public class AdView extends View {
	private final int heightPx;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		setBackgroundColor(Color.LTGRAY);
		heightPx = Math.round(adSize.height * activity.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width follows the parent; the height is always the banner height.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), heightPx);
	}

	public void loadAd(AdRequest request) {
	}

	/**
	 * Empty here; the SDK's destroy releases the ad view's resources.
	 */
	public void destroy() {
	}
}
