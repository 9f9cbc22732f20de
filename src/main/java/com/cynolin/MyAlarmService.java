/*
 * Posts one notification per event stored in the default shared preferences, then stops itself.
 * onStart reads a count under "size1" and, for each index i, the strings under "event"+i and
 * "person"+i, which MyReceiver writes before it starts this service. Each notification opens
 * MainActivity when tapped and uses i as its id, so a later run replaces the notifications at the
 * same indices.
 */
package com.cynolin;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.cynolin.data.EventsItem;
import com.cynolin.database.DbHelper;

public class MyAlarmService extends Service {
	DbHelper dbHelper;
	private NotificationManager mManager;
	SharedPreferences sharedpref;
	Context context;
	EventsItem eventItem;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);

		// Defaults to 0 when the key was never written, so the loop posts nothing and the service
		// stops at once.
		int size = sp.getInt("size1", 0);
		Long date1 = sp.getLong("Date", 0);
		Log.d("fararar", date1 + "");
		for (int i = 0; i < size; i++) {
			// Missing keys give empty strings rather than null, so the text below always builds.
			String event = sp.getString("event" + i, "");
			String person = sp.getString("person" + i, "");

			mManager = (NotificationManager) getApplicationContext()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// From Android 8 a notification without a channel is dropped, so the reminders get one.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				mManager.createNotificationChannel(new NotificationChannel("event_reminder",
						"Event reminders", NotificationManager.IMPORTANCE_DEFAULT));
			}
			Intent intent1 = new Intent(this.getApplicationContext(),
					MainActivity.class);
			Notification notification = new Notification(R.drawable.main_icon,
					"Happy Birthday" + i, date1);

			// CLEAR_TOP with SINGLE_TOP brings an existing MainActivity in the task back to the
			// top instead of stacking a new one.
			intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);

			// Every notification passes request code 0 and an equal intent, so the platform hands
			// back one shared PendingIntent for all of them; from Android 12 it is created
			// mutable, below that one-shot.
			PendingIntent pendingNotificationIntent = PendingIntent
					.getActivity(
							this.getApplicationContext(),
							0,
							intent1,
							(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_MUTABLE
									: PendingIntent.FLAG_ONE_SHOT);

			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			String subtext = "Today is " + person + "'s " + event + " - remember to send a card.";
			// From Android 8 the builder must name the channel created above; older versions take
			// no channel id.
			Notification notification1 = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
					? new Notification.Builder(getApplicationContext(), "event_reminder")
					: new Notification.Builder(getApplicationContext()))
					.setContentTitle("The Card Shop")
					.setStyle(new Notification.BigTextStyle()
							.bigText(subtext))
					.setContentText(subtext)
					.setLargeIcon(
							BitmapFactory.decodeResource(this.getResources(),
									R.drawable.main_icon))
					.setSmallIcon(R.drawable.main_icon)
					.setContentIntent(pendingNotificationIntent).build();
			// The loop index is the id: with two events, ids 0 and 1 are posted, and a later
			// notify with an existing id replaces that notification.
			mManager.notify(i, notification1);
		}
		// Stops the service once every event is posted, also when there is none.
		stopSelf();
	
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}
}
