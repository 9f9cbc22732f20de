// Stand-in for Google's User Messaging Platform (com.google.android.ump), which cannot be had here.
// The type of a consent form; the stand-in never loads one.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {

	interface OnConsentFormDismissedListener {
		void onConsentFormDismissed(FormError formError);
	}

	void show(Activity activity, OnConsentFormDismissedListener dismissedListener);
}
