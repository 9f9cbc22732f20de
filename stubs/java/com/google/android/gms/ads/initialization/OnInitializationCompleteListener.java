// Stand-in for Google Mobile Ads (com.google.android.gms.ads.initialization), which cannot be had here.
// Told by MobileAds.initialize when initialization is complete.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

	void onInitializationComplete(InitializationStatus initializationStatus);
}
