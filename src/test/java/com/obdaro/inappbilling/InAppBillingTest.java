/*
 * Robolectric tests of the InAppBilling plug-in with StoreBillingService bound as the store's
 * billing service, and purchases signed by an RSA key that each test generates. init registers
 * that service and starts the plug-in with the public key. buy drives the purchase screen's result
 * back through the activity, and has asks the plug-in about the one product.
 */
package com.obdaro.inappbilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.android.vending.billing.StoreBillingService;
import com.selvilin.quiz_264.MainActivity;
import com.selvilin.quiz_264.Page;

import org.apache.cordova.PluginResult;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class InAppBillingTest {
	static final int OK = PluginResult.Status.OK.ordinal();
	static final int ERROR = PluginResult.Status.ERROR.ordinal();
	/**
	 * Holds the productId and purchaseToken that Purchase requires; it is signed exactly as
	 * written, since the signature covers the exact string.
	 */
	static final String PURCHASE = "{\"orderId\":\"1\",\"productId\":\"full_quiz\",\"purchaseToken\":\"token-1\",\"purchaseState\":0}";

	Application application = RuntimeEnvironment.getApplication();
	ActivityController<MainActivity> app;
	Page page;
	KeyPair key;
	StoreBillingService store;

	@Before
	public void start() throws Exception {
		app = Page.start();
		page = new Page(app.get(), "InAppBilling");
		key = newKey();
	}

	static KeyPair newKey() throws Exception {
		return KeyPairGenerator.getInstance("RSA").generateKeyPair();
	}

	/**
	 * Signs the way IabHelper.verify checks: SHA1withRSA over the bytes, returned as Base64.
	 */
	static String sign(PrivateKey privateKey, String data) throws Exception {
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(privateKey);
		signature.update(data.getBytes("UTF-8"));
		return Base64.getEncoder().encodeToString(signature.sign());
	}

	// The store's billing service, on a device that has one
	void init() throws Exception {
		store = new StoreBillingService(application);
		shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", "Store"), store);
		ResolveInfo info = new ResolveInfo();
		info.serviceInfo = new ServiceInfo();
		info.serviceInfo.packageName = "com.android.vending";
		info.serviceInfo.name = "Store";
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(application.getPackageManager()).addResolveInfoForIntent(bind, info);
		// init receives the public key as Base64 of its X.509 encoding, the form verify decodes.
		assertEquals("OK", page.exec("init", Base64.getEncoder().encodeToString(key.getPublic().getEncoded())).getStrMessage());
	}

	// The purchase screen is canceled (no key) or buys with a purchase signed by the key; its result comes back to the activity
	PluginResult buy(PrivateKey signer) throws Exception {
		// call is used instead of exec, because the answer only comes after the screen result is
		// delivered.
		page.call("buy", "full_quiz");
		ShadowActivity activity = shadowOf(app.get());
		// With no signer there is no result intent and the result is RESULT_CANCELED. Otherwise
		// store.purchase records ownership and builds the screen's result.
		Intent result = signer == null ? null : store.purchase(PURCHASE, sign(signer, PURCHASE));
		// The request code is read from the last intent-sender request, so it matches the one the
		// helper stored.
		activity.callOnActivityResult(activity.getLastIntentSenderRequest().requestCode, signer == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
		return page.answer();
	}

	boolean has() throws Exception {
		return Boolean.parseBoolean(page.exec("has", "full_quiz").getMessage());
	}

	@Test
	public void initWithoutBillingServiceFails() throws Exception {
		// No service is registered, so setup fails before the key "key" is ever used.
		PluginResult result = page.exec("init", "key");
		assertEquals(ERROR, result.getStatus());
		assertTrue(result.getStrMessage(), result.getStrMessage().startsWith("Problem setting up in-app billing: "));
	}

	@Test
	public void buyHasAndConsume() throws Exception {
		init();
		assertFalse(has());
		// A canceled screen answers ERROR and leaves nothing owned.
		assertEquals(ERROR, buy(null).getStatus());
		assertFalse(has());

		PluginResult bought = buy(key.getPrivate());
		assertEquals(bought.getStrMessage(), OK, bought.getStatus());
		assertTrue(has());

		// Consuming removes the purchase from the store's lists, so has turns false again.
		assertEquals("OK", page.exec("consume", "full_quiz").getStrMessage());
		assertFalse(has());
	}

	@Test
	public void purchaseSignedByAnotherKeyIsNotOwned() throws Exception {
		init();
		// The store records this purchase, but its signature does not match the key given to init,
		// so the helper rejects it with -1003.
		PluginResult bought = buy(newKey().getPrivate());
		assertEquals(ERROR, bought.getStatus());
		assertFalse(has());
	}

	@Test
	public void destroyUnregistersAndUnbinds() throws Exception {
		init();
		Intent updated = new Intent("com.android.vending.billing.PURCHASES_UPDATED");
		// After init, a receiver is registered for purchase updates; destroying the activity must
		// unregister it and unbind exactly one connection.
		assertTrue(shadowOf(application).hasReceiverForIntent(updated));
		app.destroy();
		assertFalse(shadowOf(application).hasReceiverForIntent(updated));
		assertEquals(1, shadowOf(application).getUnboundServiceConnections().size());
	}
}
