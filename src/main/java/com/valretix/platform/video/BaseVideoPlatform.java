/*
 * Abstract base for one rewarded-video ad network adapter: preload loads an ad for a third-party
 * block and reports through a VideoEventListener, show plays it, and getStatusCode reports
 * progress. The third-party and our block ids are set through setters and kept in fields that
 * subclasses read. Subclasses send load and play failures through the two shared helpers, which
 * always log with the platform name and call the listener only when it is not null.
 */
package com.valretix.platform.video;

import android.app.Activity;

import com.valretix.ValretixAdsError;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.VideoEventListener;

/**
 * 激励视频平台基类
 */
public abstract class BaseVideoPlatform {

    private static final String TAG = "ValretixAds_BaseVideoPlatform";

    // 价格等级, >0 时拼在 dspId 后面
    protected int platformPriceLevel = 0;

    // 三方广告位id, 由策略在 preload 之前设置
    protected String thirdPartyBlockId;

    public void setThirdPartyBlockId(String thirdPartyBlockId) {
        this.thirdPartyBlockId = thirdPartyBlockId;
    }

    // 我方广告位id, 由策略在 preload 之前设置, 加载阶段的回调和上报要用到
    protected String ourBlockId = "";

    /**
     * ourBlockId starts as an empty string rather than null, so failure callbacks made before this
     * setter still pass a non-null id.
     */
    public void setOurBlockId(String ourBlockId) {
        this.ourBlockId = ourBlockId;
    }

    /**
     * @param appSecret 三方 appSecret (MTG 为 appId)
     */
    public abstract void preload(Activity activity, String appKey, String thirdBlockId, String appSecret, VideoEventListener listener);

    public abstract void show(Activity activity, String thirdBlockId, String ourBlockId);

    /**
     * 0 初始, 1 请求中, 2 可展示, 3 已展示, 4 失败
     */
    public abstract int getStatusCode();

    public abstract boolean isSDKIncluded();

    public abstract String getPlatformName();

    public abstract String[] requiredPermission();

    /**
     * Defaults to true; subclasses can override it to report that the platform is not supported.
     */
    public boolean isSupported() {
        return true;
    }

    protected void callbackLoadFailed(VideoEventListener listener, String ourBlockId, ValretixAdsError error, String msg) {
        // The warning is logged even when the listener is null, so a failed load still shows up in
        // the log.
        LogUtil.w(TAG, getPlatformName() + " load failed [" + ourBlockId + "]: " + error + ", " + msg);
        if (listener != null) {
            listener.onAdLoadFailed(ourBlockId, error, msg);
        }
    }

    // 播放失败只回调 onPlayFailed, onUnlockPlatform 由调用方自己调用
    protected void callbackPlayFailed(VideoEventListener listener, String ourBlockId, ValretixAdsError error, String msg) {
        LogUtil.w(TAG, getPlatformName() + " play failed [" + ourBlockId + "]: " + error + ", " + msg);
        if (listener != null) {
            // error and msg only reach the log; onPlayFailed receives just the block id.
            listener.onPlayFailed(ourBlockId);
        }
    }
}
