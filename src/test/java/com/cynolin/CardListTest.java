/*
 * Robolectric tests of the card list for category 1, subcategory 1. Each test runs GetCardService,
 * opens CardListActivity on its All, Trending and New tabs, and checks what the list shows,
 * downloads and launches against the card server's own answers and the rows DbHelper stores.
 * Before each test, serveOwnThumbnails writes an edited copy of the server data and names it in
 * the cardserver.data property, and restoreData undoes both afterwards. A test that needs other
 * data edits that same copy before calling open(). server() posts straight to a service, so
 * expected values come from replies the tests fetch themselves.
 */
package com.cynolin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cynolin.data.CardsItem;
import com.cynolin.database.DbHelper;
import com.cynolin.start.AppHost;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CardListTest {

    /**
     * Base of the tests' own requests: services are reached under greetingcard_service/<name>.php,
     * and files under card_image/ or card_thumb/.
     */
    static final String HOST = "http://media-host.example/greetingcards/";
    /**
     * Per-test temporary copy of the server data, created in serveOwnThumbnails and deleted in
     * restoreData.
     */
    File data;

    /** Server data whose thumbnails are named apart from the images, so their bytes differ. */
    @Before
    public void serveOwnThumbnails() throws Exception {
        data = File.createTempFile("cards", ".txt");
        String text = new String(Files.readAllBytes(Paths.get("stubs/cardserver/data.txt")), "UTF-8");
        // In multiline mode, each line that starts with card, a tab, two numbers and a tab gets a
        // t inserted after that prefix. The fourth field therefore gains a leading t, for example
        // x.png becomes tx.png, so a thumbnail no longer shares its image's file name.
        Files.write(data.toPath(), text.replaceAll("(?m)^(card\t\\d+\t\\d+\t)", "$1t").getBytes("UTF-8"));
        // restoreData clears this property and deletes the copy after each test, whether or not
        // the test passed.
        System.setProperty("cardserver.data", data.getPath());
    }

    @After
    public void restoreData() {
        System.clearProperty("cardserver.data");
        data.delete();
    }

    /**
     * setDoOutput(true) turns the request into a POST whose body is the form string, even when the
     * string is empty. The reply is parsed as a JSON object and only its data array is returned,
     * so a reply without data throws a JSONException.
     */
    static JSONArray server(String service, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(HOST + "greetingcard_service/" + service + ".php").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        return new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8")).getJSONArray("data");
    }

    /** Syncs the cards and opens Boys Birthday as SubCategoryListActivity does. */
    static Activity open() {
        AppHost.install();
        // The service is built and started directly with flags 0 and start id 1. AppHost.run(1000)
        // follows before the activity is built, so the list can read the synced rows from the
        // database.
        Robolectric.buildService(GetCardService.class).create().startCommand(0, 1);
        AppHost.run(1000);
        // select_tab 0 opens the pager on the All tab; the other extras name the category and
        // title that the list loads.
        Activity list = Robolectric.buildActivity(CardListActivity.class, new Intent()
                .putExtra("category_id", 1).putExtra("subcategory_id", 1)
                .putExtra("category_title", "Boys Birthday").putExtra("select_tab", 0)).setup().get();
        AppHost.run(1000);
        return list;
    }

    /**
     * FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>. Passing 0, 1 or
     * 2 therefore finds the All, Trending or New fragment, or returns null if that page has not
     * been created.
     */
    static Object tab(Activity list, int i) {
        return ((AppCompatActivity) list).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i);
    }

    /**
     * Reads the i-th attached child, so row i must already be laid out. The label must be the
     * given prefix followed by the server count, and the rating must be rate_total / rate_count
     * within 0.001; for example, rate_total 9 and rate_count 2 expect 4.5.
     */
    static void assertCell(RecyclerView list, int i, String label, JSONObject card) throws Exception {
        View cell = list.getChildAt(i);
        assertEquals(label + card.getInt("count"), ((TextView) cell.findViewById(R.id.txt_card_count)).getText().toString());
        assertEquals(card.getDouble("rate_total") / card.getInt("rate_count"),
                ((ColoredRatingBar) cell.findViewById(R.id.card_ratingbar)).getRating(), 0.001);
    }

    /**
     * Builds a new DbHelper on each call, so it reads the current database state. It fails the
     * test with an AssertionError rather than returning null when the id is missing.
     */
    static CardsItem stored(Context context, int cardId) {
        for (CardsItem card : new DbHelper(context).getCards(1, 1)) {
            if (card.getCard_id() == cardId) {
                return card;
            }
        }
        throw new AssertionError("no card " + cardId);
    }

    @Test
    public void threeTabsListTheCardsWithTheServersCountsAndRatings() throws Exception {
        Activity list = open();
        assertEquals("Boys Birthday", ((AppCompatActivity) list).getSupportActionBar().getTitle());
        TabLayout tabs = list.findViewById(R.id.tabs);
        // Joining the three tab labels checks their texts and their order in one assertion.
        assertEquals("All Trending New", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());
        assertTrue(tab(list, 0) instanceof CardListAllFragment);
        assertTrue(tab(list, 1) instanceof CardListTrendingFragment);
        assertTrue(tab(list, 2) instanceof CardListNewFragment);

        // The All tab is expected to follow getindividualcardcount row by row with the label Card
        // viewed, while Trending follows getcards_trending with the label Total Card.
        JSONArray cards = server("getindividualcardcount", "category_id=1&subcategory_id=1");
        RecyclerView all = list.findViewById(R.id.list_card_all);
        assertEquals(3, all.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            assertCell(all, i, "Card viewed: ", cards.getJSONObject(i));
        }
        JSONArray trending = server("getcards_trending", "category_id=1&subcategory_id=1");
        RecyclerView trend = list.findViewById(R.id.list_card_trending);
        assertEquals(3, trend.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            assertCell(trend, i, "Total Card: ", trending.getJSONObject(i));
        }
        ((ViewPager) list.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Pages beyond the pager's default offscreen limit are only attached once selected, so the
        // pager moves to New and runs before list_card_new is looked up.
        AppHost.run(500);
        RecyclerView fresh = list.findViewById(R.id.list_card_new);
        assertEquals(1, fresh.getAdapter().getItemCount());
        // New holds only card 3, whose expected values are the third row of the per-card counts.
        assertCell(fresh, 0, "Total Card: ", cards.getJSONObject(2));
    }

    @Test
    public void eachTabDownloadsTwoCardsWithProgressThatThenOpenAndStoresImageAndThumbnailInTheirColumns() throws Exception {
        // Cards 4 to 6 join Boys Birthday, so each tab has two cards left to download.
        String text = new String(Files.readAllBytes(data.toPath()), "UTF-8");
        // Java reads $11 as group 1 followed by a literal 1, because only one group exists. The
        // number after the id of cards 4, 5 and 6 therefore becomes 1, which puts them in Boys
        // Birthday.
        Files.write(data.toPath(), text.replaceAll("(?m)^(card\t[456]\t)\\d+", "$11").getBytes("UTF-8"));
        Activity list = open();
        // Tabs are visited in the order Trending, All, New, and each index pairs with the same
        // position in lists and secondCards.
        int[] tabs = {1, 0, 2};
        int[] lists = {R.id.list_card_trending, R.id.list_card_all, R.id.list_card_new};
        // Trending lists by views (1 2 4 3 5 6), All by id, New its new cards (3 5 6).
        int[] secondCards = {2, 4, 6};
        // Downloads accumulate across tabs. Trending takes cards 1 and 2. All skips those and
        // takes 3 and 4. New (3, 5, 6) skips 3 and takes 5 and 6, which is where the second-card
        // ids 2, 4 and 6 come from.
        for (int i = 0; i < 3; i++) {
            ((ViewPager) list.findViewById(R.id.viewpager)).setCurrentItem(tabs[i]);
            AppHost.run(500);
            RecyclerView cards = list.findViewById(lists[i]);
            int at = 0;
            for (int twice = 0; twice < 2; twice++) {
                // A cell that already shows the download marker was taken on an earlier pass, so
                // at moves to the first card not yet downloaded.
                while (cards.getChildAt(at).findViewById(R.id.imgcardallDownload).getVisibility() == View.VISIBLE) {
                    at++;
                }
                // The tap on a card that is not downloaded should show a progress dialog. After
                // the run, that dialog must be closed with its bar at 100 and the marker shown.
                cards.getChildAt(at).performClick();
                Dialog progress = ShadowDialog.getLatestDialog();
                assertTrue(progress.isShowing());
                CircleProgressBar bar = progress.findViewById(R.id.progressBar1);
                AppHost.run(1000);
                assertFalse(progress.isShowing());
                assertEquals(100, bar.getProgress(), 0);
                assertEquals(View.VISIBLE, cards.getChildAt(at).findViewById(R.id.imgcardallDownload).getVisibility());
            }
            // at still points at this tab's second download; tapping a downloaded card should
            // start CardViewActivity instead of downloading again.
            cards.getChildAt(at).performClick();
            AppHost.run(500);
            Intent view = shadowOf(list).getNextStartedActivity();
            assertEquals(CardViewActivity.class.getName(), view.getComponent().getClassName());
            assertEquals(secondCards[i], view.getIntExtra("card_id", 0));

            int downloaded = 0;
            for (CardsItem card : new DbHelper(list).getCards(1, 1)) {
                if (card.getDown_card() == 1) {
                    downloaded++;
                    // The rows must hold the downloaded image and thumbnail bytes in their own
                    // columns. Because @Before renamed the thumbnails, the two files differ, so a
                    // swap of the columns would fail these assertions.
                    byte[] image = new URL(HOST + "card_image/" + card.getImage_url()).openStream().readAllBytes();
                    byte[] thumb = new URL(HOST + "card_thumb/" + card.getThumb_url()).openStream().readAllBytes();
                    assertFalse(Arrays.equals(image, thumb));
                    assertArrayEquals(image, card.getDownImageUrl());
                    assertArrayEquals(thumb, card.getDownThumbUrl());
                }
            }
            // 2 after Trending, 4 after All, 6 after New.
            assertEquals(2 * (i + 1), downloaded);
        }
    }

    @Test
    public void offlineTapShowsTheNoInternetDialogThatItsButtonCloses() {
        Activity list = open();
        // With no active network reported, the tap should show the no-internet dialog instead of
        // starting a download.
        shadowOf((ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((RecyclerView) list.findViewById(R.id.list_card_all)).getChildAt(0).performClick();
        Dialog offline = ShadowDialog.getLatestDialog();
        assertTrue(offline.isShowing());
        offline.findViewById(R.id.btn_try_again).performClick();
        assertFalse(offline.isShowing());
        AppHost.run(500);
        // Closing the dialog must not have stored card 1 as downloaded.
        assertEquals(0, stored(list, 1).getDown_card());
    }

    @Test
    public void downloadedCardPostsBothViewCountersAndOpensInCardView() throws Exception {
        Activity list = open();
        RecyclerView all = list.findViewById(R.id.list_card_all);
        // The first tap downloads card 2. Both counters are read only after that, so the
        // increments asserted below come from the opening tap.
        all.getChildAt(1).performClick();
        AppHost.run(1000);
        int single = server("getindividualcardcount", "category_id=1&subcategory_id=1").getJSONObject(1).getInt("count");
        int total = server("gettotalcardcount", "").getJSONObject(0).getInt("count");

        all.getChildAt(1).performClick();
        AppHost.run(500);
        // Opening the downloaded card is expected to raise its own count and the total count by
        // exactly one each.
        assertEquals(single + 1, server("getindividualcardcount", "category_id=1&subcategory_id=1").getJSONObject(1).getInt("count"));
        assertEquals(total + 1, server("gettotalcardcount", "").getJSONObject(0).getInt("count"));
        Intent view = shadowOf(list).getNextStartedActivity();
        assertEquals(CardViewActivity.class.getName(), view.getComponent().getClassName());
        CardsItem card = stored(list, 2);
        // A downloaded card is passed as its stored image bytes with image_flag true and
        // plugin_flag false. The rate extras are copied from the stored row.
        assertArrayEquals(card.getDownImageUrl(), view.getByteArrayExtra("image_url"));
        assertEquals(2, view.getIntExtra("card_id", 0));
        assertEquals(card.getRate_flag(), view.getIntExtra("rate_flag", -1));
        assertEquals(card.getRate_card(), view.getDoubleExtra("rate_card", -1), 0);
        assertEquals("false", view.getStringExtra("plugin_flag"));
        assertEquals("true", view.getStringExtra("image_flag"));
    }

    @Test
    public void listReopenedByCancellingADownloadShowsTrendingCardsOnceOnItsTab() throws Exception {
        Activity list = open();
        ((RecyclerView) list.findViewById(R.id.list_card_trending)).getChildAt(0).performClick();
        // Cancelling the download dialog is expected to start the list again. Idling the main
        // looper lets that start happen before AppHost.next() collects it.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        Activity again = AppHost.next();
        AppHost.run(1000);
        // The reopened list should sit on Trending, index 1, and hold exactly as many rows as the
        // server returns, so no trending card is listed twice.
        assertEquals(1, ((ViewPager) again.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(server("getcards_trending", "category_id=1&subcategory_id=1").length(),
                ((RecyclerView) again.findViewById(R.id.list_card_trending)).getAdapter().getItemCount());
    }

    @Test
    public void downloadThatFailsOnTrendingOrNewIsNeitherStoredNorShownAsDownloadedAndCanBeTakenAgain() throws Exception {
        Activity list = open();
        int[] tabs = {1, 2};
        int[] lists = {R.id.list_card_trending, R.id.list_card_new};
        // Trending lists cards 1 2 3 by views; New lists only card 3.
        int[] at = {1, 0};
        int[] ids = {2, 3};
        for (int i = 0; i < 2; i++) {
            ((ViewPager) list.findViewById(R.id.viewpager)).setCurrentItem(tabs[i]);
            AppHost.run(500);
            RecyclerView cards = list.findViewById(lists[i]);
            CardsItem tapped = (i == 0 ? ((CardListTrendingFragment) tab(list, 1)).arrCardsItems
                    : ((CardListNewFragment) tab(list, 2)).arrCardsItems).get(at[i]);
            assertEquals(ids[i], tapped.getCard_id());
            // The server is out of reach while the card downloads: nothing listens at the proxy's port.
            String port = System.getProperty("http.proxyPort");
            // Binding port 0 takes a free port. Closing the socket right away leaves a port with
            // nothing listening, so the app's requests through that proxy port fail to connect.
            ServerSocket closed = new ServerSocket(0);
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
            closed.close();
            try {
                cards.getChildAt(at[i]).performClick();
                Dialog progress = ShadowDialog.getLatestDialog();
                AppHost.run(1000);
                assertFalse(progress.isShowing());
                assertEquals(View.GONE, cards.getChildAt(at[i]).findViewById(R.id.imgcardallDownload).getVisibility());
                assertNotEquals(CardsItem.DownloadState.COMPLETE, tapped.getDownloadState());
            } finally {
                // Runs even when an assertion fails, so the retry and later tests reach the server
                // again.
                System.setProperty("http.proxyPort", port);
            }
            AppHost.run(500);
            // After the failed download, the row must still show down_card 0 and no image bytes.
            assertEquals(0, stored(list, ids[i]).getDown_card());
            assertNull(stored(list, ids[i]).getDownImageUrl());

            // With the proxy restored, the same cell downloads normally. The stored row and the
            // marker must then match a fresh fetch of the card's image.
            cards.getChildAt(at[i]).performClick();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            AppHost.run(1000);
            assertEquals(1, stored(list, ids[i]).getDown_card());
            assertArrayEquals(new URL(HOST + "card_image/" + tapped.getImage_url()).openStream().readAllBytes(),
                    stored(list, ids[i]).getDownImageUrl());
            assertEquals(View.VISIBLE, cards.getChildAt(at[i]).findViewById(R.id.imgcardallDownload).getVisibility());
        }
    }

    @Test
    public void downloadedTrendingCardOpensWithItsTrendingRating() throws Exception {
        Activity list = open();
        // Expected values come from the first trending row, read before the download.
        JSONObject first = server("getcards_trending", "category_id=1&subcategory_id=1").getJSONObject(0);
        RecyclerView trend = list.findViewById(R.id.list_card_trending);
        trend.getChildAt(0).performClick();
        AppHost.run(1000);
        trend.getChildAt(0).performClick();
        AppHost.run(500);

        Intent view = shadowOf(list).getNextStartedActivity();
        assertEquals(CardViewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(first.getInt("card_id"), view.getIntExtra("card_id", 0));
        // The card view should receive the trending rate_total as rate_card and rate_count as
        // rate_flag, not an average.
        assertEquals(first.getDouble("rate_total"), view.getDoubleExtra("rate_card", -1), 0);
        assertEquals(first.getInt("rate_count"), view.getIntExtra("rate_flag", -1));
    }
}
