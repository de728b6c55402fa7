/*
 * Checks the main screen end to end under Robolectric against a local channel server. Before each
 * test, a loopback server starts on a free port and the JVM's HTTP proxy properties point at it,
 * so the app's HTTP requests reach it whatever host they name; after each test, both are undone.
 * Each test starts the app through LaunchApp.launch, which waits for loading to end. It then
 * checks the listed channels, the saved preferences, the intents started, the interstitial log and
 * the toasts.
 */
package com.gallelin.indosiar;

import static com.gallelin.indosiar.LaunchApp.listed;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.VideoView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import channels.ChannelServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The server the proxy points at; a test may stop it and assign a replacement, which
     * stopServer then stops.
     */
    private HttpServer server;

    @Before
    public void serveChannels() throws IOException {
        server = ChannelServer.start(0);
        proxyTo(server);
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static void proxyTo(HttpServer server) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /**
     * Starts a loopback server that answers any path with 200 and the given body, and repoints the
     * proxy at it; an empty body is sent with length -1, meaning no body.
     */
    private static HttpServer replyWith(String body) throws IOException {
        HttpServer reply = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        reply.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.isEmpty() ? -1 : body.length());
            exchange.getResponseBody().write(body.getBytes());
            exchange.close();
        });
        reply.start();
        proxyTo(reply);
        return reply;
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Counts the log lines the InterstitialAd stub writes, one for each ad shown.
     */
    private static int adsShown() {
        return ShadowLog.getLogsForTag("InterstitialAd").size();
    }

    @Test
    public void newInstallFetchesSavesAndListsTheNewInstallList() throws Exception {
        MainActivity activity = LaunchApp.launch().get();

        assertEquals(asList("Demo News (server 1)", "Demo Sport (server 1)", "Demo Music (server 1)"), listed(activity));
        // The saved value must equal the raw text served, not a parsed form of it.
        assertEquals(new String(Files.readAllBytes(Paths.get("stubs/channels/indolink_v1nt.txt"))),
                prefs().getString("savedChannels", null));
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void fifthOpenFetchesTheFullList() throws Exception {
        // With four opens already recorded, this launch is expected to fetch the full list instead
        // of the new-install one.
        prefs().edit().putInt("opencount", 4).commit();

        assertEquals(asList("Local One (server 1)", "Local Two (server 1)", "Local Three (server 1)"),
                listed(LaunchApp.launch().get()));
    }

    @Test
    public void withoutAFetchedListTheSavedListIsShownElseTheBuiltInOne() throws Exception {
        // Case one: with no server and no saved list, the built-in list is shown.
        server.stop(0);
        assertEquals("RCTI (server 1)", listed(LaunchApp.launch().get()).get(0));

        prefs().edit().putString("savedChannels", "Saved One,http://localhost/saved/index.m3u8").commit();
        // Case two: a 200 reply with no body keeps the saved list on screen and still ends
        // loading.
        server = replyWith("");
        MainActivity activity = LaunchApp.launch().get();
        assertEquals(asList("Saved One"), listed(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());

        server.stop(0);
        // Case three: a body that is not a channel list also falls back to the saved list.
        server = replyWith("down for maintenance");
        assertEquals(asList("Saved One"), listed(LaunchApp.launch().get()));
    }

    @Test
    public void openingAChannelPlaysItsStreamUnderItsName() throws Exception {
        MainActivity activity = LaunchApp.launch().get();
        // Clicks through the list's shadow so that the activity's item listener runs; the player
        // it starts is only recorded, not launched.
        shadowOf((ListView) activity.findViewById(R.id.list)).clickFirstItemContainingText("Demo Sport");
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), open.getComponent().getClassName());

        // Builds the player from the recorded intent, so it gets the same extras the list put
        // there.
        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, open).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        assertEquals("http://localhost/live/sport/index.m3u8", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals("Demo Sport (server 1)", player.getTitle().toString());
    }

    @Test
    public void rateOpensTheStorePage() throws Exception {
        MainActivity activity = LaunchApp.launch().get();
        activity.findViewById(R.id.button_Rate).performClick();

        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.mbclocal.rcti", rate.getDataString());
    }

    @Test
    public void shareOffersTheAppLinkInAChooser() throws Exception {
        MainActivity activity = LaunchApp.launch().get();
        activity.findViewById(R.id.button_Share).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The text starts and ends with blank lines, and there is a space between the link and the
        // line break after it.
        assertEquals("\nWatch TV INDONESIA LIVE\n\nhttps://play.google.com/store/apps/details?id=com.mbclocal.rcti \n\n",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void interstitialShowsOnEveryOtherChannelOpenAndReturn() throws Exception {
        ActivityController<MainActivity> controller = LaunchApp.launch();
        ListView list = controller.get().findViewById(R.id.list);

        // Holds the ad count after each open and after each return; i steps by two, so i / 2
        // clicks item 0 and then item 1.
        int[] shown = new int[4];
        for (int i = 0; i < shown.length; i += 2) {
            shadowOf(list).performItemClick(i / 2);
            shown[i] = adsShown();
            // Takes the activity through the lifecycle of leaving for the player and coming back.
            controller.pause().stop().restart().resume();
            shown[i + 1] = adsShown();
        }
        // Trace: opening item 0 gives 1, the return keeps 1, opening item 1 gives 2, the return
        // keeps 2; so each open shows one ad and no return shows one.
        assertArrayEquals(new int[] {1, 1, 2, 2}, shown);
    }

    @Test
    public void firstBackShowsTheAdAndAHintAndTheNextOneCloses() throws Exception {
        MainActivity activity = LaunchApp.launch().get();

        activity.onBackPressed();
        assertEquals(1, adsShown());
        assertEquals("Press Back 2 Times to close", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
