// Stand-in for Google Play Billing (com.android.billingclient.api), which cannot be had here.
// An owned purchase of one product id, always in the PURCHASED state.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class Purchase {
	private final String sku;

	public static class PurchaseState {
		public static final int PURCHASED = 1;
	}

	Purchase(String sku) {
		this.sku = sku;
	}

	public List<String> getSkus() {
		List<String> skus = new ArrayList<String>();
		skus.add(sku);
		return skus;
	}

	public int getPurchaseState() {
		return PurchaseState.PURCHASED;
	}
}
