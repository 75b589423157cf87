/*
 * Groups splash ad platforms by our block ID, keeping only blocks the subclass accepts, and runs a
 * load-then-show cycle for one block ID at a time. requestAD moves up to mRequestAsyncCount
 * platforms from allPlatforms into mRequesting and preloads them. Results come back through
 * onLoadedSuccess, onFailed, onPresent, onDismiss and onClick, and the shared SplashClock's
 * current alarm (load or show) decides which branch each callback takes. When a group has nothing
 * left, requests fall through to nextCandidate, and the driver is told once the chain can start
 * nothing. setClock must be called before requestAD, which reads mClock unconditionally.
 */
package com.valretix.core.strategy.driver.load;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.valretix.IValretixAdsListener;
import com.valretix.ValreTixAdSDK;
import com.valretix.ValretixAdsError;
import com.valretix.common.utils.ActivityUtils;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.core.factory.SplashFactory;
import com.valretix.core.helper.ShowLimitHelper;
import com.valretix.core.strategy.driver.SplashDriver;
import com.valretix.core.strategy.driver.bean.SplashBlock;
import com.valretix.core.strategy.driver.bean.SplashPlatform;
import com.valretix.core.strategy.driver.bean.SplashRequestEnv;
import com.valretix.core.strategy.driver.clock.IClockGuard;
import com.valretix.core.strategy.driver.clock.SplashClock;
import com.valretix.platform.splash.BaseSplashPlatform;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 将存在的所有平台的按一定的策略分成若干组，每组在内部按规则排序
 * 本体只抽象出组内排序的规则
 */
public abstract class BaseCandidate implements ICandidate,ISplashAdWatcher ,IClockGuard{

    /**
     * Timer shared along the chain; each requestAD registers this candidate as its guard so
     * onAlarm fires here.
     */
    private SplashClock mClock;
    /**
     * Block ID of the latest requestAD call, set even when the call is rejected; onAlarm reports
     * timeouts against it.
     */
    private String curOurBlockID = "";
    protected IValretixAdsListener mListener;
    private SplashRequestEnv mEnv;
    // 因为是异步请求，所以需要外界提供分组数量为多少时才触发下一个调用的机制
    protected final LinkedList<SplashPlatform> mRequesting = new LinkedList<>();
    /**
     * Preloads started in the current round: reset per request, incremented per platform started,
     * decremented on each load success or failure.
     */
    private AtomicInteger mRealAsync = new AtomicInteger();
    /**
     * Platforms that failed in this round; resetPlatforms returns them to allPlatforms so a later
     * request can try them again.
     */
    protected List<SplashPlatform> mRequestFail = new ArrayList<>();
    private volatile int failedCount = 0;
    // 当前状态需要展示的平台
    private SplashPlatform mCurStubShowPlatform;
    /**
     * Set by onPresent; any later resume of the splash activity while it is true dismisses the ad.
     */
    boolean hasShow = false;
    /**
     * Cleared when the splash activity pauses, set on resume or present; onDismiss only notifies
     * the listener while it is true.
     */
    boolean isFocus = true;
    /**
     * Set by onClick; a later pause during the show alarm then cancels that alarm and makes the
     * next resume close the ad.
     */
    boolean isOnClick = false;
    private ISplashDriver mDriver;

    /**
     * Next candidate in the chain; setClock and setDriver are passed down to it.
     */
    protected ICandidate nextCandidate;
    private Application.ActivityLifecycleCallbacks mLifecycleCallback;
    private static final String TAG = "ValretixAds_BaseCandidate";
    /**
     * Our block ID to platforms of this group not yet requested; requesting removes entries,
     * failure handling re-adds them, and releaseAllPlatform empties every list.
     */
    Map<String, List<SplashPlatform>> allPlatforms;
    /**
     * Largest number of platforms requestAD preloads in parallel per call.
     */
    protected int mRequestAsyncCount;

