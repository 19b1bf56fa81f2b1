/*
 * Starts the app from its launcher intent under Robolectric, then drives the Flurry and Amazon
 * providers directly, as the game would. The shadow classes record native callbacks in static
 * lists, which each test checks for content and order. The main looper is paused, so nothing
 * posted runs until runFor advances its clock. That includes the activity's 16 ms frames and the
 * ad callbacks.
 */
package com.quanenia.cmallstars;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.elritia.phoenix.DCCore;
import com.elritia.phoenix.ads.AmazonProvider;
import com.elritia.phoenix.ads.FlurryProvider;
import com.elritia.phoenix.ads.ShadowAmazonProvider;
import com.elritia.phoenix.ads.ShadowFlurryProvider;
import com.flurry.android.FlurryAgent;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Launches the app from its launcher intent; the native-library stand-in's shadows act as the game.
 */
@RunWith(RobolectricTestRunner.class)
public class ChampManAllStarsTest
{
    private ActivityController<? extends Activity> controller;
    private Activity activity;
    /**
     * These alias the shadows' static lists, so clearing them clears what the shadows record.
     */
    private final List<String> flurryCalls = ShadowFlurryProvider.calls;
    private final List<String> amazonCalls = ShadowAmazonProvider.calls;

    @Before
    public void launch() throws Exception
    {
        // Static lists outlive each test in the same JVM. They are cleared before launch so that
        // launch adds exactly one provider of each kind, which launchesFromLauncherIntent checks.
        ShadowFlurryProvider.instances.clear();
        ShadowAmazonProvider.instances.clear();
        flurryCalls.clear();
        amazonCalls.clear();
        Application app = RuntimeEnvironment.getApplication();
        // The class is resolved from the manifest's launcher entry, not hard-coded, so the test
        // follows whichever activity the app declares.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<?> launcher = Class.forName(intent.getComponent().getClassName());
        // setup() carries the activity through create, start and resume, so the frame loop is
        // already posted when a test begins.
        controller = Robolectric.buildActivity(launcher.asSubclass(Activity.class), intent).setup();
        activity = controller.get();
    }

    @After
    public void finish()
    {
        controller.pause().stop().destroy();
    }

