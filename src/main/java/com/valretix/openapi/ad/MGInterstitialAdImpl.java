/*
 * Interstitial ad handle that hands loading, readiness checks and showing to the shared
 * InterstitialAdStrategy, keyed by the media block id. The alreadyCallLoad flag enforces the order
 * load(), then show(). show() and isValid() refuse until load() has passed its checks, and show()
 * clears the flag, so each show needs a new load. Strategy events arrive at a ProxyListener, which
 * logs failures and reposts every event to the main thread before calling the caller's callback.
 */
package com.valretix.openapi.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.valretix.ValreTixAdSDK;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.core.strategy.InterstitialAdStrategy;
import com.valretix.openapi.MGInterstitialAd;
import com.valretix.openapi.base.BaseAd;

public class MGInterstitialAdImpl extends BaseAd<MGInterstitialAd.InterstitialCallback> implements MGInterstitialAd {

    public MGInterstitialAdImpl(Activity activity, String mediaBlockId, InterstitialCallback callback) {
        super(activity, mediaBlockId, callback);
    }

    @Override
    public void show() {
        // Without a prior successful load(), the show fails on the callback with code 1020 and
        // never reaches the strategy.
        if (!alreadyCallLoad) {
            new ProxyListener().onShowFailed(1020, "please call load() first");
        } else {
            // Cleared before showing, so after one show both isValid() and a second show() fail
            // until load() runs again.
            alreadyCallLoad = false;
            InterstitialAdStrategy.get().show(mActivity.get(), mMediaBlockId);
        }
    }

    @Override
    public void load() {
        if (!ValreTixAdSDK.isSdkReady()) {
            new ProxyListener().onLoadedFailed(-1, "did nor init ValreTix sdk");
            return;
        }

        if (null == mActivity.get() || TextUtils.isEmpty(mMediaBlockId)) {
            new ProxyListener().onLoadedFailed(-1, "activity and blockId won'n be null");
            return;
        }

        // The strategy reports back through a new ProxyListener, which forwards load, show, click
        // and close events to mCallback.
        alreadyCallLoad = true;
        InterstitialAdStrategy.get().init(mActivity.get(), mMediaBlockId, new ProxyListener());
    }

    @Override
    public boolean isValid() {
        // Checked before asking the strategy, so this handle reads as invalid until its own load()
        // succeeded, whatever the strategy holds for the block.
        if (!alreadyCallLoad) {
            Log.d("tag_valretix", "isValid: false, by didn't call load()");
            return false;
        }

        return InterstitialAdStrategy.get().isReady(mMediaBlockId);
    }

    /**
     * Every method posts to the main thread and skips the call when mCallback is null; the two
     * failure methods also log the code and message.
     */
    private class ProxyListener implements InterstitialCallback {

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
            Log.d("tag_valretix", "load failed , code=" + code + "  msg=" + msg);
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
            Log.d("tag_valretix", "show failed , code=" + code + "  msg=" + msg);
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
