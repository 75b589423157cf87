/*
 * Wraps one third-party splash adapter together with the strategy block that configures it. It
 * forwards load and display calls to the adapter and relays the adapter's callbacks outward.
 * preload stores the app listener and the watcher, and every callback uses the watcher, so preload
 * has to run before any adapter event arrives. Load, present, click, dismiss, failure and skip
 * events go to the watcher, while present, click and tick also reach the app listener. isCache
 * marks a loaded ad waiting to be shown, and isOutOfLimit checks the block's show-count cap.
 */
package com.valretix.core.strategy.driver.bean;

import android.util.Log;

import com.valretix.IValretixAdsListener;
import com.valretix.ValreTixAdSDK;
import com.valretix.ValretixSplashAdListener;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.helper.ShowLimitHelper;
import com.valretix.core.strategy.driver.load.ISplashAdWatcher;
import com.valretix.listener.SplashAdListener;
import com.valretix.platform.splash.BaseSplashPlatform;

import java.lang.ref.WeakReference;

public class SplashPlatform implements SplashAdListener {

    private final static String TAG = "ValretixAds_SplashPlatform";

    /**
     * 当前平台的策略配置
     */
    private SplashBlock mBlock;

    /**
     * 当前平台SDK的代理类
     */
    private BaseSplashPlatform realPlatform;

    /**
     * 标志位：是否已经缓存好的
     */
    private boolean isCache;

    /**
     * 如果拉取成功，会回调此接口
     */
    private WeakReference<IValretixAdsListener> mListener;

    /**
     * 平台状态的观察者，如果平台拉取成功，失败，展示等事件，都会回调到此接口。
     */
    private ISplashAdWatcher mWatch;

    /**
     * Requires setRealPlatform to have been called first, since the adapter is used directly. The
     * adapter reports back through this object's SplashAdListener methods.
     */
    public void preload(IValretixAdsListener listener, SplashRequestEnv requestEnv, ISplashAdWatcher watcher) {

        // Held weakly so this holder does not keep the caller alive; every later use checks get()
        // for null.
        this.mListener = new WeakReference<>(listener);
        this.mWatch = watcher;

        Log.d(TAG, "preload: " + mBlock.getThirdPartyName());

        // The views and activity come from the request's weak references and may already be null
        // if they were collected.
        realPlatform.setSkipView(requestEnv.getSkipView());
        realPlatform.setAdContainer(requestEnv.getContainer());
        realPlatform.preload(requestEnv.getActivity()
                , mBlock.getAppKey()
                , mBlock.getAppSecret()
                , mBlock.getThirdPartyBlockID()
                , mBlock.getOurBlockID()
                , this);
    }

    public void show(SplashRequestEnv requestEnv) {

        LogUtil.d(TAG, "show " + mBlock.getThirdPartyName());

        realPlatform.show(requestEnv.getContainer()
                , mBlock.getThirdPartyBlockID()
                , mBlock.getOurBlockID());
        // Showing consumes the loaded ad, so the cached flag is cleared here; only setCache sets
        // it back to true.
        isCache = false;
    }

    @Override
    public void onAdsReady(String adsId) {
        LogUtil.d(TAG, "onAdsReady: platform is " + mBlock.getThirdPartyName() +
                " ourBlockID is" + mBlock.getOurBlockID());
        // Readiness goes only to the watcher here; the app listener does not hear of it until the
        // ad is presented.
        mWatch.onLoadedSuccess(this);
    }

    @Override
    public void onAdsPresent(String adsId) {
        LogUtil.d(TAG, "onAdsPresent: platform is " + mBlock.getThirdPartyName() +
                " ourBlockID is" + mBlock.getOurBlockID());
        if (mListener != null && mListener.get() != null) {
            // The app listener receives onAdsReady immediately followed by onAdsPresent, so from
            // its side both events arrive together at display time.
            mListener.get().onAdsReady(adsId);
            mListener.get().onAdsPresent(adsId);
        } else {
            LogUtil.d(TAG, "try to call onAdsPresent(), but listener is null, " +
                    "platform name is" + mBlock.getThirdPartyName());
        }
        mWatch.onPresent(this);
    }

