package com.cynolin.start;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import cardserver.CardServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part under Robolectric, for the start and the tests: runs the main looper and, between
 * its steps, the AsyncTasks' background work one task at a time, starts the services and
 * activities that the app asks for, and prints what a screen shows.
 */
public class AppHost {

    static final Queue<Runnable> background = new ConcurrentLinkedQueue<>();

    static ShadowApplication host() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /** Starts the card server and hands the AsyncTasks' background work to this host. */
    public static void install() {
        CardServer.start();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
    }

    /** Runs the main looper for ms of app time, starting the services that the app asks for. */
    public static void run(int ms) {
        for (int t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Runnable task;
            while ((task = background.poll()) != null) {
                task.run();
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            Intent service;
            while ((service = host().getNextStartedService()) != null) {
                Robolectric.buildService(serviceClass(service), service).create().startCommand(0, 1);
            }
        }
    }

    /** Opens the activity that the app asked for last, or returns null when it asked for none. */
    public static Activity next() {
        Intent next = host().getNextStartedActivity();
        if (next == null) {
            return null;
        }
        try {
            return Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    static Class<Service> serviceClass(Intent service) {
        try {
            return (Class<Service>) Class.forName(service.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the screen shows: each visible view that has an id or a text. */
    public static String show(Activity screen) {
        StringBuilder out = new StringBuilder("== " + screen.getClass().getSimpleName() + "\n");
        print(screen.getWindow().getDecorView(), screen, out);
        return out.toString();
    }

    static void print(View view, Activity screen, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            out.append("  ").append(screen.getResources().getResourceEntryName(view.getId()));
            if (view instanceof TextView) {
                out.append(": ").append(((TextView) view).getText());
            } else if (view instanceof ImageView) {
                out.append(": [image]");
            }
            out.append('\n');
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), screen, out);
            }
        }
    }
}
