// Stand-in for the AdMob SDK's com.google.ads.AdSize, written from this app's calls.
package com.google.ads;

/**
 * Ad banner size. Only the height is kept, in dp, because the stand-in AdView sizes its box by it.
 */
public final class AdSize {
	/**
	 * The SDK's BANNER is 320 by 50 dp; this stub keeps no width.
	 */
	public static final AdSize BANNER = new AdSize(50);

	final int height;

	private AdSize(int heightDp) {
		height = heightDp;
	}
}
