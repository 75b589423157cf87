/*
 * Keeps one preloaded rewarded-video platform per block id of ours and forwards its events to the
 * caller's AdListener, tagging each event with that block id. init stores the listener and returns
 * at once when a ready platform exists. Otherwise it starts an AdWaterfall that gives each
 * candidate both block ids before preloading it. A load report from the current platform fills
 * mReady and mReadyBlocks. show and isReady accept a platform only when its status code is 2, and
 * an unlock report drops it again.
 */
package com.valretix.core.strategy;

import android.app.Activity;
import android.text.TextUtils;

import com.valretix.ValretixAdsError;
import com.valretix.ValretixVideoAd;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.config.ConfigManager;
import com.valretix.core.strategy.driver.bean.SplashBlock;
import com.valretix.listener.VideoEventListener;
import com.valretix.platform.video.BaseVideoPlatform;
import com.valretix.plugins.factory.ChannelType;

import java.util.HashMap;
import java.util.Map;

/**
 * 激励视频: 每个我方广告位一个就绪的平台
 */
public class VideoAdStrategy {

    private static final String TAG = "ValretixAds_VideoAdStrategy";

    private static final VideoAdStrategy sInstance = new VideoAdStrategy();

    /**
     * Holds the latest listener per block id. A repeat init for an id replaces it for every
     * waterfall still running for that id.
     */
    private final Map<String, ValretixVideoAd.AdListener> mListeners = new HashMap<>();
    /**
     * Holds the ready platform per id, paired with mReadyBlocks. Unlock clears only this map, and
     * the block map is read only while this map has an entry.
     */
    private final Map<String, BaseVideoPlatform> mReady = new HashMap<>();
    private final Map<String, SplashBlock> mReadyBlocks = new HashMap<>();

    public static VideoAdStrategy get() {
        return sInstance;
    }

    public void init(final Activity activity, final String blockId, final ValretixVideoAd.AdListener listener) {
        // isEmpty is also true for null, so both cases are rejected before the listener is stored.
        if (TextUtils.isEmpty(blockId)) {
            listener.onAdLoadFailed(ValretixAdsError.INVALID_ARGUMENT.ordinal(), "blockId is empty");
            return;
        }
        mListeners.put(blockId, listener);
        if (isReady(blockId)) {
            listener.onAdLoaded();
            return;
        }
        new AdWaterfall<BaseVideoPlatform>(ConfigManager.AD_TYPE_VIDEO, ChannelType.VIDEO, BaseVideoPlatform.class, blockId) {
            @Override
            protected void request(final BaseVideoPlatform platform, final SplashBlock block) {
                platform.setThirdPartyBlockId(block.getThirdPartyBlockID());
                platform.setOurBlockId(blockId);
                platform.preload(activity, block.getAppKey(), block.getThirdPartyBlockID(), block.getAppSecret(),
                        new VideoEventListener() {
                            @Override
                            public void onAdLoaded(String id) {
                                // Load reports count only from the platform the waterfall
                                // currently waits on. The maps are filled before onAdLoaded, so a
                                // show from inside that callback succeeds.
                                if (isCurrent(platform)) {
                                    loaded();
                                    mReady.put(blockId, platform);
                                    mReadyBlocks.put(blockId, block);
                                    mListeners.get(blockId).onAdLoaded();
                                }
                            }

                            @Override
                            public void onAdLoadFailed(String id, ValretixAdsError error, String msg) {
                                // Unlike the load report, this calls failed with no isCurrent
                                // check, for any platform this waterfall has tried.
                                failed(platform, error.ordinal(), msg);
                            }

                            @Override
                            public void onVideoStarted(String id, String platformName) {
                                // Each video start counts one show for this block before the
                                // listener hears of it.
                                countShow(block);
                                mListeners.get(blockId).onAdDisplayed(blockId);
                            }

                            @Override
                            public void onVideoClicked(String id) {
                                mListeners.get(blockId).onAdClicked(blockId);
                            }

                            @Override
                            public void onVideoFinished(String id, boolean rewarded) {
                                // Completion arrives through onAdDismissed, with the platform's
                                // rewarded flag passed through unchanged.
                                mListeners.get(blockId).onAdDismissed(blockId, rewarded);
                            }

                            @Override
                            public void onPlayFailed(String id) {
                                // Uses the SHOW_ERROR ordinal, the same code show reports when
                                // nothing is ready.
                                mListeners.get(blockId).onAdError(blockId, ValretixAdsError.SHOW_ERROR.ordinal(), "play failed");
                            }

                            @Override
                            public void onUnlockPlatform(int result) {
                                // 播放开始或失败后平台不再可用, 下次 load 重新预加载
                                if (mReady.get(blockId) == platform) {
                                    mReady.remove(blockId);
                                }
                            }
                        });
            }

            @Override
            protected void onAllFailed(int code, String msg) {
                mListeners.get(blockId).onAdLoadFailed(code, msg);
            }
        }.start();
    }

    public void show(Activity activity, String blockId) {
        BaseVideoPlatform platform = mReady.get(blockId);
        // A stored platform must still report status code 2. Otherwise the listener, if any, gets
        // SHOW_ERROR and nothing is shown.
        if (platform == null || platform.getStatusCode() != 2) {
            LogUtil.d(TAG, "show: no ad ready, blockId=" + blockId);
            ValretixVideoAd.AdListener listener = mListeners.get(blockId);
            if (listener != null) {
                listener.onAdError(blockId, ValretixAdsError.SHOW_ERROR.ordinal(), "no ad ready");
            }
            return;
        }
        // Whenever mReady has an entry, the last write also put this platform's block into
        // mReadyBlocks, so the lookup matches it.
        platform.show(activity, mReadyBlocks.get(blockId).getThirdPartyBlockID(), blockId);
    }

    public boolean isReady(String blockId) {
        BaseVideoPlatform platform = mReady.get(blockId);
        return platform != null && platform.getStatusCode() == 2;
    }
}
