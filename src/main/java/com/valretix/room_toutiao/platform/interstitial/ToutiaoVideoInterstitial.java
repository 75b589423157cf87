/*
 * Wraps the Toutiao full-screen video ad as an interstitial platform. preload checks its
 * arguments, creates the SDK manager and ad loader on the UI thread, and requests one video that
 * matches the current screen orientation. show attaches an interaction listener and plays the
 * cached video. Progress is kept in mStatus: 1 while loading, 2 once the video is cached, 3 once
 * shown and 4 on failure. Each step is reported through reportEvent and forwarded to the
 * InterstitialAdEventListener, and show only plays after preload has reached status 2 with an ad
 * object held.
 */
package com.valretix.room_toutiao.platform.interstitial;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.common.utils.PackageUtil;
import com.valretix.common.utils.ScreenUtil;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.room_toutiao.platform.thirdparty.ToutiaoManagerHolder;

/**
 * 头条视频插屏
 */
public class ToutiaoVideoInterstitial extends BaseInsertPlatform {

    /**
     * ads sdk version and company name
     */
    public static final String NAME = "Toutiao-CY";
    /**
     * VERSION is sent as the DSP version on every report, with NAME as the DSP id.
     */
    public static final String VERSION = "3.0.0.4";
    /**
     * tag for log
     */
    private static final String TAG = "ValretixAds_" + ToutiaoVideoInterstitial.class.getSimpleName();
    /**
     * our mlistener,receive ads callback
     */
    private InterstitialAdEventListener mListener;
    /**
     * ad status
     */
    private int mStatus;
    /**
     * mOurBlockId
     */
    private String mOurBlockId = "";

    /**
     * ToutiaoManager
     */
    private TTAdManager mTTAdManager;

    /**
     * ToutiaoAdNative
     */
    private TTAdNative mTTAdNative;

    /**
     * Set only by onFullScreenVideoAdLoad; show and getStatusCode treat null here as not ready,
     * even when the status says cached.
     */
    private TTFullScreenVideoAd mTTFullScreenVideoAd;

