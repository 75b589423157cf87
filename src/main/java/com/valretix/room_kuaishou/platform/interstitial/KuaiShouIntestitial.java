/*
 * Adapts the KsAdSDK full-screen video ad to the BaseInsertPlatform interstitial contract and
 * plays it in landscape. preload checks its arguments, initialises the SDK on the UI thread and
 * requests an ad. LoadProxyListener receives the result, caches the first ad and fires
 * onCacheReady. show must follow a successful load: it attaches a ShowProxyListener and plays the
 * cached ad, and later SDK callbacks are forwarded to the listener and reported through
 * reportEvent. statusCode, mListener and mOurBlockId are single fields shared by all these paths.
 */
package com.valretix.room_kuaishou.platform.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsFullScreenVideoAd;
import com.kwad.sdk.protocol.model.AdScene;
import com.kwad.sdk.video.VideoPlayConfig;
import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.common.utils.StringUtil;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.core.LogMsgConstants;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.room_kuaishou.thirdparty.KuaiShouClient;

import java.util.List;

public class KuaiShouIntestitial extends BaseInsertPlatform {

    public static final String NAME = "Kuaishou";
    public static final String VERSION = "2.6.8";
    private static final String TAG = "ValretixAds_KuaiShouIntestitial";
    /**
     * Per-instance state read by getStatusCode. It is 0 before preload, 1 once a request is
     * posted, 2 after an ad is cached, 3 when playback starts and 4 after any failure path.
     */
    private int statusCode = 0;
    private Context mContext;
    private String mAppkey = "";
    private String mBlockId = "";
    private String mOurBlockId = "";
    /**
     * Set by preload and read by every callback; each notification is skipped while it is null.
     */
    private InterstitialAdEventListener mListener;
    /**
     * 全屏视频广告加载的实例
     */
    private KsFullScreenVideoAd mFullScreenVideoAd;

