/*
 * Stand-in for the in-app billing inventory (see IabHelper): the store owns nothing here.
 */
package com.gt.ocp.data.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

	/**
	 * This map is never filled here, so every lookup answers false or null.
	 */
	private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	public boolean hasPurchase(String sku) {
		return purchases.containsKey(sku);
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
