/*
 * When the switcher animation ends, stops the playing switcher from measuring all its children and
 * requests a new layout, so it sizes to the child now shown.
 */
package app.galmelix;

import android.view.animation.Animation;

final class FavoritesAnimationListener implements Animation.AnimationListener
{
	final FavoritesActivity activity;
	
	FavoritesAnimationListener(FavoritesActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onAnimationRepeat(Animation animation) { }
	
	@Override
	public final void onAnimationStart(Animation animation) { }
	
	@Override
	public final void onAnimationEnd(Animation animation) 
	{
		activity.playingSwitcher.setMeasureAllChildren(false);
		activity.playingSwitcher.requestLayout();
	}
}
