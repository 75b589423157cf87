/*
 * Adapts one Toutiao TTFeedAd to the project's native-ad data: the getters read text, images, icon
 * and logo directly from the feed ad, and bindAdToView registers the caller's views with the SDK.
 * Each stage is reported first to the owning FixedToutiaoNativeAd through onEvent and then to the
 * caller's callback. The events are 3 before registration, 4 when the SDK reports a show, 5 for
 * either kind of click, and -1 with an AdError if registration throws.
 */
package com.valretix.room_toutiao.platform.nativead;

import android.graphics.Bitmap;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.valretix.ads.api.AdError;
import com.valretix.ads.widget.NativeAdContainer;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.strategy.AdEvent;
import com.valretix.openapi.MGNativeAd;
import com.valretix.platform.nativead.AbstractNativeData;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条自渲染广告数据
 */
class TouTiaoNativeData extends AbstractNativeData {

    private static final String TAG = "ValretixAds_TouTiaoNativeData";

    private final FixedToutiaoNativeAd mAdapter;
    private final TTFeedAd mTTFeedAd;

    TouTiaoNativeData(FixedToutiaoNativeAd adapter, TTFeedAd ad) {
        mAdapter = adapter;
        mTTFeedAd = ad;
    }

    @Override
    public List<String> getImageUrlList() {
        // A new list is built on each call. If the SDK returns no list, the result is empty rather
        // than null, and null entries are skipped.
        List<String> urls = new ArrayList<>();
        List<TTImage> images = mTTFeedAd.getImageList();
        if (images != null) {
            for (TTImage image : images) {
                if (image != null) {
                    urls.add(image.getImageUrl());
                }
            }
        }
        return urls;
    }

    @Override
    public String getImageUrl() {
        List<String> urls = getImageUrlList();
        // First entry of getImageUrlList, or null when there are no images; with two images, the
        // first one's URL is returned.
        return urls.isEmpty() ? null : urls.get(0);
    }

    @Override
    public String getIconUrl() {
        TTImage icon = mTTFeedAd.getIcon();
        // Null when the ad has no icon.
        return icon == null ? null : icon.getImageUrl();
    }

    @Override
    public String getTitle() {
        return mTTFeedAd.getTitle();
    }

    @Override
    public String getDescription() {
        return mTTFeedAd.getDescription();
    }

    @Override
    public String getActionText() {
        return mTTFeedAd.getButtonText();
    }

    @Override
    public Bitmap getAdLogo() {
        return mTTFeedAd.getAdLogo();
    }

    // 头条的 image mode, 5 为视频
    @Override
    public int getAdType() {
        return mTTFeedAd.getImageMode();
    }

    @Override
    public void bindAdToView(NativeAdContainer container, List<View> clickViews, List<View> creativeViews,
                             final MGNativeAd.NativeAdInteractCallback callback) {
        // Sent before registration, so it is reported even when registerViewForInteraction then
        // throws; in that case the -1 event follows it.
        mAdapter.onEvent(new AdEvent(3, this));
        try {
            mTTFeedAd.registerViewForInteraction(container, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    LogUtil.d(TAG, "onAdClicked");
                    // A normal click and a creative click send the same event 5 and the same
                    // callback, so the two are counted alike.
                    mAdapter.onEvent(new AdEvent(5, TouTiaoNativeData.this));
                    callClickAdCallback(callback);
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    LogUtil.d(TAG, "onAdCreativeClick");
                    // Same handling as onAdClicked.
                    mAdapter.onEvent(new AdEvent(5, TouTiaoNativeData.this));
                    callClickAdCallback(callback);
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    LogUtil.d(TAG, "onAdShow");
                    mAdapter.onEvent(new AdEvent(4, TouTiaoNativeData.this));
                    callShowAdCallback(callback);
                }
            });
        } catch (Throwable t) {
            // Catching Throwable also covers Errors thrown from inside the SDK. The failure
            // becomes a -1 event and an error callback instead of propagating to the caller.
            LogUtil.e(TAG, "bindAdToView error: " + t);
            AdError error = new AdError(-1, "Bind ad to view failed: " + t);
            mAdapter.onEvent(new AdEvent(-1, this, error));
            callErrorCallback(callback, error);
        }
    }
}
