// Stand-in for Google Play Billing (com.android.billingclient.api), which cannot be had here.
// Told by BillingClient.startConnection when the connection is set up.
package com.android.billingclient.api;

public interface BillingClientStateListener {

	void onBillingSetupFinished(BillingResult billingResult);
}
