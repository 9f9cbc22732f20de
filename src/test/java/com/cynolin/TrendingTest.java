/*
 * Checks the trending screen against the card server that AppHost.install starts: the list's rows,
 * counts and ratings, the intent a tapped row sends, reordering after cards are opened, and the
 * empty state. setUp installs the host and empties the shared CardsItem list before each test.
 * useCards writes a changed copy of the server's data file and points the cardserver.data property
 * at it. tearDown clears that property again. The expected values come from gettrending.php
 * itself, so the tests follow whatever the data file holds.
 */
package com.cynolin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynolin.data.CardsItem;
import com.cynolin.start.AppHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrendingTest {

    /**
     * Base URL for every endpoint the tests call directly: gettrending.php and both counter
     * scripts.
     */
    static final String SERVICE = "http://media-host.example/greetingcards/greetingcard_service/";
    final OkHttpClient http = new OkHttpClient();

    @Before
    public void setUp() {
        AppHost.install();
        // A fresh app process: the shared card list starts empty.
        CardsItem.setArrCardsItem(new ArrayList<CardsItem>());
    }

    @After
    public void tearDown() {
        System.clearProperty("cardserver.data");
    }

    /**
     * Fetches the trending rows straight from the server and returns its "data" array. The tests
     * take its order as the screen's order, so row 0 must match the first list cell.
     */
    JSONArray trending() throws Exception {
        return new JSONObject(http.newCall(new Request.Builder().url(SERVICE + "gettrending.php").build())
                .execute().body().string()).getJSONArray("data");
    }

    /** The server's data file with each card line changed: views 0, or left out. */
    static void useCards(boolean keep) throws Exception {
        List<String> lines = new ArrayList<>();
        // The path is relative to the working directory, so the tests must run from the project
        // root.
        for (String line : Files.readAllLines(Paths.get("stubs/cardserver/data.txt"))) {
            if (line.startsWith("card\t")) {
                if (!keep) {
                    continue;
                }
                String[] f = line.split("\t");
                // Field 7 of a card line is its view count, as CardData reads it; every card
                // starts from 0.
                f[7] = "0";
                line = String.join("\t", f);
            }
            lines.add(line);
        }
        // The copy lives in a temp file removed when the JVM exits. The property that points at it
        // lasts only until tearDown.
        File data = File.createTempFile("cards", ".txt");
        data.deleteOnExit();
        Files.write(data.toPath(), lines);
        System.setProperty("cardserver.data", data.getPath());
    }

    static RecyclerView list(Activity screen) {
        // Measures and lays out the list at a fixed 1080x1920, so that its rows are bound to child
        // views that getChildAt can return.
        RecyclerView list = screen.findViewById(R.id.list_card_trending);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    static String count(View cell) {
        return ((TextView) cell.findViewById(R.id.txt_card_count)).getText().toString();
    }

    @Test
    public void homeTrendingListsServerCardsWithCountAndRatingAndOpensOneByUrl() throws Exception {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping the trending icon only queues an intent. AppHost.next builds that activity, and
        // run then lets its fetch finish.
        home.findViewById(R.id.img_treading).performClick();
        Activity trending = AppHost.next();
        AppHost.run(500);

        JSONObject first = trending().getJSONObject(0);
        View cell = list(trending).getChildAt(0);
        assertEquals("Card Viewed: " + first.getInt("count"), count(cell));
        // The bar shows the average rating, rate_total / rate_count: a total of 9 over 2 ratings
        // gives 4.5, within 0.01.
        assertEquals(first.getDouble("rate_total") / first.getInt("rate_count"),
                ((ColoredRatingBar) cell.findViewById(R.id.card_ratingbar)).getRating(), 0.01);

        cell.performClick();
        Intent open = shadowOf(trending).getNextStartedActivity();
        assertEquals(CardViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(first.getString("image_url"), open.getStringExtra("img_url"));
        assertEquals(first.getInt("card_id"), open.getIntExtra("card_id", 0));
        // The flag travels as the string "false", not as a boolean extra.
        assertEquals("false", open.getStringExtra("image_flag"));
    }

    @Test
    public void cardOpenedAFewTimesLeadsTrendingOnTheNextVisit() throws Exception {
        useCards(true);
        ActivityController<TrendingActivity> visit = Robolectric.buildActivity(TrendingActivity.class).setup();
        AppHost.run(300);
        RecyclerView list = list(visit.get());
        // Takes the first cell's left edge, so a pause and resume can be checked for changed
        // spacing.
        int left = list.getChildAt(0).getLeft();
        // Coming back to the screen redraws it with the same spacing.
        visit.pause().resume();
        assertEquals(left, list(visit.get()).getChildAt(0).getLeft());

        JSONArray rows = trending();
        JSONObject last = rows.getJSONObject(rows.length() - 1);
        // Posting one open more than the gap between the top and bottom counts puts the last card
        // above the top one: top 5 and last 2 give 4 opens, and 2 + 4 = 6 > 5.
        int opens = rows.getJSONObject(0).getInt("count") - last.getInt("count") + 1;
        for (int i = 0; i < opens; i++) {
            // Each round posts the card id to both counter scripts. The test expects the count to
            // rise by one per round.
            for (String counter : new String[]{"updatesinglecardcount.php", "updatecardcount.php"}) {
                http.newCall(new Request.Builder().url(SERVICE + counter)
                        .post(new FormBody.Builder().add("card_id", "" + last.getInt("card_id")).build())
                        .build()).execute().close();
            }
        }

        // The first visit is torn down, so the second screen must fetch the counts anew rather
        // than reuse what it showed.
        visit.pause().stop().destroy();
        Activity again = Robolectric.buildActivity(TrendingActivity.class).setup().get();
        AppHost.run(300);
        View lead = list(again).getChildAt(0);
        assertEquals("Card Viewed: " + (last.getInt("count") + opens), count(lead));
        lead.performClick();
        assertEquals(last.getInt("card_id"), shadowOf(again).getNextStartedActivity().getIntExtra("card_id", 0));
    }

    @Test
    public void serverWithNoTrendingCardsOrNoAnswerSettlesOnTheEmptyState() throws Exception {
        useCards(false);
        // Runs twice on the same card-free data: first the server answers, then the interceptor
        // fails the call with an IOException.
        for (boolean down : new boolean[]{false, true}) {
            // A card list's count fetch left its rows in the shared list.
            CardsItem counted = new CardsItem();
            counted.setCard_id(1);
            counted.setCard_count(3);
            // A leftover counted row sits in the shared list, so the empty state must not be
            // filled from that list.
            CardsItem.setArrCardsItem(new ArrayList<>(Arrays.asList(counted)));
            TrendingActivity trending = Robolectric.buildActivity(TrendingActivity.class).setup().get();
            final int[] requests = {0};
            // The client is swapped after setup but before AppHost.run, while the fetch still
            // waits on the background queue, so the interceptor sees it.
            trending.mClient = trending.mClient.newBuilder().addInterceptor(chain -> {
                requests[0]++;
                if (down) {
                    throw new IOException("network down");
                }
                return chain.proceed(chain.request());
            }).build();
            AppHost.run(1000);

            // Exactly one request: the screen neither retries after a failure nor fetches twice.
            assertEquals(1, requests[0]);
            assertEquals(View.VISIBLE, trending.findViewById(R.id.txt_comming).getVisibility());
            assertEquals(View.GONE, trending.findViewById(R.id.list_card_trending).getVisibility());
        }
    }
}
