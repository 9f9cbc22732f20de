/*
 * Checks that FeaturedActivity shows a progress dialog while loading, which AppHost.run(300) must
 * close. The list must then hold one cell per row in getfeatured.php's data array, fetched here
 * directly with OkHttp. The second cell's Card Viewed label must carry that row's count. Tapping
 * that cell must start CardViewActivity with the row's image_url as img_url, its card_id, and
 * image_flag false.
 */
package com.cynolin;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynolin.start.AppHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeaturedTest {

    @Test
    public void featuredShowsProgressThenListsServerCardsAndOpensOne() throws Exception {
        AppHost.install();
        FeaturedActivity featured = Robolectric.buildActivity(FeaturedActivity.class).setup().get();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        AppHost.run(300);
        assertFalse(progress.isShowing());

        // A plain GET to the same host the card tests use; its data array supplies every expected
        // value below.
        JSONArray rows = new JSONObject(new OkHttpClient().newCall(new Request.Builder()
                .url("http://media-host.example/greetingcards/greetingcard_service/getfeatured.php").build())
                .execute().body().string()).getJSONArray("data");
        RecyclerView list = featured.findViewById(R.id.list_card_featured);
        // Measuring and laying out the list attaches its cells, so getChildAt(1) is not null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(rows.length(), list.getAdapter().getItemCount());

        JSONObject second = rows.getJSONObject(1);
        View cell = list.getChildAt(1);
        assertEquals("Card Viewed: " + second.getInt("count"),
                ((TextView) cell.findViewById(R.id.txt_card_count)).getText().toString());
        cell.performClick();
        Intent open = shadowOf(featured).getNextStartedActivity();
        assertEquals(CardViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(second.getString("image_url"), open.getStringExtra("img_url"));
        assertEquals(second.getInt("card_id"), open.getIntExtra("card_id", 0));
        assertEquals("false", open.getStringExtra("image_flag"));
    }
}
