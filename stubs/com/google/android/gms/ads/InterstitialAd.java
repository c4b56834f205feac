// Stand-in for the Google Mobile Ads SDK (not served here): a full-screen ad that shows no ad.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	private String adUnitId;
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	/**
	 * A second id overwrites here; the SDK throws instead.
	 */
	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		request.load(adUnitId, adListener, new Runnable() {
			public void run() {
				loaded = true;
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	// An ad is shown once: it opens, and is no longer loaded
	public void show() {
		if (loaded) {
			loaded = false;
			adListener.onAdOpened();
		}
	}
}
