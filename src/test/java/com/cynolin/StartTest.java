/*
 * Tests the start paths through the splash: online unpaid, offline, already paid, and a purchase
 * found only by the check, plus the sync flag the splash writes. Each test starts SplashActivity
 * and follows its starts through Purchase_Activity to MainActivity with purchaseToHome. Static
 * state is reset around every test: the splash's ads object in setUp, and the set of owned
 * products and the data property in tearDown. Paid state is read both from PrefManager's value and
 * from what BillingClient.ownedProducts holds.
 */
package com.cynolin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.RelativeLayout;

import com.android.billingclient.api.BillingClient;
import com.cynolin.start.AppHost;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	Application app;

	@Before
	public void setUp() {
		AppHost.install();
		app = RuntimeEnvironment.getApplication();
		// The static field outlives a test within the same run; clearing it makes the null and
		// non-null checks reflect this test's start only.
		SplashActivity.tcsGreeting_ads_class = null;
	}

	@After
	public void tearDown() {
		BillingClient.ownedProducts.clear();
		System.clearProperty("cardserver.data");
	}

	/** Runs the main looper only, so the splash's own timers decide what happens. */
	static void idle(int ms) {
		// Advances only the main looper's clock by ms and runs the tasks due in that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Opens the started Purchase_Activity and follows it to the home screen. */
	static MainActivity purchaseToHome() {
		Activity purchase = AppHost.next();
		assertTrue(purchase instanceof Purchase_Activity);
		AppHost.run(500);
		Activity main = AppHost.next();
		assertTrue(main instanceof MainActivity);
		// Home must come up with HomeActivityFragment in the main container, not some other
		// fragment.
		assertTrue(((MainActivity) main).getSupportFragmentManager()
				.findFragmentById(R.id.main_container) instanceof HomeActivityFragment);
		return (MainActivity) main;
	}

	@Test
	public void onlineUnpaidStartOpensHomeWithBanner() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// 6000 ms gives the online splash time to finish and hand over.
		AppHost.run(6000);
		assertTrue(splash.isFinishing());
		assertNotNull(SplashActivity.tcsGreeting_ads_class);
		// Consent continues once: one ads object, which asked for one interstitial.
		assertEquals(1, ShadowLog.getLogsForTag("TcsGreeting_Ads_Class").size());
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(app);
		// The splash stores the display size in default preferences; the default of 0 would mean
		// nothing was stored.
		assertEquals(splash.getResources().getDisplayMetrics().widthPixels, pref.getInt("screenWidth", 0));
		assertEquals(splash.getResources().getDisplayMetrics().heightPixels, pref.getInt("screenHeight", 0));
		MainActivity main = purchaseToHome();
		RelativeLayout adView = (RelativeLayout) main.findViewById(R.id.adView);
		// Unpaid, the banner AdView is the container's first child.
		assertTrue(adView.getChildAt(0) instanceof AdView);
		assertFalse(new PrefManager(app).getvalue());
	}

	@Test
	public void offlineStartWaitsThenOpensHomeWithoutAds() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		Robolectric.buildActivity(SplashActivity.class).setup();
		// The sync service is started even when offline.
		assertEquals(GetCardService.class.getName(),
				shadowOf(app).peekNextStartedService().getComponent().getClassName());
		// Nothing has started at 2900 ms, yet Purchase_Activity has started by 3100 ms, so the
		// offline splash waits about 3 s.
		idle(2900);
		assertNull(shadowOf(app).peekNextStartedActivity());
		idle(200);
		assertEquals(Purchase_Activity.class.getName(),
				shadowOf(app).peekNextStartedActivity().getComponent().getClassName());
		// Nothing synced yet: a fresh install.
		assertEquals("FIRST", PreferenceManager.getDefaultSharedPreferences(app)
				.getString("str_card_sync", null));
		// Offline, no ads object is made.
		assertNull(SplashActivity.tcsGreeting_ads_class);
		MainActivity main = purchaseToHome();
		assertEquals(0, ((RelativeLayout) main.findViewById(R.id.adView)).getChildCount());
	}

	@Test
	public void paidStartTakesNoAdsPathAndOpensPurchaseOnce() {
		// Paid in both places: the stored preference and the products BillingClient reports.
		new PrefManager(app).setvalue(true);
		BillingClient.ownedProducts.add(CynoLin_Const.REMOVE_ADS_PRODUCT_ID);
		Robolectric.buildActivity(SplashActivity.class).setup();
		// Idles a full 10 s so any delayed second start would surface; purchaseToHome takes one,
		// and the check below finds no other.
		idle(10000);
		assertNull(SplashActivity.tcsGreeting_ads_class);
		MainActivity main = purchaseToHome();
		// No second Purchase_Activity start is left over.
		assertNull(shadowOf(app).peekNextStartedActivity());
		assertEquals(0, ((RelativeLayout) main.findViewById(R.id.adView)).getChildCount());
		assertTrue(new PrefManager(app).getvalue());
	}

	@Test
	public void purchaseCheckRecordsOwnershipAndHomeFollowsIt() {
		BillingClient.ownedProducts.add(CynoLin_Const.REMOVE_ADS_PRODUCT_ID);
		Robolectric.buildActivity(SplashActivity.class).setup();
		AppHost.run(6000);
		// The splash still read unpaid, so it made the ads object.
		assertNotNull(SplashActivity.tcsGreeting_ads_class);
		MainActivity main = purchaseToHome();
		assertTrue(new PrefManager(app).getvalue());
		assertEquals(0, ((RelativeLayout) main.findViewById(R.id.adView)).getChildCount());
		// With the product gone, running Purchase_Activity alone must set the stored value back to
		// false.
		BillingClient.ownedProducts.clear();
		Robolectric.buildActivity(Purchase_Activity.class).setup();
		AppHost.run(200);
		assertFalse(new PrefManager(app).getvalue());
	}

	/** A paid start whose consent answer comes at once, so the no-ads wait ends 3 s after launch. */
	static void paidStart() {
		Robolectric.buildActivity(SplashActivity.class).setup();
		// Runs the tasks due now without moving the clock, so the immediate consent answer arrives
		// before the 4 s run.
		shadowOf(Looper.getMainLooper()).idle();
		AppHost.run(4000);
	}

	@Test
	public void paidStartSetsTheSyncFlagFromTheCountItFetched() throws Exception {
		new PrefManager(app).setvalue(true);
		BillingClient.ownedProducts.add(CynoLin_Const.REMOVE_ADS_PRODUCT_ID);
		// The first start syncs everything; the second finds the same card count and leaves "N".
		paidStart();
		paidStart();
		assertEquals("N", PreferenceManager.getDefaultSharedPreferences(app).getString("str_card_sync", null));
		// A card is added on the server before the next start.
		List<String> lines = new ArrayList<>(Files.readAllLines(Paths.get("stubs/cardserver/data.txt")));
		// The new card takes id count+1, in subcategory 31.
		int cards = (int) lines.stream().filter(line -> line.startsWith("card\t")).count();
		lines.add("card\t" + (cards + 1) + "\t31\tnew.png\tnew.png\t1\t0\t5\t4\t1");
		Path data = Files.createTempFile("cardserver", ".txt");
		// tearDown clears only the property, so the copy is removed when the JVM exits.
		data.toFile().deleteOnExit();
		Files.write(data, lines);
		System.setProperty("cardserver.data", data.toString());

		paidStart();
		// The fetched count now differs from the stored one, so the splash sets "Y".
		assertEquals("Y", PreferenceManager.getDefaultSharedPreferences(app).getString("str_card_sync", null));
	}
}
