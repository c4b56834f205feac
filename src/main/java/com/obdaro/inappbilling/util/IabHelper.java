/*
 * Wraps the billing service binder behind a setup step and three asynchronous operations:
 * purchase, inventory query and consume. All three share one busy flag. startSetup must succeed
 * first, because it alone sets mService, and flagStartAsync throws IllegalStateException while
 * mService is null. Each operation marks itself in mAsyncOperation and clears the mark with
 * flagEndAsync before calling its listener, so a listener can start the next operation. A purchase
 * ends only when the activity passes the screen's result to handleActivityResult, while query and
 * consume run on a new thread and post their listener to the main looper. A purchase is returned
 * or added to the inventory only if verify accepts its RSA signature against the key given to the
 * constructor.
 */
package com.obdaro.inappbilling.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * Talks to the store's in-app billing service (API version 3) for "inapp" items:
 * one asynchronous operation at a time, listeners called on the main thread.
 */
public class IabHelper {
	/**
	 * Zero and the positive codes come from the service; the negative ones are this helper's own,
	 * for failures it detects itself, and IabResult.toString names only 0 to 8.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_USER_CANCELLED = -1005;

	/**
	 * Every service call here passes this item type together with API version 3.
	 */
	static final String ITEM_TYPE_INAPP = "inapp";
	static final String TAG = "IabHelper";

	/**
	 * The constructor keeps the application context, so holding the helper does not keep an
	 * activity alive.
	 */
	Context mContext;
	String mSignatureBase64;
	boolean mDebugLog = false;
	/**
	 * Non-null only after a setup check answered 0, and until disconnect or dispose;
	 * flagStartAsync uses it as the test for being set up.
	 */
	IInAppBillingService mService;
	/**
	 * Null when binding failed or after dispose, so disposeWhenFinished unbinds only a connection
	 * that was bound.
	 */
	ServiceConnection mServiceConn;
	/**
	 * Bound to the main looper, so the background operations can call their listeners on the main
	 * thread.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Name of the running operation, or null when idle; it is only read or written while holding
	 * the helper's lock.
	 */
	String mAsyncOperation;
	/**
	 * Set when disposal is asked for during an operation; flagEndAsync then performs the disposal.
	 */
	boolean mDisposeAfterAsync = false;
	/**
	 * The request code and mPurchaseListener together mark the pending purchase that
	 * handleActivityResult will accept.
	 */
	int mRequestCode;
	OnIabPurchaseFinishedListener mPurchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/**
	 * It is checked, so every caller that starts an operation has to handle a busy helper.
	 */
	public static class IabAsyncInProgressException extends Exception {
		public IabAsyncInProgressException(String message) {
			super(message);
		}
	}

	/**
	 * Nothing is bound here; startSetup has to be called before any operation.
	 */
	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	void logDebug(String msg) {
		if (mDebugLog) {
			Log.d(TAG, msg);
		}
	}

	/**
	 * Binds to the billing service; the listener hears whether it answers and supports "inapp" items.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		mServiceConn = new ServiceConnection() {
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}

			public void onServiceConnected(ComponentName name, IBinder binder) {
				IInAppBillingService service = IInAppBillingService.Stub.asInterface(binder);
				int response;
				try {
					// A RemoteException becomes -1001, which fails setup the same way a non-zero
					// answer from the service does.
					response = service.isBillingSupported(3, mContext.getPackageName(), ITEM_TYPE_INAPP);
				} catch (RemoteException e) {
					response = IABHELPER_REMOTE_EXCEPTION;
				}
				// Only a service that answers 0 is kept, so after a failed check later operations
				// throw IllegalStateException.
				if (response == BILLING_RESPONSE_RESULT_OK) {
					mService = service;
				}
				logDebug("Billing v3 support: " + response);
				listener.onIabSetupFinished(new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Setup successful." : "Error checking for billing v3 support."));
			}
		};
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		// Binding is not tried when no service resolves the intent. If it is refused, the listener
		// hears code 3 right away and the connection is dropped so that dispose will not unbind
		// it.
		if (mContext.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty()
				|| !mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
			mServiceConn = null;
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
		}
	}

	/**
	 * Unbinds from the service, now or when the running operation ends.
	 */
	public void disposeWhenFinished() {
		// Checking and marking under the lock keeps this from racing with flagEndAsync on a worker
		// thread; a running operation only defers the disposal.
		synchronized (this) {
			if (mAsyncOperation != null) {
				mDisposeAfterAsync = true;
				return;
			}
		}
		if (mServiceConn != null) {
			mContext.unbindService(mServiceConn);
		}
		mServiceConn = null;
		mService = null;
		mPurchaseListener = null;
	}

