package com.cynolin;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.cynolin.start.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpPrivacyTest {

    /**
     * Returns the text of the first resumed fragment, or null when none is resumed. The assertions
     * depend on the shown slide being the only resumed one.
     */
    static String slideText(FragmentActivity help) {
        for (Fragment f : help.getSupportFragmentManager().getFragments()) {
            if (f.isResumed()) {
                return ((TextView) f.getView().findViewById(R.id.txt_help1)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void helpFromTheMenuPagesForwardAndBackThroughItsSlides() {
        AppHost.install();
        Activity plugins = Robolectric.buildActivity(PluginActivity.class).setup().get();
        shadowOf(plugins).clickMenuItem(R.id.action_help);
        FragmentActivity help = (FragmentActivity) AppHost.next();
        ViewPager pager = help.findViewById(R.id.help_pager);
        Button next = help.findViewById(R.id.btn_help_next);
        Button back = help.findViewById(R.id.btn_help_back);
        assertEquals(help.getString(R.string.help_slide_1_text), slideText(help));

        next.performClick();
        next.performClick();
        // Idling the main looper lets the pager settle and the new slide resume before its text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(help.getString(R.string.help_slide_3_text), slideText(help));
        assertEquals("3 / 3", ((TextView) help.findViewById(R.id.txt_help_page)).getText().toString());
        // On the last slide, Next is relabelled help_done.
        assertEquals(help.getString(R.string.help_done), next.getText().toString());

        back.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(help.getString(R.string.help_slide_2_text), slideText(help));
        next.performClick();
        // The first tap returns to slide 3, and the second, made on the last slide, finishes help.
        next.performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void privacyFromTheMenuShowsThePageShippedInTheAssets() throws Exception {
        AppHost.install();
        Activity plugins = Robolectric.buildActivity(PluginActivity.class).setup().get();
        shadowOf(plugins).clickMenuItem(R.id.action_privacy);
        Activity privacy = AppHost.next();
        WebView page = privacy.findViewById(R.id.webview_privacy);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals("file:///android_asset/privacy_policy.html", url);
        // Stripping the asset prefix leaves the path the AssetManager opens. Scanner with the \A
        // delimiter returns the whole stream as a single token.
        try (InputStream in = privacy.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<h2>Privacy Policy</h2>"));
        }
    }
}