    @Override
    public boolean isSupported() {
        // Accepts API level 16 (Jelly Bean) and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Plays the ad cached by a successful preload. An empty ourBlockId sends onAdFailed with
     * SHOW_ERROR, sets status 4 and posts nothing to the UI thread.
     */
    @Override
    public void show(Activity activity, String blockId, String ourBlockId) {
        LogUtil.i(TAG, "Kuaishou show: " + ourBlockId + " thirdparty id is " + blockId);
        if (StringUtil.isEmpty(ourBlockId)) {
            String msg = LogMsgConstants.getParameterEmptyLogger("OurBlockId");
            LogUtil.e(TAG, "Show error : " + msg);
            statusCode = 4;
            if (mListener != null) {
                mListener.onAdFailed(ourBlockId, ValretixAdsError.SHOW_ERROR, msg);
            }
            return;
        }
        mOurBlockId = ourBlockId;
        // Every show from this class requests landscape playback.
        final VideoPlayConfig playConfig = new VideoPlayConfig.Builder()
                .showLandscape(true)
                .build();

        // The check and the playback run on the UI thread, so failures found here reach the
        // listener after show has already returned.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isAdEnable is checked again at show time, so an ad cached earlier but no longer
                // playable fails with SHOW_ERROR instead of being played.
                if (mFullScreenVideoAd != null && mFullScreenVideoAd.isAdEnable()) {
                    reportEvent("14");
                    try {
                        // The interaction listener is attached before playback so the start,
                        // click, skip and dismiss callbacks reach ShowProxyListener.
                        mFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new ShowProxyListener(ourBlockId, blockId));
                        mFullScreenVideoAd.showFullScreenVideoAd(activity,playConfig);
                    } catch (Exception e) {
                        LogUtil.e(TAG, "Unknown error : " + e.getMessage());
                        statusCode = 4;
                        if (mListener != null) {
                            mListener.onAdFailed(ourBlockId, ValretixAdsError.SHOW_ERROR, "Unknown error : " + e.getMessage());
                        }
                    }
                } else {
                    LogUtil.e(TAG, "Unknown error : Kuaishou Ad is null or status code != STATUS_CODE_READY");
                    statusCode = 4;
                    if (mListener != null) {
                        mListener.onAdFailed(ourBlockId, ValretixAdsError.SHOW_ERROR, "Unknown error!");
                    }
                }
            }
        });
    }

    /**
     * The checks run left to right and || stops at the first one that returns true, after which
     * preload returns without touching statusCode. mListener and mOurBlockId are stored first
     * because those checks receive them.
     */
    @Override
    public void preload(final Activity activity, final String appKey, final String blockId, String reserve, String ourBlockId, InterstitialAdEventListener adListener) {
        LogUtil.i(TAG, "preload Kuaishou : [appKey=" + appKey + ",blockId=" + blockId + ",ourBlockId=" + ourBlockId + "]");
        mListener = adListener;
        mOurBlockId = ourBlockId;
        boolean handled = checkStringEmpty(mListener, mOurBlockId, 2, ourBlockId)
                || checkStringEmpty(mListener, mOurBlockId, 1, appKey)
                || checkStringEmpty(mListener, mOurBlockId, 3, blockId)
                || isActivityNull(mListener, mOurBlockId, activity);
        if (handled) {
            return;
        }
        mListener = adListener;
        mContext = activity.getApplicationContext();
        mBlockId = blockId;
        mAppkey = appKey;
        reportEvent("03");
        // Status becomes 1 before the asynchronous request is posted, so polling getStatusCode
        // right after preload sees a pending load.
        statusCode = 1;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // SDK initialisation runs in the same UI-thread task, just before the request that
                // depends on it.
                KuaiShouClient.initSDK(activity, appKey);
                try {
                    // blockId must parse as a decimal long. For example, "abc" makes parseLong
                    // throw NumberFormatException, which is caught below and reported as
                    // THIRD_PARTY_ERROR with status 4.
                    AdScene scene = new AdScene(Long.parseLong(blockId));
                    KsAdSDK.getAdManager().loadFullScreenVideoAd(scene, new LoadProxyListener());
                } catch (Exception e) {
                    LogUtil.e(TAG, "Unknown error for load ad: " + e.getMessage());
                    statusCode = 4;
                    if (mListener != null) {
                        mListener.onAdFailed(mOurBlockId, ValretixAdsError.THIRD_PARTY_ERROR, "Unknown error for load ad: " + e.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public boolean isSDKIncluded() {
        return true;
    }

    /**
     * Returns this instance's single status; the ourBlockId argument does not select anything.
     */
    @Override
    public int getStatusCode(String ourBlockId) {
        return statusCode;
    }

    /**
     * Receives the outcome of loadFullScreenVideoAd; each outcome ends in one listener call when a
     * listener is set.
     */
    private class LoadProxyListener implements IAdRequestManager.FullScreenVideoAdListener {
        @Override
        public void onError(int code, String msg) {
            LogUtil.d(TAG, "onError:" + code + "   " + msg);
            statusCode = 4;
            if (mListener != null) {
                mListener.onAdFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "code:" + code + "   message:" + msg);
            }
        }

        @Override
        public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList) {
            // Only the first ad in the list is kept. A null or empty list is treated as a failed
            // load with INTERNAL_ERROR and status 4.
            if (adList != null && adList.size() > 0) {
                statusCode = 2;
                reportEvent("04");
                mFullScreenVideoAd = adList.get(0);
                if (mListener != null) {
                    mListener.onCacheReady(mOurBlockId);
                }
            } else {
                LogUtil.d(TAG, "request success, but have not any ad can be use");
                statusCode = 4;
                if (mListener != null) {
                    mListener.onAdFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "request success, but have not any ad can be use");
                }
            }
        }
    }

    /**
     * Keeps the ids passed to show for log lines only; listener calls use mOurBlockId, which show
     * set to the same ourBlockId.
     */
    private class ShowProxyListener implements KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {

        private String ourBlockId;
        private String blockId;

        public ShowProxyListener(String ourBlockId, String blockId) {
            this.ourBlockId = ourBlockId;
            this.blockId = blockId;
        }

        @Override
        public void onPageDismiss() {
            //广告被关闭
            LogUtil.i(TAG, "onAdClose() thirdBlock=" + blockId + ", ourBlock=" + ourBlockId);
            reportEvent("07");
            if (mListener != null) {
                mListener.onAdClose(mOurBlockId);
            }
        }

        @Override
        public void onVideoPlayError(int code, int extra) {
            LogUtil.d(TAG, "onVideoPlayError: " + code + " " + extra);
            statusCode = 4;
            if (mListener != null) {
                mListener.onAdFailed(mOurBlockId, ValretixAdsError.SHOW_ERROR, code + " " + extra);
            }
        }

        /**
         * Playback completion only logs; it changes neither status nor listener state.
         */
        @Override
        public void onVideoPlayEnd() {
            LogUtil.d(TAG, "onVideoPlayEnd: ");
        }

        /**
         * Playback start marks the ad as shown: status 3, report "05" and onAdShow with NAME as
         * the platform name.
         */
        @Override
        public void onVideoPlayStart() {
            //广告展示
            statusCode = 3;
            LogUtil.i(TAG, "onAdShow() thirdBlock=" + blockId + ", ourBlock=" + ourBlockId);
            reportEvent("05");
            if (mListener != null) {
                mListener.onAdShow(mOurBlockId, NAME);
            }
        }

        /**
         * A skip is reported as "16" but neither notifies the listener nor changes status.
         */
        @Override
        public void onSkippedVideo() {
            LogUtil.i(TAG, "onSkippedVideo thirdBlock=" + blockId + ", ourBlock=" + ourBlockId);
            reportEvent("16");
        }

        @Override
        public void onAdClicked() {
            LogUtil.d(TAG, "onAdClicked");
            reportEvent("06");
            if (mListener != null) {
                mListener.onAdClick(mOurBlockId);
            }
        }
    }

    /**
     * Sends one interstitial report with the event string, VERSION and mOurBlockId. The DSP id is
     * NAME with the inherited platformPriceLevel appended when positive: level 2 gives
     * "Kuaishou2", while level 0 leaves "Kuaishou".
     */
    private void reportEvent(String eventType) {
        String reportDspId = NAME;
        if (platformPriceLevel > 0) {
            reportDspId += platformPriceLevel;//上报dspId时区分价格级别
        }
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId(reportDspId)
                .setDspVersion(VERSION)
                .setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportInterstitial(builder);
    }
}
