/*
 * Robolectric tests of the Ad plug-in, driven through Page, which calls actions the way the web
 * page would and waits for their results. Each test starts MainActivity fresh and reads the banner
 * and interstitial fields of the plug-in registered as "Ad".
 */
package com.obdaro.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.LinearLayout;

import com.selvilin.quiz_264.MainActivity;
import com.selvilin.quiz_264.Page;

import org.apache.cordova.PluginResult;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
	/**
	 * getStatus returns an int, so statuses are compared by ordinal.
	 */
	static final int OK = PluginResult.Status.OK.ordinal();

	MainActivity activity;
	Page page;
	Ad ad;

	@Before
	public void start() {
		activity = Page.start().get();
		page = new Page(activity, "Ad");
		ad = (Ad) page.plugin;
	}

	@Test
	public void inlineBannerLoadsBelowTheWebView() throws Exception {
		// Id 100 is the web view, the same id Page.webView looks up.
		View webView = activity.findViewById(100);
		assertEquals(OK, page.exec("admob_inline", "banner-unit").getStatus());
		// After a load, the web view's parent is a vertical layout holding the web view first and
		// the banner below it.
		LinearLayout layout = (LinearLayout) webView.getParent();
		assertEquals(LinearLayout.VERTICAL, layout.getOrientation());
		assertSame(webView, layout.getChildAt(0));
		assertSame(ad.ad_admob_inline, layout.getChildAt(1));
		assertEquals(View.VISIBLE, ad.ad_admob_inline.getVisibility());

		// A second call loads the same banner again
		assertEquals(OK, page.exec("admob_inline", "banner-unit").getStatus());
		// Still two children, so loading again does not add a second banner.
		assertEquals(2, layout.getChildCount());
	}

	@Test
	public void inlineBannerWithoutAdUnitFails() throws Exception {
		// An empty ad unit makes the request fail, so the plug-in answers ERROR with "Failed" and
		// leaves the banner hidden.
		PluginResult result = page.exec("admob_inline", "");
		assertEquals(PluginResult.Status.ERROR.ordinal(), result.getStatus());
		assertEquals("Failed", result.getStrMessage());
		assertEquals(View.GONE, ad.ad_admob_inline.getVisibility());
	}

	@Test
	public void interstitialLoadsAndShows() throws Exception {
		assertEquals(OK, page.exec("admob_interstitial", "interstitial-unit").getStatus());
		// Showing an interstitial uses it up, so it no longer counts as loaded.
		assertFalse("shown, so no longer loaded", ad.ad_admob_interstitial.isLoaded());
	}

	@Test
	public void inlineDestroyHidesTheBanner() throws Exception {
		page.exec("admob_inline", "banner-unit");
		View banner = ad.ad_admob_inline;
		LinearLayout layout = (LinearLayout) banner.getParent();
		assertEquals("admob_inline_destroy OK", page.exec("admob_inline_destroy", "").getStrMessage());
		assertEquals(View.GONE, banner.getVisibility());

		// Requested again, a new banner takes the destroyed one's place
		assertEquals(OK, page.exec("admob_inline", "banner-unit").getStatus());
		// The layout still has two children, with the new banner at index 1, so the destroyed
		// banner was replaced rather than kept next to it.
		assertEquals(2, layout.getChildCount());
		assertSame(ad.ad_admob_inline, layout.getChildAt(1));
		assertEquals(View.VISIBLE, ad.ad_admob_inline.getVisibility());
	}
}
