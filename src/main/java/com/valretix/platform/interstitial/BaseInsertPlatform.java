/*
 * Base for interstitial platforms, with a preload, show and per-block status contract. Two guards,
 * checkStringEmpty and isActivityNull, handle missing input: they log a warning, report onAdFailed
 * for our block id, and return true so a subclass can stop early.
 */
package com.valretix.platform.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.valretix.ValretixAdsError;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.core.LogMsgConstants;

/**
 * 插屏广告平台的基类
 */
public abstract class BaseInsertPlatform {

    private static final String TAG = "ValretixAds_BaseInsertPlatform";

    /**
     * 价格级别, 大于0时拼在上报的dspId后面
     */
    protected int platformPriceLevel;

    public abstract void preload(Activity activity, String appKey, String thirdBlockId, String extra,
                                 String ourBlockId, InterstitialAdEventListener listener);

    public abstract void show(Activity activity, String thirdBlockId, String ourBlockId);

    public abstract int getStatusCode(String blockId);

    public abstract boolean isSDKIncluded();

    public boolean isSupported() {
        return true;
    }

    /**
     * 参数为空时打日志并回调失败
     *
     * @param paramCode 1: appKey, 2: ourBlockId, 3: third-party blockId
     * @return true 为空(已回调失败), false 不为空
     */
    protected boolean checkStringEmpty(InterstitialAdEventListener listener, String ourBlockId, int paramCode, String value) {
        // A non-empty value returns false at once, with no log or callback.
        if (!TextUtils.isEmpty(value)) {
            return false;
        }
        String name;
        ValretixAdsError error;
        // Any code other than 1 or 2 is treated as the third-party block id. Example: code 2 with
        // an empty value logs "The param ourBlockId is empty." and fails with INVALID_ARGUMENT,
        // while codes 1 and 3 fail with CONFIG_ERROR.
        switch (paramCode) {
            case 1:
                name = "appKey";
                error = ValretixAdsError.CONFIG_ERROR;
                break;
            case 2:
                name = "ourBlockId";
                error = ValretixAdsError.INVALID_ARGUMENT;
                break;
            default:
                name = "blockId";
                error = ValretixAdsError.CONFIG_ERROR;
                break;
        }
        String msg = LogMsgConstants.getParameterEmptyLogger(name);
        LogUtil.w(TAG, msg);
        // With a null listener the failure is only logged, yet true is still returned.
        if (listener != null) {
            listener.onAdFailed(ourBlockId, error, msg);
        }
        return true;
    }

    /**
     * activity 为空时打日志并回调失败
     */
    protected boolean isActivityNull(InterstitialAdEventListener listener, String ourBlockId, Activity activity) {
        if (activity != null) {
            return false;
        }
        String msg = LogMsgConstants.getParameterEmptyLogger("activity");
        LogUtil.w(TAG, msg);
        if (listener != null) {
            listener.onAdFailed(ourBlockId, ValretixAdsError.INVALID_ARGUMENT, msg);
        }
        return true;
    }
}
