package com.valretix.core.strategy.driver;

import com.valretix.IValretixAdsListener;
import com.valretix.ValreTixAdSDK;
import com.valretix.ValretixAdsError;
import com.valretix.ValretixSplashAdListener;
import com.valretix.common.utils.LogUtil;

public class SplashResponder implements ValretixSplashAdListener {
    private static final String TAG = "ValretixAds_SplashResponder";
    IValretixAdsListener that;
    private boolean shouldCallbackOnLoad = true;
    private boolean shouldCallbackOnShow = false;

    @Override
    public void onAdsReady(String s) {
    }

    @Override
    public void onAdsPresent(String s) {
        LogUtil.d(TAG, "onAdsPresent, ready call to outside, ourBlockID=" + s);
        shouldCallbackOnShow = true;
        if (that != null) {
            that.onAdsPresent(s);
        }
    }

    @Override
    public void onAdsClick(String s) {
        LogUtil.d(TAG, "onAdsClick, ready call to outside, ourBlockID=" + s);
        if (that != null) {
            that.onAdsClick(s);
        }
    }

    @Override
    public void onAdsDismissed(String s, ValreTixAdSDK.FinishState finalState) {
        LogUtil.d(TAG, "onAdsDismissed, ready call to outside, ourBlockID=" + s);
        if (shouldCallbackOnShow) {
            shouldCallbackOnShow = false;
            if (that != null) {
                that.onAdsReady(s);
                that.onAdsDismissed(s, finalState);
            }
        }

    }

    @Override
    public void onAdsFailure(String s, ValretixAdsError adsError, String s1) {
        LogUtil.d(TAG, "onAdsFailure, ready call to outside, ourBlockID=" + s + "  message=" + s1);
        if (shouldCallbackOnLoad) {
            shouldCallbackOnLoad = false;
            if (that != null) {
                that.onAdsFailure(s, adsError, s1);
            }
        } else if (shouldCallbackOnShow) {
            shouldCallbackOnShow = true;
            if (that != null) {
                that.onAdsFailure(s, adsError, s1);
            }
        }
    }

    public void setIValretixAdsListener(IValretixAdsListener splashAdListener) {
        that = splashAdListener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        LogUtil.d(TAG, "onTick, ready call to outside, millisUntilFinished=" + millisUntilFinished);
        if (that != null && that instanceof ValretixSplashAdListener) {
            ((ValretixSplashAdListener) that).onTick(millisUntilFinished);
        }
    }
}
