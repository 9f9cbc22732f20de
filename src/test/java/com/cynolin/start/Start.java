package com.cynolin.start;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.cynolin.MainActivity;
import com.cynolin.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the card server stand-in and launches the manifest's launcher activity under
 * Robolectric, doing the host's part (AppHost) until the home screen, and prints what each
 * screen shows. Run with: mvn -q test-compile exec:exec@start [-Dstart.offline=true]
 */
public class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Host.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The host program, run by Robolectric in its sandbox. */
    @RunWith(RobolectricTestRunner.class)
    public static class Host {

        @Test
        public void run() {
            AppHost.install();
            boolean offline = Boolean.getBoolean("start.offline");
            if (offline) {
                ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                shadowOf(cm).setActiveNetworkInfo(null);
            }
            System.out.println("network: " + (offline ? "down" : "up"));
            Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
            for (int step = 0; step < 300 && !(screen instanceof MainActivity); step++) {
                AppHost.run(100);
                Activity next = AppHost.next();
                if (next != null) {
                    System.out.print(AppHost.show(screen));
                    screen = next;
                }
            }
            AppHost.run(3000);
            System.out.print(AppHost.show(screen));
        }
    }
}
