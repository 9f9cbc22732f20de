// Stand-in for Google Mobile Ads (com.google.android.gms.ads.initialization), which cannot be had here.
// The status MobileAds.initialize reports; it carries nothing.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
