// Stand-in for Google Play Billing (com.android.billingclient.api), which cannot be had here.
// The result of a billing call: its response code (see BillingClient.BillingResponseCode).
package com.android.billingclient.api;

public class BillingResult {
	private final int responseCode;

	BillingResult(int responseCode) {
		this.responseCode = responseCode;
	}

	public int getResponseCode() {
		return responseCode;
	}
}
