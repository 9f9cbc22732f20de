// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which cannot be had here.
// The error a load reports; the stand-in reports NO_FILL for every load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
	public static final int NO_FILL = 3;

	public LoadAdError(int code, String message) {
		super(code, message);
	}
}
