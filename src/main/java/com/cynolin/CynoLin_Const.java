package com.cynolin;

/**
 * Ad constants. is_show_open_ad is 0 while the splash runs and 1 once it has handed off to home.
 * The ad unit ids are plain names read by the ads stand-in, which never fills them.
 */
public class CynoLin_Const {
	public static int is_show_open_ad = 0;
	public static final String SPLASH_INTRESTITIAL_AD_PUB_ID = "splash-interstitial";
	public static final String INTRESTITIAL_AD_PUB_ID = "interstitial";
	public static final String BANNER_AD_PUB_ID = "banner";
	// The in-app product that removes ads, asked about by Purchase_Activity.
	public static final String REMOVE_ADS_PRODUCT_ID = "remove_ads";
}
