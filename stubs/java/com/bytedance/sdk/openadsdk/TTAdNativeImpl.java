// Stand-in for the Toutiao (Pangle) ad SDK, written from the project's calls; not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

class TTAdNativeImpl implements TTAdNative {

    private static final int NO_FILL = 40004;

    private final Context context;

    TTAdNativeImpl(Context context) {
        this.context = context;
    }

    @Override
    public void loadFullScreenVideoAd(AdSlot adSlot, final FullScreenVideoAdListener listener) {
        // Loads here ask no ad server: ads are built locally, and the only failure is
        // StandIn.isNoFill on the code id, reported with the fixed code 40004.
        if (StandIn.isNoFill(adSlot.getCodeId())) {
            StandIn.post(() -> listener.onError(NO_FILL, "no fill"));
            return;
        }
        final TTFullScreenVideoAd ad = new TTFullScreenVideoAdImpl();
        // 先回调广告加载, 再回调视频缓存
        StandIn.post(() -> listener.onFullScreenVideoAdLoad(ad));
        StandIn.post(listener::onFullScreenVideoCached);
    }

    @Override
    public void loadNativeAd(AdSlot adSlot, final NativeAdListener listener) {
        if (StandIn.isNoFill(adSlot.getCodeId())) {
            StandIn.post(() -> listener.onError(NO_FILL, "no fill"));
            return;
        }
        final List<TTNativeAd> ads = new ArrayList<>();
        for (int i = 0; i < adSlot.getAdCount(); i++) {
            ads.add(new TTFeedAdImpl(adSlot.getCodeId(), i));
        }
        StandIn.post(() -> listener.onNativeAdLoad(ads));
    }

    @Override
    public void loadNativeExpressAd(final AdSlot adSlot, final NativeExpressAdListener listener) {
        if (StandIn.isNoFill(adSlot.getCodeId())) {
            StandIn.post(() -> listener.onError(NO_FILL, "no fill"));
            return;
        }
        // 广告视图在主线程创建
        StandIn.post(() -> {
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < adSlot.getAdCount(); i++) {
                ads.add(new TTNativeExpressAdImpl(context, adSlot.getExpressWidthDp(), adSlot.getExpressHeightDp()));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    @Override
    public void loadFeedAd(AdSlot adSlot, final FeedAdListener listener) {
        if (StandIn.isNoFill(adSlot.getCodeId())) {
            StandIn.post(() -> listener.onError(NO_FILL, "no fill"));
            return;
        }
        final List<TTFeedAd> ads = new ArrayList<>();
        for (int i = 0; i < adSlot.getAdCount(); i++) {
            ads.add(new TTFeedAdImpl(adSlot.getCodeId(), i));
        }
        StandIn.post(() -> listener.onFeedAdLoad(ads));
    }
}
