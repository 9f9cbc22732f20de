/*
 * Tests ShareActivity and the My creations screens over real PNG files written into the Downloads
 * subfolder named by UtillValue.folder_name. NATIVE graphics mode makes Bitmap really encode,
 * decode and expose pixels, which the frame-size and colour checks need. save writes a solid blue
 * 60x80 card. One test checks what the share screen shows and sends. The other walks the creations
 * grid into its detail screen, on to sharing, and through selecting all cards and deleting them.
 */
package com.cynolin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.ActionMode;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.cynolin.multitouch.UtillValue;
import com.cynolin.start.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share screen and My creations, over PNGs saved in Downloads/UtillValue.folder_name. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareCreationTest {
    File folder;

    @Before
    public void setUp() {
        AppHost.install();
        // Marks external storage as mounted so the public Downloads directory can be resolved and
        // written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                UtillValue.folder_name);
    }

    /** A 60x80 card saved as CardViewActivity saves one. */
    File save(String name) throws Exception {
        // Creates the folder first, since opening a FileOutputStream in a missing directory fails.
        folder.mkdirs();
        Bitmap card = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        card.eraseColor(Color.BLUE);
        File file = new File(folder, name);
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality value has no effect and the blue pixels read back
        // exactly.
        card.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    @Test
    public void shareShowsTheSavedCardAndSharesThatFile() throws Exception {
        File saved = save("Card_1.png");
        // msg "true" makes the message text visible; the creations test passes "false" and expects
        // it gone.
        Intent intent = new Intent().putExtra("name", "Card_1.png").putExtra("msg", "true");
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, share.findViewById(R.id.txt_msg).getVisibility());
        // The card in a 15 px frame.
        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.share_img)).getDrawable()).getBitmap();
        // The 60 px card plus 15 px on each side gives 90.
        assertEquals(90, shown.getWidth());
        // (45, 55) is the card's centre: 45 is half of 90, and 15 + 40 = 55 sits midway down the
        // 80 px card, so the point is on the card, not the frame.
        assertEquals(Color.BLUE, shown.getPixel(45, 55));

        share.findViewById(R.id.lin_share).performClick();
        // Sharing starts a chooser; the actual send intent is carried inside it as EXTRA_INTENT.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));

        share.findViewById(R.id.lin_share_home).performClick();
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Masks out other flags so only CLEAR_TOP is checked.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        share.findViewById(R.id.lin_share_back).performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void myCreationsListOpenShareAndDeleteTheSavedCards() throws Exception {
        // No card has been saved yet, so the empty-state text must show.
        Activity none = Robolectric.buildActivity(MycreationActivity.class).setup().get();
        assertEquals(View.VISIBLE, none.findViewById(R.id.txtNoCre).getVisibility());

        save("Card_1.png");
        save("Card_2.png");
        // A new activity is built because the file list is read when the screen is created.
        MycreationActivity creations = Robolectric.buildActivity(MycreationActivity.class).setup().get();
        GridView grid = (GridView) creations.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.GONE, creations.findViewById(R.id.txtNoCre).getVisibility());

        // A null view is passed; only position 0 matters to the click handler.
        grid.performItemClick(null, 0, 0);
        Activity show = AppHost.next();
        assertTrue(show instanceof MyCreationShowActivity);
        assertTrue(((ImageView) show.findViewById(R.id.show_img)).getDrawable() != null);
        show.findViewById(R.id.btn_share_share).performClick();
        Activity share = AppHost.next();
        assertTrue(share instanceof ShareActivity);
        // Adapter items are full paths while the share screen gets only the file name; joining
        // that name to the folder must give back item 0.
        assertEquals(grid.getAdapter().getItem(0), new File(folder, share.getIntent().getStringExtra("name")).getPath());
        assertEquals("false", share.getIntent().getStringExtra("msg"));
        assertEquals(View.GONE, share.findViewById(R.id.txt_msg).getVisibility());

        // A long press starts the selection; then select all, delete and confirm.
        grid.setItemChecked(0, true);
        // AbsListView keeps its action mode in this private field, which the test reads by
        // reflection to reach its menu.
        ActionMode mode = ReflectionHelpers.getField(grid, "mChoiceActionMode");
        mode.getMenu().performIdentifierAction(R.id.selectAll, 0);
        assertEquals(2, grid.getCheckedItemCount());
        mode.getMenu().performIdentifierAction(R.id.delete, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Both files still exist until the dialog is confirmed.
        assertEquals(2, folder.list().length);
        confirm.findViewById(R.id.dial_yes).performClick();
        assertEquals(0, folder.list().length);
        // After deleting, a fresh screen is started, and it shows the empty state.
        Activity again = AppHost.next();
        assertEquals(View.VISIBLE, again.findViewById(R.id.txtNoCre).getVisibility());
    }
}