    /**
     * The listener and our block id are stored before validation and passed to the check helpers.
     * If the check on our block id, app key, third-party block id or activity fails, preload ends
     * before any report or request.
     */
    @Override
    public void preload(final Activity activity, final String appKey, final String blockId, String appValue, String ourBlockId, InterstitialAdEventListener listener) {

        LogUtil.i(TAG, "preload " + NAME + " : [appKey=" + appKey + ",blockId=" + blockId + ",ourBlockId=" + ourBlockId + "]");
        this.mListener = listener;
        this.mOurBlockId = ourBlockId;

        // 回调参数合法性检测
        if (checkStringEmpty(mListener, ourBlockId, 2, ourBlockId) || checkStringEmpty(mListener, this.mOurBlockId, 1, appKey) || checkStringEmpty(mListener, this.mOurBlockId, 3, blockId) || isActivityNull(mListener, this.mOurBlockId, activity)) {
            return;
        }

        //上报[请求activity]
        reportEvent("03");
        // Status 1 is set before the UI-thread task runs, so getStatusCode already reports loading
        // while that task is still queued.
        mStatus = 1;

        // The manager and mTTAdNative are created inside this Runnable, and loadAd is called at
        // its end, so the load always runs on the UI thread after both exist.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                //初始化Sdk
                String appName = PackageUtil.getAppName(activity.getApplicationContext());
                // A null manager means the platform can't be used: status becomes 4, a
                // THIRD_PARTY_ERROR is sent, and no load is attempted.
                mTTAdManager = ToutiaoManagerHolder.getInstance(appKey, appName, activity.getApplicationContext());
                if (mTTAdManager != null) {
                    mTTAdNative = mTTAdManager.createAdNative(activity);
                } else {
                    LogUtil.e(TAG, "Toutiao: Ad platform is not available.");
                    mStatus = 4;
                    if (mListener != null) {
                        mListener.onAdFailed(ToutiaoVideoInterstitial.this.mOurBlockId, ValretixAdsError.THIRD_PARTY_ERROR, "Ad platform is not available.");
                    }
                    return;
                }

                //调用load
                loadAd(activity, blockId);
            }
        });

    }

    /**
     * Builds the AdSlot and requests one full-screen video through mTTAdNative, which was set in
     * preload's Runnable. For example, a landscape screen sends orientation 2 and a portrait
     * screen sends 1.
     */
    private void loadAd(Activity activity, String blockId) {

        //横竖屏策略: 1 竖屏, 2 横屏
        int orientation = 1;
        if (ScreenUtil.isLandscape(activity.getApplicationContext())) {
            orientation = 2;
        }

        //头条广告(全屏视频)创建
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(blockId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(orientation)
                .build();
        // Only onFullScreenVideoCached moves the status to 2 and fires onCacheReady;
        // onFullScreenVideoAdLoad only keeps the ad object.
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {

                LogUtil.w(TAG, "onError : code=" + code + ", msg=" + message);
                // Code 40018 adds an extra log about package names that do not match. Every error
                // still ends in status 4 and an INTERNAL_ERROR "Load Failed" callback.
                if (code == 40018) {

                    Log.e("tag_valretix", "Toutiao: The package names do not match." + message);

                }
                mStatus = 4;
                if (mListener != null) {
                    mListener.onAdFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "Load Failed");
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {

                LogUtil.i(TAG, "onFullScreenVideoAdLoad");
                // Holding the ad does not make it showable yet; show also waits for status 2 from
                // the cached callback.
                mTTFullScreenVideoAd = ad;
            }

            @Override
            public void onFullScreenVideoCached() {

                LogUtil.d(TAG, "onFullScreenVideoCached");
                mStatus = 2;

                //上报[cache成功]
                reportEvent("04");

                //回调
                if (mListener != null) {
                    mListener.onCacheReady(mOurBlockId);
                }
            }
        });
    }

    /**
     * Returns the one shared status for any blockId. A status of 2 with no ad object is turned
     * back into 1, so callers never see a missing ad as ready.
     */
    @Override
    public int getStatusCode(String blockId) {

        //status fix
        if (mStatus == 2 && mTTFullScreenVideoAd == null) {
            mStatus = 1;
        }
        return mStatus;
    }

    @Override
    public boolean isSDKIncluded() {
        return ToutiaoManagerHolder.isSDKIncluded();
    }

    @Override
    public void show(final Activity activity, final String blockId, String ourBlockId) {

        // An empty ourBlockId ends show before the stored block id is replaced.
        if (checkStringEmpty(mListener, mOurBlockId, 2, ourBlockId)) {
            return;
        }

        this.mOurBlockId = ourBlockId;

        // Both the ad object and status 2 are needed. After onAdShow the status is 3, so a second
        // show fails with SHOW_ERROR until a new preload caches again.
        if (mTTFullScreenVideoAd == null || mStatus != 2) {
            LogUtil.w(TAG, "Toutiao is not ready but call show()");
            if (mListener != null) {
                mListener.onAdFailed(mOurBlockId, ValretixAdsError.SHOW_ERROR, "Toutiao is not ready but call show()");
            }
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The listener captures the block ids at show time, and the "14" report is sent
                // only after showFullScreenVideoAd has been called.
                mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new InteractionListener(mOurBlockId, blockId));
                mTTFullScreenVideoAd.showFullScreenVideoAd(activity);
                //上报[开始展示]
                reportEvent("14");
            }
        });
    }

    /**
     * The DSP id is NAME, with platformPriceLevel appended when it is above zero; level 3 gives
     * "Toutiao-CY3". Each report carries the current mOurBlockId.
     */
    private void reportEvent(String eventType) {

        String dspId = NAME;
        if (platformPriceLevel > 0) {
            dspId = NAME + platformPriceLevel;
        }
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId(dspId)
                .setDspVersion(VERSION)
                .setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportInterstitial(builder);
    }

    /**
     * Turns the SDK's playback callbacks into reports and listener calls. Its own block id fields
     * appear only in log lines; the listener calls pass the outer mOurBlockId.
     */
    private class InteractionListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

        private String ourBlockId;
        private String blockId;

        public InteractionListener(String ourBlockId, String blockId) {

            this.ourBlockId = ourBlockId;
            this.blockId = blockId;
        }

        @Override
        public void onAdShow() {

            LogUtil.i(TAG, "onAdShow() thirdBlock=" + blockId + ", ourBlock=" + ourBlockId);
            // Status 3 marks the ad as used, which stops show from playing it again.
            mStatus = 3;
            //上报[展示]
            reportEvent("05");
            if (mListener != null) {
                mListener.onAdShow(mOurBlockId, NAME);
            }
        }

        @Override
        public void onAdVideoBarClick() {

            LogUtil.i(TAG, "onAdVideoBarClick() thirdBlock=" + blockId + ", ourBlock=" + ourBlockId);
            //上报[点击]
            reportEvent("06");

            if (mListener != null) {
                mListener.onAdClick(mOurBlockId);
            }
        }

        @Override
        public void onAdClose() {

            LogUtil.i(TAG, "onAdClose() thirdBlock=" + blockId + ", ourBlock=" + ourBlockId);
            //上报[关闭]
            reportEvent("07");

            if (mListener != null) {
                mListener.onAdClose(mOurBlockId);
            }
        }

        @Override
        public void onVideoComplete() {

        }

        /**
         * A skip is only reported; the InterstitialAdEventListener is not told.
         */
        @Override
        public void onSkippedVideo() {

            LogUtil.i(TAG, "onSkippedVideo thirdBlock=" + blockId + ", ourBlock=" + ourBlockId);
            //上报[跳过]
            reportEvent("16");
        }
    }
}
