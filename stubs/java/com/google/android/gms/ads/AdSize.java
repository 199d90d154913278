/* Stand-in for AdMob's AdSize (Google Mobile Ads): a banner's height in dp. */
package com.google.android.gms.ads;

public final class AdSize {
	// 320x50 dp; the stand-in's bar takes the width of its layout
	public static final AdSize BANNER = new AdSize(50);

	final int height;

	private AdSize(int height) {
		this.height = height;
	}
}