	/**
	 * The order of the checks matters: an unset helper throws the unchecked exception, a busy one
	 * the checked one, and only a free one is claimed.
	 */
	synchronized void flagStartAsync(String operation) throws IabAsyncInProgressException {
		if (mService == null) {
			throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
		}
		if (mAsyncOperation != null) {
			throw new IabAsyncInProgressException("Can't start async operation (" + operation + ") because another async operation (" + mAsyncOperation + ") is in progress.");
		}
		mAsyncOperation = operation;
		logDebug("Starting async operation: " + operation);
	}

	/**
	 * The lock is released before disposeWhenFinished runs, and since mAsyncOperation is already
	 * null, that call unbinds instead of deferring again.
	 */
	void flagEndAsync() {
		synchronized (this) {
			mAsyncOperation = null;
			if (!mDisposeAfterAsync) {
				return;
			}
		}
		disposeWhenFinished();
	}

	/**
	 * Starts the store's purchase screen; its result comes back through handleActivityResult.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
		// The helper is claimed before the service call, and every path that does not open the
		// screen reaches flagEndAsync.
		flagStartAsync("launchPurchaseFlow");
		IabResult result;
		try {
			Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
			int response = buyIntentBundle.getInt("RESPONSE_CODE");
			if (response == BILLING_RESPONSE_RESULT_OK) {
				PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
				// The request code and listener are stored before the screen starts; the operation
				// stays marked busy until handleActivityResult receives the result.
				mRequestCode = requestCode;
				mPurchaseListener = listener;
				act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
				return;
			}
			// A non-zero answer, for example 7 when the service already owns the sku, reaches the
			// listener without a purchase.
			result = new IabResult(response, "Unable to buy item");
		} catch (SendIntentException e) {
			result = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
		} catch (RemoteException e) {
			result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow");
		}
		// The busy mark is cleared before the listener runs, so the listener may start another
		// operation.
		flagEndAsync();
		listener.onIabPurchaseFinished(result, null);
	}

	/**
	 * Takes the purchase screen's result: true when it answers this helper's purchase.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning false lets the activity handle results that belong to other requests.
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// The listener and the busy mark are cleared first, so a screen result is delivered only
		// once and a repeat with the same code returns false.
		mPurchaseListener = null;
		flagEndAsync();
		// A missing intent becomes -1002, while a missing RESPONSE_CODE extra counts as 0.
		int response = data == null ? IABHELPER_BAD_RESPONSE : data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
		String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
		IabResult result;
		Purchase purchase = null;
		// Cancel is checked first, so a canceled screen with no data reports -1005, not -1002.
		if (resultCode == Activity.RESULT_CANCELED) {
			result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
		} else if (response != BILLING_RESPONSE_RESULT_OK) {
			result = new IabResult(response, "Problem purchasing item.");
		} else if (purchaseData == null) {
			result = new IabResult(IABHELPER_BAD_RESPONSE, "IAB returned null purchaseData.");
		} else {
			try {
				purchase = new Purchase(purchaseData, data.getStringExtra("INAPP_DATA_SIGNATURE"));
				result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
				// Failing verification turns a parsed purchase into -1003 and withholds the
				// purchase.
				if (!verify(purchase)) {
					result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for sku " + purchase.mSku);
					purchase = null;
				}
			} catch (JSONException e) {
				// JSON without productId or purchaseToken makes Purchase throw, and that is
				// reported as -1002.
				result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
			}
		}
		listener.onIabPurchaseFinished(result, purchase);
		return true;
	}

	/**
	 * Queries the owned purchases on a background thread; the listener gets them on the main thread.
	 */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
		// The claim happens on the calling thread, so a busy or unset helper throws before any
		// thread starts.
		flagStartAsync("refresh inventory");
		new Thread(new Runnable() {
			public void run() {
				final Inventory inv = new Inventory();
				IabResult result;
				try {
					// A RemoteException and a JSONException are both reported as -1001.
					result = queryPurchases(inv);
				} catch (RemoteException | JSONException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Error refreshing inventory (querying owned items).");
				}
				// The mark is cleared on the worker thread before the post, so the helper is
				// already free when the listener runs.
				flagEndAsync();
				final IabResult finalResult = result;
				mHandler.post(new Runnable() {
					public void run() {
						listener.onQueryInventoryFinished(finalResult, inv);
					}
				});
			}
		}).start();
	}

	IabResult queryPurchases(Inventory inv) throws RemoteException, JSONException {
		String continueToken = null;
		// The loop follows the continuation token page by page and stops once the token is null or
		// empty.
		do {
			Bundle ownedItems = mService.getPurchases(3, mContext.getPackageName(), ITEM_TYPE_INAPP, continueToken);
			int response = ownedItems.getInt("RESPONSE_CODE");
			// A non-zero answer returns at once, and purchases from earlier pages stay in inv.
			if (response != BILLING_RESPONSE_RESULT_OK) {
				return new IabResult(response, "Error refreshing inventory (querying owned items).");
			}
			ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			// The two lists are index-aligned: signature i belongs to purchase data i.
			for (int i = 0; i < purchaseDataList.size(); ++i) {
				Purchase purchase = new Purchase(purchaseDataList.get(i), signatureList.get(i));
				if (verify(purchase)) {
					// Purchases are keyed by sku, so a later purchase of the same sku replaces an
					// earlier one.
					inv.mPurchaseMap.put(purchase.mSku, purchase);
				} else {
					logDebug("Purchase signature verification failed: " + purchase.mSku);
				}
			}
			continueToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
		} while (!TextUtils.isEmpty(continueToken));
		return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
	}

	/**
	 * Consumes an owned purchase on a background thread; the listener hears it on the main thread.
	 */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
		flagStartAsync("consume");
		new Thread(new Runnable() {
			public void run() {
				IabResult result;
				try {
					// The purchase is consumed by its token; the service's answer, such as 8 for
					// an unknown token, becomes the result code.
					int response = mService.consumePurchase(3, mContext.getPackageName(), purchase.mToken);
					result = new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK ? "Successful consume of sku " : "Error consuming sku ") + purchase.mSku);
				} catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming. PurchaseInfo: " + purchase.mOriginalJson);
				}
				flagEndAsync();
				final IabResult finalResult = result;
				mHandler.post(new Runnable() {
					public void run() {
						listener.onConsumeFinished(purchase, finalResult);
					}
				});
			}
		}).start();
	}

	/**
	 * Whether the purchase JSON is signed (SHA1withRSA) by the key of the app's public key.
	 */
	boolean verify(Purchase purchase) {
		// An empty signature or an empty key fails without any crypto work.
		if (TextUtils.isEmpty(purchase.mSignature) || TextUtils.isEmpty(mSignatureBase64)) {
			return false;
		}
		try {
			Signature sig = Signature.getInstance("SHA1withRSA");
			// The key is Base64 of an X.509 SubjectPublicKeyInfo, and it is decoded again on every
			// call.
			sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
			// The signature covers the exact JSON string, which is why Purchase keeps the original
			// text.
			sig.update(purchase.mOriginalJson.getBytes());
			return sig.verify(Base64.decode(purchase.mSignature, Base64.DEFAULT));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			return false;
		}
	}
}
