/*
 * Tests GetCardService's sync against the server's data file, whose lines are tab-separated
 * records that begin with a type word. records, field and serverCategories read the expected
 * values from the file in use. storedCategories, storedSliderIds and stored read the same shape
 * back through DbHelper and the festival preferences. Tests compare the two after one or more
 * start calls. serve points cardserver.data at an edited temporary copy. setUp saves the
 * property's earlier value and tearDown puts it back, so one test's edit doesn't reach the next.
 */
package com.cynolin;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cynolin.data.CardsItem;
import com.cynolin.data.EventsItem;
import com.cynolin.data.PluginItem;
import com.cynolin.data.SliderItem;
import com.cynolin.data.SubCategoryItem;
import com.cynolin.database.DbHelper;
import com.cynolin.start.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** Job 2: GetCardService fills the tables from the card server, in full and by update. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    DbHelper db;
    SharedPreferences pref;
    /**
     * The property's value before the test, or null if it was unset; tearDown restores it or
     * clears it.
     */
    String data;

    @Before
    public void setUp() {
        AppHost.install();
        db = new DbHelper(RuntimeEnvironment.getApplication());
        pref = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        data = System.getProperty("cardserver.data");
    }

    @After
    public void tearDown() {
        if (data == null) {
            System.clearProperty("cardserver.data");
        } else {
            System.setProperty("cardserver.data", data);
        }
    }

    /** The records of one type in the server's data file, split into their fields. */
    static List<String[]> records(String type) throws IOException {
        List<String[]> list = new ArrayList<>();
        // Reads the served copy when one is set, otherwise the default file.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("cardserver.data", "stubs/cardserver/data.txt")))) {
            // Matching the type followed by a tab keeps a type from also matching a longer type
            // that starts with it.
            if (line.startsWith(type + "\t")) {
                list.add(line.split("\t"));
            }
        }
        return list;
    }

    /**
     * Picks one column from each record; index 1 is the id in card, slider and event lines.
     */
    static List<String> field(List<String[]> records, int index) {
        List<String> list = new ArrayList<>();
        for (String[] r : records) {
            list.add(r[index]);
        }
        return list;
    }

    /** Serves a copy of the data file with the lines of these types left out and these added. */
    static void serve(List<String> leaveOut, String... add) throws IOException {
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/cardserver/data.txt"))) {
            // The first field is the type word; every line of a left-out type is dropped.
            if (!leaveOut.contains(line.split("\t")[0])) {
                lines.add(line);
            }
        }
        lines.addAll(Arrays.asList(add));
        Path copy = Files.createTempFile("cardserver", ".txt");
        copy.toFile().deleteOnExit();
        Files.write(copy, lines);
        System.setProperty("cardserver.data", copy.toString());
    }

    /** One start of the app: the splash, which starts GetCardService, until it hands over. */
    static void start() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Each start runs the splash for 6000 ms, long enough for it and its service to finish.
        AppHost.run(6000);
    }

    /** Per category 1..5: the subcategory ids and card ids the server holds. */
    static List<String> serverCategories() throws IOException {
        List<String> list = new ArrayList<>();
        for (int category = 1; category <= 5; category++) {
            List<String> subs = new ArrayList<>(), cards = new ArrayList<>();
            for (String[] s : records("subcategory")) {
                // A subcategory's third field is its category, and a card's third field is its
                // subcategory; a card counts toward a category through its subcategory, so a card
                // in subcategory 31 goes wherever subcategory 31 belongs.
                if (s[2].equals("" + category)) {
                    subs.add(s[1]);
                }
            }
            for (String[] c : records("card")) {
                if (subs.contains(c[2])) {
                    cards.add(c[1]);
                }
            }
            // One string per category, such as "[…] […]", so a failed comparison shows which
            // category differs.
            list.add(subs + " " + cards);
        }
        return list;
    }

    /** Per category 1..5: the subcategory ids and card ids the app has stored. */
    List<String> storedCategories() {
        List<String> list = new ArrayList<>();
        for (int category = 1; category <= 5; category++) {
            List<String> subs = new ArrayList<>(), cards = new ArrayList<>();
            for (SubCategoryItem s : db.getSubCategory(category)) {
                subs.add("" + s.getSubcategory_id());
            }
            // Subcategory 0 selects every card in the category.
            for (CardsItem c : db.getCards(category, 0)) {
                cards.add("" + c.getCard_id());
            }
            list.add(subs + " " + cards);
        }
        return list;
    }

    List<String> storedSliderIds() {
        List<String> ids = new ArrayList<>();
        for (SliderItem s : db.getSlider_Detail()) {
            ids.add("" + s.getSlider_id());
        }
        return ids;
    }

    List<String> stored() {
        List<String> list = new ArrayList<>();
        for (SliderItem s : db.getSlider_Detail()) {
            list.add("slider " + s.getSlider_id());
        }
        for (PluginItem p : db.getAllplugin()) {
            list.add("plugin " + p.getPackage_name());
        }
        for (EventsItem e : db.getFixEventsAll()) {
            list.add("event " + e.getEvent_name());
        }
        // A missing name or type reads as "" or 0, which would not match the file.
        list.add("festival " + pref.getString("COMING_FESTIVAL_NAME", "") + " " + pref.getInt("COMING_FESTIVAL_TYPE", 0));
        return list;
    }

    @Test
    public void firstStartStoresWhatTheServerHolds() throws IOException {
        start();

        // The data file holds 42 subcategory rows in all.
        assertEquals(42, db.checkDataSubCategory());
        assertEquals(serverCategories(), storedCategories());
        List<String> server = new ArrayList<>();
        for (String id : field(records("slider"), 1)) {
            server.add("slider " + id);
        }
        for (String name : field(records("plugin"), 1)) {
            server.add("plugin " + name);
        }
        for (String name : field(records("event"), 4)) {
            server.add("event " + name);
        }
        String[] festival = records("festival").get(0);
        // Only the first festival record counts; its fields 1 and 7 must come back as the stored
        // name and type.
        server.add("festival " + festival[1] + " " + festival[7]);
        assertEquals(server, stored());
        List<List<SubCategoryItem>> totals = Arrays.asList(SubCategoryItem.getArrSubCategoryItemOne(),
                SubCategoryItem.getArrSubCategoryItemTwo(), SubCategoryItem.getArrSubCategoryItemThree(),
                SubCategoryItem.getArrSubCategoryItemFour(), SubCategoryItem.getArrSubCategoryItemFive());
        for (int category = 1; category <= 5; category++) {
            // The static per-category lists must hold as many subcategories as the database does.
            assertEquals(db.getSubCategory(category).size(), totals.get(category - 1).size());
        }
        // The New tab of a whole category (subcategory 0, as a festival banner may open it)
        List<String> serverNew = new ArrayList<>(), storedNew = new ArrayList<>();
        for (String[] c : records("card")) {
            // A sixth field of "1" marks a card as new.
            if (c[5].equals("1")) {
                serverNew.add(c[1]);
            }
        }
        for (int category = 1; category <= 5; category++) {
            for (CardsItem c : db.getNewCards(category, 0, 1)) {
                storedNew.add("" + c.getCard_id());
            }
        }
        assertEquals(serverNew, storedNew);
    }

    @Test
    public void cardAddedOnServerIsAddedByTheStartAfterTheSplashSetsY() throws IOException {
        start();
        start();
        // The second start fetched an unchanged count, so the flag reads "N".
        assertEquals("N", pref.getString("str_card_sync", ""));
        List<String> before = storedCategories();
        // The next free id, count+1, is added in subcategory 31 with the new flag set.
        int newId = records("card").size() + 1;
        serve(new ArrayList<String>(), "card\t" + newId + "\t31\tnew.png\tnew.png\t1\t0\t5\t4\t1");

        // The splash that fetches the new count (card_count_pred) sets Y; its service still ran N.
        start();
        assertEquals("Y", pref.getString("str_card_sync", ""));
        // In this start the splash set "Y" only after its service had already run with "N", so
        // nothing new was stored.
        assertEquals(before, storedCategories());

        // This start's service runs with "Y", stores the added card and puts the flag back to "N".
        start();
        assertEquals(serverCategories(), storedCategories());
        assertEquals("N", pref.getString("str_card_sync", ""));
    }

    @Test
    public void tablesTheServerHasNoRowsForKeepTheirRows() throws IOException {
        start();
        List<String> before = stored();

        // All four types are removed, so the server sends no rows for them; the stored rows must
        // stay as they were.
        serve(Arrays.asList("slider", "plugin", "festival", "event"));
        start();

        assertEquals(before, stored());
    }

    @Test
    public void sliderAddedOnServerIsStoredWithTheOthers() throws IOException {
        start();
        // The added slider takes id count+1.
        serve(new ArrayList<String>(), "slider\t" + (records("slider").size() + 1)
                + "\tNew\thttp://media-host.example/greetingcards/slider/new.png\t-\t-\t1\t1\t4");
        start();

        assertEquals(field(records("slider"), 1), storedSliderIds());
    }

    @Test
    public void sliderRemovedOnServerLeavesTheOthersStored() throws IOException {
        start();
        List<String[]> sliders = records("slider");
        // Keeps the first and third sliders, dropping the second and any after the third; the
        // stored ids must shrink to just those two.
        serve(Arrays.asList("slider"), String.join("\t", sliders.get(0)), String.join("\t", sliders.get(2)));
        start();

        assertEquals(field(records("slider"), 1), storedSliderIds());
    }

    @Test
    public void subcategoryTableLeftPartialIsWrittenWholeByTheNextStart() throws IOException {
        start();
        // Deleting category 5's subcategories leaves fewer than 42 rows; the next start must bring
        // back every one.
        db.deleteRecord1("table_subcategory_new", "category_id", "5");
        start();

        assertEquals(42, db.checkDataSubCategory());
        assertEquals(serverCategories(), storedCategories());
    }

    @Test
    public void eventsReadMarkAndOwnPictureSurviveTheNextStart() {
        start();
        ContentValues mine = new ContentValues();
        mine.put("is_read", 1);
        mine.put("person_image_manual", new byte[]{1, 2, 3});
        // Marks event 1 as read and gives it its own picture bytes; both must survive the next
        // sync.
        db.updateRecord("table_events_new", mine, "event_id", "1");
        start();

        EventsItem first = db.getFixEventsAll().get(0);
        assertEquals(1, first.getEvent_id());
        assertEquals(1, first.getIs_read());
        assertArrayEquals(new byte[]{1, 2, 3}, first.getSetPesonImageManual());
    }

    @Test
    public void cardsAndEventsAddedWhileTheServerDropsOthersAreEachStoredOnce() throws IOException {
        start();
        start();
        List<String> served = new ArrayList<>(), events = field(records("event"), 4);
        for (String type : Arrays.asList("card", "event")) {
            List<String[]> rows = records(type);
            // subList(1, …) drops the first card and the first event from the served data and
            // keeps the rest.
            for (String[] r : rows.subList(1, rows.size())) {
                served.add(String.join("\t", r));
            }
        }
        int cards = records("card").size(), eventId = records("event").size();
        served.add("card\t" + (cards + 1) + "\t31\tnew1.png\tnew1.png\t1\t0\t5\t4\t1");
        served.add("card\t" + (cards + 2) + "\t31\tnew2.png\tnew2.png\t1\t0\t5\t4\t1");
        served.add("event\t" + (eventId + 1) + "\t05-05\t09:00\tFirst New\tFriends\t-");
        served.add("event\t" + (eventId + 2) + "\t06-06\t09:00\tSecond New\tFriends\t-");
        serve(Arrays.asList("card", "event"), served.toArray(new String[0]));
        // Two starts: the first sees the changed count and sets "Y", and the second syncs with it.
        start();
        start();

        List<Integer> storedCards = new ArrayList<>(), allCards = new ArrayList<>();
        for (int category = 1; category <= 5; category++) {
            for (CardsItem c : db.getCards(category, 0)) {
                storedCards.add(c.getCard_id());
            }
        }
        // Expected ids run from 1 to cards+2, so the first card, no longer served, must still be
        // stored, and each new card appears once.
        for (int id = 1; id <= cards + 2; id++) {
            allCards.add(id);
        }
        // Sorted because the cards come category by category, not in id order; any duplicate id
        // would make the lists differ.
        Collections.sort(storedCards);
        assertEquals(allCards, storedCards);
        List<String> storedEvents = new ArrayList<>();
        for (EventsItem e : db.getFixEventsAll()) {
            storedEvents.add(e.getEvent_name());
        }
        // The expected names are the original events plus the two new ones, the dropped first
        // event included, each once.
        events.addAll(Arrays.asList("First New", "Second New"));
        Collections.sort(events);
        Collections.sort(storedEvents);
        assertEquals(events, storedEvents);
    }
}
