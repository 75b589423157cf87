/*
 * Loads and shows a QYS interstitial ad for one of our block ids, relaying the SDK callbacks to an
 * InterstitialAdEventListener and sending each step to ReportHelper. preload checks the arguments
 * and then, on the UI thread, initialises the shared QYSController, builds the ad and starts
 * loading. show relies on the ad object created in that runnable, so it has to come after preload.
 * The listener, our block id and statusCode are instance fields shared by preload, the callbacks,
 * show and getStatusCode, so one instance tracks one block.
 */
package com.valretix.room_qys.platfom.interstitial;

import android.app.Activity;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.room_qys.platfom.thirdparty.QYSController;
import com.quys.libs.open.QYInterstitialAd;
import com.quys.libs.open.QYInterstitialListener;

public class QYSInterstitial extends BaseInsertPlatform {
    private static final String TAG = "ValretixAds_QYSInterstitial";
    private QYInterstitialAd ad;


    private InterstitialAdEventListener mListener;
    /**
     * Holds 0 before preload, 1 once loading starts, 2 on load success, 3 after showAd and 4 on a
     * load error; getStatusCode returns it.
     */
    private int statusCode = 0;
    private String mAppkey = "";
    private String mBlockId = "";
    private String mOurBlockId = "";


    @Override
    public boolean isSDKIncluded() {
        return true;
    }

    @Override
    public void preload(final Activity activity, final String appKey, final String blockId, String extra, String ourBlockId, InterstitialAdEventListener listener) {
        LogUtil.i(TAG, "preload toutiao : [appKey=" + appKey + ",blockId=" + blockId + ",ourBlockId=" + ourBlockId + "]");
        //先赋值
        mListener = listener;
        mOurBlockId = ourBlockId;

        // 2: ourBlockId, 1: appKey, 3: third-party blockId
        boolean nullParams;
        // The checks short-circuit, so only the first failing argument is reported, and each is
        // keyed by mOurBlockId, which is why it is assigned first.
        nullParams = checkStringEmpty(mListener, ourBlockId, 2, ourBlockId)
                || checkStringEmpty(mListener, mOurBlockId, 1, appKey)
                || checkStringEmpty(mListener, mOurBlockId, 3, blockId)
                || isActivityNull(mListener, mOurBlockId, activity);

        // On any invalid argument the listener also gets a THIRD_PARTY_ERROR, nothing is loaded
        // and statusCode is left unchanged.
        if (nullParams) {
            mListener.onAdFailed(mOurBlockId, ValretixAdsError.THIRD_PARTY_ERROR, "Invalid arguments.");
            return;
        }

        reportEvent("03");
        statusCode = 1;
        // preload returns right after posting this runnable, so load results reach the caller only
        // through the callbacks below.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                QYSController.getInstance().init(activity, appKey);
                // blockId carries two comma-separated SDK ids, for example "x,y" gives "x" and
                // "y"; any parts after the second are ignored.
                String[] splits = blockId.split(",");
                ad = new QYInterstitialAd(activity, splits[0], splits[1], new QYInterstitialListener() {
                    @Override
                    public void onAdSuccess() {
                        statusCode = 2;
                        // RESPONSE
                        reportEvent("04");
                        if (mListener != null) {
                            mListener.onCacheReady(mOurBlockId);
                        }
                    }

                    @Override
                    public void onAdError(int code, String message) {
                        LogUtil.d(TAG, "onError:" + code + "   " + message);
                        // Load errors become INTERNAL_ERROR with the SDK code and message folded
                        // into the text, and no report event is sent.
                        statusCode = 4;
                        if (mListener != null) {
                            mListener.onAdFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "code:" + code + "   message:" + message);
                        }
                    }

                    @Override
                    public void onAdReady() {
                        LogUtil.d(TAG, "onAdReady: ");
                        // The SDK's onAdReady is relayed as the listener's onAdShow, tagged "QYS".
                        reportEvent("05");

                        if (mListener != null) {
                            mListener.onAdShow(mOurBlockId, "QYS");
                        }
                    }

                    @Override
                    public void onAdClick() {
                        LogUtil.d(TAG, "onAdClicked");
                        reportEvent("06");

                        if (mListener != null) {
                            mListener.onAdClick(mOurBlockId);
                        }
                    }

                    @Override
                    public void onAdClose() {
                        LogUtil.d(TAG, "onAdDismiss");
                        reportEvent("07");

                        if (mListener != null) {
                            mListener.onAdClose(mOurBlockId);
                        }
                    }
                });

                ad.loadAd();

            }
        });
    }

    /**
     * The DSP id gets platformPriceLevel appended when it is positive, so level 3 gives "QYS3" and
     * 0 or below gives plain "QYS".
     */
    private void reportEvent(String event) {
        String dspId;
        if (platformPriceLevel > 0) {
            dspId = "QYS" + platformPriceLevel;
        } else {
            dspId = "QYS";
        }
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(event)
                .setDspId(dspId)
                .setDspVersion("3.1.5")
                .setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportInterstitial(builder);
    }

    @Override
    public void show(final Activity activity, String thirdBlockId, String ourBlockId) {
        LogUtil.i(TAG, "QYS show: " + ourBlockId);

        // statusCode becomes 3 only after showAd returns on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reportEvent("14");
                ad.showAd();
                statusCode = 3;
            }
        });

    }


    @Override
    public int getStatusCode(String blockId) {
        return statusCode;
    }
}