    /**
     * 此处收集申请的广告对象，可以有各种排序规则，可以有各种异步请求机制，可以有轮询机制，处理好后，回调给外层
     *
     * @param blocks
     * @param requestCount {@link #requestAD(String, SplashRequestEnv, IValretixAdsListener)} 中调用时，步长数
     */
    public BaseCandidate(List<SplashBlock> blocks, int requestCount) {
        mRequestAsyncCount = requestCount;
        allPlatforms = new HashMap<>();
        // Every block ID gets a list even when takeIn rejects its block, so a group may hold an
        // empty list that requestAD treats as having nothing to offer.
        for (SplashBlock block : blocks) {
            List<SplashPlatform> platformList = allPlatforms.get(block.getOurBlockID());
            if (platformList == null) {
                platformList = new ArrayList<>();
                allPlatforms.put(block.getOurBlockID(), platformList);
            }
            if (takeIn(block)) {
                SplashPlatform splashPlatform = generatePlatform(block);
                if (splashPlatform != null) {
                    platformList.add(splashPlatform);
                }
            }
        }
        // Each group is ordered once, after all blocks have been read.
        for (List<SplashPlatform> platformList : allPlatforms.values()) {
            adjustPlatforms(platformList);
        }
    }

    /**
     * Asks SplashFactory for the plugin matching the block's name, keys and version; returns null
     * when none can be made, and the constructor then skips the block.
     */
    SplashPlatform generatePlatform(SplashBlock block) {
        final BaseSplashPlatform adsPlatformPlugin = SplashFactory.getInstance().obtainAdPlugin(block.getThirdPartyName(), block.getAppKey(), block.getAppSecret(), block.getThirdPartyBlockID(), block.getAdsVersion());
        if (adsPlatformPlugin == null) {
            LogUtil.d(TAG, "can't create platform , name=" + block.getThirdPartyName() + ", adsVersion=" + block.getAdsVersion());
            return null;
        }
        SplashPlatform splashPlatform = new SplashPlatform(block);
        splashPlatform.setRealPlatform(adsPlatformPlugin);
        return splashPlatform;
    }

    @Override
    public boolean requestAD(String ourBLockID, SplashRequestEnv env, IValretixAdsListener listener) {
        // Public calls may fall through to nextCandidate; onFailed uses the private overload with
        // false so it can restore failures before moving on itself.
        return requestAD(ourBLockID, env, listener, true);
    }

    private boolean requestAD(String ourBLockID, SplashRequestEnv env, IValretixAdsListener listener, boolean mustIncludeCurrent) {
        curOurBlockID = ourBLockID;
        // 没有设置监听时什么都不能做，直接return false
        if (listener == null) {
            LogUtil.d(TAG, "the IValretixAdsListener is null");
            // 控制台打日志，方便排除问题
            Log.d("tag_valretix", "IValretixAdsListener is null , please check it.");
            return false;
        }
        if (allPlatforms.get(ourBLockID) == null || allPlatforms.get(ourBLockID).size() == 0) {
            // 代表这一类这个广告位的platform已经没有可用的，直接向下一级跳转
            LogUtil.d(TAG, "requestAD, but candidate of " + getClass().getSimpleName() + " have nor platform can use");
            // Falls through only when mustIncludeCurrent is true; a false caller handles the next
            // candidate on its own.
            if (nextCandidate != null && mustIncludeCurrent) {
                LogUtil.d(TAG, "requestAD from next candidate");
                return nextCandidate.requestAD(ourBLockID, env, listener);
            } else {
                LogUtil.d(TAG, "have nor platform can be use");
                return false;
            }
        }
        LogUtil.d(TAG, "request ad from " + getClass().getSimpleName());
        mListener = listener;
        mEnv = env;
        // New round: counts restart from zero.
        mRealAsync.set(0);
        // 4 为加载超时事件
        if (mClock.getAlarmEvent() != SplashClock.LOAD_AD_ALARM) {
            // The load alarm is armed only when not already running, so retries in the same cycle,
            // including fallthrough from an earlier candidate, keep the first deadline.
            mClock.alarmFor(SplashClock.LOAD_AD_ALARM, SplashDriver.LOAD_AD_TIME_OUT);
        }
        mClock.setGuard(this);
        synchronized (mRequesting) {

            String logPossible = "----------------------->  ";
            // Fills up to mRequestAsyncCount slots. Example: count 2 and getNextRequest yielding
            // A, B, C with B over its show limit: i=0 takes A, B is dropped and i steps back, then
            // C fills the second slot, giving mRequesting [A, C].
            for (int i = 0; i < mRequestAsyncCount; i++) {
                SplashPlatform platform = getNextRequest(ourBLockID);
                if (platform == null) {
                    break;
                }
                if (platform.isOutOfLimit()) {
                    LogUtil.d(TAG, platform.getBlock().getThirdPartyName() + " out of limit, so remove");
                    // An over-limit platform uses no slot and leaves the group for good; it is not
                    // put into mRequestFail, so resetPlatforms never brings it back.
                    i--;
                    // 移除申请队列里面的东西
                    allPlatforms.get(platform.getBlock().getOurBlockID()).remove(platform);
                    continue;
                }
                logPossible += platform.getBlock().getThirdPartyName() + "  ---  ";
                mRequesting.add(platform);
                // Removed from the group so getNextRequest can't pick it again in this loop.
                allPlatforms.get(platform.getBlock().getOurBlockID()).remove(platform);
                mRealAsync.incrementAndGet();
            }
            // Preloads iterate over a snapshot because a callback fired synchronously on this
            // thread can re-enter the lock and change mRequesting.
            List<SplashPlatform> list = new ArrayList<>(mRequesting);
            // mRequesting may still hold platforms from an earlier round, so an empty list means
            // nothing new started and nothing is pending.
            if (list.isEmpty()) {
                if (mustIncludeCurrent && nextCandidate != null) {
                    return nextCandidate.requestAD(ourBLockID, env, listener);
                }
                return false;
            }
            LogUtil.d(TAG, "requestAD from " + logPossible);
            for (SplashPlatform platform : list) {
                platform.preload(listener, env, this);
            }
            // True only means at least one preload is in flight; the outcome arrives later through
            // the watcher callbacks.
            return true;
        }

    }

