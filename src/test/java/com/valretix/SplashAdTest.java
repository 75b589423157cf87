package com.valretix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.valretix.core.strategy.driver.SplashDriver;
import com.valretix.openapi.MGSplashAd;
import com.valretix.openapi.base.AdProxyFactory;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import standin.StandIn;

public class SplashAdTest extends AdTestBase {

    private FrameLayout container;

    @Before
    public void freshDriver() throws Exception {
        // the driver is a process singleton that keeps its first valid configuration
        for (String name : new String[]{"isHasVailedConfig", "mRejectToRequest", "mCandidate"}) {
            Field field = SplashDriver.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(SplashDriver.get(), field.getType() == boolean.class ? false : null);
        }
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    private void loadAndShow(String blockId) {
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
            assertTrue(blockId, container.getChildCount() > 0);
            clickAd(container);
            awaitEvent("onClick");
            awaitEvent("onClose");
            assertTrue(blockId + " " + events, events.contains("onReady"));
            if (blockId.equals("splash_gdt")) {
                assertTrue(events.toString(), events.stream().anyMatch(e -> e.startsWith("onTick:")));
            }
        }
    }

    @Test
    public void aPriorityChannelWithNoFillFallsThroughToTheNext() {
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
        loadAndShow("splash_gdt");
        awaitEvent("onClose");
        events.clear();
        // the configuration is kept now, so the first call starts loading the ad at once
        loadAndShow("splash_gdt");
        loadAndShow("splash_gdt");
        awaitEvent("onClose");
        assertEquals(events.toString(), 1, events.stream().filter(e -> e.equals("onShow")).count());
    }

    @Test
    public void aWrongBlockIdAnEmptyConfigurationAndNoInitFail() throws Exception {
        loadAndShow("splash_unknown");
        awaitEvent("onFailed");

        freshDriver();
        events.clear();
        Files.write(new File(folder, "config_4.json").toPath(), "{}".getBytes());
        loadAndShow("splash_gdt");
        awaitEvent("onFailed:" + ValretixAdsError.REQUEST_CONFIG_FAILED.ordinal());

        Field ready = ValreTixAdSDK.class.getDeclaredField("sReady");
        ready.setAccessible(true);
        ready.set(null, false);
        events.clear();
        loadAndShow("splash_gdt");
        awaitEvent("onFailed:-1");
    }

    @Test
    public void aConfigurationServerThatDoesNotAnswerTimesOut() throws Exception {
        try (ServerSocket silent = new ServerSocket(0)) {
            ValretixAdsConfig.SERVER_URL = "http://127.0.0.1:" + silent.getLocalPort();
            loadAndShow("splash_gdt");
            awaitEvent("onFailed:" + ValretixAdsError.REQUEST_CONFIG_FAILED.ordinal());
            assertTrue(events.toString(), events.get(0).contains("timeout"));
            // end the abandoned request before the next test
            silent.accept().close();
            await("the abandoned request", () -> ShadowLog.getLogsForTag("ValretixAds_SplashDriver").stream()
                    .anyMatch(log -> log.msg.startsWith("error on load splash config")));
        }
    }
}
