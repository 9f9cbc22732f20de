/*
 * Tests the daily event reminder and DbHelper's date queries. serve writes a temporary copy of the
 * server's data file, with today's events replaced by the given lines, and points the
 * cardserver.data property at it. syncAndFireAlarm then syncs through GetCardService and opens
 * home, which schedules a daily alarm. It fires that alarm and returns every notification posted.
 * The last test stores events directly and checks the date comparisons across years. tearDown
 * clears the property and deletes the copy so that later tests read the default file.
 */
package com.cynolin;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;

import com.cynolin.data.EventsItem;
import com.cynolin.database.DbHelper;
import com.cynolin.start.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
	Application app;
	/**
	 * The temporary file serve wrote; it stays null when a test never calls serve, and tearDown
	 * then has nothing to delete.
	 */
	Path data;

	@Before
	public void setUp() {
		AppHost.install();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() throws IOException {
		System.clearProperty("cardserver.data");
		if (data != null)
			Files.deleteIfExists(data);
	}

	/** Serves the stand-in's data without today's events, plus the given event lines. */
	void serve(String... events) throws IOException {
		// Today as MM-dd, the form event lines carry in their third tab-separated field.
		String today = new SimpleDateFormat("MM-dd").format(Calendar.getInstance().getTime());
		List<String> lines = new ArrayList<>();
		for (String line : Files.readAllLines(Paths.get("stubs/cardserver/data.txt"), StandardCharsets.UTF_8)) {
			// Keeps every non-event line and every event dated on another day, so the only events
			// today are the ones passed in and the count doesn't depend on the day the test runs.
			if (!line.startsWith("event\t") || !line.split("\t")[2].equals(today))
				lines.add(line);
		}
		for (String event : events)
			lines.add(event.replace("TODAY", today));
		data = Files.createTempFile("cards", ".txt");
		Files.write(data, lines, StandardCharsets.UTF_8);
		System.setProperty("cardserver.data", data.toString());
	}

	/** Syncs, opens home and delivers its daily alarm; returns what was posted. */
	List<Notification> syncAndFireAlarm() {
		// Runs one start of the sync service, with flags 0 and start id 1.
		Robolectric.buildService(GetCardService.class).create().startCommand(0, 1);
		AppHost.run(500);
		Robolectric.buildActivity(MainActivity.class).setup();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// The first scheduled alarm must repeat every day; a one-off or differently spaced alarm
		// fails here.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		// Firing delivers the alarm's PendingIntent; the run afterwards gives the work it triggers
		// time to post.
		alarms.fireAlarm(alarm);
		AppHost.run(300);
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
	}

	@Test
	public void alarmPostsOneNotificationPerTodaysEventOpeningHome() throws IOException {
		serve("event\t90\tTODAY\t09:00\tBirthday\tAnna\thttp://media-host.example/greetingcards/person/anna.png",
				"event\t91\tTODAY\t10:00\tAnniversary\tBen\thttp://media-host.example/greetingcards/person/ben.png");
		List<Notification> posted = syncAndFireAlarm();
		assertEquals(2, posted.size());
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		String texts = "";
		for (Notification n : posted) {
			// All texts are joined so the final assertion can show them when it fails.
			texts += n.extras.getCharSequence(Notification.EXTRA_TEXT) + "\n";
			// From Android 8 the system shows a notification only on a channel it knows.
			assertNotNull("channel id", n.getChannelId());
			assertNotNull("channel " + n.getChannelId(), manager.getNotificationChannel(n.getChannelId()));
			// Tapping each notification must open MainActivity.
			assertTrue(shadowOf(n.contentIntent).isActivityIntent());
			assertEquals(MainActivity.class.getName(),
					shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		}
		// The check uses contains, so it doesn't depend on the order the two were posted in.
		assertTrue(texts, texts.contains("Anna's Birthday") && texts.contains("Ben's Anniversary"));
	}

	@Test
	public void alarmPostsNothingWithoutAnEventToday() throws IOException {
		// No event lines are added, so no event falls on today.
		serve();
		assertEquals(0, syncAndFireAlarm().size());
	}

	/** Stores a fixed event on the given MM-dd-yyyy date. */
	void store(DbHelper db, int id, String date) {
		// Every stored event gets the same time and an event_fix of 1; only id and date differ.
		ContentValues values = new ContentValues();
		values.put("event_id", id);
		values.put("person_name", "Person " + id);
		values.put("event_name", "Event " + id);
		values.put("event_date", date);
		values.put("event_time", "09:00");
		values.put("event_fix", 1);
		db.insertRecord("table_events_new", values);
	}

	/**
	 * Produces text such as "[1, 2]", so a check covers order as well as membership.
	 */
	String ids(List<EventsItem> events) {
		List<Integer> ids = new ArrayList<>();
		for (EventsItem e : events)
			ids.add(e.getEvent_id());
		return ids.toString();
	}

	@Test
	public void eventQueriesCompareDatesAcrossYears() {
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		DbHelper db = new DbHelper(app);
		// Event 1 is today, event 2 is 01-01 two years ahead, and event 3 is 12-31 of last year.
		// Compared as plain MM-dd-yyyy text, "12-31-…" sorts after "01-01-…", so the expected
		// results hold only if the queries compare whole dates, year included.
		store(db, 1, new SimpleDateFormat("MM-dd-yyyy").format(cal.getTime()));
		store(db, 2, "01-01-" + (year + 2));
		store(db, 3, "12-31-" + (year - 1));
		// Event 3 is in the past and left out; 1 comes before 2 by date.
		assertEquals("today and later, by date", "[1, 2]", ids(db.getEvents()));
		// Event 1 is today, so it lies outside this range.
		assertEquals("from the day after tomorrow", "[2]", ids(db.getEventsUpcoming()));
		// Only event 3 lies before today, so the count is 1.
		assertEquals("before today", 1, db.getYesterdayEventCountDB());
	}
}
