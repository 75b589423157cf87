package com.valretix;

import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.openapi.MGExpressAd;
import com.valretix.openapi.base.AdProxyFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import standin.StandIn;

public class ExpressAdTest extends AdTestBase {

    /**
     * The list fills asynchronously and is still empty on return; callers await it.
     */
    private List<ExpressNativeAdData> load(String blockId) {
        List<ExpressNativeAdData> loaded = new ArrayList<>();
        new AdProxyFactory().expressAdObtain(activity, new AdSlot().setBlockId(blockId), new MGExpressAd.ExpressAdLoadCallback() {
            @Override
            public void onLoaded(List<ExpressNativeAdData> ads) {
                loaded.addAll(ads);
            }

            @Override
            public void onLoadedFailed(int code, String msg) {
                // This callback is hand-written, so failures are added to events here.
                events.add("onLoadedFailed:" + code);
            }
        }).load();
        return loaded;
    }

    @Test
    public void eachTemplateAdapterRendersShowsTakesAClickAndCloses() {
        FrameLayout layout = new FrameLayout(activity);
        activity.setContentView(layout);
        for (String blockId : new String[]{"express_toutiao", "express_kuaishou", "express_qys"}) {
            // Cleared for each block id so awaits see only the current adapter's events.
            events.clear();
            List<ExpressNativeAdData> loaded = load(blockId);
            await(blockId, () -> !loaded.isEmpty());
            ExpressNativeAdData item = loaded.get(0);
            item.setNativeAdInteractionListener(record(MGExpressAd.ExpressAdInteractCallback.class));
            item.render();
            layout.addView(item.getExpressNativeAdView());
            awaitEvent("onShow");
            if (blockId.equals("express_toutiao")) {
                // Only the Toutiao adapter is required to report onRender.
                assertTrue(events.toString(), events.contains("onRender"));
            }
            clickAd(item.getExpressNativeAdView());
            awaitEvent("onClick");
            // QYS shows a close control beside the ad, the others close on a long click (dislike)
            if (blockId.equals("express_qys")) {
                findText(layout, "×").performClick();
            } else {
                clickableOf(item.getExpressNativeAdView()).performLongClick();
            }
            awaitEvent("onClose");
            // The block id is matched with its quotes so one id cannot match inside a longer one;
            // 6 is the report's adType for template ads.
            await(blockId + " reported as a template", () -> server.getReports().stream()
                    .anyMatch(r -> r.contains("\"adType\":6") && r.contains("\"" + blockId + "\"")));
            // Removing the views keeps the next adapter's lookups from finding this one's views.
            layout.removeAllViews();
        }
    }

    @Test
    public void noFillFailsTheLoad() {
        StandIn.setNoFill("tt_express", true);
        try {
            load("express_toutiao");
            awaitEvent("onLoadedFailed");
        } finally {
            StandIn.setNoFill("tt_express", false);
        }
    }
}
