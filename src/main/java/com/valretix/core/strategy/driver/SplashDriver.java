/*
 * Runs one splash ad request for the host app, as a single shared instance. load() takes a guard
 * flag, resets the retry count, and builds a fresh responder, request env and clock. It then
 * checks permission, network and activity state before getting the aggregation config, either
 * cached or fetched. The parsed blocks feed a chain of a PriorityCandidate followed by a
 * RateCandidate, which reports back through onAllLoadedFailed. The clock reports timeouts through
 * onAlarm, and every failure reaches the caller through the responder.
 */
package com.valretix.core.strategy.driver;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.IValretixAdsListener;
import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.ActivityUtils;
import com.valretix.common.utils.LogUtil;
import com.valretix.common.utils.NetworkUtil;
import com.valretix.core.RequestCallback;
import com.valretix.core.app.LifecycleManager;
import com.valretix.core.app.PermissionChecker;
import com.valretix.core.bean.AggregationConfigParser;
import com.valretix.core.config.ConfigManager;
import com.valretix.core.factory.SplashFactory;
import com.valretix.core.strategy.driver.bean.SplashBlock;
import com.valretix.core.strategy.driver.bean.SplashRequestEnv;
import com.valretix.core.strategy.driver.clock.IClockGuard;
import com.valretix.core.strategy.driver.clock.SplashClock;
import com.valretix.core.strategy.driver.load.ICandidate;
import com.valretix.core.strategy.driver.load.ISplashDriver;
import com.valretix.core.strategy.driver.load.PriorityCandidate;
import com.valretix.core.strategy.driver.load.RateCandidate;
import com.valretix.core.strategy.driver.load.SplashDataParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前类主要给开发者调用，负责整个业务的串联
 */
public class SplashDriver implements IClockGuard, ISplashDriver {
    private static final String TAG = "ValretixAds_SplashDriver";
    // 配置请求超时时间
    public static int LOAD_CONFIG_TIMEOUT = 3;
    // 广告加载超时时间
    public static int LOAD_AD_TIME_OUT = 4;
    // 广告展示超时时间
    public static int SHOW_AD_TIME_OUT = 8;

    /**
     * Holder idiom: the JVM creates mInstance lazily and thread-safely the first time get()
     * touches this class.
     */
    private static class Single {
        private static final SplashDriver mInstance = new SplashDriver();
    }

    public static SplashDriver get() {
        return Single.mInstance;
    }

    // 当前是否处于请求中, 用来控制请求并发
    private volatile boolean mRejectToRequest;
    /**
     * Set once a candidate chain has been built from parsed config. Later loads then skip the
     * config fetch and reuse mBlocks.
     */
    private volatile boolean isHasVailedConfig;
    /**
     * Head of the most recent candidate chain. load() refuses to start while it reports
     * isInRequest.
     */
    private ICandidate mCandidate;
    private SplashResponder mResponder; //中转类, 负责回调给用户的监听器
    private SplashClock mClock; // 用于超时控制的定时器
    private SplashRequestEnv mEnv; // 开屏业务需要使用到的一些参数
    private String mOurBlockID; // 当前广告位ID
    // 当前的请求次数记录
    private volatile int requestCount = 0;
    // 能接受的最大请求次数
    private int maxRetryCount = 2;
    /**
     * Blocks parsed from the last accepted config, handed to both candidates on every build, retry
     * and cached load.
     */
    List<SplashBlock> mBlocks = new ArrayList<>();
    /**
     * Keeps the init event "15" to one report for the life of this singleton.
     */
    private boolean isInitInvoked;

    private SplashDriver() {

    }

