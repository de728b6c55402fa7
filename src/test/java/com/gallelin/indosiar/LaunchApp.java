/*
 * Gives the tests one way to start the app as a device would and to read what it shows: launch
 * builds the launcher activity and waits for its loading, listed reads the list's labels, and run
 * prints them.
 */
package com.gallelin.indosiar;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app in its host here: Robolectric launches the manifest's launcher activity, which
 * fetches its channel list (through the JVM's http.proxyHost and http.proxyPort, when they are set),
 * and the channels that it lists are printed. The README tells the command; the tests start the app
 * through {@link #launch()}.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    /**
     * Resolves the launcher activity from the manifest instead of naming it, then takes it through
     * create, start and resume; the unchecked cast holds only while that activity is MainActivity.
     */
    @SuppressWarnings("unchecked")
    static ActivityController<MainActivity> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(
                (Class<MainActivity>) Class.forName(launcher.getComponent().getClassName()), launcher).setup();
        View progressBar = controller.get().findViewById(R.id.progressBar);
        // Polls while the progress bar is visible, up to 200 rounds of 50 ms (about 10 s), idling
        // the main looper each round so callbacks posted by the fetch can run; after the last
        // round it returns even if loading has not ended.
        for (int i = 0; i < 200 && progressBar.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return controller;
    }

    /**
     * Each adapter item is cast to String, so the list must hold plain labels.
     */
    static List<String> listed(MainActivity activity) {
        ListView list = activity.findViewById(R.id.list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add((String) list.getItemAtPosition(i));
        }
        return names;
    }

    @Test
    public void run() throws Exception {
        System.out.println("Channels listed:");
        for (String name : listed(launch().get())) {
            System.out.println("  " + name);
        }
    }
}
