/*
 * Adapts the Kuaishou reward-video SDK to the platform's video interface. preload checks its
 * inputs, initializes the SDK through KuaiShouClient and requests an ad on the UI thread.
 * ProxyLoadListener keeps the first returned ad in curVideo. show then plays that ad with a
 * ProxyShowListener, which forwards clicks, starts, errors and dismissal to the VideoEventListener
 * saved by preload. mStatusCode, mOurBlockId and isReward are shared across these callbacks, so a
 * load must succeed before show finds an ad, and each stage sends a numbered event through
 * reportEvent.
 */
package com.valretix.room_kuaishou.platform.video;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsRewardVideoAd;
import com.kwad.sdk.protocol.model.AdScene;
import com.kwad.sdk.video.VideoPlayConfig;
import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.VideoEventListener;
import com.valretix.platform.core.LogMsgConstants;
import com.valretix.platform.video.BaseVideoPlatform;
import com.valretix.room_kuaishou.thirdparty.KuaiShouClient;

import java.util.List;

public class KuaiShouVideoV2 extends BaseVideoPlatform {

    private static final String TAG = "ValretixAds_KuaiShouVideo";
    private String mOurBlockId = "";
    /**
     * Set by onRewardVerify during playback, then read and cleared in onPageDismiss, so it carries
     * one show's reward result to that show's dismissal.
     */
    private boolean isReward = false;

    // 快手视频广告加载管理者
    IAdRequestManager adRequestManager;
    // 视频广告
    KsRewardVideoAd curVideo;


