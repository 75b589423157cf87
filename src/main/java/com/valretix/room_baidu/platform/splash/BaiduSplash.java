/*
 * Adapts the Baidu splash SDK to the shared splash platform calls. preload checks the keys,
 * reports the ad as ready at once and starts the SDK on the main thread. show then posts the
 * creation of a SplashAd into the given container. The inner listener turns SDK callbacks into
 * report events, status changes and SplashAdListener calls. A countdown runs only when a skip view
 * was supplied: it sends ticks to the listener and dismisses the ad when it ends, and a click on
 * the skip view takes the same dismissal path. preload must run before show, since show needs the
 * activity that preload stored.
 */
package com.valretix.room_baidu.platform.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.SplashAd;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.core.helper.WorkCountDownTimer;
import com.valretix.listener.SplashAdListener;
import com.valretix.platform.core.LogMsgConstants;
import com.valretix.platform.splash.BaseSplashPlatform;
import com.valretix.room_baidu.platform.thirdparty.BaiDuSDKController;

import java.lang.ref.WeakReference;

/**
 * Adapter for BaiDuSDK splash
 */

public class BaiduSplash extends BaseSplashPlatform {

    private static final String TAG = "ValretixAds_" + BaiduSplash.class.getSimpleName();
    /**
     * Total time the countdown runs before its onFinish forces the ad to dismiss; it is used only
     * when a skip view exists.
     */
    private static final long TIME_AD_SHOWING = 4800L;// 4.8s 广告展示时长
    private static final long TIME_COUNT_DOWN_INTERVAL = 500L; // 0.5s 广告倒计时间隔

    private String mOurBlockId;

    /**
     * Value that getStatusCode returns. It starts at 0, becomes 2 after a preload whose checks
     * pass, 3 after dismissal, and 4 after any failure reported through callbackFailed.
     */
    private int mStatus = 0;

    private SplashAdListener mSplashAdListener;

    /**
     * Held weakly so the adapter does not keep the preload activity alive; show checks that it is
     * still present before building the ad.
     */
    private WeakReference<Activity> mActivity = null;
    private SplashAd mSplashAd;
    /**
     * Main-thread handler for SDK init and ad creation. onDestroy sets it to null, and preload
     * builds a new one when needed.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private WorkCountDownTimer mCountDownTimer;

    /**
     * The SDK, the skip view click and the timer's finish all use this one listener, so every
     * dismissal reports the event, sets the status and stops the timer in the same way.
     */
    private BaiduSplashListener mBaiduSplashListener;

    @Override
    public boolean isSDKIncluded() {
        return BaiDuSDKController.isSDKIncluded(ClientProperties.sApplicationContext);
    }

    @Override
    public void reportCloseSplashAd() {
        // Sends the same event code that onAdDismissed sends.
        reportEvent("07");
    }

    @Override
    public void setSkipView(final View view) {
        super.setSkipView(view);
        if (view != null){
            // The click listener is attached on the main thread, because setSkipView may be called
            // from another thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtil.d(TAG,"Splash skip view is on clicked.");
                            // This field stays null until show creates the listener, so a click
                            // before show does nothing.
                            if (mBaiduSplashListener != null){
                                mBaiduSplashListener.onAdDismissed();
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void preload(final Activity activity, final String appKey,String secretKey, String blockId, String ourBlockId, SplashAdListener listener) {
        LogUtil.i(TAG, "BaiduSplash preload: [appKey=" + appKey + ","
                + "blockId=" + blockId + "]");
        // The listener and block id are stored before the checks, so isEmpty can report a failure
        // to this listener and block id.
        mSplashAdListener = listener;
        mOurBlockId = ourBlockId;
        // When a check fails, callbackFailed has already run: mStatus is 4 and the listener got
        // code 10002.
        if (isEmpty(appKey, "appKey")) {
            return;
        }
        if (isEmpty(blockId, "blockId")) {
            return;
        }
        mStatus = 2;
        mActivity = new WeakReference<>(activity);
        if (mSplashAdListener != null) {
            // 没有预加载的中间状态,从接口开始到可用是瞬时,所以这里直接回调onReady
            mSplashAdListener.onAdsReady(mOurBlockId);
        }

        // onDestroy leaves the handler null, so a preload after destroy must build a new one
        // before it can post.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        // 假如初始化方法是从子线程中调用,需切换到主线程
        if (Looper.myLooper() == Looper.getMainLooper()) {
            BaiDuSDKController.getInstance().init(activity,appKey);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BaiDuSDKController.getInstance().init(activity,appKey);
                }
            });
        }
    }

    /**
     * 输入参数是否为空.如为空,则回调拉取失败
     *
     * @param param 参数值
     * @param name  参数名称
     * @return true为空, false不为空
     */
    private boolean isEmpty(String param, String name) {
        // TextUtils.isEmpty treats both null and "" as empty.
        if (TextUtils.isEmpty(param)) {
            String errorMsg = LogMsgConstants.getParameterEmptyLogger(name);
            LogUtil.w(TAG, errorMsg);
            callbackFailed(mSplashAdListener, mOurBlockId, 10002, errorMsg);
            return true;
        }
        return false;
    }

