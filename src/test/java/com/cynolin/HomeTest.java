/*
 * Robolectric tests of the home screen's routing. tap() turns a tap on any view into the Intent
 * the app then started, drawing RippleView frames so its delayed click fires. The splash-to-home
 * test compares the festival banner and plugin tiles with SyncTest's festival and plugin records.
 * Other tests write the festival preferences themselves and check that the banner's
 * COMING_FESTIVAL_TYPE picks the screen. The last two check that the five category tiles pass
 * CategoryID 1 to 5 in order, and that each screen tile opens its activity.
 */
package com.cynolin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.cynolin.start.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the home screen's festival banner, plugin tiles and category and screen tiles. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        // Each test starts from a fresh AppHost.install().
        AppHost.install();
    }

    /** Taps a view and returns the screen the app asked for. */
    static Intent tap(View view) {
        if (view instanceof RippleView) {
            // A RippleView calls its listener from draw() once its animation has run, so touch it
            // and draw its frames, as the screen would.
            long now = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
            // createBitmap throws on a zero width or height, so a RippleView must already be laid
            // out. Its 100 frames, each followed by 10 ms of looper time, give the animation one
            // second to end.
            Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
            for (int frame = 0; frame < 100; frame++) {
                view.draw(canvas);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            }
        } else {
            view.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Read from the application's shadow, so a start made by any activity is found; the result
        // is null when nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Activity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void startShowsServerFestivalAndOneTilePerPluginOpeningItsCards() throws IOException {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // AppHost.next() returns null while no new screen has started, so the current one is kept
        // until the splash has led to MainActivity.
        while (!(screen instanceof MainActivity)) {
            AppHost.run(100);
            Activity next = AppHost.next();
            screen = next == null ? screen : next;
        }

        // The banner must show field 1 of the first festival record, and each plugin tile field 2
        // of its record as its label.
        assertEquals(SyncTest.records("festival").get(0)[1],
                ((TextView) screen.findViewById(R.id.txt_commming_festival)).getText().toString());
        List<String[]> plugins = SyncTest.records("plugin");
        ViewGroup tiles = screen.findViewById(R.id.lin_home_plugin);
        assertEquals(plugins.size(), tiles.getChildCount());
        for (int i = 0; i < plugins.size(); i++) {
            // Each tile's child 0 holds the tappable image and child 1 holds the label, so the
            // tile's layout must keep that order.
            ViewGroup tile = (ViewGroup) tiles.getChildAt(i);
            assertEquals(plugins.get(i)[2],
                    ((TextView) ((ViewGroup) tile.getChildAt(1)).getChildAt(0)).getText().toString());
            Intent open = tap(((ViewGroup) tile.getChildAt(0)).getChildAt(0));
            assertOpens(PluginCardsListAcitivity.class, open);
            // The package_name extra must be field 1 of the plugin record.
            assertEquals(plugins.get(i)[1], open.getStringExtra("package_name"));
        }
    }

    /** The festival preferences as GetCardService stores them, then a tap on the banner. */
    static Intent tapFestival(int type) {
        // commit() writes synchronously, so the values are stored before home() builds
        // MainActivity, which reads them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("COMING_FESTIVAL_NAME", "Diwali")
                .putString("COMING_FESTIVAL_PACKAGE", "com.cynolin.plugin.diwali")
                .putInt("COMING_FESTIVAL_CATEGORY", 2)
                .putInt("COMING_FESTIVAL_SUBCATEGORY", 10)
                .putInt("COMING_FESTIVAL_TYPE", type).commit();
        return tap(home().findViewById(R.id.img_comming_festival));
    }

    @Test
    public void festivalBannerRoutesByType() {
        // Type 1 opens the card list on its first tab for category 2, subcategory 10.
        Intent cards = tapFestival(1);
        assertOpens(CardListActivity.class, cards);
        assertEquals(2, cards.getIntExtra("category_id", 0));
        assertEquals(10, cards.getIntExtra("subcategory_id", 0));
        assertEquals(0, cards.getIntExtra("select_tab", -1));

        // Type 2 opens the plugin's card list by package name, and type 3 opens the subcategories
        // of category 2.
        Intent plugin = tapFestival(2);
        assertOpens(PluginCardsListAcitivity.class, plugin);
        assertEquals("com.cynolin.plugin.diwali", plugin.getStringExtra("package_name"));

        Intent category = tapFestival(3);
        assertOpens(SubCategoryListActivity.class, category);
        assertEquals(2, category.getIntExtra("CategoryID", 0));
    }

    @Test
    public void categoryTilesOpenSubcategoriesOfTheirCategory() {
        Activity home = home();
        int[] tiles = {R.id.img_main_birthday, R.id.img_main_festival, R.id.img_main_love, R.id.img_main_congo,
                R.id.img_main_lifestyle};
        // The tiles are listed in order, so position i must open CategoryID i + 1, from 1 for the
        // birthday tile to 5 for the lifestyle tile.
        for (int i = 0; i < tiles.length; i++) {
            Intent open = tap(home.findViewById(tiles[i]));
            assertOpens(SubCategoryListActivity.class, open);
            assertEquals(i + 1, open.getIntExtra("CategoryID", 0));
        }
    }

    @Test
    public void screenTilesOpenTheirScreens() {
        Activity home = home();
        // Each screen tile is checked only by the activity it starts, not by any extras.
        assertOpens(TrendingActivity.class, tap(home.findViewById(R.id.img_treading)));
        assertOpens(FeaturedActivity.class, tap(home.findViewById(R.id.img_main_feature)));
        assertOpens(MycreationActivity.class, tap(home.findViewById(R.id.img_main_recently)));
        assertOpens(FavouriteActivity.class, tap(home.findViewById(R.id.img_main_favourite)));
        assertOpens(PluginActivity.class, tap(home.findViewById(R.id.img_main_plugin)));
    }
}
