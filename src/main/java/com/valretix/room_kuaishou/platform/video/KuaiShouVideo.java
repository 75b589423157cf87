/*
 * Adapts the Kuaishou SDK's rewarded video to the video platform base class, used as preload
 * followed by show. preload checks the block id, app key and activity, then on the UI thread
 * initializes the SDK via KuaiShouClient and requests a reward video. ProxyLoadListener keeps the
 * first returned ad in curVideo and reports the outcome to the VideoEventListener. show, also on
 * the UI thread, attaches ProxyShowListener to curVideo and plays it, or reports a play failure
 * when no enabled ad is held. mStatusCode, mOurBlockId and isReward are shared by both proxies and
 * read by reportEvent and getStatusCode.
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

public class KuaiShouVideo extends BaseVideoPlatform {
    private static final String TAG = "ValretixAds_KuaiShouVideo";

    IAdRequestManager adRequestManager;
    KsRewardVideoAd curVideo;
    private VideoEventListener mVideoEventListener;
    /**
     * Block id sent with reports and listener callbacks. preload sets it from the inherited
     * ourBlockId, and show overwrites it with its argument.
     */
    private String mOurBlockId = "";
    /**
     * onRewardVerify sets this flag; onPageDismiss reads it and then clears it, so each showing
     * starts unrewarded.
     */
    private boolean isReward = false;
    /**
     * Starts at 0. preload sets 1, a successful load sets 2, playback start sets 3, and every
     * failure path sets 4.
     */
    private int mStatusCode = 0;

    /**
     * 对应platform的广告状态机码
     */
    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    /**
     * 广告预加载
     */
    @Override
    public void preload(final Activity activity, final String appkey, final String blockId, String extra, VideoEventListener listener) {
        LogUtil.i(TAG, "Kuaishou preload : [appKey=" + appkey + ",blockId=" + blockId + ",level=" + platformPriceLevel + "]");
        this.mVideoEventListener = listener;
        // Copies the inherited ourBlockId field, not a parameter, so the failure callbacks below
        // already carry it.
        mOurBlockId = ourBlockId;
        // The checks run in the order block id, app key, activity, and the first empty one stops
        // preload with status 4. A missing id gives CONFIG_ERROR, while a null activity gives
        // INVALID_ARGUMENT.
        if (TextUtils.isEmpty(blockId)) {
            mStatusCode = 4;
            String failedMsg = LogMsgConstants.getParameterEmptyLogger("blockId");
            LogUtil.w(TAG, failedMsg);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.CONFIG_ERROR, failedMsg);
            return;
        }
        if (TextUtils.isEmpty(appkey)) {
            mStatusCode = 4;
            String failedMsg = LogMsgConstants.getParameterEmptyLogger("appKey");
            LogUtil.w(TAG, failedMsg);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.CONFIG_ERROR, failedMsg);
            return;
        }
        if (activity == null) {
            mStatusCode = 4;
            String failedMsg = LogMsgConstants.getParameterEmptyLogger("activity");
            LogUtil.w(TAG, failedMsg);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.INVALID_ARGUMENT, failedMsg);
            return;
        }

        // Status 1 and report "03" happen on the calling thread, before the SDK request is posted.
        mStatusCode = 1;
        reportEvent("03");

        // SDK setup and the request run later on the UI thread, so preload returns before the
        // request is made. Results arrive only through the listener callbacks.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KuaiShouClient.initSDK(activity, appkey);
                adRequestManager = KsAdSDK.getAdManager();
                if (null != adRequestManager) {
                    try {
                        //设置视频场景后，使用此方式请求广告
                        AdScene adScene = new AdScene(Long.parseLong(blockId));
                        // The block id must parse as a long. A parse error, or any throwable from
                        // the SDK call, is caught below and reported as THIRD_PARTY_ERROR.
                        adRequestManager.loadRewardVideoAd(adScene, new ProxyLoadListener());
                    } catch (Throwable e) {
                        LogUtil.e(TAG, "Unknown error for load ad: " + e.getMessage());
                        mStatusCode = 4;
                        if (null != mVideoEventListener) {
                            mVideoEventListener.onAdLoadFailed(mOurBlockId, ValretixAdsError.THIRD_PARTY_ERROR,
                                    "Unknown error for load ad: " + e.getMessage());
                        }
                    }
                } else {
                    // The SDK gave no request manager after initialization, so the load fails with
                    // THIRD_PARTY_ERROR.
                    LogUtil.w(TAG, "KuaiShow: Ad platform is not available.");
                    mStatusCode = 4;
                    if (null != mVideoEventListener) {
                        mVideoEventListener.onAdLoadFailed(mOurBlockId, ValretixAdsError.THIRD_PARTY_ERROR,
                                "Ad platform is not available.");
                    }
                }
            }
        });
}

    /**
     * 广告展示
     */
    @Override
    public void show(final Activity activity, String thirdBlockId, String ourBlockId) {
        LogUtil.i(TAG, "KuaiShouVideo show-->" + ourBlockId);
        this.mOurBlockId = ourBlockId;
        // runOnUiThread is called on the activity, so show needs a non-null activity.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Plays only when an ad was loaded and the SDK still reports it enabled. Otherwise
                // the status becomes 4 and the listener gets onPlayFailed and then
                // onUnlockPlatform(2).
                if (null != curVideo && curVideo.isAdEnable()) {
                    reportEvent("14");
                    // The listener is attached before showRewardVideoAd, so playback events from
                    // this showing reach ProxyShowListener.
                    curVideo.setRewardAdInteractionListener(new ProxyShowListener());

                    //广告展示主体信息，传入的activity不应为null
                    VideoPlayConfig videoPlayConfig = new VideoPlayConfig.Builder()
                            .setVideoSoundEnable(true)
                            .showLandscape(false)
                            .build();
                    curVideo.showRewardVideoAd(activity, videoPlayConfig);
                } else {
                    LogUtil.e(TAG, "Return ready status, but TTRewardVideoAd is null.");
                    mStatusCode = 4;
                    if (null != mVideoEventListener) {
                        mVideoEventListener.onPlayFailed(ourBlockId);
                        mVideoEventListener.onUnlockPlatform(2);
                    }
                }
            }
        });

    }

    @Override
    public boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    private class ProxyLoadListener implements IAdRequestManager.RewardVideoAdListener {

        /**
         * 请求广告失败
         * @param code 错误码
         * @param msg 错误信息
         */
        @Override
        public void onError(int code, String msg) {
            // The SDK code and message are combined under INTERNAL_ERROR. For example, code 5 with
            // "timeout" gives "code:5   message:timeout".
            LogUtil.w(TAG, "onError:" + code + " " + msg);
            mStatusCode = 4;
            if (null != mVideoEventListener) {
                mVideoEventListener.onAdLoadFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR,
                        "code:" + code + "   message:" + msg);
            }
        }

        /**
         * 请求广告成功回调
         * @param ksRewardVideoAdList Kuaishou广告实体
         */
        @Override
        public void onRewardVideoAdLoad(List<KsRewardVideoAd> ksRewardVideoAdList) {
            if (ksRewardVideoAdList != null && ksRewardVideoAdList.size() > 0) {
                // Only the first ad is kept, and it replaces any earlier curVideo. Any further ads
                // in the list are ignored.
                curVideo = ksRewardVideoAdList.get(0);
                LogUtil.d(TAG, "onRewardVideoCached");
                reportEvent("04");
                mStatusCode = 2;
                if (null != mVideoEventListener) {
                    mVideoEventListener.onAdLoaded(mOurBlockId);
                }
            } else {
                LogUtil.d(TAG, "request success, but have not any ad can be use");
                mStatusCode = 4;
                if (null != mVideoEventListener) {
                    mVideoEventListener.onAdLoadFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR,
                            "request success, but have not any ad can be use");
                }
            }
        }
    }

    private class ProxyShowListener implements KsRewardVideoAd.RewardAdInteractionListener {

        /**
         * 广告视频开始播放
         */
        @Override
        public void onVideoPlayStart() {
            LogUtil.i(TAG, "onAdShow");
            // Playback start sets status 3 and calls onUnlockPlatform(1), whereas the play-failure
            // paths call onUnlockPlatform(2).
            mStatusCode = 3;
            reportEvent("05");
            if (null != mVideoEventListener) {
                mVideoEventListener.onVideoStarted(mOurBlockId, "Kuaishou");
                mVideoEventListener.onUnlockPlatform(1);
            }
        }

        /**
         * 广告视频播放结束
         */
        @Override
        public void onVideoPlayEnd() {
            LogUtil.d(TAG, "onVideoPlayEnd: ");
        }

        /**
         * 广告视频播放失败
         * @param code 错误码
         * @param extra 错误类型
         */
        @Override
        public void onVideoPlayError(int code, int extra) {
            LogUtil.d(TAG, "onVideoPlayError: " + code + " " + extra);
            mStatusCode = 4;
            if (null != mVideoEventListener) {
                mVideoEventListener.onPlayFailed(mOurBlockId);
                mVideoEventListener.onUnlockPlatform(2);
            }
        }

        /**
         * 广告跳关或关闭 (包含激励暂停或关闭等事件)
         */
        @Override
        public void onPageDismiss() {
            LogUtil.i(TAG, "onAdClose");
            // When the reward was verified before dismissal, "08" is reported before "07". The
            // flag is passed to onVideoFinished and then cleared.
            if (isReward) {
                reportEvent("08");
            }
            reportEvent("07");
            if (null != mVideoEventListener) {
                mVideoEventListener.onVideoFinished(mOurBlockId, isReward);
            }
            isReward = false;
        }

        /**
         * 广告视频满足激励条件
         */
        @Override
        public void onRewardVerify() {
            // Only records the reward; its report and the callback wait for onPageDismiss.
            isReward = true;
            LogUtil.d(TAG, "onRewardVerify: ");
        }

        /**
         * 广告点击
         */
        @Override
        public void onAdClicked() {
            LogUtil.d(TAG, "onAdClicked: ");
            reportEvent("06");
            if (null != mVideoEventListener) {
                mVideoEventListener.onVideoClicked(mOurBlockId);
            }
        }
    }

    private void reportEvent(String type) {
        // The price level is appended when positive. For example, level 3 gives "Kuaishou3", while
        // 0 leaves "Kuaishou".
        String dspId = "Kuaishou";
        if (platformPriceLevel > 0) {
            dspId += platformPriceLevel;
        }
        ReportHelper.Builder builder = new ReportHelper.Builder().setEventType(type)
                .setDspId(dspId).setDspVersion("2.6.8");
        // The block id is left out of the report while mOurBlockId is empty, as it is before the
        // first preload or show.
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
        // Returns an empty array, so this platform asks for no extra permissions.
        return new String[]{};
    }

}