    private void reportEvent(String eventType) {
        String platformId;
        // Example: a price level of 2 gives the DSP id "Baidu2", and a level of 0 or below gives
        // plain "Baidu".
        if (platformPriceLevel > 0) {
            platformId = "Baidu" + platformPriceLevel;
        } else {
            platformId = "Baidu";
        }
        ReportHelper.Builder builder = new ReportHelper.Builder().setEventType(eventType)
                .setDspId(platformId).setDspVersion("5.85").setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportSplash(builder);
    }

    /**
     * 设置状态为失败,并回调onAdsFailure
     *
     * @param listener 开屏广告回调
     * @param blockId  代码位id
     * @param errorCode 拉取失败的code码
     * @param des      拉取失败的描述信息
     */
    private void callbackFailed(SplashAdListener listener, String blockId, int errorCode, String des) {
        // The status is set before the listener is called, so a listener that calls getStatusCode
        // inside onAdsFailure already sees 4.
        mStatus = 4;
        if (listener != null) {
            listener.onAdsFailure(blockId, errorCode, des);
        }
    }

    @Override
    public void show(final ViewGroup viewGroup, final String thirdPartyBlockId, String blockId) {
        LogUtil.i(TAG, "show:" + blockId);
        mOurBlockId = blockId;
        // If the activity has been collected, the weak reference is empty; show then reports code
        // 20001 instead of creating an ad.
        if (mActivity != null && mActivity.get() != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    reportEvent("03");
                    // 设置最大视频缓存容量，单位为M
                    SplashAd.setMaxVideoCacheCapacityMb(30);
                    mSplashAd = new SplashAd(mActivity.get(), viewGroup, mBaiduSplashListener,thirdPartyBlockId, true);
                }
            });
            if (mHandler == null) {
                mHandler = new Handler(Looper.getMainLooper());
            }
            // The listener is created after the post. When show runs on the main thread, the
            // posted task runs only after show returns, so the SplashAd receives this listener.
            mBaiduSplashListener = new BaiduSplashListener();
        } else {
            LogUtil.d(TAG,"the activity is null");
            callbackFailed(mSplashAdListener, mOurBlockId, 20001, "the activity");
        }
    }

    private void startCountDownTimer() {
        // With no skip view, no countdown runs, and only the SDK can dismiss the ad.
        if (mSkipView == null){
            return;
        }
        mCountDownTimer = new WorkCountDownTimer(TIME_AD_SHOWING, TIME_COUNT_DOWN_INTERVAL, new WorkCountDownTimer.CountDownListener() {

            @Override
            public void onTick(final long millisUntilFinished) {
                if (mSplashAdListener != null) {
                    mSplashAdListener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // When the display time runs out, this takes the same dismissal path as a skip
                // click.
                if (mBaiduSplashListener != null){
                    mBaiduSplashListener.onAdDismissed();
                }
            }
        });
        mCountDownTimer.start();
    }

    private void stopCountDownTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.quit();
        }
    }

    @Override
    public int getStatusCode(String thirdPartyBlockId) {
        // The block id argument is ignored; one status covers the whole instance.
        return mStatus;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
        mHandler.removeCallbacks(null);
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            // Drops pending init and ad-creation tasks so that none of them runs after destroy.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        stopCountDownTimer();
        if (mSplashAd != null){
            mSplashAd.destroy();
            mSplashAd = null;
        }
    }

    private class BaiduSplashListener implements com.baidu.mobads.SplashAdListener {

        @Override
        public void onAdPresent() {
            LogUtil.i(TAG,"onAdPresent");
            // These three events are sent in this order each time the ad appears.
            reportEvent("04");
            reportEvent("14");
            reportEvent("05");
            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsPresent(mOurBlockId);
            }
            // The countdown starts only once the ad is on screen.
            startCountDownTimer();
        }

        @Override
        public void onAdDismissed() {
            LogUtil.i(TAG, "onAdDismissed : ");
            reportEvent("07");
            // A dismissal from the SDK, a skip click or the timer always sets status 3 and stops
            // the timer before the app listener is told.
            mStatus = 3;
            stopCountDownTimer();
            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsDismissed(mOurBlockId, 0);
            }
        }

        @Override
        public void onAdFailed(String reason) {
            LogUtil.w(TAG, "onAdFailed : " + reason);
            stopCountDownTimer();
            // The SDK's failure reason becomes the description, sent with code 10001.
            callbackFailed(mSplashAdListener, mOurBlockId, 10001, reason);
        }

        @Override
        public void onAdClick() {
            LogUtil.i(TAG, "onAdClick");
            reportEvent("06");
            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsClick(mOurBlockId);
            }
        }
    }
}
