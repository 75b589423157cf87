/*
 * Adapts a third-party splash ad SDK to the platform's BaseSplashPlatform contract. preload checks
 * its arguments, initializes QYSController on the UI thread and then tells the listener the ad is
 * ready. show builds a QYSplashAd only if preload got that far, and forwards the SDK's callbacks
 * to the listener and to ReportHelper. The listener, our block id, the activity and mStatusCode
 * are shared across these calls, so preload must finish before show. getStatusCode exposes the
 * current state.
 */
package com.valretix.room_qys.platfom.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.SplashAdListener;
import com.valretix.platform.splash.BaseSplashPlatform;
import com.valretix.room_qys.platfom.thirdparty.QYSController;
import com.quys.libs.open.QYSplashAd;
import com.quys.libs.open.QYSplashListener;

import java.lang.ref.WeakReference;

public class QYSSplash extends BaseSplashPlatform {
    private static final String TAG = "ValretixAds_QYSSplash";
    private QYSplashAd splashAd;
    /**
     * Held weakly; show passes mActivity.get() to the SDK, so it expects the activity to still be
     * alive.
     */
    private WeakReference<Activity> mActivity;

    private SplashAdListener mSplashAdListener;
    private String mOurBlockId;
    private static final int STATUS_CODE_INIT = 0;
    private static final int STATUS_CODE_REQUEST = 1;
    private static final int STATUS_CODE_READY = 2;
    private static final int STATUS_CODE_DISPLAY = 3;
    private static final int STATUS_CODE_FAILED = 4;
    /**
     * The status moves from INIT to REQUEST once preload's checks pass, then to READY after init.
     * Validation failures, SDK errors and a show call made before READY all set FAILED. Dismissal
     * sets DISPLAY.
     */
    private int mStatusCode = STATUS_CODE_INIT;

    @Override
    public boolean isSDKIncluded() {
        // Reports the SDK as available unconditionally.
        return true;
    }

    /**
     * The lifecycle hooks do nothing for this platform.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }


    @Override
    public void preload(final Activity activity, final String appKey, String appSecret, String blockId, String ourBlockId, final SplashAdListener splashAdListener) {
        LogUtil.i(TAG, "qys preload: [ourBlockId=" + ourBlockId + " ,thirdpartyBlockId=" + blockId + "]");
        mSplashAdListener = splashAdListener;
        // Stored before validation so that callbackFailed and later SDK callbacks can report
        // against this id.
        mOurBlockId = ourBlockId;
        //参数判空
        if (TextUtils.isEmpty(appKey)) {
            callbackFailed(mSplashAdListener, ourBlockId, 10002, "appKey is empty");
            return;
        }

        if (TextUtils.isEmpty(blockId)) {
            callbackFailed(mSplashAdListener, ourBlockId, 10002, "appKey is empty");
            return;
        }

        if (activity == null) {
            callbackFailed(mSplashAdListener, ourBlockId, 10002, "activity is null");
            return;
        }

        if (TextUtils.isEmpty(ourBlockId)) {
            LogUtil.e(TAG, "The param ourBlockId is empty.");
            callbackFailed(mSplashAdListener, ourBlockId, 10002, "The param ourBlockId is error.");
            return;
        }

        reportEvent("03");
        // REQUEST covers the gap between this call and the posted init running on the UI thread.
        mStatusCode = STATUS_CODE_REQUEST;
        mActivity = new WeakReference<>(activity);
        // init runs on the UI thread, and READY and onAdsReady are set only after it returns.
        mActivity.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                QYSController.getInstance().init(mActivity.get(), appKey);
                mStatusCode = STATUS_CODE_READY;
                //已经初始化, 可以预缓存
                splashAdListener.onAdsReady(mOurBlockId);
            }
        });
    }

    /**
     * Marks FAILED even when no listener is set, so getStatusCode still reflects the failure.
     */
    private void callbackFailed(SplashAdListener splashAdListener, String ourBlockId, int code, String message) {
        mStatusCode = STATUS_CODE_FAILED;
        if (mSplashAdListener != null) {
            splashAdListener.onAdsFailure(ourBlockId, code, message);
        }
    }

    @Override
    public void show(ViewGroup container, final String blockId, String extra) {
        LogUtil.d(TAG, "show: id=" + blockId);
        // blockId must hold two ids separated by a comma. For example, "a,b" passes "a" and "b" as
        // the SDK's two id arguments.
        String[] splits = blockId.split(",");
        if (mStatusCode == STATUS_CODE_READY) {
            Log.d("xxxx", "show: " + blockId);
            // Creating the ad hands it the container, and from then on only the listener callbacks
            // below drive state and reporting.
            splashAd = new QYSplashAd(mActivity.get(), container, splits[0], splits[1], new QYSplashListener() {
                @Override
                public void onAdReady() {
                    // Three report events are sent in this order before the listener is told the
                    // ad is presenting.
                    reportEvent("04");
                    reportEvent("14");
                    reportEvent("05");
                    if (mSplashAdListener != null) {
                        mSplashAdListener.onAdsPresent(mOurBlockId);
                    }
                }

                @Override
                public void onAdError(int errorCode, String errorMessage) {
                    LogUtil.d(TAG, "#onError Failed to load splash ad: errorCode=" + errorCode + ", errorMessage=" + errorMessage);
                    mStatusCode = STATUS_CODE_FAILED;
                    // SDK load errors use code 10001, which separates them from preload's
                    // validation code 10002.
                    callbackFailed(mSplashAdListener, mOurBlockId, 10001, errorMessage);
                }

                @Override
                public void onAdDismissed() {
                    LogUtil.d(TAG, "onAdDismissed: ");
                    mStatusCode = STATUS_CODE_DISPLAY;
                    reportEvent("07");
                    if (mSplashAdListener != null) {
                        // Reason 0 marks a normal dismissal after the ad showed.
                        mSplashAdListener.onAdsDismissed(mOurBlockId, 0);
                    }
                }

                @Override
                public void onAdClick() {
                    LogUtil.d(TAG, "onAdClicked");
                    reportEvent("06");
                    if (mSplashAdListener != null) {
                        mSplashAdListener.onAdsClick(mOurBlockId);
                    }
                }
            });
        } else {
            /**
             * 在调用show()方法，还没有到达缓存就绪状态时
             */
            LogUtil.w(TAG, "#show() method be called, but mStatusCode != STATUS_CODE_READY");
            // status update: FAILED
            mStatusCode = STATUS_CODE_FAILED;

            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsDismissed(mOurBlockId, 2);
            }
        }
    }

    /**
     * Each event is tagged with the DSP id and mOurBlockId, so reports depend on preload having
     * stored the id.
     */
    private void reportEvent(String event) {
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(event)
                .setDspId("QYS")
                .setDspVersion("3.1.5")
                .setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportSplash(builder);
    }


    @Override
    public int getStatusCode(String blockId) {
        return mStatusCode;
    }
}
