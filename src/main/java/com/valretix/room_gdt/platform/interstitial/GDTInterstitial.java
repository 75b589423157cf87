/*
 * Loads and shows an interstitial through the GDT SDK's InterstitialAD class, which receives the
 * app key directly instead of going through GDTManager. Each successful preload creates a new ad
 * object and GDTListener, registers the listener and starts loading. The listener updates
 * statusCode, sends reports and passes results to the caller's listener using the current
 * mOurBlockId. show reports an event and then calls the SDK's show on the main thread.
 */
package com.valretix.room_gdt.platform.interstitial;

import android.app.Activity;
import android.os.Looper;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.room_gdt.platform.thirdparty.GDTAdHolder;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.interstitial.InterstitialADListener;
import com.qq.e.comm.util.AdError;

public class GDTInterstitial extends BaseInsertPlatform {

    private static final String NAME = "GDT";
    private static final String VERSION = "4.211.1081";

    private static final String TAG = "ValretixAds_" + GDTInterstitial.class.getSimpleName();

    private InterstitialAD mInterstitialAD;
    private GDTListener mGdtListener;
    private InterstitialAdEventListener mListener;
    /**
     * 0 before any load, 1 once a load starts, 2 when an ad is received, 3 when it opens, 4 after
     * a failed load; getStatusCode returns it for every block id.
     */
    private int statusCode = 0;
    private String mAppkey = "";
    private String mBlockId = "";
    private String mOurBlockId = "";

    @Override
    public void preload(Activity activity, String appKey, String blockId, String extras, String ourBlockId, InterstitialAdEventListener listener) {
        LogUtil.i(TAG, "preload GDT : [appKey=" + appKey + ",blockId=" + blockId + ",ourBlockId=" + ourBlockId + "]");

        mListener = listener;
        mOurBlockId = ourBlockId;
        // 检验参数
        boolean nullParams = checkStringEmpty(mListener, mOurBlockId, 2, ourBlockId) ||
                checkStringEmpty(mListener, mOurBlockId, 1, appKey) ||
                checkStringEmpty(mListener, mOurBlockId, 3, blockId) ||
                isActivityNull(mListener, mOurBlockId, activity);

        // The || chain checks ourBlockId, appKey, blockId, then activity, and stops at the first
        // failure; returning here leaves the previous ad object and fields unchanged.
        if (nullParams) {
            return;
        }

        mAppkey = appKey;
        mBlockId = blockId;

        reportEvent("03");
        statusCode = 1;
        // A fresh ad object and listener replace any earlier ones on every successful preload; a
        // listener still attached to an earlier object writes to this same instance's fields.
        mInterstitialAD = new InterstitialAD(activity, mAppkey, mBlockId);
        mGdtListener = new GDTListener();
        // The listener is registered before loadAD starts the request, so load results reach
        // GDTListener.
        mInterstitialAD.setADListener(mGdtListener);
        mInterstitialAD.loadAD();
    }

    @Override
    public void show(Activity activity, String thirdBlockId, String ourBlockId) {
        LogUtil.i(TAG, "GDT show: " + thirdBlockId + " " + ourBlockId);
        // The previous mOurBlockId is passed to the guard, since the new id is stored only after
        // it passes.
        if (checkStringEmpty(mListener, mOurBlockId, 2, ourBlockId)) {
            return;
        }
        // 原 ourBlockId 失效
        mOurBlockId = ourBlockId;

        // The show event is reported on the calling thread before the show is made or posted,
        // whether or not a load has succeeded.
        reportEvent("14");
        // Calls straight into the SDK on the main thread; otherwise runOnUiThread posts the call
        // to run later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mInterstitialAD.show(activity);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mInterstitialAD.show(activity);
                }
            });
        }
    }

    /**
     * The listener is inner rather than static, so its callbacks write this instance's statusCode
     * and read its mListener and mOurBlockId when they fire.
     */
    public class GDTListener implements InterstitialADListener {
        //结果：成功
        @Override
        public void onADReceive() {
            statusCode = 2;
            reportEvent("04");

            if (null != mListener) {
                mListener.onCacheReady(mOurBlockId);
            }

        }

        //空白广告
        @Override
        public void onNoAD(AdError adError) {
            LogUtil.e(TAG, "GDT errorcode： " + adError.getErrorCode() + "   " + adError.getErrorMsg());
            statusCode =  4;
            if (null != mListener) {
                mListener.onAdFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "code:" + adError.getErrorCode() + "   message:" + adError.getErrorMsg());
            }
        }

        @Override
        public void onADLeftApplication() {
        }

        //展示
        @Override
        public void onADOpened() {
            statusCode = 3;
            if (null != mListener) {
                mListener.onAdShow(mOurBlockId, NAME);
            }
        }

        @Override
        public void onADExposure() {
            reportEvent("05");
        }

        //点击
        @Override
        public void onADClicked() {
            reportEvent("06");
            if (null != mListener) {
                mListener.onAdClick(mOurBlockId);
            }
        }

        //关闭广告
        @Override
        public void onADClosed() {
            reportEvent("07");
            if (null != mListener) {
                mListener.onAdClose(mOurBlockId);
            }
        }
    }

    private void reportEvent(String event) {
        String dspId = NAME;
        // A positive platformPriceLevel is appended to the name, e.g. level 3 reports "GDT3";
        // otherwise plain "GDT" is sent.
        if (platformPriceLevel > 0) {
            dspId = NAME + platformPriceLevel;
        }
        ReportHelper.Builder builder = new ReportHelper.Builder().setEventType(event).setDspId(dspId).setDspVersion(VERSION).setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportInterstitial(builder);
    }

    @Override
    public int getStatusCode(String blockId) {
        return statusCode;
    }

    @Override
    public boolean isSDKIncluded() {
        return GDTAdHolder.isSDKIncluded(ClientProperties.sApplicationContext);
    }
}
