// Stand-in for the AdMob SDK's com.google.ads.AdRequest, written from this app's calls.
package com.google.ads;

/**
 * Ad request. The stand-in AdView loads nothing, so the request keeps nothing.
 */
public class AdRequest {
	/**
	 * The SDK's request records this id so that the device gets test ads; here it is dropped.
	 */
	public void addTestDevice(String deviceId) {
	}
}
