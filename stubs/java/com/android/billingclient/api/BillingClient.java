// Stand-in for Google Play Billing (com.android.billingclient.api), which cannot be had here.
// It answers unpaid: the connection is set up at once (OK, posted on the main looper) and
// queryPurchasesAsync answers OK with one PURCHASED Purchase per product id in ownedProducts.
// ownedProducts starts empty and no app code fills it; only test code may add a product id
// to it, to play a user who owns that product.
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

	/** Product ids the user owns. Filled only by tests. */
	public static final List<String> ownedProducts = new ArrayList<String>();

	public static class SkuType {
		public static final String INAPP = "inapp";
	}

	public static class BillingResponseCode {
		public static final int OK = 0;
	}

	public static class Builder {

		Builder() {
		}

		public Builder setListener(PurchasesUpdatedListener listener) {
			return this;
		}

		public Builder enablePendingPurchases() {
			return this;
		}

		public BillingClient build() {
			return new BillingClient();
		}
	}

	BillingClient() {
	}

	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	public void startConnection(final BillingClientStateListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
			}
		});
	}

	public void queryPurchasesAsync(String skuType, final PurchasesResponseListener listener) {
		final List<Purchase> purchases = new ArrayList<Purchase>();
		for (String sku : ownedProducts)
			purchases.add(new Purchase(sku));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), purchases);
			}
		});
	}

	public void endConnection() {
	}
}
