package com.selvilin.quiz_264;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The page's side of Cordova's bridge: calls an action of the plug-in that the app created, as cordova.exec does,
 * and takes the results that it sends back.
 */
public class Page extends CallbackContext {
	/**
	 * The instance that the app's plug-in manager created for the service name, not a new one.
	 */
	public final CordovaPlugin plugin;
	private final List<PluginResult> results = new ArrayList<PluginResult>();

	public Page(Activity activity, String service) {
		super("page", webView(activity));
		plugin = webView(activity).getPluginManager().getPlugin(service);
	}

	// As the launcher starts the app
	public static ActivityController<MainActivity> start() {
		// setup() runs create, start, postCreate, resume and visible in order.
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	public static CordovaWebView webView(Activity activity) {
		return ((SystemWebView) activity.findViewById(100)).getCordovaWebView();
	}

	@Override
	public void sendPluginResult(PluginResult pluginResult) {
		// Results are collected in order here instead of going to JavaScript; answer() takes them
		// first in, first out.
		results.add(pluginResult);
	}

	public void call(String action, String... args) throws Exception {
		// Every argument is sent as a JSON string.
		plugin.execute(action, new JSONArray(Arrays.asList(args)), this);
	}

	public PluginResult exec(String action, String... args) throws Exception {
		call(action, args);
		return answer();
	}

	// The next result, once the main looper and the plug-in's threads have given it (ten seconds at most)
	public PluginResult answer() throws InterruptedException {
		// Up to 1000 rounds of 10 ms, so ten seconds. Each round runs the posted main-looper
		// tasks, where the helper's listeners are called.
		for (int i = 0; results.isEmpty() && i < 1000; i++) {
			shadowOf(getMainLooper()).idle();
			Thread.sleep(10);
		}
		// If nothing arrived, remove(0) throws IndexOutOfBoundsException.
		return results.remove(0);
	}
}
