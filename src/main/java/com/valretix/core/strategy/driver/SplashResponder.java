/*
 * Sits between the platform callbacks and the caller's listener, so that each load phase reports
 * at most one outcome. Before any ad is presented, only the first failure is passed on. After
 * onAdsPresent, exactly one of a failure or a dismissal is passed on. A platform's onAdsReady is
 * dropped; instead onAdsReady is sent just before onAdsDismissed. onTick reaches the listener only
 * when it also implements ValretixSplashAdListener.
 */
package com.valretix.core.strategy.driver;

import com.valretix.IValretixAdsListener;
import com.valretix.ValreTixAdSDK;
import com.valretix.ValretixAdsError;
import com.valretix.ValretixSplashAdListener;
import com.valretix.common.utils.LogUtil;

public class SplashResponder implements ValretixSplashAdListener {
    private static final String TAG = "ValretixAds_SplashResponder";
    IValretixAdsListener mListener;
    /**
     * True until the first failure or an ad is presented.
     */
    private boolean shouldCallbackOnLoad = true;
    /**
     * Becomes true only on onAdsPresent, and is used up by the first dismissal or failure after
     * that.
     */
    private boolean shouldCallbackOnShow = false;

    @Override
    public void onAdsReady(String ourBlockId) {
    }

    @Override
    public void onAdsPresent(String ourBlockId) {
        LogUtil.d(TAG, "onAdsPresent, ready call to outside, ourBlockID=" + ourBlockId);
        shouldCallbackOnLoad = false;
        shouldCallbackOnShow = true;
        if (mListener != null) {
            mListener.onAdsPresent(ourBlockId);
        }
    }

    @Override
    public void onAdsClick(String ourBlockId) {
        LogUtil.d(TAG, "onAdsClick, ready call to outside, ourBlockID=" + ourBlockId);
        if (mListener != null) {
            mListener.onAdsClick(ourBlockId);
        }
    }

    @Override
    public void onAdsDismissed(String ourBlockId, ValreTixAdSDK.FinishState finalState) {
        LogUtil.d(TAG, "onAdsDismissed, ready call to outside, ourBlockID=" + ourBlockId);
        // A dismissal without a prior present, or a repeat dismissal, is dropped.
        if (shouldCallbackOnShow) {
            shouldCallbackOnShow = false;
            if (mListener != null) {
                mListener.onAdsReady(ourBlockId);
                mListener.onAdsDismissed(ourBlockId, finalState);
            }
        }

    }

    @Override
    public void onAdsFailure(String ourBlockId, ValretixAdsError adsError, String msg) {
        LogUtil.d(TAG, "onAdsFailure, ready call to outside, ourBlockID=" + ourBlockId + "  message=" + msg);
        // Once used, later failures in this phase are dropped until an ad is presented.
        if (shouldCallbackOnLoad) {
            shouldCallbackOnLoad = false;
            if (mListener != null) {
                mListener.onAdsFailure(ourBlockId, adsError, msg);
            }
        } else if (shouldCallbackOnShow) {
            shouldCallbackOnShow = false;
            if (mListener != null) {
                mListener.onAdsFailure(ourBlockId, adsError, msg);
            }
        }
    }

    public void setIValretixAdsListener(IValretixAdsListener splashAdListener) {
        mListener = splashAdListener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        LogUtil.d(TAG, "onTick, ready call to outside, millisUntilFinished=" + millisUntilFinished);
        if (mListener != null && mListener instanceof ValretixSplashAdListener) {
            ((ValretixSplashAdListener) mListener).onTick(millisUntilFinished);
        }
    }
}
