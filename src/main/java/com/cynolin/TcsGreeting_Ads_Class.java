package com.cynolin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Made by the splash only when ads run. It loads an interstitial at once, puts a banner into a
 * screen's adView layout, and shows the interstitial only when one has loaded; otherwise it asks
 * for the next one and the caller carries on. Once the purchase is recorded as paid, neither
 * banner nor interstitial runs.
 */
public class TcsGreeting_Ads_Class {
	Context mContext;
	PrefManager prefManager;
	InterstitialAd interstitialAd;

	public TcsGreeting_Ads_Class(Activity activity) {
		// The application context is kept, because this object outlives the splash.
		mContext = activity.getApplicationContext();
		prefManager = new PrefManager(mContext);
		LoadInter();
	}

	public void loadBanner(Activity activity, RelativeLayout layout) {
		if (prefManager.getvalue())
			return;
		AdView adView = new AdView(activity);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(CynoLin_Const.BANNER_AD_PUB_ID);
		layout.removeAllViews();
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.addView(adView, lp);
		adView.loadAd(new AdRequest.Builder().build());
	}

	public void Show_Inter(Activity activity) {
		if (prefManager.getvalue())
			return;
		if (interstitialAd == null) {
			LoadInter();
			return;
		}
		interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
			@Override
			public void onAdDismissedFullScreenContent() {
				LoadInter();
			}
		});
		interstitialAd.show(activity);
		// An interstitial is shown once only.
		interstitialAd = null;
	}

	void LoadInter() {
		InterstitialAd.load(mContext, CynoLin_Const.INTRESTITIAL_AD_PUB_ID,
				new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(@NonNull InterstitialAd ad) {
						interstitialAd = ad;
					}

					@Override
					public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
						interstitialAd = null;
						Log.d("TcsGreeting_Ads_Class", "interstitial: " + loadAdError.getMessage());
					}
				});
	}
}