    @Override
    public void next(ICandidate candidate) {
        this.nextCandidate = candidate;
    }

    @Override
    public final void setClock(SplashClock clock) {
        // Final so the clock always reaches every candidate down the chain.
        this.mClock = clock;
        if (nextCandidate != null) {
            nextCandidate.setClock(clock);
        }
    }

    /**
     * 增加一个监听器，当activity状态回到正常的时候，就开始展示，当是刚回调过来onPresent的时候脱离活动状态，就关闭
     *
     * @param platform
     */
    private void show(final SplashPlatform platform) {
        // Only one platform shows at a time; further calls are ignored until onFailed or onDismiss
        // clears the slot.
        if (mCurStubShowPlatform != null) {
            LogUtil.d(TAG, "Showing Platform isn't null.");
            return;
        }
        // Claimed before the timeout check, so a load finishing after the deadline still blocks
        // later show calls.
        mCurStubShowPlatform = platform;
        if(mClock.isToAlarm()){
            // 已超过加载的最大时长，直接返回
            LogUtil.d(TAG, "Load countdown timer is overtime.");
            return;
        }
        if (ActivityUtils.isActivityActive(mEnv.getActivity())) {
            LogUtil.d(TAG, "the activity state ok, start to show ");
            // 此处不可以直接把activity关闭后，跳到home，可能还有广告渲染时间，之类的，需要监听到activity关闭后，再来是否跳
            mLifecycleCallback = new LifecycleCallBack(platform, mEnv.getActivity());
            ((Application) ClientProperties.sApplicationContext).registerActivityLifecycleCallbacks(mLifecycleCallback);
            // 如果仍然处于活动状态，则正常调用，然后注册一个监听，当这个页面消失时，查看是什么情况，假如是
            // onPresent回调回来的时候页面已经不居于活动状态了，则可以直接消失，这是用户行为，其他否则的情况下
            // 都是为了定时器需要消失
            platform.show(mEnv);
        } else {
            // The slot in mCurStubShowPlatform stays claimed here; only the listener is told and
            // any callback left from an earlier show is unregistered.
            LogUtil.d(TAG, "the activity is null or isn't focus");
            mListener.onAdsFailure(platform.getBlock().getOurBlockID(), ValretixAdsError.SHOW_ERROR, "the activity is null or isn't focus");
            if (mLifecycleCallback != null) {
                LogUtil.d(TAG, "remove lifecycle on show when error");
                ((Application) ClientProperties.sApplicationContext).unregisterActivityLifecycleCallbacks(mLifecycleCallback);
            }
        }
    }

    /**
     * Watches only the splash activity it was built with, held weakly, and turns pause and resume
     * into dismissals: after a click-driven pause during the show alarm the next resume closes the
     * ad, and any resume after presenting does too. It unregisters itself on dismissal or when
     * that activity is destroyed.
     */
    private class LifecycleCallBack implements Application.ActivityLifecycleCallbacks {
        /**
         * Set on a pause that follows a click while the show alarm runs.
         */
        boolean shouldClose = false;
        SplashPlatform platform;
        WeakReference<Activity> mActivity;

