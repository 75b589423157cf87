/*
 * Loads and shows a full-screen interstitial through the GDT SDK's unified interstitial API,
 * reporting under the name GDT_CY. preload checks its inputs, reports an event, initialises
 * GDTManager and calls loadFullScreenAD on a UnifiedInterstitialAD, which is created on the first
 * successful preload and reused afterwards. SDK callbacks reach the inner listener, which updates
 * mStatusCode, sends reports and passes results to the caller's listener tagged with the current
 * mOurBlockId. show moves to the main thread and calls showFullScreenAD. A missing ad object or
 * any thrown error becomes a SHOW_ERROR.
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
import com.valretix.room_gdt.platform.thirdparty.GDTManager;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

/**
 * 广点通全屏插屏
 */
public class GDT_CYInterstitial extends BaseInsertPlatform {
    private static final String NAME = "GDT_CY";
    private static final String VERSION = "4.211.1081";

    private static final String TAG = "ValretixAds_" + GDT_CYInterstitial.class.getSimpleName();

    /**
     * Returned by getStatusCode for every block id: 0 before any load, 1 once loading starts, 2 on
     * receive, 3 on open, 4 on a load or show failure.
     */
    private int mStatusCode = 0;

    private UnifiedInterstitialAD mUnifiedIntersititialAD;
    private MUnifiedInterstitialADListener mUnifiedInterstitialADListener;

    private InterstitialAdEventListener mListener;
    private String mAppkey = "";
    private String mBlockId = "";
    private String mOurBlockId = "";

    @Override
    public void preload(Activity activity, String appKey, String blockId, String extras, String ourBlockId, InterstitialAdEventListener listener) {
        LogUtil.i(TAG, "preload GDT_New(2.0) : [appKey=" + appKey + ",blockId=" + blockId + ",ourBlockId=" + ourBlockId + "]");

        mListener = listener;
        // Our block id and listener are stored before validation, so the check helpers get the id
        // of this request.
        mOurBlockId = ourBlockId;
        // 检验参数
        boolean nullParams = checkStringEmpty(mListener, mOurBlockId, 2, ourBlockId) ||
                checkStringEmpty(mListener, mOurBlockId, 1, appKey) ||
                checkStringEmpty(mListener, mOurBlockId, 3, blockId) ||
                isActivityNull(mListener, mOurBlockId, activity);

        // The checks stop at the first that returns true; returning here leaves mAppkey, mBlockId
        // and mStatusCode as they were.
        if (nullParams) {
            return;
        }

        mAppkey = appKey;
        mBlockId = blockId;

        reportEvent("03");
        mStatusCode = 1;
        // 初始化 Manager
        GDTManager.init(activity.getApplicationContext(), appKey);
        // The object is built once with the first activity and block id; a later preload with a
        // different blockId still reloads the original object.
        if (mUnifiedIntersititialAD == null) {
            mUnifiedInterstitialADListener = new MUnifiedInterstitialADListener();
            mUnifiedIntersititialAD = new UnifiedInterstitialAD(activity, mBlockId, mUnifiedInterstitialADListener);
        }

        // 拉取全屏广告
        mUnifiedIntersititialAD.loadFullScreenAD();
    }

    @Override
    public void show(Activity activity, String thirdBlockId, String ourBlockId) {
        LogUtil.i(TAG, "GDT show: " + thirdBlockId + " " + ourBlockId);
        // The guard receives the previous mOurBlockId, since the new id is stored only once it
        // passes.
        if (checkStringEmpty(mListener, mOurBlockId, 2, ourBlockId)) {
            return;
        }
        mOurBlockId = ourBlockId;

        // showAd runs directly on the main thread; from any other thread it is posted and runs
        // later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showAd(activity);
        } else {
            // 切换到主线程展示
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAd(activity);
                }
            });
        }
    }

    private void showAd(Activity activity) {
        try {
            if (mUnifiedIntersititialAD != null) {
                // The show event is reported only after showFullScreenAD returns, so a throw skips
                // the report and goes to the catch.
                mUnifiedIntersititialAD.showFullScreenAD(activity);
                reportEvent("14");
            } else {
                mStatusCode = 4;
                if (null != mListener) {
                    mListener.onAdFailed(mOurBlockId, ValretixAdsError.SHOW_ERROR, "GDT interstitial object is null.");
                }
            }
        } catch (Throwable t) {
            // Any Throwable is turned into status 4 and a SHOW_ERROR callback carrying its
            // message, so nothing reaches the posting thread.
            t.printStackTrace();
            mStatusCode = 4;
            if (null != mListener) {
                mListener.onAdFailed(mOurBlockId, ValretixAdsError.SHOW_ERROR, "Unknown error: " + t.getMessage());
            }
        }
    }

    private void reportEvent(String event) {
        String dspName = NAME;
        // A positive platformPriceLevel is appended to the name, e.g. level 2 reports "GDT_CY2";
        // zero or below sends "GDT_CY".
        if (platformPriceLevel > 0) {
            dspName += platformPriceLevel;
        }
        ReportHelper.Builder builder = new ReportHelper.Builder().setEventType(event).setDspId(dspName).setDspVersion(VERSION).setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportInterstitial(builder);
    }

    @Override
    public int getStatusCode(String blockId) {
        return mStatusCode;
    }

    @Override
    public boolean isSDKIncluded() {
        return GDTAdHolder.isSDKIncluded(ClientProperties.sApplicationContext);
    }

    /**
     * The listener is an inner class, so every callback shares this instance's mStatusCode and
     * reads the current mListener and mOurBlockId when it fires.
     */
    class MUnifiedInterstitialADListener implements UnifiedInterstitialADListener {
        //加载完成
        @Override
        public void onADReceive() {
            mStatusCode = 2;
            reportEvent("04");

            if (null != mListener) {
                mListener.onCacheReady(mOurBlockId);
            }
        }

        //加载失败
        @Override
        public void onNoAD(AdError adError) {
            LogUtil.e(TAG, "GDT errorcode： " + adError.getErrorCode() + "   " + adError.getErrorMsg());
            mStatusCode = 4;
            if (null != mListener) {
                mListener.onAdFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "code:" + adError.getErrorCode() + "   message:" + adError.getErrorMsg());
            }
        }

        @Override
        public void onVideoCached() {
        }

        @Override
        public void onADLeftApplication() {
        }

        //展示
        @Override
        public void onADOpened() {
            // Status 3 is set when the ad opens, while the exposure report is sent separately from
            // onADExposure.
            mStatusCode = 3;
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
}
