package com.cynolin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * Asks billing whether the remove-ads product is owned, records the answer with PrefManager and
 * opens MainActivity. When billing does not answer OK, the answer recorded by an earlier check is
 * kept, so only an owned purchase ever records paid.
 */
public class Purchase_Activity extends Activity {
	BillingClient billingClient;
	PrefManager prefManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase_activity);

		prefManager = new PrefManager(Purchase_Activity.this);
		billingClient = BillingClient.newBuilder(Purchase_Activity.this)
				.setListener(new PurchasesUpdatedListener() {
					@Override
					public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
						// Nothing is sold on this screen.
					}
				})
				.enablePendingPurchases()
				.build();

		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					checkPurchase();
				} else {
					gotoMain();
				}
			}
		});
	}

	private void checkPurchase() {
		billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
			@Override
			public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					boolean paid = false;
					for (Purchase purchase : purchases) {
						if (purchase.getSkus().contains(CynoLin_Const.REMOVE_ADS_PRODUCT_ID)
								&& purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
							paid = true;
						}
					}
					prefManager.setvalue(paid);
				}
				gotoMain();
			}
		});
	}

	private void gotoMain() {
		billingClient.endConnection();
		// Billing may answer off the main thread; the hand-off runs on it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent imain = new Intent(Purchase_Activity.this, MainActivity.class);
				startActivity(imain);
				// Finishing keeps back from returning here.
				finish();
			}
		});
	}
}
