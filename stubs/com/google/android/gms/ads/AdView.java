// Stand-in for the Google Mobile Ads SDK (not served here): a banner view that shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private String adUnitId;
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	// It shows no ad, so the size changes nothing
	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		// Unlike the SDK, skips loading without listener.
		if (adListener != null) {
			request.load(adUnitId, adListener, new Runnable() {
				public void run() {
				}
			});
		}
	}

	// A destroyed banner loads no more ads
	public void destroy() {
		adListener = null;
	}
}
