// Stand-in for Google Mobile Ads (com.google.android.gms.ads.interstitial), which cannot be had here.
// InterstitialAd.load never fills: it reports onAdFailedToLoad (NO_FILL) on the main looper one
// second later, as the answer of an ad request would come, so no InterstitialAd is ever handed out
// by this stand-in.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {

	public static void load(Context context, final String adUnitId, AdRequest adRequest,
			final InterstitialAdLoadCallback loadCallback) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				loadCallback.onAdFailedToLoad(new LoadAdError(LoadAdError.NO_FILL,
						"No fill for " + adUnitId));
			}
		}, 1000);
	}

	public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

	public abstract void show(Activity activity);
}
