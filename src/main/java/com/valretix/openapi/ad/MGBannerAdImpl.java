package com.valretix.openapi.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.valretix.ValreTixAdSDK;
import com.valretix.ValretixAdsError;
import com.valretix.ads.api.AdSlot;
import com.valretix.core.config.ConfigManager;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.core.strategy.AdWaterfall;
import com.valretix.core.strategy.driver.bean.SplashBlock;
import com.valretix.openapi.MGBannerAd;
import com.valretix.openapi.base.BaseAd;
import com.valretix.platform.banner.BaseBannerPlatform;
import com.valretix.plugins.factory.ChannelType;

public class MGBannerAdImpl extends BaseAd<MGBannerAd.BannerAdCallback> implements MGBannerAd {

    private final AdSlot mAdSlot;
    private BaseBannerPlatform mReady;

    public MGBannerAdImpl(Activity activity, AdSlot adSlot, BannerAdCallback callback) {
        super(activity, adSlot == null ? null : adSlot.getBlockId(), callback);
        this.mAdSlot = adSlot;
    }

    @Override
    public void load() {
        if (!ValreTixAdSDK.isSdkReady()) {
            post(() -> mCallback.onLoadedFailed(-1, "did nor init ValreTix sdk"));
            return;
        }
        final Activity activity = mActivity.get();
        if (null == activity || TextUtils.isEmpty(mMediaBlockId)) {
            post(() -> mCallback.onLoadedFailed(-1, "activity and blockId won'n be null"));
            return;
        }
        alreadyCallLoad = true;
        new AdWaterfall<BaseBannerPlatform>(ConfigManager.AD_TYPE_BANNER, ChannelType.BANNER,
                BaseBannerPlatform.class, mMediaBlockId) {
            @Override
            protected void request(final BaseBannerPlatform platform, final SplashBlock block) {
                platform.setConfig(new SupplierBlockInfo(block), mAdSlot);
                platform.setLifeCycleListener(new BaseBannerPlatform.LifeCycleListener() {
                    @Override
                    public void onLifeCycle(int code, final String msg) {
                        if (code == 11 && isCurrent(platform)) {
                            loaded();
                            mReady = platform;
                            post(() -> mCallback.onLoaded());
                        } else if (code == 12) {
                            failed(platform, ValretixAdsError.INTERNAL_ERROR.ordinal(), msg);
                        } else if (code == 13) {
                            countShow(block);
                            post(() -> mCallback.onShow());
                        } else if (code == 14) {
                            post(() -> mCallback.onShowFailed(ValretixAdsError.SHOW_ERROR.ordinal(), msg));
                        } else if (code == 16) {
                            post(() -> mCallback.onClose());
                        }
                    }

                    @Override
                    public void onClick() {
                        post(() -> mCallback.onClick());
                    }
                });
                platform.load(activity);
            }

            @Override
            protected void onAllFailed(final int code, final String msg) {
                post(() -> mCallback.onLoadedFailed(code, msg));
            }
        }.start();
    }

    @Override
    public void show(ViewGroup container) {
        if (!alreadyCallLoad) {
            post(() -> mCallback.onShowFailed(1020, "please call load() first"));
        } else if (mReady == null) {
            post(() -> mCallback.onShowFailed(ValretixAdsError.SHOW_ERROR.ordinal(), "no ad ready"));
        } else {
            mReady.show(container, mActivity.get());
        }
    }

    @Override
    public void destroy() {
        if (mReady != null) {
            mReady.onDestroy();
            mReady = null;
        }
        alreadyCallLoad = false;
    }

    private void post(final Runnable callback) {
        MainThreadScheduler.post(new Runnable() {
            @Override
            public void run() {
                if (null != mCallback) {
                    callback.run();
                }
            }
        });
    }
}
