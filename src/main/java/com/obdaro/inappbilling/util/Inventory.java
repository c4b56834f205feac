package com.obdaro.inappbilling.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases that the user owns, by product id.
 */
public class Inventory {
	Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	public boolean hasPurchase(String sku) {
		return mPurchaseMap.containsKey(sku);
	}

	public Purchase getPurchase(String sku) {
		// Gives null for a product id that the user does not own.
		return mPurchaseMap.get(sku);
	}
}
