/*
 * Launch screen that settles ad consent, optionally shows an interstitial, and then hands off to
 * Purchase_Activity. onCreate stores the screen size, starts GetCardService, decrypts the service
 * base URL, and queues a background fetch of the remote card count into default preferences as
 * "card_count_pred". Online, the UMP consent flow leads into ContinueAdsProcess or
 * initializeMobileAdsSdk. Offline, or when prefManager.getvalue() is true,
 * ContinueWithoutAdsProcess waits waiting_second seconds instead. These routes end in gotoHome,
 * which compares the fetched count with the local database count, stores a sync flag and opens
 * Purchase_Activity. During an ad load, Ad_Show lets only the first of the timers or the load
 * callback open home.
 */
package com.cynolin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.cynolin.database.DbHelper;
import com.cynolin.searchbar.BubbleBaseLayout;
import com.cynolin.util.CommonUtility;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class SplashActivity extends Activity {
	DbHelper dbHelper;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	SharedPreferences spref;
	private Context mContext;
	int db_count = 0,card_count=0;
	String mystr = "",mysub="";
	int waiting_second = 3;
	/**
	 * Created only by ContinueAdsProcess when ads are allowed, and read by ShareActivity for
	 * banners, so it stays null on the no-ads path.
	 */
	public static TcsGreeting_Ads_Class tcsGreeting_ads_class;
	public static String response1="blank";
	InterstitialAd ad_mob_interstitial;
	AdRequest interstitial_adRequest;
	boolean Ad_Show = false;
	OkHttpClient mClient;
	PrefManager prefManager;
	/**
	 * Overwritten by every generateKey call.
	 */
	private static javax.crypto.spec.SecretKeySpec secret;
	/**
	 * getAndSet makes initializeMobileAdsSdk do its work once per activity instance, even if
	 * consent callbacks call it again.
	 */
	private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

	ConsentForm mConsentForm;
	ConsentInformation mConsentInformation;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mClient = new OkHttpClient();
		if (isTablet(getApplicationContext()))
			setContentView(R.layout.splashactivity_tab);
		else
			setContentView(R.layout.splashactivity);

		mContext = this;
		// Reset at each launch. HomeScreen, HomeScreenWithoutFinish and interstitial dismissal set
		// it back to 1.
		CynoLin_Const.is_show_open_ad = 0;
		prefManager = new PrefManager(SplashActivity.this);
		// "ads_const" lives in this separate "pref_ads" file. The field editor belongs to this
		// file, not to the default preferences used further down.
		spref = getSharedPreferences("pref_ads", Context.MODE_PRIVATE);
		editor = spref.edit();

		// Offline launches skip consent and ad loading entirely.
		if(isOnline()){
			DoConsentProcess();
		}else{
			ContinueWithoutAdsProcess();
		}

		dbHelper = new DbHelper(mContext);
		try {
			// If decryption throws, mystr stays "" and the card-count URL is left with no host
			// part.
			mystr = decryptMsg(CommonUtility.HOST_URL, generateKey());

		} catch (NoSuchPaddingException e1) {
			e1.printStackTrace();
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (InvalidParameterSpecException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		}

		// URLs are joined by plain concatenation, so the decrypted base must end with '/'.
		mysub = "greetingcard_service/";

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int height = metrics.heightPixels;
		int width = metrics.widthPixels;
		pref = PreferenceManager.getDefaultSharedPreferences(mContext);
		// This local editor shadows the field and writes to the default preferences, where
		// gotoHome later reads "card_count_pred".
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("screenWidth", width);
		editor.putInt("screenHeight", height);
		editor.commit();

		Intent intent = new Intent(mContext, GetCardService.class);
		mContext.startService(intent);
		
		// The card count is fetched at launch on an AsyncTask, because the OkHttp call blocks.
		// Queued ahead of GetCardService's tasks, it ends before the hand-off compares it.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				PrefetchData_cardcount getcardcount = new PrefetchData_cardcount();
				getcardcount.execute();
			}
		}, 0);
	}

	/**
	 * Base64-decodes the text (NO_WRAP), decrypts it with AES/ECB/PKCS5Padding and reads the bytes
	 * as UTF-8. A wrong key or damaged input normally ends in BadPaddingException.
	 */
	public String decryptMsg(String cipherText, SecretKey secret)
			throws NoSuchPaddingException, NoSuchAlgorithmException,
			InvalidParameterSpecException, IllegalBlockSizeException,
			BadPaddingException, UnsupportedEncodingException,
			InvalidKeyException, InvalidAlgorithmParameterException {

		Cipher cipher;
		cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, secret);
		byte[] decryptedPlainText = cipher.doFinal(Base64.decode(cipherText,
				Base64.NO_WRAP));
		String decryptedString = new String(decryptedPlainText, "UTF-8");
		return decryptedString;
	}

	public static javax.crypto.SecretKey generateKey()
			throws NoSuchAlgorithmException, InvalidKeySpecException,
			UnsupportedEncodingException {

		// The raw UTF-8 bytes of the password are the key with no derivation step. Their length
		// must be 16, 24 or 32 bytes, or cipher.init rejects the key with InvalidKeyException.
		String text = BubbleBaseLayout.password;
		final String AES = "AES";
		byte[] key = (text).getBytes("UTF-8");
		secret = new SecretKeySpec(key, AES);
		return secret;
	}

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		} else {
			return false;
		}
	}

	public void DoConsentProcess(){
		ConsentRequestParameters params = new ConsentRequestParameters
				.Builder()
				.setTagForUnderAgeOfConsent(false)
				.build();
		mConsentInformation = UserMessagingPlatform.getConsentInformation(this);
		mConsentInformation.requestConsentInfoUpdate(
				this,
				params,
				new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
					@Override
					public void onConsentInfoUpdateSuccess() {
						// "ads_const" becomes 0 only when consent is NOT_REQUIRED. An available
						// form overwrites it with 1 just after, so NOT_REQUIRED together with an
						// available form ends at 1.
						if (mConsentInformation.getConsentStatus()==ConsentInformation
								.ConsentStatus.NOT_REQUIRED){
							editor.putInt("ads_const",0);
							editor.commit();
						}else{
							editor.putInt("ads_const",1);
							editor.commit();
						}
						if (mConsentInformation.isConsentFormAvailable()){
							editor.putInt("ads_const",1);
							editor.commit();
							LoadConsentForm();
						}else if (!mConsentInformation.canRequestAds()){
							ContinueAdsProcess();
						}
						// SDK initialization is attempted only once consent allows ad requests; it
						// continues the ads process itself.
						if (mConsentInformation.canRequestAds()){
							initializeMobileAdsSdk();
						}

					}
				},new ConsentInformation.OnConsentInfoUpdateFailureListener() {
					@Override
					public void onConsentInfoUpdateFailure(FormError formError) {
						ErrorProcess();
					}
				});
	}

	public void LoadConsentForm(){

		// The form is shown only while the status is REQUIRED. For any other status a successful
		// load does nothing more here.
		UserMessagingPlatform.loadConsentForm(
				this,new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
					@Override
					public void onConsentFormLoadSuccess(ConsentForm consentForm) {
						mConsentForm = consentForm;
						if (mConsentInformation.getConsentStatus() ==ConsentInformation
								.ConsentStatus.REQUIRED){
							consentForm.show(SplashActivity.this, new ConsentForm.OnConsentFormDismissedListener() {
								@Override
								public void onConsentFormDismissed(@Nullable FormError formError) {
									// The reload shows the form again only if the status is still
									// REQUIRED. ContinueAdsProcess then runs after each dismissal.
									LoadConsentForm();
									editor.putInt("ads_const",1);
									editor.commit();
									ContinueAdsProcess();
								}
							});
						}
					}
				},new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
					@Override
					public void onConsentFormLoadFailure(FormError formError) {
						ErrorProcess();
					}
				});
	}

	public void initializeMobileAdsSdk() {
		if (isMobileAdsInitializeCalled.getAndSet(true)) {
			return;
		}
		// The completion listener is empty, so ContinueAdsProcess starts right after initialize is
		// requested, not after it completes.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {}
		});
		ContinueAdsProcess();
	}

	public void ErrorProcess(){
		// This is the same test ContinueAdsProcess makes, so both branches end where a direct
		// ContinueAdsProcess call would.
		if(!prefManager.getvalue()){
			ContinueAdsProcess();
		}else{
			ContinueWithoutAdsProcess();
		}
	}

	private void getCardsCount() {

		try {
			Request request = new Request.Builder()
					.url(mystr + mysub + "getcardcount.php").get()
					.build();
			okhttp3.Response response;
			String jsonData="";
			// This is a blocking call, so it must run off the main thread, which is why it sits in
			// PrefetchData_cardcount.
			response = mClient.newCall(request).execute();
			jsonData = response.body().string();
			JSONObject rootObject = new JSONObject(jsonData);
			// It expects {"success":1,"data":[{"card_count":n}]}. Any other success value, or an
			// IO or JSON error, leaves the stored count as it was.
			if (rootObject.getInt("success") == 1) {
				JSONArray countArray = rootObject
						.getJSONArray("data");
				card_count = countArray.getJSONObject(0).getInt("card_count");
				SharedPreferences.Editor editor = pref.edit();
				editor.putInt("card_count_pred", card_count);
				editor.commit();
			}
		} catch (IOException | JSONException e) {

		}
	}

	private void gotoHome() {
		String str_card_sync;
		db_count = dbHelper.getCardsCountDB();
		// The flag is FIRST when checkData() is 0, N when the stored count equals the database
		// count, and Y otherwise. For example, 120 fetched against 118 local gives Y. If the fetch
		// has not finished, the previous stored value, or 0, is compared.
		if (dbHelper.checkData() == 0) {
			str_card_sync = "FIRST";
			Log.d("str_card_sync :: ", "FIRST");

		} else if (pref.getInt("card_count_pred", 0) == db_count) {
			str_card_sync = "N";
			Log.d("str_card_sync :: ", "N");
		} else {
			str_card_sync = "Y";
			Log.d("str_card_sync :: ", "Y");
		}

		SharedPreferences.Editor editor = pref.edit();
		editor.putString("str_card_sync", str_card_sync);
		editor.commit();
		Intent imain = new Intent(mContext, Purchase_Activity.class);
		startActivity(imain);
		// Finishing here removes the splash from the back stack. This happens even when
		// HomeScreenWithoutFinish is the caller.
		finish();
	}

	public boolean isTablet(Context context) {
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		return (xlarge || large);
	}

	private class PrefetchData_cardcount extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			getCardsCount();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

	public void ContinueAdsProcess(){

		if (!prefManager.getvalue()) {

			// Fallback after 5000 ms: if Ad_Show is still true, meaning the ad has neither shown
			// nor failed into another route, home opens without an ad.
			final Handler h = new Handler(Looper.getMainLooper());
			Runnable ad_close_runnable = new Runnable() {
				public void run() {
					if (Ad_Show)
						HomeScreen();
				}
			};
			h.postDelayed(ad_close_runnable, 5000);

			LoadAdMobInterstitialAd();

			tcsGreeting_ads_class = new TcsGreeting_Ads_Class(
					SplashActivity.this);
		} else {
			ContinueWithoutAdsProcess();
		}
	}

	public void ContinueWithoutAdsProcess(){
		final Handler h = new Handler(Looper.getMainLooper());
		Runnable ad_close_runnable = new Runnable() {
			public void run() {
				// Online and paid, consent can reach this twice (SDK start and a failed form
				// load); only the first opens home.
				if (!isFinishing())
					HomeScreen();
			}
		};
		// With waiting_second = 3 the delay is 3000 ms.
		h.postDelayed(ad_close_runnable, waiting_second * 1000);
	}

	private void LoadAdMobInterstitialAd() {
		interstitial_adRequest = new AdRequest.Builder().build();
		// Set before loading so that the load callback and both timers can claim the hand-off.
		// Whichever fires first clears it.
		Ad_Show = true;

		InterstitialAd.load(this,
				CynoLin_Const.SPLASH_INTRESTITIAL_AD_PUB_ID,
				interstitial_adRequest,
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
						ad_mob_interstitial = interstitialAd;
						// The ad shows only if no timer has claimed the hand-off and the app
						// process is at least STARTED. Otherwise the pending timer opens home.
						if (Ad_Show && ProcessLifecycleOwner.get()
								.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
							// Home opens first and the interstitial is shown after it.
							// overridePendingTransition(0, 0) removes the transition animation.
							HomeScreenWithoutFinish();
							Ad_Show = false;
							DisplayInterstitialAd();
							overridePendingTransition(0, 0);
						}
					}
					@Override
					public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
						ad_mob_interstitial = null;
						final Handler h = new Handler(Looper.getMainLooper());
						Runnable ad_close_runnable = new Runnable() {
							public void run() {
								if (Ad_Show)
									HomeScreen();
							}
						};
						// This 3 s timer races the 5 s timer from ContinueAdsProcess. The first to
						// find Ad_Show true opens home.
						h.postDelayed(ad_close_runnable, 3 * 1000);
					}
				});
	}

	public void DisplayInterstitialAd() {
		if (ad_mob_interstitial != null) {
			ad_mob_interstitial.setFullScreenContentCallback(
					new FullScreenContentCallback() {
						@Override
						public void onAdDismissedFullScreenContent() {
							Log.e("TAG", "The ad was dismissed.");
							// Dismissal finishes the splash and marks is_show_open_ad as 1. A
							// failure to show only logs.
							finish();
							CynoLin_Const.is_show_open_ad = 1;
						}

						@Override
						public void onAdFailedToShowFullScreenContent(AdError adError) {
							Log.e("TAG", "The ad failed to show.");
						}

						@Override
						public void onAdShowedFullScreenContent() {
							ad_mob_interstitial = null;
							Log.e("TAG", "The ad was shown.");
						}
					});
		}
		ad_mob_interstitial.show(this);
	}

	public void HomeScreenWithoutFinish() {
		// Clearing Ad_Show first stops pending timers from calling gotoHome a second time.
		Ad_Show = false;
		CynoLin_Const.is_show_open_ad = 1;
		gotoHome();
	}

	public void HomeScreen() {
		Ad_Show = false;
		CynoLin_Const.is_show_open_ad = 1;
		gotoHome();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back on the splash ends the whole app: the task moves to the back, the activity finishes
		// and the process is killed.
		ExitApp();
	}

	public void ExitApp() {
		moveTaskToBack(true);
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
}