    public void load(Activity activity, ViewGroup adContainer, View backup, String blockId, IValretixAdsListener
            outerListener) {
        LogUtil.i(TAG, "Version: 5.1.6.0, productName: ValretixSplashAd");
        LogUtil.i(TAG, "----------ValretixSplashAd INIT----------");
        LogUtil.d(TAG, "Platform list : " + SplashFactory.getInstance().getPlatformList());
        // A new request starts only if no config stage is running and the previous chain is idle.
        // Otherwise the call is only logged.
        if (!mRejectToRequest && !(mCandidate != null && mCandidate.isInRequest())) {
            mRejectToRequest = true;
            // Each load gets a full retry budget. With maxRetryCount 2, the first two
            // onAllLoadedFailed calls rerun the chain and the third reports failure.
            requestCount = 0; // 重置请求标记
            // 当前实体类代表一个广告位，所以在这里必须记录
            mOurBlockID = blockId;

            // ValretixSplashAd INIT
            if (!isInitInvoked) {
                reportEvent("15");
                isInitInvoked = true;
            }

            // 创建处理响应的中转类
            mResponder = new SplashResponder();
            mResponder.setIValretixAdsListener(outerListener);

            updateCurrentActivity(activity, adContainer, backup);

            // Must come before requestAggregationConfig, which arms LOAD_CONFIG_ALARM on this
            // clock.
            updateClock();

            if (!PermissionChecker.checkAccessNetworkStatePermission(activity)) {
                // Each early exit clears the guard so a later load() can try again.
                mRejectToRequest = false;
                LogUtil.d(TAG, "load failed: No ACCESS_NETWORK_STATE permission!");
                Log.e("tag_valretix", "No ACCESS_NETWORK_STATE permission!");
                if (outerListener != null) {
                    outerListener.onAdsFailure(mOurBlockID, ValretixAdsError.INITIALIZE_FAILED, "No ACCESS_NETWORK_STATE permission!");
                }
                return;
            }
            if (!NetworkUtil.isConnected(activity)) {
                Log.e("tag_valretix", "Network disconnect!");
                LogUtil.d(TAG, "load failed: Network disconnect!");
                mRejectToRequest = false;
                if (outerListener != null) {
                    outerListener.onAdsFailure(mOurBlockID, ValretixAdsError.INITIALIZE_FAILED, "Network disconnect!");
                }
                return;
            }
            // 判断外部传入的 activity 是否已经销毁或正在销毁
            if (!ActivityUtils.isActivityActive(activity)) {
                mRejectToRequest = false;
                LogUtil.d(TAG, "load failed: The current activity is destroyed or finishing.");
                Log.e("tag_valretix", "The current activity is destroyed or finishing.");
                // Unlike the two checks above, this failure goes through the responder, which
                // marks the load callback as used.
                mResponder.onAdsFailure(mOurBlockID, ValretixAdsError.ACTIVITY_ERROR, "The current activity " +
                        "is destroyed or finishing.");
                return;
            }

            // The guard stays set until the config stage finishes; the callbacks and onAlarm clear
            // it.
            requestAggregationConfig();

            // 清空adContainer中的view
            adContainer.removeAllViews();
        } else {
            LogUtil.i(TAG, "Splash request is already send");
        }
    }

    // 初始化时钟
    private void updateClock() {
        mClock = new SplashClock(this);
        mClock.setGuard(this);
    }


    @Override
    public void onAlarm(final int alarmEvent) {
        // Config timeout: reports failure and clears the guard. A config result that arrives later
        // sees isToAlarm and is dropped.
        if (alarmEvent == SplashClock.LOAD_CONFIG_ALARM) { // 加载广告配置超时
            LogUtil.d(TAG, "load ad config time out");
            mResponder.onAdsFailure(mOurBlockID, ValretixAdsError.REQUEST_CONFIG_FAILED, "Load config " +
                    "timeout.");
            mRejectToRequest = false;
        } else if (alarmEvent == SplashClock.LOAD_AD_ALARM) { //  整个申请广告流程结束, 没有广告
            LogUtil.d(TAG, "load ad time out and all failed");
            if (mResponder != null)
            mResponder.onAdsFailure(mOurBlockID, ValretixAdsError.INTERNAL_ERROR, "load ad time out and all failed");
        }
    }