    @Override
    public void onAdsClick(String adsId) {
        LogUtil.d(TAG, "onAdsClick: platform is " + mBlock.getThirdPartyName() +
                " ourBlockID is" + mBlock.getOurBlockID());
        mWatch.onClick();
        if (mListener != null && mListener.get() != null) {
            mListener.get().onAdsClick(adsId);
        } else {
            LogUtil.d(TAG, "try to call onAdsClick(), but listener is null, " +
                    "platform name is" + mBlock.getThirdPartyName());
        }
    }

    @Override
    public void onAdsDismissed(String adsId, int status) {
        LogUtil.d(TAG, "onAdsDismissed: platform is " + mBlock.getThirdPartyName() +
                " ourBlockID is" + mBlock.getOurBlockID() + " finishState is " + status);
        // The adapter's raw status is translated into the SDK finish state before the watcher sees
        // it.
        mWatch.onDismiss(this, getFinishState(status));
    }

    @Override
    public void onAdsFailure(String adsId, int errorCode, String msg) {
        LogUtil.d(TAG, "onAdsFailure: platform is " + mBlock.getThirdPartyName() +
                " ourBlockID is" + mBlock.getOurBlockID() + "   errorCode=" + errorCode + " message" + msg);
        mWatch.onFailed(this, errorCode, msg);
    }

    @Override
    public void onAdSkip(long timeLeft) {
        LogUtil.d(TAG, "skip " + mBlock.getThirdPartyName());
        // A skip is reported to the watcher as a dismissal with SKIPPED rather than as a separate
        // event.
        mWatch.onDismiss(this, ValreTixAdSDK.FinishState.SKIPPED);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        LogUtil.d(TAG, "onTick: platform is " + mBlock.getThirdPartyName() +
                " millisUntilFinished is" + millisUntilFinished);
        if (mListener != null && mListener.get() != null) {
            // Only listeners that implement ValretixSplashAdListener receive ticks; a plain
            // IValretixAdsListener gets nothing, and no log is written.
            if (mListener.get() instanceof ValretixSplashAdListener) {
                ((ValretixSplashAdListener) mListener.get()).onTick(millisUntilFinished);
            }
        } else {
            LogUtil.d(TAG, "try to call onTick(), but listener is null, " +
                    "platform name is" + mBlock.getThirdPartyName());
        }
    }

    private ValreTixAdSDK.FinishState getFinishState(int status) {
        ValreTixAdSDK.FinishState finishState;
        // For example, 0 gives COMPLETED, 1 gives SKIPPED, and any other value such as 2 or -1
        // gives ERROR.
        switch (status) {
            case 0:
                finishState = ValreTixAdSDK.FinishState.COMPLETED;
                break;
            case 1: // 被跳过
                finishState = ValreTixAdSDK.FinishState.SKIPPED;
                break;
            default:
                finishState = ValreTixAdSDK.FinishState.ERROR;
        }
        return finishState;
    }

    public SplashPlatform(SplashBlock block) {
        mBlock = block;
    }

    public SplashBlock getBlock() {
        return mBlock;
    }

    public BaseSplashPlatform getRealPlatform() {
        return realPlatform;
    }

    public void setRealPlatform(BaseSplashPlatform realPlatform) {
        this.realPlatform = realPlatform;
    }

    public boolean isCache() {
        return isCache;
    }

    public void setCache(boolean cache) {
        isCache = cache;
    }

    public boolean isOutOfLimit() {
        // The key is built from the priority flag, our block ID and the third-party block ID, then
        // checked against the block's configured show number.
        String key = ShowLimitHelper.getKey(mBlock.isPriority(), mBlock.getOurBlockID(), mBlock.getThirdPartyBlockID());
        boolean result = ShowLimitHelper.outOfLimit(key, mBlock.getShowNumber());
        LogUtil.d(TAG, "Show Limit Key : " + key + ", result : " + result);
        return result;
    }

}
