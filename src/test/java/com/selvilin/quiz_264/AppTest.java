/*
 * Checks that starting the app gives the ACRA application, loads the bundled index page and
 * registers both plug-ins. Also checks that a silently handled exception is posted as a crash
 * report to the form URI, using a local HTTP server that records each request.
 */
package com.selvilin.quiz_264;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.obdaro.ad.Ad;
import com.obdaro.inappbilling.InAppBilling;
import com.obdaro.senderror.AcraApplication;
import com.sun.net.httpserver.HttpServer;

import org.acra.ACRA;
import org.apache.cordova.PluginManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	@Test
	public void startLoadsThePageWithItsPlugins() {
		MainActivity activity = Page.start().get();
		assertTrue(activity.getApplication() instanceof AcraApplication);
		assertEquals("file:///android_asset/www/index.html", shadowOf((WebView) activity.findViewById(100)).getLastLoadedUrl());
		PluginManager plugins = Page.webView(activity).getPluginManager();
		assertTrue(plugins.getPlugin("Ad") instanceof Ad);
		assertTrue(plugins.getPlugin("InAppBilling") instanceof InAppBilling);
	}

	@Test
	public void crashReportIsPostedToTheFormUri() throws Exception {
		BlockingQueue<String> posts = new LinkedBlockingQueue<String>();
		// Port 0 lets the system choose a free port, which is read back after start.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Records the method and body of each request, then replies 200 with no body, since -1
			// means no content.
			posts.add(exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		try {
			ACRA.getConfig().setFormUri("http://127.0.0.1:" + server.getAddress().getPort() + "/report");
			// The report is sent in the background, so the poll waits up to sixty seconds. A
			// timeout gives null, and decoding that fails the test.
			ACRA.getErrorReporter().handleSilentException(new IllegalStateException("quiz crash"));
			// The body is form-encoded, so it is decoded before the stack trace field is matched.
			String post = URLDecoder.decode(posts.poll(60, TimeUnit.SECONDS), "UTF-8");
			assertTrue(post, post.startsWith("POST ") && post.contains("STACK_TRACE=java.lang.IllegalStateException: quiz crash"));
		} finally {
			// The server is stopped even if an assertion fails, so the port does not stay in use.
			server.stop(0);
		}
	}
}