        private LifecycleCallBack(SplashPlatform platform, Activity activity) {
            this.platform = platform;
            mActivity = new WeakReference<>(activity);
        }


        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Activity act = mActivity.get();
            if (act != null) {
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            Activity act = mActivity.get();
            // Identity check, so events from other activities are ignored.
            if (act != null && mActivity.get() == activity) {
                // 当第一次是focus状态时，离开之后又回来时，也需要手动调用onResume，然后来控制页面关闭
                isFocus = true;
                if (shouldClose) {
                    LogUtil.d(TAG, "close splash ad by auto , platform is " + platform.getBlock().getThirdPartyName());
                    mListener.onAdsDismissed(platform.getBlock().getOurBlockID(), ValreTixAdSDK.FinishState.COMPLETED);
                    ((Application) ClientProperties.sApplicationContext).unregisterActivityLifecycleCallbacks(this);
                } else if (hasShow) {
                    // 只要是hasShow状态下，又出现了onResume情况，就很大程度出现了home页面
                    LogUtil.d(TAG, "close splash ad by auto when back from home , platform is " + platform.getBlock().getThirdPartyName());
                    mListener.onAdsDismissed(platform.getBlock().getOurBlockID(), ValreTixAdSDK.FinishState.COMPLETED);
                    ((Application) ClientProperties.sApplicationContext).unregisterActivityLifecycleCallbacks(this);
                }
            }

        }

