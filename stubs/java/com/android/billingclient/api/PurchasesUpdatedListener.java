// Stand-in for Google Play Billing (com.android.billingclient.api), which cannot be had here.
// The listener a BillingClient is built with; the stand-in sells nothing, so it is never called.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

	void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
