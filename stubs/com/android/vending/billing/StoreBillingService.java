// Stand-in for the store's in-app billing service (API version 3); the app never registers it, tests do.
// It answers unpaid: it owns nothing until a test's own call to purchase() gives it a signed purchase.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class StoreBillingService extends IInAppBillingService.Stub {
	private final Context context;
	private final ArrayList<String> skus = new ArrayList<String>();
	private final ArrayList<String> tokens = new ArrayList<String>();
	private final ArrayList<String> data = new ArrayList<String>();
	private final ArrayList<String> signatures = new ArrayList<String>();

	public StoreBillingService(Context context) {
		this.context = context;
	}

	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
	}

	// The purchase screen; its result is what purchase() returns, or a cancel
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", skus.contains(sku) ? 7 : 0);
		Intent screen = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku);
		bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_IMMUTABLE));
		return bundle;
	}

	/**
	 * Ignores the token and returns everything with no continuation token; the store's service
	 * returns a token when it splits large lists.
	 */
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", 0);
		bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(skus));
		bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(data));
		bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>(signatures));
		return bundle;
	}

	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		int i = tokens.indexOf(purchaseToken);
		if (i < 0) {
			return 8;
		}
		skus.remove(i);
		tokens.remove(i);
		data.remove(i);
		signatures.remove(i);
		return 0;
	}

	// Owns the purchase and gives the purchase screen's result for it
	public Intent purchase(String purchaseData, String signature) throws JSONException {
		JSONObject o = new JSONObject(purchaseData);
		skus.add(o.getString("productId"));
		tokens.add(o.getString("purchaseToken"));
		data.add(purchaseData);
		signatures.add(signature);
		return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", purchaseData).putExtra("INAPP_DATA_SIGNATURE", signature);
	}
}
