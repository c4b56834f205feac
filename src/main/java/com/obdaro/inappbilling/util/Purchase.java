package com.obdaro.inappbilling.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase, as the store's purchase JSON and its signature give it.
 */
public class Purchase {
	String mSku;
	String mToken;
	String mOriginalJson;
	String mSignature;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		mSku = o.getString("productId");
		mToken = o.getString("purchaseToken");
		// Kept exactly as given, because the signature covers these characters, not a
		// re-serialized JSONObject.
		mOriginalJson = jsonPurchaseInfo;
		mSignature = signature;
	}
}
