/*
 * Exercises splash ads, from the public proxy factory down to single adapters and the responder
 * that passes on their callbacks. SplashDriver is a process-wide singleton, so before each test
 * its flags and candidate are reset by reflection and a fresh container becomes the activity's
 * content; tests that change the served configuration call that reset again. The tests cover each
 * adapter's show, click and close cycle, fallback on no fill, a second load ignored while one
 * runs, failures from a wrong block id, an empty configuration or a missing init, a silent
 * configuration server, and the close held back while the splash page is paused.
 */
package com.valretix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valretix.core.strategy.driver.SplashDriver;
import com.valretix.core.strategy.driver.SplashResponder;
import com.valretix.listener.SplashAdListener;
import com.valretix.openapi.MGSplashAd;
import com.valretix.openapi.base.AdProxyFactory;
import com.valretix.room_baidu.platform.splash.BaiduSplash;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandIn;

public class SplashAdTest extends AdTestBase {

    private FrameLayout container;

    @Before
    public void freshDriver() throws Exception {
        // the driver is a process singleton that keeps its first valid configuration
        for (String name : new String[]{"isHasVailedConfig", "mRejectToRequest", "mCandidate", "isInitInvoked"}) {
            Field field = SplashDriver.class.getDeclaredField(name);
            field.setAccessible(true);
            // Boolean fields go back to false and the others to null, so the next load behaves as
            // if the driver had never been initialised.
            field.set(SplashDriver.get(), field.getType() == boolean.class ? false : null);
        }
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    private void loadAndShow(String blockId) {
        // Loading and showing happen in one call, and all SplashCallback methods are recorded into
        // events.
        MGSplashAd ad = new AdProxyFactory().splashObtain(activity, blockId, container, new TextView(activity),
                record(MGSplashAd.SplashCallback.class));
        ad.loadAndShow();
    }

    @Test
    public void eachSplashAdapterShowsTakesAClickAndCloses() {
        for (String blockId : new String[]{"splash_baidu", "splash_gdt", "splash_gdt_ys", "splash_qys"}) {
            events.clear();
            loadAndShow(blockId);
            awaitEvent("onShow");
            // Showing must have added the ad view to the container, which clickAd then clicks.
            assertTrue(blockId, container.getChildCount() > 0);
            clickAd(container);
            awaitEvent("onClick");
            awaitEvent("onClose");
            assertTrue(blockId + " " + events, events.contains("onReady"));
            // Only these two blocks are expected to send countdown ticks.
            if (blockId.equals("splash_gdt") || blockId.equals("splash_baidu")) {
                assertTrue(events.toString(), events.stream().anyMatch(e -> e.startsWith("onTick:")));
            }
        }
        // The report with event type 15 must carry splash_baidu, the first block shown.
        await("the init report with its block id", () -> server.getReports().stream()
                .anyMatch(r -> r.contains("\"eventType\":\"15\"") && r.contains("\"blockId\":\"splash_baidu\"")));
    }

    @Test
    public void aRateBlockWithNoRateIsNeverDrawnAndTheLoadFailsOnceTheOthersFailed() throws Exception {
        // config_4.json is edited in place: in the third thirdBlockList entry, the first priority
        // block gets rate 1 and a copy of it with thirdPartyName Baidu and rate 0 is added; the
        // list is then moved to generalConfigs, leaving prioritConfig empty.
        File file = new File(folder, "config_4.json");
        JSONObject config = new JSONObject(new String(Files.readAllBytes(file.toPath())));
        JSONObject gdt = config.getJSONArray("thirdBlockList").getJSONObject(2);
        JSONArray rated = gdt.getJSONArray("prioritConfig");
        rated.getJSONObject(0).put("rate", 1);
        rated.put(new JSONObject(rated.getJSONObject(0).toString()).put("thirdPartyName", "Baidu")
                .put("thirdPartyBlockId", "bd_splash").put("rate", 0));
        gdt.put("generalConfigs", rated).put("prioritConfig", new JSONArray());
        Files.write(file.toPath(), config.toString().getBytes());
        // The rate-0 block is never drawn, so the rate-1 block is the one that shows.
        loadAndShow("splash_gdt");
        awaitEvent("onShow");
        awaitEvent("onClose");

        freshDriver();
        events.clear();
        // Once that block has no fill, the rate-0 block is still not tried, so the load ends in
        // onFailed, and its first entry must mention retry.
        StandIn.setNoFill("gdt_splash", true);
        try {
            loadAndShow("splash_gdt");
            awaitEvent("onFailed");
            assertTrue(events.toString(), events.get(0).contains("retry"));
        } finally {
            StandIn.setNoFill("gdt_splash", false);
        }
    }

    @Test
    public void anotherActivityClosingLeavesTheSplashToCloseWhenTheUserComesBack() {
        // The splash runs in its own activity so that a second, unrelated activity can be created
        // and destroyed beside it.
        ActivityController<Activity> splashPage = Robolectric.buildActivity(Activity.class).setup();
        activity = splashPage.get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        loadAndShow("splash_gdt");
        awaitEvent("onShow");
        Robolectric.buildActivity(Activity.class).setup().destroy();
        clickAd(container);
        awaitEvent("onClick");
        // Pausing the splash page after the click lets the ad end on its own and leave the
        // container, yet onClose must wait until the page resumes.
        splashPage.pause();
        await("the ad's own end", () -> container.getChildCount() == 0);
        assertTrue(events.toString(), !events.contains("onClose"));
        splashPage.resume();
        awaitEvent("onClose");
    }

    @Test
    public void aFailureAfterTheAdShowedReachesTheAppOnceAndNoCloseFollows() {
        // The responder is driven directly: a present, two failures and a dismissal must yield
        // only the present and a single failure, so the repeated failure is dropped and no close
        // follows it.
        SplashResponder responder = new SplashResponder();
        responder.setIValretixAdsListener(record(IValretixAdsListener.class));
        responder.onAdsPresent("splash_gdt");
        responder.onAdsFailure("splash_gdt", ValretixAdsError.INTERNAL_ERROR, "render failed");
        responder.onAdsFailure("splash_gdt", ValretixAdsError.INTERNAL_ERROR, "render failed");
        responder.onAdsDismissed("splash_gdt", ValreTixAdSDK.FinishState.COMPLETED);
        assertEquals(Arrays.asList("onAdsPresent:splash_gdt", "onAdsFailure:splash_gdt:INTERNAL_ERROR:render failed"), events);
    }

    @Test
    public void theBaiduSplashMakesNoAdAfterDestroyAndFailsUnderOurIdWhenItsActivityIsGone() throws Exception {
        BaiduSplash splash = new BaiduSplash();
        splash.preload(activity, "baidu_app", "baidu_secret", "bd_splash", "splash_baidu", record(SplashAdListener.class));
        splash.show(container, "bd_splash", "splash_baidu");
        // Destroying right after show must keep the ad from being added, even after a second of
        // main-looper time.
        splash.onDestroy();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, container.getChildCount());

        splash = new BaiduSplash();
        splash.preload(activity, "baidu_app", "baidu_secret", "bd_splash", "splash_baidu", record(SplashAdListener.class));
        // Clearing the adapter's weak reference to its activity makes the activity look gone; show
        // must then fail under our block id with code 20001 and leave status 4 for the third-party
        // id.
        Field activityRef = BaiduSplash.class.getDeclaredField("mActivity");
        activityRef.setAccessible(true);
        ((WeakReference<?>) activityRef.get(splash)).clear();
        events.clear();
        splash.show(container, "bd_splash", "splash_baidu");
        assertEquals("[onAdsFailure:splash_baidu:20001:the activity]", events.toString());
        assertEquals(4, splash.getStatusCode("bd_splash"));
    }

