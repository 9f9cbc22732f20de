// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which cannot be had here.
// An ad request carries nothing: the stand-in never fills a request.
package com.google.android.gms.ads;

public class AdRequest {

	AdRequest() {
	}

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
