/*
 * Adapts the Mintegral rewarded-video handler to the platform's video interface. preload checks
 * its inputs, then on the UI thread initializes the SDK once per process, builds the handler and
 * its listener on first use, and starts a load; show plays the ad only when it is loaded and
 * ready. mStatusCode follows the lifecycle (0 initial, 1 loading, 2 loaded, 3 shown, 4 failed) and
 * is read by show and getStatusCode. The SDK callbacks update that code, forward to the stored
 * VideoEventListener with mOurBlockId, and send tracking events through reportEvent.
 */
package com.valretix.room_mobvista.platform.video;

import android.app.Activity;
import android.text.TextUtils;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;
import com.valretix.ValretixAdsConfig;
import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.VideoEventListener;
import com.valretix.platform.core.LogMsgConstants;
import com.valretix.platform.video.BaseVideoPlatform;
import com.valretix.room_mobvista.platform.thirdparty.MTGAdManagerHolder;

import java.util.Map;

public class MintegralVideo extends BaseVideoPlatform {

    public static final String NAME = "Mobvista";
    private static final String TAG = "ValretixAds_" + MintegralVideo.class.getSimpleName();
    /**
     * Stays 0 until the first preload; show plays only when this is 2.
     */
    private int mStatusCode = 0;
    private VideoEventListener mVideoEventListener ;
    /**
     * Block id sent with every listener callback and report; show overwrites it with its own
     * ourBlockId argument.
     */
    private String mOurBlockId = "";
    private MTGRewardVideoHandler mRewardVideoHandler;

    @Override
    public void preload(final Activity activity, final String appKey, final String blockId, final String appId, VideoEventListener listener) {
        LogUtil.i(TAG, "preload Mintegral : [appKey=" + appKey + ",blockId=" + blockId + ",appSecret=" + appId + "]");
        mVideoEventListener = listener;
        mOurBlockId = ourBlockId;

        // Each empty-parameter check sets status 4, reports CONFIG_ERROR and returns before any
        // load starts; the checks run in the order blockId, appKey, appId, so only the first
        // missing value is reported.
        if (TextUtils.isEmpty(blockId)) {
            mStatusCode = 4;
            String msg = LogMsgConstants.getParameterEmptyLogger("blockId");
            LogUtil.w(TAG, msg);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.CONFIG_ERROR, msg);
            return;
        }

