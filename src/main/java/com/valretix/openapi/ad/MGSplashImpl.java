/*
 * Implements the splash ad. It keeps the container and skip view only through weak references.
 * loadAndShow first checks that the SDK is ready, then that the activity, container and block id
 * are present; if either check fails it posts onFailed with code -1 and stops. Otherwise it passes
 * all of them to SplashDriver together with a ProxyListener, which relays each driver event to the
 * caller's SplashCallback through MainThreadScheduler and skips the call when the callback is
 * null. load is empty, so loadAndShow is the only way to start this ad.
 */
package com.valretix.openapi.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.ValreTixAdSDK;
import com.valretix.ValretixAdsError;
import com.valretix.ValretixSplashAdListener;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.core.strategy.driver.SplashDriver;
import com.valretix.openapi.MGSplashAd;
import com.valretix.openapi.base.BaseAd;

import java.lang.ref.WeakReference;

public class MGSplashImpl extends BaseAd<MGSplashAd.SplashCallback> implements MGSplashAd {

    /**
     * Held weakly so this ad object does not keep the container alive by itself; get() returns
     * null once it has been cleared, and loadAndShow treats that as a parameter failure.
     */
    WeakReference<ViewGroup> mContainer;
    /**
     * Unlike the container, the skip view is never checked, so a null or cleared skip view is
     * passed to the driver as null.
     */
    WeakReference<View> mSkipView;

    public MGSplashImpl(Activity activity, String mediaBlockId, ViewGroup container,
        View skipView, MGSplashAd.SplashCallback callback) {
        super(activity, mediaBlockId, callback);
        this.mContainer = new WeakReference(container);
        this.mSkipView = new WeakReference(skipView);
    }

    @Override
    public void loadAndShow() {

        // SDK readiness is checked before the parameters, so when both are wrong only the init
        // failure is reported.
        if (!ValreTixAdSDK.isSdkReady()) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mCallback) {
                        mCallback.onFailed(-1,"did nor init ValreTix sdk");
                    }
                }
            });
            return;
        }

        // All three conditions share code -1 and one message, so the caller cannot tell which one
        // failed; a null or empty block id fails through TextUtils.isEmpty.
        if (null == mActivity.get() || null == mContainer.get() || TextUtils.isEmpty(mMediaBlockId)) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mCallback) {
                        mCallback.onFailed(-1,"activity、container and blockId params won'n be null");
                    }
                }
            });
            return;
        }

        // A new ProxyListener is created for each call, so every loadAndShow gets its own event
        // relay into the same mCallback.
        SplashDriver.get().load(mActivity.get(), mContainer.get(),mSkipView.get(), mMediaBlockId,
            new ProxyListener());
    }

    @Override
    public void load() {
        //nothing to do
    }

    /**
     * Maps driver events one to one onto SplashCallback methods and drops the blockId argument
     * each event carries.
     */
    private class ProxyListener implements ValretixSplashAdListener{

        @Override
        public void onAdsReady(String blockId) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mCallback) {
                        mCallback.onReady();
                    }
                }
            });
        }

        @Override
        public void onAdsPresent(String blockId) {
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
        public void onAdsClick(String blockId) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mCallback) {
                        mCallback.onClick();
                    }
                }
            });
        }

        /**
         * The FinishState is ignored, so every dismissal ends in onClose whatever caused it.
         */
        @Override
        public void onAdsDismissed(String blockId, ValreTixAdSDK.FinishState state) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mCallback) {
                        mCallback.onClose();
                    }
                }
            });
        }

        /**
         * The numeric code is the error's enum ordinal, so it depends on the declaration order of
         * ValretixAdsError's constants; the debug text becomes the message.
         */
        @Override
        public void onAdsFailure(String blockId, ValretixAdsError error, String debug) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mCallback) {
                        mCallback.onFailed(error.ordinal(),debug);
                    }
                }
            });
        }

        /**
         * The remaining milliseconds are forwarded unchanged on each tick.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mCallback) {
                        mCallback.onTick(millisUntilFinished);
                    }
                }
            });
        }
    }
}
