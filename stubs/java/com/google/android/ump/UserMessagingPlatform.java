// Stand-in for Google's User Messaging Platform (com.google.android.ump), which cannot be had here.
// Hands out the consent information (consent not required); there is no consent form, so
// loadConsentForm reports a failure on the main looper.
package com.google.android.ump;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {

	public interface OnConsentFormLoadSuccessListener {
		void onConsentFormLoadSuccess(ConsentForm consentForm);
	}

	public interface OnConsentFormLoadFailureListener {
		void onConsentFormLoadFailure(FormError formError);
	}

	public static ConsentInformation getConsentInformation(Context context) {
		return new ConsentInformation();
	}

	public static void loadConsentForm(Context context,
			OnConsentFormLoadSuccessListener successListener,
			final OnConsentFormLoadFailureListener failureListener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				failureListener.onConsentFormLoadFailure(new FormError("No consent form available"));
			}
		});
	}
}
