/*
 * Tests native ads through the public proxy factory. A load for native_main must yield items that
 * carry a title and picture URLs; binding one item to a container must produce show and click
 * callbacks and a report to the server; and no fill on its channel must fail the load. A last test
 * checks that an entry with an empty block id given to the UniplayNativeRealize loader does not
 * stop a later entry from loading.
 */
package com.valretix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.NativeData;
import com.valretix.ads.widget.NativeAdContainer;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.openapi.MGNativeAd;
import com.valretix.openapi.base.AdProxyFactory;
import com.valretix.room_uniplay.platform.nativead.UniplayNativeRealize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import standin.StandIn;

public class NativeAdTest extends AdTestBase {

    @Test
    public void nativeItemsCarryTheDataAndBindingThemGivesShowAndClick() {
        List<NativeData> loaded = new ArrayList<>();
        // An anonymous callback is used instead of a recorder so that the loaded items themselves
        // can be kept; a failure is still written into events.
        new AdProxyFactory().nativeAdObtain(activity, new AdSlot().setBlockId("native_main"), new MGNativeAd.NativeAdLoadCallback() {
            @Override
            public void onLoaded(List<NativeData> ads) {
                loaded.addAll(ads);
            }

            @Override
            public void onLoadedFailed(int code, String msg) {
                events.add("onLoadedFailed:" + code);
            }
        }).load();
        await("native items", () -> !loaded.isEmpty());
        NativeData item = loaded.get(0);
        assertNotNull(item.getTitle());
        assertEquals(ValretixAdsConfig.SERVER_URL + "/icon.png", item.getIconUrl());
        assertEquals(ValretixAdsConfig.SERVER_URL + "/image.png", item.getImageUrl());

        NativeAdContainer container = new NativeAdContainer(activity);
        TextView title = new TextView(activity);
        container.addView(title);
        activity.setContentView(container);
        // The title is the only clickable view passed, and the second list is empty, so clicking
        // the title is what must produce onClick.
        item.bindAdToView(container, Collections.singletonList(title), new ArrayList<>(),
                record(MGNativeAd.NativeAdInteractCallback.class));
        awaitEvent("onShow");
        title.performClick();
        awaitEvent("onClick");
        // The report is matched on adType 3 together with the block id in its JSON body.
        await("a native report", () -> server.getReports().stream()
                .anyMatch(r -> r.contains("\"adType\":3") && r.contains("\"native_main\"")));
    }

    @Test
    public void noFillFailsTheLoad() {
        StandIn.setNoFill("tt_native", true);
        try {
            new AdProxyFactory().nativeAdObtain(activity, new AdSlot().setBlockId("native_main"),
                    record(MGNativeAd.NativeAdLoadCallback.class)).load();
            awaitEvent("onLoadedFailed");
        } finally {
            StandIn.setNoFill("tt_native", false);
        }
    }

    @Test
    public void anEmptyBlockIdInTheUniplayQueueDoesNotHoldUpTheNextLoad() {
        InterstitialAdEventListener listener = record(InterstitialAdEventListener.class);
        // The first init has an empty block id; the test passes only if the second init still
        // reaches onCacheReady for its own id.
        UniplayNativeRealize.getInstance().init(activity, "uniplay_app", "", listener);
        UniplayNativeRealize.getInstance().init(activity, "uniplay_app", "native_uniplay", listener);
        awaitEvent("onCacheReady:native_uniplay");
    }
}