    @Test
    public void aPriorityChannelWithNoFillFallsThroughToTheNext() {
        // No fill is set only for gdt_splash_main; splash_main must still show through another
        // channel, and no onFailed entry may appear.
        StandIn.setNoFill("gdt_splash_main", true);
        try {
            loadAndShow("splash_main");
            awaitEvent("onShow");
            awaitEvent("onClose");
            assertTrue(events.toString(), events.stream().noneMatch(e -> e.startsWith("onFailed")));
        } finally {
            StandIn.setNoFill("gdt_splash_main", false);
        }
    }

    @Test
    public void aSecondLoadWhileTheAdIsLoadingIsIgnored() {
        // This first full cycle leaves a valid configuration in the driver.
        loadAndShow("splash_gdt");
        awaitEvent("onClose");
        events.clear();
        // the configuration is kept now, so the first call starts loading the ad at once
        loadAndShow("splash_gdt");
        // This call comes while the first is still loading and must add nothing, so onShow is seen
        // only once.
        loadAndShow("splash_gdt");
        awaitEvent("onClose");
        assertEquals(events.toString(), 1, events.stream().filter(e -> e.equals("onShow")).count());
    }

    @Test
    public void aWrongBlockIdAnEmptyConfigurationAndNoInitFail() throws Exception {
        // An unknown block id must fail with the configuration unchanged.
        loadAndShow("splash_unknown");
        awaitEvent("onFailed");

        freshDriver();
        events.clear();
        // An empty JSON object as the configuration fails with the ordinal of
        // REQUEST_CONFIG_FAILED.
        Files.write(new File(folder, "config_4.json").toPath(), "{}".getBytes());
        loadAndShow("splash_gdt");
        awaitEvent("onFailed:" + ValretixAdsError.REQUEST_CONFIG_FAILED.ordinal());

        // Clearing the private ready flag makes the SDK look uninitialised, and the load then
        // fails with code -1.
        Field ready = ValreTixAdSDK.class.getDeclaredField("sReady");
        ready.setAccessible(true);
        ready.set(null, false);
        events.clear();
        loadAndShow("splash_gdt");
        awaitEvent("onFailed:-1");
    }

    @Test
    public void aConfigurationServerThatDoesNotAnswerTimesOut() throws Exception {
        // Port 0 takes a free port, and because the socket never accepts before the wait, the
        // configuration request connects but gets no answer, so it times out.
        try (ServerSocket silent = new ServerSocket(0)) {
            ValretixAdsConfig.SERVER_URL = "http://127.0.0.1:" + silent.getLocalPort();
            loadAndShow("splash_gdt");
            awaitEvent("onFailed:" + ValretixAdsError.REQUEST_CONFIG_FAILED.ordinal());
            assertTrue(events.toString(), events.get(0).contains("timeout"));
            // end the abandoned request before the next test
            silent.accept().close();
            // The driver logs this error once the request ends after the close, so the test
            // finishes only after that.
            await("the abandoned request", () -> ShadowLog.getLogsForTag("ValretixAds_SplashDriver").stream()
                    .anyMatch(log -> log.msg.startsWith("error on load splash config")));
        }
    }
}
