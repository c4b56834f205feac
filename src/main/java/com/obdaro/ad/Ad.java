/*
 * Cordova plugin that shows AdMob ads for the web app: a banner docked below the web view and a
 * full-screen interstitial. execute takes the ad unit id from the first argument and hands each of
 * three actions to the UI thread. The banner path wraps the web view in a vertical LinearLayout,
 * adds the banner underneath and keeps it hidden until an ad loads. The interstitial is shown as
 * soon as it loads. Each call reuses an existing ad object and only issues a new request;
 * destroying the banner clears its field so the next banner call builds a new one.
 */
package com.obdaro.ad;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

import java.lang.reflect.Method;

public class Ad extends CordovaPlugin {
	/**
	 * Null until the first banner call and again after admob_inline_destroy; admob_inline checks
	 * it to decide whether to build the view.
	 */
	AdView ad_admob_inline = null;
	/**
	 * Created on the first interstitial call and never cleared.
	 */
	InterstitialAd ad_admob_interstitial = null;
	
	@Override
	public boolean execute(String action, JSONArray data, final CallbackContext callbackContext) throws JSONException {
        // Read for every action, including destroy, so a call with no arguments throws
        // JSONException before any dispatch.
        final String ad_id = data.getString(0);
		if (action.equals("admob_inline")) {
			// View and ad calls must run on the UI thread, so execute returns at once and results
			// arrive later through callbackContext.
			cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
					admob_inline(ad_id, callbackContext);
				}
			});
		} else if (action.equals("admob_interstitial")) {
			cordova.getActivity().runOnUiThread(new Runnable() {
				public void run() {
					admob_interstitial(ad_id, callbackContext);
				}
			});
		} else if (action.equals("admob_inline_destroy")) {
			cordova.getActivity().runOnUiThread(new Runnable() {
				public void run() {
					admob_inline_destroy(callbackContext);
				}
			});
		}
		// Reports success for any action string; an unrecognized one runs nothing and never gets a
		// result.
		return true;
	}

	/**
	 * Created once and kept across banner destroy and rebuild, so the web view is wrapped only the
	 * first time.
	 */
	private ViewGroup parentView;
	public void admob_inline (String v_ad_id, final CallbackContext callbackContext) {
		if (ad_admob_inline == null) {
			ad_admob_inline = new AdView(cordova.getActivity());
			ad_admob_inline.setAdSize(AdSize.SMART_BANNER);
			ad_admob_inline.setAdUnitId(v_ad_id);
			// Stays hidden until onAdLoaded, so no empty strip takes space before an ad arrives.
			ad_admob_inline.setVisibility(View.GONE);
			
			ViewGroup wvParentView = (ViewGroup) getWebView().getParent();
			if (parentView == null) {
				parentView = new LinearLayout(webView.getContext());
			}

			// Move the web view into a vertical layout so the banner can sit below it
			if (wvParentView != null && wvParentView != parentView) {
				// A view can have only one parent, so it must leave its old parent before
				// parentView.addView.
				wvParentView.removeView(getWebView());

				((LinearLayout) parentView).setOrientation(LinearLayout.VERTICAL);
				parentView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.0F));
				
				// Weight 1 lets the layout give the web view whatever height the banner, which has
				// no weight, leaves over.
				getWebView().setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0F));
				parentView.addView(getWebView());
				cordova.getActivity().setContentView(parentView);
			}
			
			// Added after the web view, so the banner sits at the bottom.
			parentView.addView(ad_admob_inline);
			parentView.bringToFront();
			parentView.requestLayout();
			
			ad_admob_inline.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					if (ad_admob_inline.getVisibility() != View.VISIBLE) {
						ad_admob_inline.setVisibility(View.VISIBLE);
					}
					callbackContext.success();
				}
				
				@Override
				public void onAdFailedToLoad(int errorCode) {
					callbackContext.error("Failed");
				}
				
				@Override
				public void onAdOpened() {
				}
				
				@Override
				public void onAdClosed() {
				}
				
				@Override
				public void onAdLeftApplication() {
				}
			});
		}
		
		if (ad_admob_inline != null) {
			AdRequest adRequest = new AdRequest.Builder().build();
			// Runs on every call; with an existing banner, a new id is ignored because the unit id
			// is set only at creation.
			ad_admob_inline.loadAd(adRequest);
		}
	}

	public void admob_interstitial (String v_ad_id, final CallbackContext callbackContext) {
		if (ad_admob_interstitial == null) {
			ad_admob_interstitial = new InterstitialAd(cordova.getActivity());
			ad_admob_interstitial.setAdUnitId(v_ad_id);
			ad_admob_interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					callbackContext.success();
					// Success is sent before the ad is shown; isLoaded guards the show call.
					if (ad_admob_interstitial.isLoaded()) {
						ad_admob_interstitial.show();
					}
				}
				
				@Override
				public void onAdFailedToLoad(int errorCode) {
					callbackContext.error("Failed");
				}
				
				@Override
				public void onAdOpened() {
				}
				
				@Override
				public void onAdClosed() {
				}
				
				@Override
				public void onAdLeftApplication() {
				}
			});
		}
		
		if (ad_admob_interstitial != null) {
			AdRequest adRequest = new AdRequest.Builder().build();
			ad_admob_interstitial.loadAd(adRequest);
		}
	}

	public void admob_inline_destroy (final CallbackContext callbackContext) {
		// With no banner present, nothing happens and no result is sent.
		if (ad_admob_inline != null) {
			ad_admob_inline.setEnabled(false);
			ad_admob_inline.setVisibility(View.GONE);
			ad_admob_inline.destroy();
			// Only the banner leaves parentView; the web view stays wrapped.
			parentView.removeView(ad_admob_inline);
			ad_admob_inline = null;
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, "admob_inline_destroy OK"));
		}
	}

	@Override
	public void onDestroy() {
		if (ad_admob_inline != null) {
			ad_admob_inline.destroy();
		}
		super.onDestroy();
	}

	// Newer Cordova versions expose the view through getView(); older ones are the view itself
	private View getWebView() {
		// A getView lookup or invoke failure of any kind falls back to casting webView itself.
		try {
		    Class<?> webviewclass = webView.getClass();
		    Method method = webviewclass.getMethod("getView");
		    return (View) method.invoke(webView);
		} catch (Exception e) {
			return (View) webView;
		}
	}
}
