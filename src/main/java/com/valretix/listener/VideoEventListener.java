package com.valretix.listener;

import com.valretix.ValretixAdsError;

public interface VideoEventListener {

    void onAdLoaded(String blockId);

    void onAdLoadFailed(String blockId, ValretixAdsError error, String msg);

    void onVideoStarted(String blockId, String platformName);

    void onVideoClicked(String blockId);

    void onVideoFinished(String blockId, boolean rewarded);

    void onPlayFailed(String blockId);

    /**
     * @param result 1 正常结束, 2 失败
     */
    void onUnlockPlatform(int result);
}
