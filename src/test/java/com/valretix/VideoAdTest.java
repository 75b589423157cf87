/*
 * Tests rewarded video through the public proxy factory. Each listed block id must load, be
 * reported with event type 04 under its own id, play, take a click, close with a reward and then
 * report itself invalid. A no-fill first channel must fall through, all channels failing must give
 * a single failure, and show before load fails with code 1020.
 */
package com.valretix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valretix.openapi.MGVideoAd;
import com.valretix.openapi.base.AdProxyFactory;

import org.junit.Test;

import standin.StandIn;

public class VideoAdTest extends AdTestBase {

    private MGVideoAd obtain(String blockId) {
        return new AdProxyFactory().videoObtain(activity, blockId, record(MGVideoAd.VideoCallback.class));
    }

    @Test
    public void eachVideoAdapterLoadsPlaysTakesAClickAndRewards() {
        for (String blockId : new String[]{"video_baidu", "video_kuaishou", "video_kuaishou_v2", "video_mobvista"}) {
            events.clear();
            MGVideoAd ad = obtain(blockId);
            ad.load();
            awaitEvent("onLoaded");
            await(blockId + " load reported under its block id", () -> server.getReports().stream()
                    .anyMatch(r -> r.contains("\"eventType\":\"04\"") && r.contains("\"" + blockId + "\"")));
            assertTrue(blockId, ad.isValid());
            ad.show();
            awaitEvent("onPlay");
            clickAndCloseDialog();
            awaitEvent("onClose");
            assertTrue(blockId + " " + events, events.contains("onClick") && events.contains("onReward:true"));
            // Once it has been closed, the ad must no longer report itself valid.
            assertFalse(blockId, ad.isValid());
        }
    }

    @Test
    public void aNoFillFirstChannelFallsThroughAndAllFailingGivesOneFailure() {
        // With both these third-party ids set to no fill, the load must end in exactly one event,
        // onLoadedFailed.
        StandIn.setNoFill("9100", true);
        StandIn.setNoFill("mtg_video_main", true);
        obtain("video_main").load();
        awaitEvent("onLoadedFailed");
        assertEquals(1, events.size());
        // Once mtg_video_main fills again while 9100 still has no fill, onLoaded must be the only
        // event, so the failing channel sends nothing to the app.
        StandIn.setNoFill("mtg_video_main", false);
        events.clear();
        obtain("video_main").load();
        awaitEvent("onLoaded");
        StandIn.setNoFill("9100", false);
        assertEquals("[onLoaded]", events.toString());
    }

    @Test
    public void showBeforeLoadGives1020() {
        obtain("video_baidu").show();
        awaitEvent("onPlayFailed:1020");
    }
}