        if (TextUtils.isEmpty(appKey)) {
            mStatusCode = 4;
            String msg = LogMsgConstants.getParameterEmptyLogger("appKey");
            LogUtil.w(TAG, msg);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.CONFIG_ERROR, msg);
            return;
        }

        if (TextUtils.isEmpty(appId)) {
            mStatusCode = 4;
            String msg = LogMsgConstants.getParameterEmptyLogger("appSecret");
            LogUtil.w(TAG, msg);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.CONFIG_ERROR, msg);
            return;
        }

        // A null activity fails with INVALID_ARGUMENT and, unlike the checks above, leaves
        // mStatusCode unchanged.
        if (activity == null) {
            String msg = LogMsgConstants.getParameterEmptyLogger("activity");
            LogUtil.w(TAG, msg);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.INVALID_ARGUMENT, msg);
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Flag shared process-wide through ValretixAdsConfig, so only the first preload
                // that gets here initializes the SDK; it is set before init is called.
                if (!ValretixAdsConfig.mintegralStatus){
                    ValretixAdsConfig.mintegralStatus = true;
                    MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
                    Map<String, String> configMap = sdk.getMTGConfigurationMap(appId, appKey);
                    // The SDK is initialized with the application rather than the activity.
                    sdk.init(configMap, activity.getApplication());
                }
                reportEvent("03");
                mStatusCode = 1;
                // The handler is bound to the activity and blockId of the first preload; later
                // preloads reuse it and only call load again.
                if (mRewardVideoHandler == null) {
                    initAd(activity, blockId);
                }
                mRewardVideoHandler.load();
            }
        });
    }
    private void initAd(Activity activity, String blockId) {
        mRewardVideoHandler = new MTGRewardVideoHandler(activity, blockId);
        mRewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {
            // Not forwarded; readiness is signalled only through onVideoLoadSuccess.
            public void onLoadSuccess(String unitId) {
                //do nothing
            }

            /**
             * load video success
             */
            public void onVideoLoadSuccess(String unitId) {
                LogUtil.d(TAG, "onVideoLoadSuccess");
                // Status 2 is the only state in which show will play the ad.
                mStatusCode = 2;
                reportEvent("04");
                if (mVideoEventListener != null) {
                    mVideoEventListener.onAdLoaded(mOurBlockId);
                }
            }

            /**
             * load video fail
             */
            @Override
            public void onVideoLoadFail(String error_msg) {
                LogUtil.d(TAG, "onVideoLoadFail:" + error_msg);
                mStatusCode = 4;
                if (mVideoEventListener != null) {
                    mVideoEventListener.onAdLoadFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, error_msg);
                }
            }

            /**
             * show video success
             */
            @Override
            public void onAdShow() {
                LogUtil.d(TAG, "onAdShow");
                mStatusCode = 3;
                reportEvent("05");
                if (mVideoEventListener != null) {
                    mVideoEventListener.onVideoStarted(mOurBlockId, NAME);
                    // A shown ad passes 1 to onUnlockPlatform; show failures, both here and in
                    // show, pass 2.
                    mVideoEventListener.onUnlockPlatform(1);
                }
            }

            @Override
            public void onShowFail(String error_msg) {
                LogUtil.d(TAG, "onShowFail: " + error_msg);
                mStatusCode = 4;
                if (mVideoEventListener != null) {
                    mVideoEventListener.onPlayFailed(mOurBlockId);
                    mVideoEventListener.onUnlockPlatform(2);
                }
            }

            /**
             * click video
             */
            public void onVideoAdClicked(String unitId) {
                LogUtil.d(TAG, "onVideoAdClicked: " + unitId);
                reportEvent("06");
                if (mVideoEventListener != null) {
                    mVideoEventListener.onVideoClicked(mOurBlockId);
                }
            }

            /**
             * video play over
             */
            public void onVideoComplete(String unitId) {
                LogUtil.d(TAG, "onVideoComplete: " + unitId);
            }

            /**
             * close video
             * @param rewardInfo
             */
            @Override
            public void onAdClose(boolean rewardInfo,String userId,float RewardData) {
                LogUtil.d(TAG, "onAdClose: " + rewardInfo);
                reportEvent("07");
                // Event 07 is sent on every close, and 08 in addition only when the SDK reports a
                // reward.
                if (rewardInfo){
                    reportEvent( "08");
                }
                if (mVideoEventListener != null) {
                    mVideoEventListener.onVideoFinished(mOurBlockId, rewardInfo);
                }
            }

            /**
             * show endcard
             */
            public void onEndcardShow(String unitId) {
                LogUtil.d(TAG, "onEndcardShow: " + unitId);
            }
        });
    }

    @Override
    public void show(Activity activity, String thirdBlockId, final String ourBlockId) {
        LogUtil.i(TAG, "Mintegral showAd: " + ourBlockId);
        mOurBlockId = ourBlockId;
        // Requires both our own loaded status and the handler's isReady, so the SDK's view of
        // readiness can still refuse a load we counted as successful.
        if (mStatusCode == 2 && mRewardVideoHandler != null && mRewardVideoHandler.isReady()) {
            mRewardVideoHandler.show("1");
            reportEvent("14");
        } else {
            LogUtil.w(TAG, "No ready but call show()");
            // Calling show before loading, a second time, or after a failure sets status 4, so
            // another preload is needed before the ad can play.
            mStatusCode = 4;
            if (mVideoEventListener != null) {
                mVideoEventListener.onPlayFailed(mOurBlockId);
                mVideoEventListener.onUnlockPlatform(2);
            }
        }
    }

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    /**
     * Each report is built fresh with the platform name, a fixed SDK version string and the
     * mOurBlockId current at the time of the call.
     */
    private void reportEvent(String eventType) {
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId(NAME)
                .setDspVersion("10.2.1")
                .setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportVideo(builder);
    }

    @Override
    public boolean isSDKIncluded() {
        // Delegates to the cached classpath probe in MTGAdManagerHolder.
        return MTGAdManagerHolder.isSDKIncluded();
    }

    @Override
    public String[] requiredPermission() {
        // An empty array means this platform asks for no runtime permissions.
        return new String[0];
    }

    @Override
    public String getPlatformName() {
        return NAME;
    }
}