    /**
     * Read through getStatusCode. It starts at 0; preload sets 1, a successful load sets 2,
     * playback start sets 3, and every failure path in this class sets 4.
     */
    private int mStatusCode = 0;
    private VideoEventListener mVideoEventListener;

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    @Override
    public void preload(final Activity activity, final String appkey, final String blockId, final String extra, final VideoEventListener listener) {
        LogUtil.i(TAG, "Kuaishou preload : [appKey=" + appkey + ",blockId=" + blockId + ",level=" + platformPriceLevel + "]");
        this.mVideoEventListener = listener;
        // The stored block id comes from the inherited ourBlockId field, not from the blockId
        // parameter, which is used only for the SDK request.
        mOurBlockId = ourBlockId;


        // The checks run in the order blockId, appKey, activity, so when several are missing only
        // the first is reported; each check reports through callbackLoadFailed and returns before
        // any SDK work.
        if (TextUtils.isEmpty(blockId)) {
            mStatusCode = 4;
            final String msg = LogMsgConstants.getParameterEmptyLogger("blockId");
            LogUtil.w(TAG, msg);
            callbackLoadFailed(listener, mOurBlockId, ValretixAdsError.CONFIG_ERROR, msg);
            return;
        }
        if (TextUtils.isEmpty(appkey)) {
            mStatusCode = 4;
            final String msg = LogMsgConstants.getParameterEmptyLogger("appKey");
            LogUtil.w(TAG, msg);
            callbackLoadFailed(listener, mOurBlockId, ValretixAdsError.CONFIG_ERROR, msg);
            return;
        }
        if (activity == null) {
            mStatusCode = 4;
            final String msg = LogMsgConstants.getParameterEmptyLogger("activity");
            LogUtil.w(TAG, msg);
            callbackLoadFailed(listener, mOurBlockId, ValretixAdsError.INVALID_ARGUMENT, msg);
            return;
        }

        // The status and event 03 are recorded synchronously, before the SDK work posted to the UI
        // thread runs.
        mStatusCode = 1;
        reportEvent("03");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 初始化SDK
                KuaiShouClient.initSDK(activity, appkey);
                // 初始化广告管理器
                adRequestManager = KsAdSDK.getAdManager();
                if (adRequestManager != null) {
                    try {
                        // blockId must parse as a long: for example "abc" throws
                        // NumberFormatException, which the catch below turns into a
                        // THIRD_PARTY_ERROR load failure with status 4.
                        AdScene adScene = new AdScene(Long.parseLong(blockId));
                        adRequestManager.loadRewardVideoAd(adScene, new ProxyLoadListener());
                    } catch (Throwable e) {
                        LogUtil.e(TAG, "Unknown error for load ad: " + e.getMessage());
                        mStatusCode = 4;
                        if (KuaiShouVideoV2.this.mVideoEventListener != null) {
                            KuaiShouVideoV2.this.mVideoEventListener.onAdLoadFailed(mOurBlockId, ValretixAdsError.THIRD_PARTY_ERROR, "Unknown error for load ad: " + e.getMessage());
                        }
                    }
                } else {
                    // getAdManager returned null, so no request can be made.
                    LogUtil.w(TAG, "KuaiShow: Ad platform is not available.");
                    mStatusCode = 4;
                    if (KuaiShouVideoV2.this.mVideoEventListener != null) {
                        KuaiShouVideoV2.this.mVideoEventListener.onAdLoadFailed(mOurBlockId, ValretixAdsError.THIRD_PARTY_ERROR, "Ad platform is not available.");
                    }
                }

            }
        });

    }


    @Override
    public void show(final Activity activity, String thirdBlockId, String ourBlockId) {
        LogUtil.i(TAG, "KuaiShouVideo show-->" + ourBlockId);
        this.mOurBlockId = ourBlockId;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // curVideo is set only by a successful load; isAdEnable is also checked, so an ad
                // the SDK reports as not enabled is handled like a missing one.
                if (curVideo != null && curVideo.isAdEnable()) {
                    reportEvent("14");
                    // A fresh listener is attached before showing so that the start, reward and
                    // dismiss callbacks of this play are caught.
                    curVideo.setRewardAdInteractionListener(new ProxyShowListener());
                    VideoPlayConfig config = new VideoPlayConfig.Builder().setVideoSoundEnable(true).showLandscape(true).build();
                    curVideo.showRewardVideoAd(activity, config);

                } else {
                    // Handled like onVideoPlayError: status 4, onPlayFailed, then
                    // onUnlockPlatform(2).
                    LogUtil.e(TAG, "Return ready status, but TTRewardVideoAd is null.");
                    mStatusCode = 4;
                    if (mVideoEventListener != null) {
                        mVideoEventListener.onPlayFailed(KuaiShouVideoV2.this.mOurBlockId);
                        mVideoEventListener.onUnlockPlatform(2);
                    }
                }
            }
        });

    }

    @Override
    public boolean isSupported() {
        // JELLY_BEAN is API level 16.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN; // 支持Android4.1及以上系统
    }

    /**
     * 上报事件
     *
     * @param event 事件类型
     */
    private void reportEvent(String event) {
        // The price level is appended only when positive: level 2 gives "Kuaishou2", and level 0
        // gives "Kuaishou".
        String dspName = "Kuaishou";
        if (platformPriceLevel > 0) {
            dspName += platformPriceLevel;
        }

        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(event)
                .setDspId(dspName)
                .setDspVersion("2.6.8");
        // The block id is left off the report while mOurBlockId is empty.
        if (!TextUtils.isEmpty(mOurBlockId)) {
            builder.setBlockId(mOurBlockId);
        }
        ReportHelper.getInstance().reportVideo(builder);
    }

    @Override
    public String getPlatformName() {
        return "Kuaishou";
    }

    @Override
    public boolean isSDKIncluded() {
        return true;
    }

    @Override
    public String[] requiredPermission() {
        return new String[0];
    }

    /**
     * A new instance is registered on each show; its callbacks report under mOurBlockId as last
     * set by show.
     */
    private class ProxyShowListener implements KsRewardVideoAd.RewardAdInteractionListener {

        @Override
        public void onAdClicked() {
            LogUtil.d(TAG, "onAdClicked: ");
            reportEvent("06");
            if (mVideoEventListener != null) {
                mVideoEventListener.onVideoClicked(mOurBlockId);
            }
        }

        @Override
        public void onPageDismiss() {
            LogUtil.i(TAG, "onAdClose");
            // When the reward was verified, event 08 is reported before 07; isReward is then
            // cleared so the next show starts unrewarded.
            if (isReward){
                reportEvent("08");
            }
            reportEvent("07");
            if (mVideoEventListener != null) {
                mVideoEventListener.onVideoFinished(mOurBlockId, isReward);
            }
            isReward = false;
        }

        @Override
        public void onVideoPlayError(int code, int extra) {
            LogUtil.d(TAG, "onVideoPlayError: " + code+ " " + extra);
            mStatusCode = 4;
            if (mVideoEventListener != null) {
                mVideoEventListener.onPlayFailed(mOurBlockId);
                mVideoEventListener.onUnlockPlatform(2);
            }
        }

        @Override
        public void onVideoPlayEnd() {
            LogUtil.d(TAG, "onVideoPlayEnd: ");
        }

        @Override
        public void onVideoPlayStart() {
            LogUtil.i(TAG, "onAdShow");
            mStatusCode = 3;
            reportEvent("05");
            if (mVideoEventListener != null) {
                mVideoEventListener.onVideoStarted(mOurBlockId, "Kuaishou_V2");
                mVideoEventListener.onUnlockPlatform(1);
            }
        }

        @Override
        public void onRewardVerify() {
            // This only records the reward; the listener learns of it at dismissal through
            // onVideoFinished.
            isReward = true;
            LogUtil.d(TAG, "onRewardVerify: ");
        }
    }

    /**
     * Receives the result of the loadRewardVideoAd call made in preload.
     */
    private class ProxyLoadListener implements IAdRequestManager.RewardVideoAdListener {

        @Override
        public void onError(int code, String msg) {
            LogUtil.w(TAG, "onError:" + code + " " + msg);
            mStatusCode = 4;
            if (mVideoEventListener != null) {
                mVideoEventListener.onAdLoadFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "code:" + code + "   message:" + msg);
            }

        }

        @Override
        public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
            // Only the first ad in the list is kept; a null or empty list is reported as a load
            // failure with status 4.
            if (null != list && list.size() > 0) {
                KuaiShouVideoV2.this.curVideo = list.get(0);
                LogUtil.d(TAG, "onRewardVideoCached");
                reportEvent("04");
                mStatusCode = 2;
                if (mVideoEventListener != null) {
                    mVideoEventListener.onAdLoaded(mOurBlockId);
                }
            } else {
                LogUtil.d(TAG, "request success, but have not any ad can be use");
                mStatusCode = 4;
                if (mVideoEventListener != null) {
                    mVideoEventListener.onAdLoadFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "request success, but have not any ad can be use");

                }
            }
        }
    }
}
