/*
 * Tests the Birthday subcategory screen after a real sync. openBirthday installs AppHost, runs
 * GetCardService, waits, then opens SubCategoryListActivity for category 1 and lets its
 * main-looper work run. The tests check the row titles and their server counts, the intent a row
 * tap starts, every options-menu action including the support dialog, and that the screen never
 * turns WebView remote debugging on. The last test swaps in a WebView shadow that records the
 * debugging switch.
 */
package com.cynolin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynolin.start.AppHost;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubCategoryTest {

    /** Syncs the cards and opens the Birthday subcategories as the home tile does. */
    static Activity openBirthday() {
        AppHost.install();
        // The sync fills the subcategory tables before the screen reads them; 1000 ms gives it
        // time to finish.
        Robolectric.buildService(GetCardService.class).create().startCommand(0, 1);
        AppHost.run(1000);
        Activity sub = Robolectric.buildActivity(SubCategoryListActivity.class,
                new Intent().putExtra("CategoryID", 1)).setup().get();
        // Runs the main-looper tasks posted during creation, so the rows exist before the tests
        // read them.
        shadowOf(Looper.getMainLooper()).idle();
        return sub;
    }

    @Test
    public void birthdayShowsHeaderRowsWithServerCountsAndTapOpensTheCardList() throws Exception {
        Activity sub = openBirthday();
        assertEquals("Birthday", ((CollapsingToolbarLayout) sub.findViewById(R.id.collapsing_toolbar)).getTitle());
        // The counts are fetched from the server directly, so the expected numbers follow the data
        // served rather than being fixed in the test.
        HttpURLConnection c = (HttpURLConnection) new URL(
                "http://media-host.example/greetingcards/greetingcard_service/gettotalcardcount.php").openConnection();
        JSONArray counts = new org.json.JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8")).getJSONArray("data");
        RecyclerView rows = sub.findViewById(R.id.list_subCategory);
        String[] titles = {"Boys Birthday", "Girls Birthday", "16th Birthday"};
        // Row i is compared with entry i of the data array, so the count order must match the row
        // order.
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) rows.getChildAt(i).findViewById(R.id.textItemSubCategory)).getText().toString());
            assertEquals("Cards Viewed: " + counts.getJSONObject(i).getInt("count"),
                    ((TextView) rows.getChildAt(i).findViewById(R.id.txt_free)).getText().toString());
        }

        // Row 1 is the second title; its intent must carry category 1, subcategory 2 and tab 0.
        rows.getChildAt(1).performClick();
        Intent list = shadowOf(sub).getNextStartedActivity();
        assertEquals(CardListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra("category_id", 0));
        assertEquals(2, list.getIntExtra("subcategory_id", 0));
        assertEquals("Girls Birthday", list.getStringExtra("category_title"));
        // A default of -1 tells a missing extra apart from tab 0.
        assertEquals(0, list.getIntExtra("select_tab", -1));
    }

    @Test
    public void optionsMenuStartsRateVideoShareLikeSupportPrivacyAndHelp() {
        Activity sub = openBirthday();
        ShadowActivity screen = shadowOf(sub);
        // The three entries are matched by index with the hosts below; each must start an
        // ACTION_VIEW intent to that host.
        int[] views = {R.id.action_rate, R.id.action_video, R.id.action_like};
        String[] hosts = {"play.google.com", "www.youtube.com", "www.facebook.com"};
        for (int i = 0; i < views.length; i++) {
            screen.clickMenuItem(views[i]);
            Intent view = screen.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(hosts[i], view.getData().getHost());
        }
        screen.clickMenuItem(R.id.action_share);
        // Sharing goes through a chooser; the plain-text send intent is inside it.
        Intent share = screen.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());

        screen.clickMenuItem(R.id.action_support);
        Dialog support = ShadowDialog.getLatestDialog();
        assertTrue(support.isShowing());
        support.findViewById(R.id.rel_email).performClick();
        Intent mail = screen.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        // The mail's only recipient must be the address shown in the dialog.
        assertArrayEquals(new String[]{((TextView) support.findViewById(R.id.txt_emailid)).getText().toString()},
                mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        support.findViewById(R.id.btn_support_cancle).performClick();
        assertFalse(support.isShowing());

        screen.clickMenuItem(R.id.action_privacy);
        assertEquals(Privacy_Policy_activity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
        screen.clickMenuItem(R.id.action_help);
        assertEquals(HelpScreenActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
    }

    /** WebView with a record of the last remote-debugging switch the app made. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * A Boolean rather than a boolean, so null records that the switch was never called.
         */
        static Boolean debugging;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            // Records the value instead of passing it on to the real WebView.
            debugging = enabled;
        }
    }

    @Test
    @Config(shadows = RecordingWebView.class)
    public void screenLeavesWebContentsDebuggingOffInABuildThatIsNotDebuggable() {
        // Cleared first because the static value survives from earlier tests.
        RecordingWebView.debugging = null;
        openBirthday();
        // Passes when the switch was never called (null) or was called with false.
        assertNotEquals(Boolean.TRUE, RecordingWebView.debugging);
    }
}
