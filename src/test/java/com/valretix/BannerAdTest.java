package com.valretix;

import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.valretix.ads.api.AdSlot;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.core.strategy.driver.bean.SplashBlock;
import com.valretix.openapi.MGBannerAd;
import com.valretix.openapi.base.AdProxyFactory;
import com.valretix.platform.banner.BaseBannerPlatform;
import com.valretix.room_mobvista.platform.banner.MintegralBannerAdapter;

import org.junit.Test;

import standin.StandIn;

public class BannerAdTest extends AdTestBase {

    private MGBannerAd obtain(String blockId) {
        return new AdProxyFactory().bannerObtain(activity, new AdSlot().setBlockId(blockId).setExpressViewAcceptedSize(320, 50),
                record(MGBannerAd.BannerAdCallback.class));
    }

    @Test
    public void theBannerLoadsShowsTakesAClickAndCloses() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        MGBannerAd ad = obtain("banner_main");
        ad.show(container);
        // Showing before any load fails with 1020.
        awaitEvent("onShowFailed:1020");
        ad.load();
        ad.show(container);
        // Showing before the load has finished fails with the ordinal of SHOW_ERROR, so reordering
        // ValretixAdsError changes this code.
        awaitEvent("onShowFailed:" + ValretixAdsError.SHOW_ERROR.ordinal());
        awaitEvent("onLoaded");
        ad.show(container);
        awaitEvent("onShow");
        assertTrue(container.getChildCount() > 0);
        clickAd(container);
        awaitEvent("onClick");
        // The banner's close control is the text "x".
        findText(container, "x").performClick();
        awaitEvent("onClose");
        ad.destroy();
    }

    @Test
    public void anEmptyBlockIdOrNoFillFailsTheLoad() {
        obtain("").load();
        // An empty block id fails the load with -1.
        awaitEvent("onLoadedFailed:-1");
        StandIn.setNoFill("mtg_banner", true);
        try {
            obtain("banner_main").load();
            // Two events, because the empty-block-id failure is still in the list.
            await("two failures", () -> events.size() == 2);
            assertTrue(events.toString(), events.get(1).startsWith("onLoadedFailed:"));
        } finally {
            // Reset in finally so a failed assertion does not leave no-fill on for later tests.
            StandIn.setNoFill("mtg_banner", false);
        }
    }

    @Test
    public void aSecondLoadOfTheMintegralBannerReportsItsFailure() {
        // The Mintegral adapter is built directly from a block, without going through the SDK's
        // channel selection.
        SplashBlock block = new SplashBlock();
        block.setOurBlockID("banner_main");
        block.setThirdPartyBlockID("mtg_banner");
        block.setAppKey("mobvista_app");
        block.setAppSecret("mobvista_secret");
        MintegralBannerAdapter banner = new MintegralBannerAdapter();
        banner.setConfig(new SupplierBlockInfo(block), new AdSlot().setBlockId("banner_main"));
        banner.setLifeCycleListener(record(BaseBannerPlatform.LifeCycleListener.class));
        banner.load(activity);
        awaitEvent("onLifeCycle:11");
        StandIn.setNoFill("mtg_banner", true);
        try {
            // A second load under no-fill must report 12 instead of staying silent.
            banner.load(activity);
            awaitEvent("onLifeCycle:12");
        } finally {
            StandIn.setNoFill("mtg_banner", false);
        }
    }
}
