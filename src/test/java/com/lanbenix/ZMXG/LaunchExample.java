/*
 * Starts MainActivity, then repeats 100 rounds of idling the main looper and, when an activity was
 * started, building that activity in place of the current one. After the rounds it prints the
 * class of the last activity reached and the non-empty text of every shown TextView under its
 * window.
 */
package com.lanbenix.ZMXG;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.Backend;

/**
 * The README's example: starts the manifest's launcher under Robolectric against the stand-in
 * backend (server.url, or one started here), lets the main looper run, and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {

    @Test
    public void run() throws Exception {
        // An existing server.url is kept, and a backend is started here only when none is given.
        if (System.getProperty("server.url") == null) {
            System.setProperty("server.url", Backend.start(0).url());
        }
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each round follows at most one started activity, and the 20 ms sleeps give about two
        // seconds of wall time for background responses to arrive between idles.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                // The next activity is built from the class named in the intent's component, and
                // the intent itself is passed so its extras reach the new screen.
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
            Thread.sleep(20);
        }
        System.out.println("Activity: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not shown is skipped together with its whole subtree, and the depth-first
        // walk prints texts in layout order.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
