// Stand-in for Google Mobile Ads (com.google.android.gms.ads.interstitial), which cannot be had here.
// Told by InterstitialAd.load how the load ended; each does nothing unless overridden.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {

	public void onAdLoaded(InterstitialAd interstitialAd) {
	}

	public void onAdFailedToLoad(LoadAdError loadAdError) {
	}
}