    private static void runFor(long millis)
    {
        // This runs every main-looper message due within the span. For example, runFor(50) gives
        // about three frame updates plus any ad callbacks falling inside.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private FlurryProvider flurryInSession()
    {
        FlurryProvider flurry = ShadowFlurryProvider.instances.get(0);
        flurry.setAPIKey("key");
        flurry.addInterstitial("a");
        flurry.addInterstitial("b");
        flurry.startSession();
        // This leaves time for several update() calls after the session is requested.
        runFor(50);
        return flurry;
    }

    @Test
    public void launchesFromLauncherIntent()
    {
        assertTrue(activity.getApplication() instanceof ChampManAllStarsApp);
        assertSame(activity, DCCore.getInstance().getActivity());
        assertEquals(1, ShadowFlurryProvider.instances.size());
        assertEquals(1, ShadowAmazonProvider.instances.size());
    }

    @Test
    public void lifecycleReachesProviders()
    {
        FlurryProvider flurry = flurryInSession();
        flurry.cacheInterstitial("a", "user");
        controller.pause();
        // The stub's fetch result is due 100 ms after the request. Even so, nothing may be
        // recorded while paused; the cached report is expected only once resumed frames run.
        runFor(1000);
        assertEquals(List.of(), flurryCalls);
        controller.resume();
        runFor(50);
        assertEquals(List.of("cached a"), flurryCalls);

        // Neither provider consumes this press, so the default handling finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void flurryCachesShowsAndRecachesHooks()
    {
        FlurryProvider flurry = flurryInSession();
        assertTrue(flurry.cacheInterstitial("a", "user"));
        // The stub reports a fetch 100 ms after it starts, so 500 ms covers it with frames to
        // spare.
        runFor(500);
        flurry.cacheInterstitial("b", "user");
        runFor(500);
        assertEquals(List.of("cached a", "cached b"), flurryCalls);
        assertTrue(flurry.hasInterstitialCached("a"));
        assertFalse(flurry.hasInterstitialCached("c"));
        // "c" was never cached, so showing it fails.
        assertFalse(flurry.showInterstitial("c"));

        flurryCalls.clear();
        assertTrue(flurry.showInterstitial("a"));
        runFor(1000);
        // The stub posts display at 0 ms, video completion at 100 ms and close at 200 ms, which
        // gives this order.
        assertEquals(List.of("start a", "completed a", "closed a"), flurryCalls);
        assertFalse(flurry.hasInterstitialCached("a"));
        assertTrue(flurry.hasInterstitialCached("b"));

        flurry.cacheInterstitial("a", "user");
        runFor(500);
        assertTrue(flurry.hasInterstitialCached("a"));
        // Three entries remain after the clear, so the re-cache report lands at index 3.
        assertEquals("cached a", flurryCalls.get(3));
    }

    @Test
    public void flurrySessionFromGameThreadEndsWithStop() throws Exception
    {
        FlurryProvider flurry = ShadowFlurryProvider.instances.get(0);
        flurry.setAPIKey("key");
        flurry.startSession();
        // Both updates run off the main thread. The session is expected to be active only after
        // runFor lets the main looper run.
        Thread game = new Thread(() -> { flurry.update(activity); flurry.update(activity); });
        game.start();
        game.join();
        runFor(50);
        assertTrue(FlurryAgent.isSessionActive());
        // Stopping must end the session, and restarting leaves the activity resumed for @After's
        // teardown.
        controller.pause().stop();
        assertFalse(FlurryAgent.isSessionActive());
        controller.start().resume();
    }

    @Test
    public void flurryReportsFailedHookOnce()
    {
        FlurryProvider flurry = flurryInSession();
        flurry.cacheInterstitial("", "user");
        runFor(1000);
        // The empty hook is concatenated, which leaves a trailing space. Only one entry after 1000
        // ms means the failure is not reported again on later frames.
        assertEquals(List.of("failedCache "), flurryCalls);
        assertFalse(flurry.hasInterstitialCached(""));
    }

    @Test
    public void amazonCachesShowsAndDropsTags()
    {
        AmazonProvider amazon = ShadowAmazonProvider.instances.get(0);
        // Before a key and a session, each call must fail and record nothing.
        assertFalse(amazon.cacheInterstitial(1));
        assertFalse(amazon.hasInterstitialCached(1));
        assertFalse(amazon.showInterstitial(1));

        amazon.setAppKey("key");
        amazon.startSession();
        runFor(50);
        assertTrue(amazon.cacheInterstitial(1));
        assertTrue(amazon.cacheInterstitial(2));
        runFor(50);
        assertEquals(List.of("cached 1", "cached 2"), amazonCalls);
        assertTrue(amazon.hasInterstitialCached(1));
        assertTrue(amazon.hasInterstitialCached(2));

        assertFalse(amazon.showInterstitial(3));
        assertTrue(amazon.showInterstitial(1));
        runFor(50);
        // The stub dismisses a shown ad right away, so its close follows in one message.
        assertEquals(List.of("cached 1", "cached 2", "closed 1"), amazonCalls);
        assertFalse(amazon.hasInterstitialCached(1));
        assertTrue(amazon.hasInterstitialCached(2));
    }

    @Test
    public void amazonWithEmptyKeyIsNeverReady()
    {
        AmazonProvider amazon = ShadowAmazonProvider.instances.get(0);
        // The stub AdRegistration throws on an empty key. The test expects startSession to return
        // normally and no ad ever to load.
        amazon.setAppKey("");
        amazon.startSession();
        runFor(50);
        assertFalse(amazon.cacheInterstitial(1));
        runFor(50);
        assertFalse(amazon.hasInterstitialCached(1));
        assertFalse(amazon.showInterstitial(1));
        assertEquals(List.of(), amazonCalls);
    }
}
