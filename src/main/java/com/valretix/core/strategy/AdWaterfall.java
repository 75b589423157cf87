/*
 * Base for the non-splash ad types. start loads the config for the ad type, order builds the
 * candidate list for the app's own block id, and next asks AdPlatformFactory for each candidate's
 * adapter in turn and hands the first one it gets to the subclass's request. The subclass reports
 * back through failed, which moves to the next candidate, or through loaded, which stops the
 * chain. Once no candidate is left, onAllFailed receives the last failure. The state fields are
 * not synchronized; the config callback arrives on the main thread, so the first next runs there.
 */
package com.valretix.core.strategy;

import com.valretix.ValretixAdsError;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.RequestCallback;
import com.valretix.core.bean.AggregationConfigParser;
import com.valretix.core.config.ConfigManager;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.core.factory.AdPlatformFactory;
import com.valretix.core.helper.ShowLimitHelper;
import com.valretix.core.strategy.driver.bean.SplashBlock;
import com.valretix.core.strategy.driver.load.SplashDataParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * 非开屏广告共用的顺序瀑布流: 拉配置 -> 过滤我方广告位 -> 优先级按 index, 比例按权重随机 ->
 * 逐个请求, 失败则下一个, 全部失败回调一次
 */
public abstract class AdWaterfall<P> {

    private static final String TAG = "ValretixAds_AdWaterfall";

    protected final String mOurBlockId;
    private final int mAdType;
    private final String mChannelType;
    private final Class<? extends P> mBase;
    private List<SplashBlock> mQueue = new ArrayList<>();
    private P mCurrent;
    private SplashBlock mCurrentBlock;
    /**
     * Used when no adapter could be created at all, because candidates skipped for a null adapter
     * do not update these fields.
     */
    private int mLastCode = ValretixAdsError.CONFIG_ERROR.ordinal();
    private String mLastMsg = "can't create any platform, please check the ad config";

    protected AdWaterfall(int adType, String channelType, Class<? extends P> base, String ourBlockId) {
        mAdType = adType;
        mChannelType = channelType;
        mBase = base;
        mOurBlockId = ourBlockId;
    }

    public void start() {
        ConfigManager.get().loadAdConfig(mAdType, mOurBlockId, new RequestCallback() {
            @Override
            public void onComplete(Object... objects) {
                AggregationConfigParser.RealConfig real = (AggregationConfigParser.RealConfig) objects[0];
                // An empty config, or one that does not match this block id, ends the load at once
                // with REQUEST_CONFIG_FAILED.
                if (SplashDataParser.isEmpty(real) || !SplashDataParser.match(real, mOurBlockId)) {
                    onAllFailed(ValretixAdsError.REQUEST_CONFIG_FAILED.ordinal(),
                            "The aggregation blockId does not match.");
                    return;
                }
                mQueue = order(SplashDataParser.from(real), mOurBlockId, new Random());
                LogUtil.d(TAG, mChannelType + ": " + mQueue.size() + " third party block pass parse");
                next();
            }

            @Override
            public void onError(int code, String msg) {
                onAllFailed(ValretixAdsError.REQUEST_CONFIG_FAILED.ordinal(), msg);
            }
        });
    }

    /**
     * 我方广告位的候选顺序: 先优先级块(按 index), 再按 rate 权重无放回随机抽取比例块
     */
    public static List<SplashBlock> order(List<SplashBlock> blocks, String ourBlockId, Random random) {
        List<SplashBlock> priority = new ArrayList<>();
        List<SplashBlock> rate = new ArrayList<>();
        for (SplashBlock block : blocks) {
            if (ourBlockId.equals(block.getOurBlockID())) {
                (block.isPriority() ? priority : rate).add(block);
            }
        }
        Collections.sort(priority, new Comparator<SplashBlock>() {
            @Override
            public int compare(SplashBlock o1, SplashBlock o2) {
                return o1.getIndex() - o2.getIndex();
            }
        });
        // Weighted draw without replacement. With rates 1 and 3 the total is 4: a draw of 0.5
        // leaves -0.5 after the first subtraction and picks index 0, while a draw of 2.5 leaves
        // 1.5 and picks index 1, so the first block leads with probability 1/4.
        while (!rate.isEmpty()) {
            double total = 0;
            for (SplashBlock block : rate) {
                total += block.getRate();
            }
            double draw = random.nextDouble() * total;
            int index = 0;
            // index stops at the last element before subtracting, so rounding in the total cannot
            // push it past the list. If all rates are 0 the draw is 0, and the last remaining
            // block is taken each round.
            while (index < rate.size() - 1 && (draw -= rate.get(index).getRate()) >= 0) {
                index++;
            }
            priority.add(rate.remove(index));
        }
        return priority;
    }

    /** 请求下一个候选; 没有了则回调失败 */
    private void next() {
        while (!mQueue.isEmpty()) {
            // Candidates are taken from the front of the queue, so a failed one is never retried.
            SplashBlock block = mQueue.remove(0);
            P platform = AdPlatformFactory.get(mChannelType).obtain(mBase, block.getThirdPartyName(),
                    block.getAdsVersion(), new SupplierBlockInfo(block));
            if (platform == null) {
                continue;
            }
            mCurrent = platform;
            mCurrentBlock = block;
            LogUtil.d(TAG, mChannelType + ": request " + block.getThirdPartyName() + " " + block.getThirdPartyBlockID());
            request(platform, block);
            return;
        }
        // Clearing mCurrent makes late callbacks from the last adapter fail isCurrent and be
        // ignored.
        mCurrent = null;
        onAllFailed(mLastCode, mLastMsg);
    }

    /** 当前候选是否还是这个平台(旧候选的回调要忽略) */
    protected boolean isCurrent(P platform) {
        // Compares by reference, not equals, so only the exact adapter instance obtained last
        // qualifies.
        return platform != null && platform == mCurrent;
    }

    /** 当前候选加载成功, 之后的回调不再换候选 */
    protected void loaded() {
        mCurrent = null;
    }

    /** 当前候选加载失败, 换下一个 */
    protected void failed(P platform, int code, String msg) {
        if (!isCurrent(platform)) {
            return;
        }
        LogUtil.d(TAG, mChannelType + ": " + mCurrentBlock.getThirdPartyName() + " failed, code=" + code + ", msg=" + msg);
        // Remembered so that the final onAllFailed reports the most recent real failure rather
        // than the default config error.
        mLastCode = code;
        mLastMsg = msg;
        next();
    }

    /** 记一次展示, 与开屏一致 */
    public static void countShow(SplashBlock block) {
        // Blocks with showNumber 0 or less are not counted, and the returned limit flag is not
        // used here.
        if (block.getShowNumber() > 0) {
            ShowLimitHelper.increaseAndCheckOutOutLimit(ShowLimitHelper.getKey(block.isPriority(),
                    block.getOurBlockID(), block.getThirdPartyBlockID()), block.getShowNumber());
        }
    }

    protected abstract void request(P platform, SplashBlock block);

    protected abstract void onAllFailed(int code, String msg);
}
