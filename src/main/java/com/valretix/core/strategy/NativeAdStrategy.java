/*
 * Runs one waterfall request for native or template ads. Each candidate platform first gets an
 * event listener and then loads the slot, and a load event from the current platform hands its ad
 * data to the subclass's onLoaded. Subclasses supply onLoaded and onAllFailed.
 */
package com.valretix.core.strategy;

import android.app.Activity;

import com.valretix.ads.api.AdSlot;
import com.valretix.core.strategy.driver.bean.SplashBlock;
import com.valretix.platform.nativead.AbstractExpressNativePlatform;

import java.util.List;

/**
 * 原生(NativeV2)和模板广告的一次请求: 平台用 AdEvent 回报, 1 加载成功, 2/-1 失败, 3 渲染(计一次展示)
 */
public abstract class NativeAdStrategy<T> extends AdWaterfall<AbstractExpressNativePlatform> {

    private final Activity mActivity;
    private final AdSlot mAdSlot;

    public NativeAdStrategy(int adType, String channelType, Class<? extends AbstractExpressNativePlatform> base,
                            Activity activity, AdSlot adSlot) {
        // adSlot must be non-null, since its block id is read here before any field is set.
        super(adType, channelType, base, adSlot.getBlockId());
        mActivity = activity;
        mAdSlot = adSlot;
    }

    @Override
    protected void request(final AbstractExpressNativePlatform platform, final SplashBlock block) {
        // The listener is attached before loadAd, so events raised during the load reach it.
        platform.setAdEventListener(new AdEventListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onEvent(AdEvent event) {
                // Load events from a platform that is no longer current are dropped, while failure
                // and render events are handled for any platform.
                if (event.getType() == 1 && isCurrent(platform)) {
                    loaded();
                    // The platform's data list is passed on unchecked as List<T>, so T must match
                    // what the platform returns.
                    onLoaded(platform.getNativeADData());
                } else if (event.getType() == 2 || event.getType() == -1) {
                    failed(platform, event.getError().getErrorCode(), event.getError().getErrorMsg());
                } else if (event.getType() == 3) {
                    countShow(block);
                }
            }
        });
        platform.loadAd(mActivity, mAdSlot);
    }

    protected abstract void onLoaded(List<T> ads);
}