        @Override
        public void onActivityPaused(Activity activity) {
            Activity act = mActivity.get();
            // 当前的开屏页面已经被释放的情况，不再执行关闭页面的操作
            if (act != null && mActivity.get() == activity) {
                isFocus = false;
                if (isOnClick) {
                    // 用户操作了browser操作，需要将超时limit去掉（8 为展示超时事件）
                    if (mClock.getAlarmEvent() == SplashClock.SHOW_AD_ALARM) {
                        LogUtil.d(TAG, "cancel Splash time out when go to next page , platform is " + platform.getBlock().getThirdPartyName());
                        mClock.cancelAlarm();
                        shouldClose = true;
                    }
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Activity act = mActivity.get();
            // Also unregisters once the weak reference is cleared, since no activity can match it
            // any more.
            if (act == null || act == activity) {
                LogUtil.d(TAG, "remove lifecycle observer of splash");
                ((Application) ClientProperties.sApplicationContext).unregisterActivityLifecycleCallbacks(this);
            }
        }
    }

    /**
     * Moves every platform in list back into its group, emptying list; callers follow with
     * adjustPlatforms to restore the group's order.
     */
    private void resetPlatforms(List<SplashPlatform> list) {
        while (list != null && !list.isEmpty()) {
            SplashPlatform platform = list.remove(0);
            allPlatforms.get(platform.getBlock().getOurBlockID()).add(platform);
        }
    }

    /**
     * After a present or a load timeout, every group is empty, so later requestAD calls here find
     * no platforms and fall through to nextCandidate.
     */
    private void releaseAllPlatform() {
        mRequestFail.clear();
        mRequesting.clear();
        for (List<SplashPlatform> list : allPlatforms.values()) {
            list.clear();
        }
    }

    @Override
    public boolean isInRequest() {
        // True while any preload of the round has not failed; loaded but unshown platforms stay in
        // mRequesting too.
        return mRequesting.size() != 0;
    }

    @Override
    public void onLoadedSuccess(SplashPlatform platform) {
        LogUtil.d(TAG, "onLoadedSuccess: " + platform.getBlock().getThirdPartyName());
        // Loads that arrive after a timeout or once showing has begun are ignored.
        if (mClock.getAlarmEvent() == SplashClock.LOAD_AD_ALARM) {
            synchronized (mRequesting) {
                if (mRequesting.size() == 0) {
                    LogUtil.d(TAG, "the error mustn't appear, check the frame");
                    mListener.onAdsFailure(platform.getBlock().getOurBlockID(), ValretixAdsError.INTERNAL_ERROR, "platform loaded, but no record, please contact the developer");
                    Log.d("tag_valretix", "platform loaded, but no record, please contact the developer");
                    return;
                }
                mRealAsync.decrementAndGet();
                // 即使是在同时异步的情况下，先取出第一个请求平台的请求状态，假如不是自己，则直接缓存，假如是第一个，见了缓存情况就调用show，不是就仍然在异步流程中
                SplashPlatform cur = mRequesting.get(0);
                if (cur == platform) {
                    show(cur);
                } else {
                    // 缓存当前情况
                    platform.setCache(true);
                    if (cur.isCache()) {
                        show(cur);
                    }
                }
            }
        }
    }

    @Override
    public void onPresent(SplashPlatform platform) {
        LogUtil.d(TAG, "onPresent: realShow : " + platform.getBlock().getThirdPartyName());
        hasShow = true;
        isFocus = true;
        // Replacing the load alarm with the show alarm makes later load callbacks from other
        // platforms fall outside both branches.
        mClock.alarmFor(SplashClock.SHOW_AD_ALARM, SplashDriver.SHOW_AD_TIME_OUT);
        // 直接移除所有的请求中状态
        releaseAllPlatform();
        // Shows are counted only for blocks with a positive show number, keyed by priority flag,
        // our block ID and third-party block ID.
        if (platform.getBlock().getShowNumber() > 0) {
            ShowLimitHelper.increaseAndCheckOutOutLimit(ShowLimitHelper.getKey(platform.getBlock().isPriority(), platform.getBlock().getOurBlockID(), platform.getBlock().getThirdPartyBlockID()), platform.getBlock().getShowNumber());
        }
    }

    /**
     * 此处触发的情况有两种，一种在加载过程中，一种在展示过程中
     *
     * @param platform
     * @param errorCode
     * @param msg
     */
    @Override
    public void onFailed(final SplashPlatform platform, int errorCode, String msg) {
        // Freeing the slot first lets a later show call pick another platform.
        if (mCurStubShowPlatform == platform) {
            mCurStubShowPlatform = null;
        }
        synchronized (mRequesting) {
            // 这种情况只会出现在show过程中
            if (mClock.getAlarmEvent() == SplashClock.SHOW_AD_ALARM) {
                LogUtil.w(TAG, platform.getBlock().getThirdPartyName() + " failed on show " + "[ourBlockId=" + platform.getBlock().getOurBlockID() + "," + "error=" + errorCode + "] " + "msg:" + msg);
                // 以防万一直接停止定时器
                mClock.cancelAlarm();
                if (mLifecycleCallback != null) {
                    ((Application) ClientProperties.sApplicationContext).unregisterActivityLifecycleCallbacks(mLifecycleCallback);
                }
                // The listener hears of a show failure only while the activity is still active.
                if (mEnv.isActivityActive()) {
                    mListener.onAdsFailure(platform.getBlock().getOurBlockID(), ValretixAdsError.INTERNAL_ERROR, msg);
                }
            } else if(mClock.getAlarmEvent() == SplashClock.LOAD_AD_ALARM) {
                LogUtil.d(TAG, "onFailed on load: " + platform.getBlock().getThirdPartyName());
                mRealAsync.decrementAndGet();
                // 去除那些缓存状态，以及未完成状态
                platform.setCache(false);
                // Moves the platform from in-flight to failed; clearing its cache flag keeps it
                // from counting as loaded on a retry.
                mRequesting.remove(platform);
                mRequestFail.add(platform);

                // 通过判空，就能判定所有的load状态是失败还是没有加载完
                if (mRequesting.isEmpty()) {
                    // Deadline passed: failures go back to the group for a later request, but
                    // nothing more is tried now.
                    if (mClock.isToAlarm()) {
                        // 直接重置状态
                        resetPlatforms(mRequestFail);
                        adjustPlatforms(allPlatforms.get(platform.getBlock().getOurBlockID()));
                        return;
                    } else if (allPlatforms.get(platform.getBlock().getOurBlockID()).size() > 0) {
                        // 本组还有未请求的平台，继续在本组请求，失败再交给下一组
                        if (!requestAD(platform.getBlock().getOurBlockID(), mEnv, mListener, false)) {
                            // The retry within the group started nothing, so failures are restored
                            // and the request moves to nextCandidate; the driver is told only when
                            // that also starts nothing or there is none.
                            resetPlatforms(mRequestFail);
                            adjustPlatforms(allPlatforms.get(platform.getBlock().getOurBlockID()));
                            if (nextCandidate != null) {
                                LogUtil.d(TAG, getClass().getSimpleName() + " all platform load failed " + ", from next candidate that is " + nextCandidate.getClass().getSimpleName() + " load");
                                if (!nextCandidate.requestAD(platform.getBlock().getOurBlockID(), mEnv, mListener) && mDriver != null) {
                                    mDriver.onAllLoadedFailed();
                                }
                            } else if (mDriver != null) {
                                mDriver.onAllLoadedFailed();
                            }
                        }
                    } else {
                        // The group is exhausted: failures are restored for later requests, and
                        // unless the deadline has passed the next candidate gets the request.
                        LogUtil.d(TAG, "now all platform preload failed, have time to load other platform, just do it");
                        resetPlatforms(mRequestFail);
                        adjustPlatforms(allPlatforms.get(platform.getBlock().getOurBlockID()));
                        if (mClock.isToAlarm()) {
                            return;
                        }
                        if (nextCandidate != null) {
                            LogUtil.d(TAG, getClass().getSimpleName() + " all platform load failed " + ", from next candidate that is " + nextCandidate.getClass().getSimpleName() + " load");
                            if (!nextCandidate.requestAD(platform.getBlock().getOurBlockID(), mEnv, mListener) && mDriver != null) {
                                mDriver.onAllLoadedFailed();
                            }
                        } else if (mDriver != null) {
                            mDriver.onAllLoadedFailed();
                        }
                    }
                } else {
                    // 以下原因都使得源头的请求出现了onFailed回调
                    // 1.原本的缓存加载成功了，但是自己阵亡，需要重新寻找新的加载成功平台，或者是一直失败，知道abstract状态或者全部失败
                    // 2.加载失败，但是原源头仍然处于加载状态中，没有得到回调，直接跟化自己的状态，假如原来的是abstract状态，直接采用
                    // 不需要寻找新的加载成功的只需要等待源头回调回来，假如是处于cache状态，则需要重新show，假如是处于请求阶段，阵亡就阵亡吧
                    // 3.加载失败，源头仍然在请求中，并且源头已经显示cache，仍然会触发onFailed回调，这是调用模式问题，故第一次回调显示的状态是fail

                    if (mRequesting.get(0).isCache()) {
                        // 源头加载成功过
                        show(mRequesting.get(0));
                    }
                }
            }
        }
    }

    @Override
    public void onDismiss(SplashPlatform platform, ValreTixAdSDK.FinishState finishState) {
        // Frees the show slot and stops the show alarm on every dismissal.
        mCurStubShowPlatform = null;
        mClock.cancelAlarm();
        // While unfocused, the listener is not called here; the lifecycle callback's resume
        // handling reports the dismissal instead.
        if (isFocus) {
            mListener.onAdsDismissed(platform.getBlock().getOurBlockID(), finishState);
        } else {
            LogUtil.d(TAG, "now activity is not focus, let is close auto");
        }
    }

    @Override
    public void onClick() {
        LogUtil.d(TAG, "onClick: ");
        // Only recorded; the lifecycle callback acts on it at the next pause.
        isOnClick = true;
    }

    @Override
    public void onAlarm(int alarmEvent) {
        // A load timeout reports failure for the last requested block ID and empties every group.
        if (alarmEvent == SplashClock.LOAD_AD_ALARM) {
            mListener.onAdsFailure(curOurBlockID, ValretixAdsError.INTERNAL_ERROR, "load ad time out");
            releaseAllPlatform();
        } else if (alarmEvent == SplashClock.SHOW_AD_ALARM) {
            LogUtil.d(TAG, "show time out, so call the onAdsDismissed()");
            // A show timeout ends the ad as completed.
            mListener.onAdsDismissed(curOurBlockID, ValreTixAdSDK.FinishState.COMPLETED);
        }
    }

    @Override
    public void setDriver(ISplashDriver driver) {
        // Driver is passed down the chain, like the clock.
        mDriver = driver;
        if (nextCandidate != null) {
            nextCandidate.setDriver(mDriver);
        }
    }

    /**
     * Returns a platform from the group for ourBlockId, or null when none; requestAD removes the
     * returned platform from the group itself.
     */
    protected abstract SplashPlatform getNextRequest(String ourBlockId);

    /**
     * 判断该广告位配置是否归入当前分组
     */
    protected abstract boolean takeIn(SplashBlock block);

    /**
     * 对集合中的成员进行排序调整到想要的调用顺序
     *
     * @param platforms
     */
    protected abstract void adjustPlatforms(List<SplashPlatform> platforms);
}
