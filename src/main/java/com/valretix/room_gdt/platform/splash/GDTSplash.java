/*
 * Adapts the SplashAD SDK to the BaseSplashPlatform contract for splash ads. preload checks its
 * inputs and initializes the SDK through GDTManager. It then builds a SplashAD on the main thread
 * that fetches the ad without displaying it. show displays the ad in mAdContainer only after the
 * SDK's load callback has moved mStatusCode to the ready value 2. The adListener field turns SDK
 * callbacks into SplashAdListener calls keyed by mOurBlockId and into ReportHelper events.
 * mStatusCode goes from its initial 0 to 1 while requesting, 2 when ready, and 4 after a failure
 * or an out-of-order show.
 */
package com.valretix.room_gdt.platform.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.listener.SplashAdListener;
import com.valretix.platform.splash.BaseSplashPlatform;
import com.valretix.room_gdt.platform.thirdparty.GDTAdHolder;
import com.valretix.room_gdt.platform.thirdparty.GDTManager;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * @Description 广点通开屏
 */
public class GDTSplash extends BaseSplashPlatform {

    private static final String TAG = "ValretixAds_GDTSplash";

    private static final String NAME = "GDT";
    private static final String VERSION = "4.211.1081";

    private Activity mActivity;

    private static final int DELAY_TIMEOUT = 0;
    private int mStatusCode = 0;
    private String mAppKey = "";
    private String mThirdBlockId = "";
    private String mOurBlockId = "";
    private SplashAD mGDTSplashAD;
    /**
     * SDK object creation, display and skip-view changes all go through this main-looper handler,
     * whatever thread the public methods are called on.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    private SplashAdListener mSplashAdListener;


    @Override
    public boolean isSDKIncluded() {
        return GDTAdHolder.isSDKIncluded(ClientProperties.sApplicationContext);
    }

    @Override
    public int getStatusCode(String thirdBlockId) {
        // One status serves the whole instance, and the block id argument is not consulted.
        return mStatusCode;
    }

    @Override
    public void reportCloseSplashAd() {
        reportEvent("07");
    }

    @Override
    public void setSkipView(final View skipView) {
        super.setSkipView(skipView);
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                // A GONE skip view is switched to INVISIBLE so it keeps its layout space but stays
                // hidden; onADPresent makes it VISIBLE once the ad appears.
                if (null != skipView && skipView.getVisibility() == View.GONE) {
                    skipView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void preload(Activity activity, String appKey, String extra, String thirdBlockId, String
            ourBlockId, SplashAdListener splashAdListener) {
        mSplashAdListener = splashAdListener;
        // Stored before validation so the block id is already set when a check below fails; null
        // becomes an empty string.
        mOurBlockId = (null == ourBlockId) ? "" : ourBlockId;
        LogUtil.i(TAG, "GDTSplash preload: [appKey="
                + appKey + ",thirdBlockId=" + thirdBlockId + "]");

        if (!isParamsLegal(activity, appKey, thirdBlockId, ourBlockId)) {
            return;
        }
        // mAdContainer comes from the base class and is what show later draws into, so a missing
        // container is refused with code 10002 before the SDK is initialized.
        if (mAdContainer == null) {
            callbackFailed(ourBlockId, 10002,
                    "Ad container is null. [The current activity may be destroyed.]");
            return;
        }
        // 初始化广点通
        GDTManager.init(activity.getApplicationContext(), appKey);
        this.mActivity = activity;
        this.mAppKey = appKey;
        this.mThirdBlockId = thirdBlockId;
        mOurBlockId = (null == ourBlockId) ? "" : ourBlockId;
        mStatusCode = 1;//将状态更新为正在请求广告状态
        reportEvent("03");
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                // mSkipView is read when this runnable runs, not when preload was called; a skip
                // view set after this point is not passed to this ad object.
                if (mSkipView != null) {
                    mGDTSplashAD = new SplashAD(mActivity, mSkipView, mThirdBlockId,
                            adListener, DELAY_TIMEOUT);
                } else {
                    mGDTSplashAD = new SplashAD(mActivity, mThirdBlockId,
                            adListener, DELAY_TIMEOUT);
                }
                // Both calls only fetch; nothing is displayed until show calls showAd after
                // onADLoaded has reported readiness.
                mGDTSplashAD.preLoad();//预拉取广告素材
                mGDTSplashAD.fetchAdOnly();//仅获取广告,不拉取素材
            }
        });
    }

    /**
     * Created along with the instance and passed to every SplashAD it builds; each callback
     * forwards to whatever mSplashAdListener and mOurBlockId the latest preload stored.
     */
    private SplashADListener adListener = new SplashADListener() {

        @Override
        public void onADDismissed() {
            LogUtil.d(TAG, "onADDismissed");
            reportEvent("07");
            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsDismissed(mOurBlockId, 0);
            }
        }

