/*
 * Loads native ads for one AdSlot by running a NativeAdStrategy over AbstractFixedNativePlatform
 * platforms, then passes the NativeData list, or the final failure, to the caller's callback.
 * load() applies the same checks as the other ad handles: the SDK is ready, the activity is
 * available and the block id is non-empty. Results go through ProxyListener, which reposts them to
 * the main thread.
 */
package com.valretix.openapi.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.valretix.ValreTixAdSDK;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.NativeData;
import com.valretix.core.config.ConfigManager;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.core.strategy.NativeAdStrategy;
import com.valretix.openapi.MGNativeAd;
import com.valretix.openapi.base.BaseAd;
import com.valretix.platform.nativead.AbstractFixedNativePlatform;
import com.valretix.plugins.factory.ChannelType;

import java.util.List;

public class MGNativeImpl extends BaseAd<MGNativeAd.NativeAdLoadCallback> implements MGNativeAd {

    private final AdSlot mAdSlot;

    public MGNativeImpl(Activity activity, AdSlot adSlot, NativeAdLoadCallback callback) {
        // The block id comes from the slot; a null slot gives a null id, so load() fails before
        // the slot is handed to the strategy.
        super(activity, adSlot == null ? null : adSlot.getBlockId(), callback);
        this.mAdSlot = adSlot;
    }

    @Override
    public void load() {
        if (!ValreTixAdSDK.isSdkReady()) {
            new ProxyListener().onLoadedFailed(-1, "did nor init ValreTix sdk");
            return;
        }
        final Activity activity = mActivity.get();
        if (null == activity || TextUtils.isEmpty(mMediaBlockId)) {
            new ProxyListener().onLoadedFailed(-1, "activity and blockId won'n be null");
            return;
        }
        alreadyCallLoad = true;
        // Unlike the feed waterfall, every onLoaded from the strategy is forwarded without a
        // per-platform check.
        new NativeAdStrategy<NativeData>(ConfigManager.AD_TYPE_NATIVE, ChannelType.NATIVEV2,
                AbstractFixedNativePlatform.class, activity, mAdSlot) {
            @Override
            protected void onLoaded(final List<NativeData> ads) {
                new ProxyListener().onLoaded(ads);
            }

            @Override
            protected void onAllFailed(final int code, final String msg) {
                new ProxyListener().onLoadedFailed(code, msg);
            }
        }.start();
    }

    /**
     * Reads mCallback when the posted task runs; a null callback drops the event.
     */
    private class ProxyListener implements NativeAdLoadCallback {

        @Override
        public void onLoaded(final List<NativeData> ads) {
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