    private void requestAggregationConfig() {
        // Cached path: no config request and no config alarm. The guard is cleared at once, and
        // the chain's own in-request state blocks overlapping loads.
        if (isHasVailedConfig) {
            LogUtil.d(TAG, "use cache config to load");
            mRejectToRequest = false;
            createCandidateAndRequest();
        } else {
            // Arms the config timeout, LOAD_CONFIG_TIMEOUT (3 by default) passed to the clock as
            // is.
            mClock.alarmFor(SplashClock.LOAD_CONFIG_ALARM, LOAD_CONFIG_TIMEOUT);
            // 从配置中心拉取广告配置信息
            ConfigManager.get().loadSplashAdConfig(mOurBlockID, new RequestCallback() {
                @Override
                public void onComplete(Object... objects) {
                    // "02"：配置请求成功事件
                    reportEvent("02");
                    // Cleared on every completion, including late or invalid configs, so the next
                    // load() is not blocked.
                    mRejectToRequest = false;
                    LogUtil.v(TAG, "Load splash AD config completed, time--> " +
                            mClock.getConsumeTime() / 1000.0 + "s");
                    try {
                        // 如果超时了
                        if (mClock.isToAlarm()) {
                            return;
                        }
                        // 取消配置请求超时
                        mClock.cancelAlarm();
                        // 真实的配置对象
                        AggregationConfigParser.RealConfig real = (AggregationConfigParser.RealConfig)
                                objects[0];
                        // An empty config fails before the blockId match.
                        if (SplashDataParser.isEmpty(real)) {
                            mResponder.onAdsFailure(mOurBlockID, ValretixAdsError.REQUEST_CONFIG_FAILED,
                                    "The aggregation block config is empty.");
                            return;
                        }
                        /*
                         * 校验流程:
                         * 1. 校验异常传入的 blockId
                         */
                        if (!SplashDataParser.match(real, mOurBlockID)) {
                            mResponder.onAdsFailure(mOurBlockID, ValretixAdsError.REQUEST_CONFIG_FAILED,
                                    "The aggregation blockId does not match.");
                            return;
                        }

                        /*
                        * 将服务端返回的广告位基本配置, 转化为程序内部需要使用的对象集合
                        */
                        mBlocks = SplashDataParser.from(real);

                        /*
                         * 处理流程
                         * 1. 这里全面解析完成; 开始准备创建
                         */
                        LogUtil.d(TAG, "there are " + mBlocks.size() + " third party block " +
                                "pass parse");
                        // Parsing can drop every entry, for example when all blocks are invalid or
                        // past their show limits.
                        if (mBlocks.size() == 0) {
                            // 没有一个是有效的配置项
                            mResponder.onAdsFailure(mOurBlockID, ValretixAdsError.REQUEST_CONFIG_FAILED,
                                    "the params to load ad's error or show state of All ad's is " +
                                            "out of limited");
                            return;
                        }
                        createCandidateAndRequest();
                    } catch (Exception e) {
                        LogUtil.d(TAG, "error when request config of Splash AD , e=" + e.getMessage());
                        mResponder.onAdsFailure(mOurBlockID, ValretixAdsError.REQUEST_CONFIG_FAILED,
                                "parse error on request config of Splash AD");
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    LogUtil.v(TAG, "Load splash AD config time--> " + mClock.getConsumeTime() / 1000 + "s");
                    LogUtil.v(TAG, "error on load splash config , code=" + code + ", msg=" + msg);
                    // The guard is cleared after the failure is reported, so a load() from inside
                    // the listener is still rejected.
                    mResponder.onAdsFailure(mOurBlockID, ValretixAdsError.REQUEST_CONFIG_FAILED, msg);
                    mRejectToRequest = false;
                }
            });
        }
    }

    /**
     * Builds the chain again on each call, which is what onAllLoadedFailed relies on to rerun
     * every platform.
     */
    private void createCandidateAndRequest() {
        // 第一个候选者
        ICandidate head = new PriorityCandidate(mBlocks, 1);

        // 第二个候选者
        ICandidate secondary = new RateCandidate(mBlocks, 2);

        head.next(secondary);
        head.setDriver(this);
        head.setClock(mClock);
        // Marked before requestAD, so the cache is used on later loads even if no platform could
        // be created here.
        isHasVailedConfig = true;
        mCandidate = head;
        LogUtil.d(TAG, "start to request platform ad");
        // 发起请求
        if (!head.requestAD(mOurBlockID, mEnv, mResponder)) {
            /*
             * 严重错误:
             * 没有创建任何有效的平台项,
             * 无法继续, 请及时检查开发者的 AD 配置项是否有误或开屏 SDK 的问题
             */
            mResponder.onAdsFailure(mOurBlockID, ValretixAdsError.CONFIG_ERROR, "can't create " +
                    "any platform invalid, please check the ad config, request params or SDK for "
                    + "aggregate ad");
        }
    }

    @Override
    public void onAllLoadedFailed() {
        LogUtil.d(TAG, "#onAllLoadedFailed..." + (mClock != null ? mClock.isToAlarm() : "null"));
        // 当前请求失败后，判断是否还有重试机会
        requestCount++;
        if (requestCount > maxRetryCount) { // response 失败并且 count 已满
            LogUtil.d(TAG, "load ad failed , and count of retry out of limit");
            if (mResponder != null) {
                mResponder.onAdsFailure(mOurBlockID, ValretixAdsError.INTERNAL_ERROR, "load ad failed " +
                        ", " +
                        "and count of retry out of limit");
            }
            if (mClock != null) {
                mClock.cancelAlarm();
            }
        } else {
            if (mClock != null) {
                // Retries only while the load-ad alarm is the armed event. For any other event
                // nothing happens and no failure is reported here.
                if (mClock.getAlarmEvent() == SplashClock.LOAD_AD_ALARM) { // 全部加载失败，尝试重试
                    if (mClock.isToAlarm()) {// 加载广告超时已触发
                        return;
                    }
                    // 超时定时器未触发，尝试重试
                    LogUtil.d(TAG, "onAllLoadedFailed: now re run all candidate ");
                    createCandidateAndRequest();
                }
            }
        }
    }

    /**
     * 记录当前的Activity
     */
    private void updateCurrentActivity(Activity curActivity, ViewGroup adContainer, View backup) {
        // A fresh env per load carries the activity, container and skip view into requestAD.
        mEnv = new SplashRequestEnv();
        mEnv.setActivity(curActivity);
        mEnv.setContainer(adContainer);
        mEnv.setSkipView(backup);
        LifecycleManager.get().registerSplashActivity(curActivity);
    }

    /**
     * Tagged with the current mOurBlockID, so "15" carries the blockId of the first load that
     * reports it.
     */
    private void reportEvent(String eventType) {
        ReportHelper.Builder builder = new ReportHelper.Builder();
        builder.setBlockId(mOurBlockID);
        builder.setEventType(eventType);
        ReportHelper.getInstance().reportSplash(builder);
    }
}
