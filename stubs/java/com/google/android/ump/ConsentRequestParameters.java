// Stand-in for Google's User Messaging Platform (com.google.android.ump), which cannot be had here.
// The parameters of a consent info update; the stand-in reads none of them.
package com.google.android.ump;

public class ConsentRequestParameters {

	ConsentRequestParameters() {
	}

	public static class Builder {

		public Builder setTagForUnderAgeOfConsent(boolean tagForUnderAgeOfConsent) {
			return this;
		}

		public ConsentRequestParameters build() {
			return new ConsentRequestParameters();
		}
	}
}
