/*
 * Tests of CardViewActivity making and saving a card, and of the favourites screen that its heart
 * toggles, run with native graphics so bitmaps hold real pixels. openDownloadedCard syncs through
 * GetCardService, opens the Boys Birthday list, downloads the first card with one tap, then opens
 * it with a second tap, taking the started activity from AppHost.next(). saveAndDecode presses
 * save, checks that ShareActivity starts with msg true, and decodes the saved file from the
 * GreetingCards folder under Downloads. The tests compare those saved pixels with the on-screen
 * card and its decorations.
 */
package com.cynolin;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynolin.adapter.FavouriteCardListAdapter;
import com.cynolin.multitouch.UtillValue;
import com.cynolin.start.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Making a card on CardViewActivity (real pixels), and the favourites it marks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardViewTest {
    /**
     * The test application; starting the service with an Intent goes through it.
     */
    Application app;

    @Before
    public void setUp() {
        AppHost.install();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * An exact measure and layout at 1080 by 1920 makes the RecyclerView attach its child views.
     * Without it, getChildAt(0) would return null and the tap could not be made.
     */
    static void tapFirst(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
    }

    /** Syncs the cards, then downloads the first Boys Birthday card from its list and opens it. */
    CardViewActivity openDownloadedCard() {
        // The service is started with an Intent through the application, then given 3000 ms before
        // the list is built so the cards are in the database.
        app.startService(new Intent(app, GetCardService.class));
        AppHost.run(3000);
        Intent intent = new Intent(app, CardListActivity.class).putExtra("category_id", 1)
                .putExtra("subcategory_id", 1).putExtra("category_title", "Boys Birthday");
        CardListActivity list = Robolectric.buildActivity(CardListActivity.class, intent).setup().get();
        AppHost.run(1000);
        // The first tap downloads the card; the second tap, after the download has run, opens it.
        tapFirst((RecyclerView) list.findViewById(R.id.list_card_all));
        AppHost.run(2000);
        tapFirst((RecyclerView) list.findViewById(R.id.list_card_all));
        CardViewActivity card = (CardViewActivity) AppHost.next();
        AppHost.run(500);
        return card;
    }

    /**
     * Precondition: the view is an ImageView whose drawable is a BitmapDrawable; anything else
     * throws a ClassCastException.
     */
    static Bitmap bitmapOf(View image) {
        return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
    }

    static boolean showsFavourite(CardViewActivity card) {
        // cardlist_favourites is red, cardlist_unfavourites grey.
        return bitmapOf(card.findViewById(R.id.img_fav)).getPixel(0, 0) == 0xFFE53935;
    }

    static Bitmap saveAndDecode(CardViewActivity card) {
        card.findViewById(R.id.btn_save_card).performClick();
        Intent share = shadowOf(card).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("true", share.getStringExtra("msg"));
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                UtillValue.folder_name);
        // The file is found by the name extra passed to ShareActivity, so the assertions read the
        // file the share screen would use.
        return BitmapFactory.decodeFile(new File(folder, share.getStringExtra("name")).getPath());
    }

    @Test
    public void madeCardIsSavedWithMessageAndDecorationsThenShared() {
        CardViewActivity card = openDownloadedCard();
        ((EditText) card.findViewById(R.id.edt_card_msg)).setText("Happy birthday");
        GridView picker = (GridView) card.findViewById(R.id.grid_picker);
        // Each of the six buttons opens the shared picker grid, and the item at position 2 is
        // chosen. The null view means the item listener must work from the position alone.
        for (int button : new int[]{R.id.btn_font, R.id.btn_color, R.id.btn_gradient, R.id.btn_pattern,
                R.id.btn_emoji, R.id.btn_sticker}) {
            card.findViewById(button).performClick();
            AppHost.run(300);
            picker.performItemClick(null, 2, 0);
        }
        AppHost.run(500);
        TextView message = (TextView) card.findViewById(R.id.txt_card_msg);
        assertEquals("Happy birthday", message.getText().toString());
        // A BitmapShader on the paint means the message is drawn with a bitmap fill, not a plain
        // colour.
        assertTrue(message.getPaint().getShader() instanceof BitmapShader);
        ViewGroup decor = (ViewGroup) card.findViewById(R.id.frame_decor);
        assertEquals(2, decor.getChildCount());

        Bitmap png = saveAndDecode(card);
        byte[] bytes = card.getIntent().getByteArrayExtra("image_url");
        // The card image's top-left pixel serves as the background colour for the lettering check.
        int cardColour = BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getPixel(0, 0);
        int w = png.getWidth(), h = png.getHeight();
        assertEquals(120, w);
        // The sticker lies on top in the middle, the lettering around it.
        assertEquals(bitmapOf(decor.getChildAt(1)).getPixel(0, 0), png.getPixel(w / 2, h / 2));
        int lettering = 0;
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                // A pixel counts as lettering only outside a square centred on the card with
                // half-side w / 6 + 1, which is 21 for w = 120, and only when it differs from the
                // card colour.
                boolean besideDecor = Math.abs(x - w / 2) > w / 6 + 1 || Math.abs(y - h / 2) > w / 6 + 1;
                if (besideDecor && png.getPixel(x, y) != cardColour) {
                    lettering++;
                }
            }
        }
        assertTrue(lettering > 0);
    }

    /**
     * Copies the whole bitmap row by row, with stride equal to the width, so the arrays also
     * differ when the sizes differ.
     */
    static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    @Test
    public void serverCardWithEmptyMessageIsSavedAsTheCardAlone() {
        // A server card is named by img_url, with plugin_flag true and image_flag false, rather
        // than passed as downloaded bytes.
        Intent intent = new Intent(app, CardViewActivity.class).putExtra("img_url", "card002.png")
                .putExtra("card_id", 2).putExtra("plugin_flag", "true").putExtra("image_flag", "false");
        CardViewActivity card = Robolectric.buildActivity(CardViewActivity.class, intent).setup().get();
        AppHost.run(500);
        assertEquals(View.GONE, card.findViewById(R.id.img_fav).getVisibility());
        // With no message and no decorations, the saved image must equal the shown card pixel for
        // pixel, and the favourite icon must be hidden.
        assertArrayEquals(pixels(bitmapOf(card.findViewById(R.id.img_card))), pixels(saveAndDecode(card)));
    }

    @Test
    public void favouritesListTheMarkedCardUntilItIsUnmarked() {
        FavouriteActivity none = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        // An empty favourites list shows txt_comming.
        assertEquals(View.VISIBLE, none.findViewById(R.id.txt_comming).getVisibility());

        CardViewActivity card = openDownloadedCard();
        assertFalse(showsFavourite(card));
        card.findViewById(R.id.img_fav).performClick();
        assertTrue(showsFavourite(card));
        ActivityController<FavouriteActivity> controller = Robolectric.buildActivity(FavouriteActivity.class).setup();
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.list_card_favourite);
        assertTrue(list.getAdapter() instanceof FavouriteCardListAdapter);
        assertEquals(1, list.getAdapter().getItemCount());

        tapFirst(list);
        CardViewActivity opened = (CardViewActivity) AppHost.next();
        assertEquals(card.getIntent().getIntExtra("card_id", 0), opened.getIntent().getIntExtra("card_id", -1));
        assertTrue(showsFavourite(opened));
        opened.findViewById(R.id.img_fav).performClick();
        // Pausing and resuming the favourites screen is expected to reload its list, so unmarking
        // the card in the view empties it.
        controller.pause().resume();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.txt_comming).getVisibility());
    }
}
