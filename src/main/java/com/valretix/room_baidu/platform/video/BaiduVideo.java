/*
 * Adapts the Baidu rewarded-video SDK to the shared video platform calls. preload checks the
 * activity, app key and block id, marks the ad as loading, sends a report and runs loadAd on the
 * main thread. loadAd starts the SDK, creates the RewardVideoAd on the first call and asks it to
 * load. show also moves to the main thread and calls showAd, which plays the loaded ad. The inner
 * listener sets mStatusCode and calls the VideoEventListener from SDK callbacks, and onResume and
 * onPause pass through to the ad.
 */
package com.valretix.room_baidu.platform.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mobads.rewardvideo.RewardVideoAd;
import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.listener.LenovoVideoListener;
import com.valretix.listener.VideoEventListener;
import com.valretix.platform.core.IUIDisplay;
import com.valretix.platform.core.LogMsgConstants;
import com.valretix.platform.video.BaseVideoPlatform;
import com.valretix.room_baidu.platform.thirdparty.BaiDuSDKController;

public class BaiduVideo extends BaseVideoPlatform implements IUIDisplay {

    private static final String TAG = "ValretixAds_" + BaiduVideo.class.getSimpleName();

    private String mOurBlockId;
    private RewardVideoAd mRewardVideoAd;

    private Handler mMainHandler;

    private VideoEventListener mEventListener;
    private RewardVideoListener mRewardVideoListener;

    /**
     * Value that getStatusCode returns. It starts at 0, becomes 1 while loading, 2 once the video
     * has downloaded, 3 after close, and 4 after any failure.
     */
    private int mStatusCode = 0;

