/*
 * Keeps one preloaded interstitial platform per block id of ours and routes its events to the
 * caller's InterstitialCallback. init stores the callback and answers at once when a ready
 * platform exists. Otherwise it starts an AdWaterfall whose request preloads each candidate, and a
 * cache-ready report from the current platform fills mReady and mReadyBlocks. show and isReady
 * read those two maps and accept a platform only when its status code for the third-party block is
 * 2. A close or a post-load failure clears the ready entry, so init has to run again before a
 * later show can succeed.
 */
package com.valretix.core.strategy;

import android.app.Activity;
import android.text.TextUtils;

import com.valretix.ValretixAdsError;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.config.ConfigManager;
import com.valretix.core.strategy.driver.bean.SplashBlock;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.openapi.MGInterstitialAd;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.plugins.factory.ChannelType;

import java.util.HashMap;
import java.util.Map;

/**
 * 插屏: 每个我方广告位一个就绪的平台
 */
public class InterstitialAdStrategy {

    private static final String TAG = "ValretixAds_InterstitialAdStrategy";

    /**
     * Built eagerly when the class loads, so every get call returns this one object and all
     * callers share its maps.
     */
    private static final InterstitialAdStrategy sInstance = new InterstitialAdStrategy();

    /**
     * Holds the latest callback per block id. A later init for the same id replaces it, so events
     * from earlier waterfalls for that id reach the newer callback.
     */
    private final Map<String, MGInterstitialAd.InterstitialCallback> mListeners = new HashMap<>();
    /**
     * Holds the platform with a ready cache per block id and is written together with
     * mReadyBlocks. Close and post-load failure remove only this entry, and mReadyBlocks is read
     * only while this map holds one.
     */
    private final Map<String, BaseInsertPlatform> mReady = new HashMap<>();
    private final Map<String, SplashBlock> mReadyBlocks = new HashMap<>();

    public static InterstitialAdStrategy get() {
        return sInstance;
    }

    public void init(final Activity activity, final String blockId, MGInterstitialAd.InterstitialCallback listener) {
        // isEmpty is also true for null, and the id is rejected before anything is stored.
        if (TextUtils.isEmpty(blockId)) {
            listener.onLoadedFailed(ValretixAdsError.INVALID_ARGUMENT.ordinal(), "blockId is empty");
            return;
        }
        mListeners.put(blockId, listener);
        // A platform that is already ready for this id is reused without starting a new waterfall.
        if (isReady(blockId)) {
            listener.onLoaded();
            return;
        }
        new AdWaterfall<BaseInsertPlatform>(ConfigManager.AD_TYPE_INTERSTITIAL, ChannelType.INTERSTITIAL,
                BaseInsertPlatform.class, blockId) {
            @Override
            protected void request(final BaseInsertPlatform platform, final SplashBlock block) {
                platform.preload(activity, block.getAppKey(), block.getThirdPartyBlockID(), block.getAppSecret(), blockId,
                        new InterstitialAdEventListener() {
                            @Override
                            public void onCacheReady(String id) {
                                // Cache reports count only while isCurrent holds for this
                                // platform. The maps are filled before onLoaded, so a show called
                                // from inside that callback finds the platform.
                                if (isCurrent(platform)) {
                                    loaded();
                                    mReady.put(blockId, platform);
                                    mReadyBlocks.put(blockId, block);
                                    mListeners.get(blockId).onLoaded();
                                }
                            }

                            @Override
                            public void onAdShow(String id, String platformName) {
                                countShow(block);
                                mListeners.get(blockId).onShow();
                            }

                            @Override
                            public void onAdClick(String id) {
                                mListeners.get(blockId).onClick();
                            }

                            @Override
                            public void onAdClose(String id) {
                                // Compared by identity, so a close from an older platform never
                                // removes a newer ready one.
                                if (mReady.get(blockId) == platform) {
                                    mReady.remove(blockId);
                                }
                                mListeners.get(blockId).onClose();
                            }

                            @Override
                            public void onAdFailed(String id, ValretixAdsError error, String msg) {
                                // A failure from the platform the waterfall is waiting on goes
                                // back through failed. A failure from a platform that is neither
                                // current nor ready is dropped.
                                if (isCurrent(platform)) {
                                    failed(platform, error.ordinal(), msg);
                                } else if (mReady.get(blockId) == platform) {
                                    // 加载成功之后的失败是展示失败
                                    mReady.remove(blockId);
                                    mListeners.get(blockId).onShowFailed(error.ordinal(), msg);
                                }
                            }
                        });
            }

            @Override
            protected void onAllFailed(int code, String msg) {
                mListeners.get(blockId).onLoadedFailed(code, msg);
            }
        }.start();
    }

    public void show(Activity activity, String blockId) {
        BaseInsertPlatform platform = mReady.get(blockId);
        SplashBlock block = mReadyBlocks.get(blockId);
        // The null test short-circuits, so block is read only when a platform is stored, and
        // mReadyBlocks was filled in the same step.
        if (platform == null || platform.getStatusCode(block.getThirdPartyBlockID()) != 2) {
            LogUtil.d(TAG, "show: no ad ready, blockId=" + blockId);
            MGInterstitialAd.InterstitialCallback listener = mListeners.get(blockId);
            if (listener != null) {
                listener.onShowFailed(ValretixAdsError.SHOW_ERROR.ordinal(), "no ad ready");
            }
            return;
        }
        platform.show(activity, block.getThirdPartyBlockID(), blockId);
    }

    public boolean isReady(String blockId) {
        BaseInsertPlatform platform = mReady.get(blockId);
        return platform != null && platform.getStatusCode(mReadyBlocks.get(blockId).getThirdPartyBlockID()) == 2;
    }
}
