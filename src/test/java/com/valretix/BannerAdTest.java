package com.valretix;

import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.valretix.ads.api.AdSlot;
import com.valretix.openapi.MGBannerAd;
import com.valretix.openapi.base.AdProxyFactory;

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
        awaitEvent("onShowFailed:1020");
        ad.load();
        ad.show(container);
        awaitEvent("onShowFailed:" + ValretixAdsError.SHOW_ERROR.ordinal());
        awaitEvent("onLoaded");
        ad.show(container);
        awaitEvent("onShow");
        assertTrue(container.getChildCount() > 0);
        clickAd(container);
        awaitEvent("onClick");
        findText(container, "x").performClick();
        awaitEvent("onClose");
        ad.destroy();
    }

    @Test
    public void anEmptyBlockIdOrNoFillFailsTheLoad() {
        obtain("").load();
        awaitEvent("onLoadedFailed:-1");
        StandIn.setNoFill("mtg_banner", true);
        try {
            obtain("banner_main").load();
            await("two failures", () -> events.size() == 2);
            assertTrue(events.toString(), events.get(1).startsWith("onLoadedFailed:"));
        } finally {
            StandIn.setNoFill("mtg_banner", false);
        }
    }
}
