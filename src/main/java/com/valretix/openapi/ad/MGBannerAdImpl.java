/*
 * Loads a banner for one slot through an AdWaterfall over BaseBannerPlatform candidates, and keeps
 * the platform that reports itself loaded for later show and destroy calls. load checks SDK
 * readiness, the activity and the block id. It then configures each candidate, attaches a
 * lifecycle listener that maps integer codes to waterfall steps and callbacks, and loads it. Every
 * callback goes out through ProxyListener, which posts it to the main thread. show needs a prior
 * load and a ready platform, and destroy releases the platform and clears the load flag.
 */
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
    /**
     * Set only by a load event from the current platform, and cleared only by destroy.
     */
    private BaseBannerPlatform mReady;

    public MGBannerAdImpl(Activity activity, AdSlot adSlot, BannerAdCallback callback) {
        // A null slot leaves the block id null, which load then reports as a failure before the
        // slot is used.
        super(activity, adSlot == null ? null : adSlot.getBlockId(), callback);
        this.mAdSlot = adSlot;
    }

    @Override
    public void load() {
        if (!ValreTixAdSDK.isSdkReady()) {
            // SDK readiness is checked first, and even this early failure is delivered on the main
            // thread.
            new ProxyListener().onLoadedFailed(-1, "did nor init ValreTix sdk");
            return;
        }
        final Activity activity = mActivity.get();
        if (null == activity || TextUtils.isEmpty(mMediaBlockId)) {
            new ProxyListener().onLoadedFailed(-1, "activity and blockId won'n be null");
            return;
        }
        // Set before the waterfall starts, so while loading is in progress show reports no ad
        // ready instead of the load-first error.
        alreadyCallLoad = true;
        new AdWaterfall<BaseBannerPlatform>(ConfigManager.AD_TYPE_BANNER, ChannelType.BANNER,
                BaseBannerPlatform.class, mMediaBlockId) {
            @Override
            protected void request(final BaseBannerPlatform platform, final SplashBlock block) {
                // Config and listener are set before load, so the platform's first lifecycle codes
                // reach this waterfall.
                platform.setConfig(new SupplierBlockInfo(block), mAdSlot);
                platform.setLifeCycleListener(new BaseBannerPlatform.LifeCycleListener() {
                    @Override
                    public void onLifeCycle(int code, final String msg) {
                        // Code 11 counts as loaded only while isCurrent holds, 12 goes to failed
                        // for any platform, 13 counts a show, and 14 and 16 are forwarded. All
                        // other codes are ignored.
                        if (code == 11 && isCurrent(platform)) {
                            loaded();
                            mReady = platform;
                            new ProxyListener().onLoaded();
                        } else if (code == 12) {
                            failed(platform, ValretixAdsError.INTERNAL_ERROR.ordinal(), msg);
                        } else if (code == 13) {
                            countShow(block);
                            new ProxyListener().onShow();
                        } else if (code == 14) {
                            new ProxyListener().onShowFailed(ValretixAdsError.SHOW_ERROR.ordinal(), msg);
                        } else if (code == 16) {
                            new ProxyListener().onClose();
                        }
                    }

                    @Override
                    public void onClick() {
                        new ProxyListener().onClick();
                    }
                });
                platform.load(activity);
            }

            @Override
            protected void onAllFailed(final int code, final String msg) {
                new ProxyListener().onLoadedFailed(code, msg);
            }
        }.start();
    }

    @Override
    public void show(ViewGroup container) {
        if (!alreadyCallLoad) {
            // Code 1020 is reported when load was never called, or when destroy has reset the flag
            // since.
            new ProxyListener().onShowFailed(1020, "please call load() first");
        } else if (mReady == null) {
            new ProxyListener().onShowFailed(ValretixAdsError.SHOW_ERROR.ordinal(), "no ad ready");
        } else {
            mReady.show(container, mActivity.get());
        }
    }

    @Override
    public void destroy() {
        if (mReady != null) {
            mReady.onDestroy();
            // With mReady and the flag both cleared, a later show fails with code 1020 until load
            // runs again.
            mReady = null;
        }
        alreadyCallLoad = false;
    }

    /**
     * Keeps no state, so a fresh instance per event is enough. Each method posts a Runnable that
     * checks mCallback when the Runnable runs, not when it is posted.
     */
    private class ProxyListener implements BannerAdCallback {

        @Override
        public void onLoaded() {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mCallback) {
                        mCallback.onLoaded();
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

        @Override
        public void onShow() {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mCallback) {
                        mCallback.onShow();
                    }
                }
            });
        }

        @Override
        public void onShowFailed(final int code, final String msg) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mCallback) {
                        mCallback.onShowFailed(code, msg);
                    }
                }
            });
        }

        @Override
        public void onClick() {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mCallback) {
                        mCallback.onClick();
                    }
                }
            });
        }

        @Override
        public void onClose() {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mCallback) {
                        mCallback.onClose();
                    }
                }
            });
        }
    }
}