    public BaiduVideo() {
        // The handler is bound to the main looper, so posted load and show work runs on the UI
        // thread.
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    @Override
    public void preload(final Activity activity, final String appkey, String blockId, String appSecret, VideoEventListener listener) {
        LogUtil.i(TAG, "preload Baidu [appKey=" + appkey + ",blockId=" + blockId + "]");
        mEventListener = listener;
        mOurBlockId = ourBlockId;
        // Each check sets status 4 and reports a load failure. A null activity or an empty block
        // id counts as an invalid argument, and an empty app key as a config error.
        if (activity == null) {
            mStatusCode = 4;
            String error = LogMsgConstants.getParameterEmptyLogger("activity");
            callbackLoadFailed(mEventListener, mOurBlockId, ValretixAdsError.INVALID_ARGUMENT, error);
            return;
        }
        if (TextUtils.isEmpty(appkey)) {
            mStatusCode = 4;
            String error = LogMsgConstants.getParameterEmptyLogger("appKey");
            callbackLoadFailed(mEventListener, mOurBlockId, ValretixAdsError.CONFIG_ERROR, error);
            return;
        }
        if (TextUtils.isEmpty(blockId)) {
            mStatusCode = 4;
            String error = LogMsgConstants.getParameterEmptyLogger("blockId");
            callbackLoadFailed(mEventListener, mOurBlockId, ValretixAdsError.INVALID_ARGUMENT, error);
            return;
        }
        mStatusCode = 1;
        reportEvent("03");
        // The call runs inline when already on the main thread and is posted otherwise, so the SDK
        // is only touched on the main thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            loadAd(activity, appkey);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadAd(activity, appkey);
                }
            });
        }
    }

    private void loadAd(Activity activity, String appKey) {
        BaiDuSDKController.getInstance().init(activity,appKey);
        try {
            // The ad and its listener are created on the first load only; later preloads reuse
            // them and just call load again.
            if (mRewardVideoAd == null) {
                // 创建激励视频广告回调
                mRewardVideoListener = new RewardVideoListener();
                // 创建激励视频广告实例，提供相应的context,和adPlacementId
                mRewardVideoAd = new RewardVideoAd(activity, thirdPartyBlockId, mRewardVideoListener, true);
            }
            // 加载激励视频广告
            mRewardVideoAd.load();
        } catch (Throwable e) {
            // Catching Throwable turns any error from creating or loading the ad into an
            // internal-error load failure instead of letting it propagate.
            e.printStackTrace();
            mStatusCode = 4;
            callbackLoadFailed(mEventListener, mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "Unknown error: " + e);
        }
    }

    @Override
    public void show(final Activity activity, String thirdBlockId, final String ourBlockId) {
        LogUtil.i(TAG, "show : " + ourBlockId);
        mOurBlockId = ourBlockId;
        // A missing activity fails playback and calls onUnlockPlatform with 2, the same values
        // used when showAd throws.
        if (activity == null) {
            LogUtil.w(TAG,"activity is null");
            mStatusCode = 4;
            callbackPlayFailed(mEventListener, mOurBlockId, ValretixAdsError.SHOW_ERROR, "activity is null");
            if (mEventListener != null) {
                mEventListener.onUnlockPlatform(2);
            }
            return;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            showAd();
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showAd();
                }
            });
        }
    }

    private void showAd() {
        try {
            // A listener of the extended subtype gets a start notice before the SDK show call.
            if (mEventListener instanceof LenovoVideoListener){
                ((LenovoVideoListener)mEventListener).onLenovoVideoStart(mOurBlockId);
            }
            // If no earlier load created the ad, this call throws, and the catch below turns that
            // into a play failure.
            mRewardVideoAd.show();
            reportEvent("14");
        } catch (Exception e) {
            LogUtil.w(TAG, "Show error: " + e);
            mStatusCode = 4;
            callbackPlayFailed(mEventListener, mOurBlockId, ValretixAdsError.SHOW_ERROR, e.toString());
            if (mEventListener != null) {
                mEventListener.onUnlockPlatform(2);
            }
        }
    }

    private void reportEvent(String eventType) {
        String platformId;
        // Example: a price level of 3 gives "Baidu3", and a level of 0 or below gives plain
        // "Baidu".
        if (platformPriceLevel > 0){
            platformId = "Baidu" + platformPriceLevel;
        } else {
            platformId = "Baidu";
        }

        ReportHelper.Builder builder = new ReportHelper.Builder().setEventType(eventType)
                .setDspId(platformId).setDspVersion("5.85").setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportVideo(builder);
    }

    private class RewardVideoListener implements RewardVideoAd.RewardVideoAdListener {

        /**
         * Set again on every close from the play scale, and used only for that close's finish
         * callback.
         */
        private boolean canReward = false;

        @Override
        public void onVideoDownloadSuccess() {
            LogUtil.i(TAG, "onVideoDownloadSuccess");
            // The ad counts as loaded when the video download finishes, not when load() returns.
            mStatusCode = 2;
            reportEvent("04");
            if (mEventListener != null) {
                mEventListener.onAdLoaded(mOurBlockId);
            }
        }

        @Override
        public void onVideoDownloadFailed() {
            LogUtil.w(TAG, "onVideoDownloadFailed");
            mStatusCode = 4;
            callbackLoadFailed(mEventListener, mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "onVideoDownloadFailed");
        }

        @Override
        public void playCompletion() {
        }

        @Override
        public void onAdShow() {
            LogUtil.i(TAG, "onAdShow()");
            reportEvent("05");
            if (mEventListener != null) {
                mEventListener.onVideoStarted(mOurBlockId, getPlatformName());
            }
        }

        @Override
        public void onAdClick() {
            LogUtil.i(TAG, "onAdClick");
            reportEvent("06");
            if (mEventListener != null) {
                mEventListener.onVideoClicked(mOurBlockId);
            }
        }

        @Override
        public void onAdClose(float playScale) {
            LogUtil.i(TAG, "onAdClose");
            mStatusCode = 3;
            // A reward needs a play scale of exactly 1.0. For example, 0.98 gives no reward and
            // skips the extra reward event, while 07 is still sent.
            canReward = playScale == 1.0f;
            if(canReward){
                reportEvent("08");
            }
            reportEvent("07");
            if (mEventListener != null) {
                mEventListener.onVideoFinished(mOurBlockId, canReward);
                // A close always unlocks with 1, whereas the show failures unlock with 2.
                mEventListener.onUnlockPlatform(1);
            }
        }

        @Override
        public void onAdFailed(String reason) {
            LogUtil.w(TAG, "onAdFailed : " + reason);
            mStatusCode = 4;
            // SDK failures go out as load failures that carry the SDK's reason.
            callbackLoadFailed(mEventListener, mOurBlockId, ValretixAdsError.INTERNAL_ERROR, reason);
        }
    }

    @Override
    public void onResume() {
        if (mRewardVideoAd != null) {
            mRewardVideoAd.resume();
        }
    }

    @Override
    public void onPause() {
        if (mRewardVideoAd != null) {
            mRewardVideoAd.pause();
        }
    }

    @Override
    public boolean isSDKIncluded() {
        return BaiDuSDKController.isSDKIncluded(ClientProperties.sApplicationContext);
    }

    @Override
    public String getPlatformName() {
        return "Baidu";
    }

    @Override
    public String[] requiredPermission() {
        // The adapter asks for no extra permissions.
        return new String[0];
    }
}
