// Stand-in for the Kuaishou ad SDK, written from the project's calls; not the real SDK.
package com.kwad.sdk;

import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsFeedAd;
import com.kwad.sdk.export.i.KsFullScreenVideoAd;
import com.kwad.sdk.export.i.KsRewardVideoAd;
import com.kwad.sdk.protocol.model.AdScene;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

class AdRequestManagerImpl implements IAdRequestManager {

    private static final int NO_FILL = 40003;

    @Override
    public void loadFullScreenVideoAd(AdScene scene, final FullScreenVideoAdListener listener) {
        // No ad server is asked: failure comes only from StandIn.isNoFill on posId as a string,
        // with the fixed code 40003, and the scene's width and height are ignored.
        if (isNoFill(scene)) {
            StandIn.post(() -> listener.onError(NO_FILL, "no fill"));
            return;
        }
        final List<KsFullScreenVideoAd> ads = new ArrayList<>();
        for (int i = 0; i < count(scene); i++) {
            ads.add(new KsFullScreenVideoAdImpl());
        }
        StandIn.post(() -> listener.onFullScreenVideoAdLoad(ads));
    }

    @Override
    public void loadFeedAd(AdScene scene, final FeedAdListener listener) {
        if (isNoFill(scene)) {
            StandIn.post(() -> listener.onError(NO_FILL, "no fill"));
            return;
        }
        final List<KsFeedAd> ads = new ArrayList<>();
        for (int i = 0; i < count(scene); i++) {
            ads.add(new KsFeedAdImpl());
        }
        StandIn.post(() -> listener.onFeedAdLoad(ads));
    }

    @Override
    public void loadRewardVideoAd(AdScene scene, final RewardVideoAdListener listener) {
        if (isNoFill(scene)) {
            StandIn.post(() -> listener.onError(NO_FILL, "no fill"));
            return;
        }
        final List<KsRewardVideoAd> ads = new ArrayList<>();
        for (int i = 0; i < count(scene); i++) {
            ads.add(new KsRewardVideoAdImpl());
        }
        StandIn.post(() -> listener.onRewardVideoAdLoad(ads));
    }

    private static boolean isNoFill(AdScene scene) {
        return StandIn.isNoFill(String.valueOf(scene.posId));
    }

    // 至少返回一条广告
    private static int count(AdScene scene) {
        return Math.max(1, scene.adNum);
    }
}
