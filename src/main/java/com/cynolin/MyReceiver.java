/*
 * Loads today's events from the database and stores their count and each person and event name in
 * the default shared preferences. It then starts MyAlarmService, which reads those same keys. The
 * count is committed first and each pair inside the loop, so the values are written before the
 * service starts. Keys left over from an earlier, longer list stay in place; "size1" limits what
 * the service reads.
 */
package com.cynolin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.cynolin.data.EventsItem;
import com.cynolin.database.DbHelper;

import java.util.ArrayList;

public class MyReceiver extends BroadcastReceiver {
	DbHelper dbHelper;
	EventsItem eventItem;

	@Override
	public void onReceive(Context context, Intent intent) {

		dbHelper = new DbHelper(context);

		ArrayList<EventsItem> arrtodayEvent = new ArrayList<>();

		arrtodayEvent = dbHelper.getEventsToday();

		Log.d("Today Event Count", arrtodayEvent.size() + "");

		SharedPreferences.Editor mSharedPref = PreferenceManager
				.getDefaultSharedPreferences(context).edit();

		mSharedPref.putInt("size1", arrtodayEvent.size());
		mSharedPref.commit();

		mSharedPref = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		for (int i = 0; i < arrtodayEvent.size(); i++) {

			eventItem = arrtodayEvent.get(i);

			mSharedPref.putString("person" + i, eventItem.getPerson_name());
			mSharedPref.putString("event" + i, eventItem.getEvent_name());
			mSharedPref.commit();
			Log.d("Today Event Date", eventItem.getEvent_date() + "");

		}
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			context.startForegroundService(new Intent(context,
					MyAlarmService.class));
		} else {
			context.startService(new Intent(context, MyAlarmService.class));

		}
		
	}
}
