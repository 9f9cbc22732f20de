package com.cynolin;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.Calendar;

/**
 * Home screen: hosts HomeActivityFragment under the toolbar, shows the banner when ads are not
 * removed, and schedules the daily event reminder that MyReceiver handles.
 */
public class MainActivity extends AppCompatActivity {
	private Toolbar toolbar;
	RelativeLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainactivity);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(R.string.app_name);

		layout = (RelativeLayout) findViewById(R.id.adView);
		// The ads object loads no banner once the purchase is recorded as paid. Any failure,
		// including no ads object when the splash took the no-ads path, leaves the screen
		// without an ad.
		try {
			SplashActivity.tcsGreeting_ads_class.loadBanner(this, layout);
		} catch (Exception e) {
		}

		// On re-creation the fragment manager restores the fragment itself.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.main_container, new HomeActivityFragment())
					.commit();
		}

		setEventAlarm();
	}

	/**
	 * Schedules a daily broadcast to MyReceiver at 9:00, starting today if that time has not
	 * passed yet, else tomorrow. The same request code and FLAG_UPDATE_CURRENT replace the alarm
	 * each time this screen is created, so only one is ever set.
	 */
	private void setEventAlarm() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 9);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}

		Intent intent = new Intent(MainActivity.this, MyReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(MainActivity.this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY, pendingIntent);
	}
}
