/*
 * Loads template ads for one slot by running a NativeAdStrategy over AbstractExpressNativePlatform
 * candidates. The loaded ExpressNativeAdData list, or the final failure, goes to the caller's load
 * callback. ProxyListener posts each result to the main thread and checks mCallback only when the
 * post runs. Nothing is kept after a load, so each load call starts a fresh waterfall.
 */
package com.valretix.openapi.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.valretix.ValreTixAdSDK;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.core.config.ConfigManager;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.core.strategy.NativeAdStrategy;
import com.valretix.openapi.MGExpressAd;
import com.valretix.openapi.base.BaseAd;
import com.valretix.platform.nativead.AbstractExpressNativePlatform;
import com.valretix.plugins.factory.ChannelType;

import java.util.List;

public class MGExpressAdImpl extends BaseAd<MGExpressAd.ExpressAdLoadCallback> implements MGExpressAd {

    private final AdSlot mAdSlot;

    public MGExpressAdImpl(Activity activity, AdSlot adSlot, ExpressAdLoadCallback callback) {
        // A null slot yields a null block id, which load reports as failure code -1 before the
        // slot is used.
        super(activity, adSlot == null ? null : adSlot.getBlockId(), callback);
        this.mAdSlot = adSlot;
    }

    @Override
    public void load() {
        if (!ValreTixAdSDK.isSdkReady()) {
            // Both guards send their failure through ProxyListener, so every result reaches the
            // caller on the main thread.
            new ProxyListener().onLoadedFailed(-1, "did nor init ValreTix sdk");
            return;
        }
        final Activity activity = mActivity.get();
        if (null == activity || TextUtils.isEmpty(mMediaBlockId)) {
            new ProxyListener().onLoadedFailed(-1, "activity and blockId won'n be null");
            return;
        }
        alreadyCallLoad = true;
        // The anonymous strategy forwards the list from the current platform's load event, and
        // onAllFailed passes on the code and message the waterfall supplies.
        new NativeAdStrategy<ExpressNativeAdData>(ConfigManager.AD_TYPE_TEMPLATE, ChannelType.TEMPLATE,
                AbstractExpressNativePlatform.class, activity, mAdSlot) {
            @Override
            protected void onLoaded(final List<ExpressNativeAdData> ads) {
                new ProxyListener().onLoaded(ads);
            }

            @Override
            protected void onAllFailed(final int code, final String msg) {
                new ProxyListener().onLoadedFailed(code, msg);
            }
        }.start();
    }

    /**
     * Each method wraps the call in a posted Runnable and skips it when mCallback is null at run
     * time.
     */
    private class ProxyListener implements ExpressAdLoadCallback {

        @Override
        public void onLoaded(final List<ExpressNativeAdData> ads) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mCallback) {
                        mCallback.onLoaded(ads);
                    }
                }
            });
        }

        @Override
        public void onLoadedFailed(final int code, final String msg) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mCallback) {
                        mCallback.onLoadedFailed(code, msg);
                    }
                }
            });
        }
    }
}
