/*
 * Tests the plugin screens. Before each test, two plugin rows are written straight into the table
 * the plugin list reads, Christmas first. The first test goes from home to the plugin list, then
 * to one plugin's card grid, then to the card viewer. The second test opens the card screen for a
 * plugin with no cards and checks where back leads. AppHost.next picks up the screen the previous
 * click started, and AppHost.run sits between a screen's start and the checks on what it loaded,
 * so the steps must keep this order.
 */
package com.cynolin;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynolin.data.PluginCardItem;
import com.cynolin.database.DbHelper;
import com.cynolin.start.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PluginTest {

    /**
     * Package name of the first stored plugin; the card screen must receive exactly this as its
     * package_name extra.
     */
    static final String CHRISTMAS = "com.cynolin.plugin.christmas";

    @Before
    public void setUp() {
        AppHost.install();
        // Stored as the sync stores the server's plugins.
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        // Each pair is a display name and then a package; insertion order makes Christmas the
        // list's row 0.
        for (String[] p : new String[][]{{"Christmas Cards", CHRISTMAS}, {"Diwali Cards", "com.cynolin.plugin.diwali"}}) {
            ContentValues values = new ContentValues();
            values.put("app_name", p[0]);
            values.put("icon_url", "http://media-host.example/greetingcards/plugin_icon/x.png");
            values.put("package_name", p[1]);
            values.put("app_desc", "-");
            db.insertRecord("table_chritmas_new", values);
        }
    }

    /**
     * RecyclerView and GridView create child views only during layout, so getChildAt returns null
     * until this runs; a fixed 1080x1920 exact size keeps the result the same on every run.
     */
    static void lay(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void pluginListsStoredPluginsAndOpensThatPluginsServerCardsByUrl() {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.lin_more_plugin).performClick();
        Activity plugins = AppHost.next();
        RecyclerView list = plugins.findViewById(R.id.list_available);
        lay(list);
        // Two rows were inserted in setUp, so two items are expected.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Christmas Cards",
                ((TextView) list.getChildAt(0).findViewById(R.id.textItemInstalledTitle)).getText().toString());

        list.getChildAt(0).performClick();
        Activity cards = AppHost.next();
        assertEquals(CHRISTMAS, cards.getIntent().getStringExtra("package_name"));
        // The card screen loads this plugin's cards in the background and stores them, so the
        // database is read only after this wait.
        AppHost.run(300);
        ArrayList<PluginCardItem> stored = new DbHelper(cards).getAllCard();
        assertEquals(4, stored.size());
        GridView grid = cards.findViewById(R.id.grid_plugin_card);
        lay(grid);
        assertEquals(4, grid.getAdapter().getCount());

        // Position 2 is clicked, so the opened intent's url and id must equal the third stored
        // row; the grid therefore follows getAllCard's order.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Intent open = shadowOf(cards).getNextStartedActivity();
        assertEquals(CardViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(stored.get(2).getCard_url(), open.getStringExtra("img_url"));
        assertEquals(stored.get(2).getCard_id(), open.getIntExtra("card_id", 0));

        // back_flag "true": back returns to the plugins screen.
        cards.onBackPressed();
        // Finishing with no new start means back falls through to the plugin screen still under
        // it.
        assertTrue(cards.isFinishing());
        assertNull(shadowOf(cards).getNextStartedActivity());
    }

    @Test
    public void pluginWithNoCardsShowsItsEmptyStateAndBackWithoutFlagGoesHome() {
        // Started directly, with no back_flag extra, for a package that has no cards.
        Activity cards = Robolectric.buildActivity(PluginCardsListAcitivity.class,
                new Intent().putExtra("package_name", "com.cynolin.plugin.diwali")).setup().get();
        AppHost.run(300);
        assertEquals(View.VISIBLE, cards.findViewById(R.id.txt_comming).getVisibility());
        assertEquals(View.GONE, cards.findViewById(R.id.grid_plugin_card).getVisibility());

        // Without the flag, back starts MainActivity instead of only finishing.
        cards.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(cards).getNextStartedActivity().getComponent().getClassName());
    }
}
