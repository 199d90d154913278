/*
 * Stand-in for AdMob's AdView (Google Mobile Ads): an ad service is not rebuilt here. loadAd
 * shows a plain grey bar of the banner's height where an ad would be; nothing goes over a network.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
	private AdSize adSize;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
	}

	// Called once the view is in its layout, as NsaCamera does
	public void loadAd(AdRequest adRequest) {
		getLayoutParams().height = Math.round(adSize.height * getResources().getDisplayMetrics().density);
		setBackgroundColor(Color.GRAY);
	}
}