        @Override
        public void onNoAD(AdError adError) {
            LogUtil.d(TAG, "onNoAD: " + adError.getErrorCode()
                    + "   " + adError.getErrorMsg());
            // callbackFailed also sets mStatusCode to 4, so a later show call dismisses instead of
            // displaying.
            callbackFailed(mOurBlockId, 10001,
                    "GDT, onNoAd errorMsg-->" + adError.getErrorMsg());
        }

        @Override
        public void onADPresent() {
            LogUtil.d(TAG, "onADPresent");
            reportEvent("05");
            if (mSkipView != null) {
                mSkipView.setVisibility(View.VISIBLE);
            }
            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsPresent(mOurBlockId);
            }
        }

        @Override
        public void onADClicked() {
            LogUtil.d(TAG, "onADClicked");
            reportEvent("06");
            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsClick(mOurBlockId);
            }
        }

        @Override
        public void onADTick(long timeRemain) {
            LogUtil.v(TAG, "onADTick: " + timeRemain);
            if (mSplashAdListener != null) {
                mSplashAdListener.onTick(timeRemain);
            }
        }

        @Override
        public void onADExposure() {
            LogUtil.d(TAG, "GDT splash ad on exposure.");
        }

        @Override
        public void onADLoaded(long expireTimestamp/*广告有效期的到期时间戳*/) {
            Log.d(TAG, "onADLoaded: " + expireTimestamp);
            // Reaching 2 here is the only way show will display the ad.
            mStatusCode = 2;//更新为素材准备就绪状态
            reportEvent("04");
            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsReady(mOurBlockId);
            }
        }

    };

    /**
     * Checks run in order and stop at the first problem, so only one failure callback fires; for
     * example, a null activity together with an empty appKey reports only "Activity is null".
     * Every failure uses code 10002.
     */
    private boolean isParamsLegal(Activity activity, String appKey, String thirdBlockId, String ourBlockId) {
        boolean isLegal = true;
        if (activity == null) {
            callbackFailed(ourBlockId, 10002, "Activity is null");
            isLegal = false;
        } else if (TextUtils.isEmpty(appKey)) {
            callbackFailed(ourBlockId, 10002, "appKey is null");
            isLegal = false;
        } else if (TextUtils.isEmpty(thirdBlockId)) {
            callbackFailed(ourBlockId, 10002, "thirdBlockId is null");
            isLegal = false;
        } else if (TextUtils.isEmpty(ourBlockId)) {
            LogUtil.w(TAG, "The param ourBlockId is empty.");
            callbackFailed(ourBlockId, 10002, "The param ourBlockId is error.");
            isLegal = false;
        }
        return isLegal;
    }

    private void callbackFailed(String ourBlockId, int errorCode, String errorDesc) {
        // Any failure, whether from parameters or from the SDK, leaves the instance in state 4.
        mStatusCode = 4;
        if (mSplashAdListener != null) {
            mSplashAdListener.onAdsFailure(ourBlockId, errorCode, errorDesc);
        }
    }

    private void reportEvent(String eventType) {
        // With platformPriceLevel 3 the DSP id is "GDT3"; with 0 or a negative level it is just
        // "GDT".
        String statType = (platformPriceLevel > 0) ? (NAME + platformPriceLevel) : NAME;
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId(statType)
                .setDspVersion(VERSION)
                .setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportSplash(builder);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void show(final ViewGroup adContainer, String thirdBlockId, final String ourBlockId) {
        // Any other status, such as 1 while still loading or 4 after a failure, ends the flow
        // here. The status becomes 4 and the listener gets onAdsDismissed with code 2 rather than
        // a failure callback.
        if (mStatusCode == 2) {
            Log.d(TAG, "show: ");
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The ad object is assigned only inside the preload runnable; this branch
                    // covers the case where it was never assigned.
                    if (mGDTSplashAD != null) {
                        mGDTSplashAD.showAd(mAdContainer);
                        reportEvent("14");
                    } else {
                        Log.e(TAG, "Unknown error: The splash AD object is null.");
                        if (mSplashAdListener != null) {
                            mSplashAdListener.onAdsDismissed(ourBlockId, 2);
                        }
                    }
                }
            });
        } else {
            LogUtil.w(TAG, "#show() method be called, but mStatusCode != STATUS_CODE_READY");
            mStatusCode = 4;
            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsDismissed(mOurBlockId, 2);
            }
        }
    }

    @Override
    public void onDestroy() {

    }

}
