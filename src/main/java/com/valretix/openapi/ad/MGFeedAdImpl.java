/*
 * Loads feed ads for one block by running an AdWaterfall over BaseFeedAdAdapter platforms, then
 * hands the resulting MGFeedData list, or a failure, to the caller's callback. load() first checks
 * that the SDK is ready, that the activity is still available and that a block id is set. If any
 * check fails, it reports the failure without starting the waterfall. Every result reaches the
 * caller through ProxyListener, which reposts it to the main thread, so callbacks arrive after
 * load() returns even when it fails at once.
 */
package com.valretix.openapi.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.valretix.ValreTixAdSDK;
import com.valretix.ads.api.FeedAdLoadListener;
import com.valretix.ads.api.FeedAdParams;
import com.valretix.ads.api.MGFeedData;
import com.valretix.core.bean.AdRequest;
import com.valretix.core.config.ConfigManager;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.core.strategy.AdWaterfall;
import com.valretix.core.strategy.driver.bean.SplashBlock;
import com.valretix.openapi.MGFeedAd;
import com.valretix.openapi.base.BaseAd;
import com.valretix.platform.feed.BaseFeedAdAdapter;
import com.valretix.plugins.factory.ChannelType;

import java.util.List;

public class MGFeedAdImpl extends BaseAd<MGFeedAd.FeedADLoadCallback> implements MGFeedAd {

    private final FeedAdParams mParams;

    public MGFeedAdImpl(Activity activity, FeedAdParams params, FeedADLoadCallback callback) {
        // A null params gives a null block id, which load() rejects, so mParams is only read once
        // a non-empty block id came from it.
        super(activity, params == null ? null : params.getBlockId(), callback);
        this.mParams = params;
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
        // Set only after every check passes, so a rejected load leaves the flag unchanged.
        alreadyCallLoad = true;
        new AdWaterfall<BaseFeedAdAdapter>(ConfigManager.AD_TYPE_FEED, ChannelType.FEED,
                BaseFeedAdAdapter.class, mMediaBlockId) {
            @Override
            protected void request(final BaseFeedAdAdapter platform, SplashBlock block) {
                // Each platform is configured with the block it serves right before it is asked to
                // preload.
                platform.setConfig(new SupplierBlockInfo(block), block);
                platform.preload(activity, new AdRequest(mMediaBlockId, mParams), new FeedAdLoadListener() {
                    @Override
                    public void onAdError(int code, String msg) {
                        // Errors go back to the waterfall through failed() and are not forwarded
                        // here; the caller hears of failure only through onAllFailed.
                        failed(platform, code, msg);
                    }

                    @Override
                    public void onAdLoaded(final List<MGFeedData> ads) {
                        // A result is passed on only if isCurrent accepts this platform; otherwise
                        // it is dropped and loaded() is not called.
                        if (isCurrent(platform)) {
                            loaded();
                            new ProxyListener().onLoaded(ads);
                        }
                    }
                });
            }

            @Override
            protected void onAllFailed(final int code, final String msg) {
                new ProxyListener().onLoadedFailed(code, msg);
            }
        }.start();
    }

    /**
     * Holds no state of its own and reads mCallback when the posted task runs, so a fresh instance
     * per call is enough; a null callback turns the event into a no-op.
     */
    private class ProxyListener implements FeedADLoadCallback {

        @Override
        public void onLoaded(final List<MGFeedData> ads) {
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
