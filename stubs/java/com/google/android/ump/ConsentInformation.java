// Stand-in for Google's User Messaging Platform (com.google.android.ump), which cannot be had here.
// Consent is never required here: an update succeeds at once (posted on the main looper),
// the status is NOT_REQUIRED, no consent form is available and ads may be requested.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {

	public static class ConsentStatus {
		public static final int NOT_REQUIRED = 1;
		public static final int REQUIRED = 2;
	}

	public interface OnConsentInfoUpdateSuccessListener {
		void onConsentInfoUpdateSuccess();
	}

	public interface OnConsentInfoUpdateFailureListener {
		void onConsentInfoUpdateFailure(FormError formError);
	}

	ConsentInformation() {
	}

	public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
			final OnConsentInfoUpdateSuccessListener successListener,
			OnConsentInfoUpdateFailureListener failureListener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				successListener.onConsentInfoUpdateSuccess();
			}
		});
	}

	public int getConsentStatus() {
		return ConsentStatus.NOT_REQUIRED;
	}

	public boolean isConsentFormAvailable() {
		return false;
	}

	public boolean canRequestAds() {
		return true;
	}
}
