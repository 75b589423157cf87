/*
 * Every event except skip and tick carries our block id. Dismissal adds a status, skip adds the
 * user time in milliseconds, and tick adds the remaining countdown.
 */
package com.valretix.listener;

/**
 * 开屏平台 -> SplashPlatform 的回调
 */
public interface SplashAdListener {

    void onAdsReady(String ourBlockId);

    void onAdsPresent(String ourBlockId);

    void onAdsClick(String ourBlockId);

    /**
     * @param status 0 完成, 1 跳过, 2 错误
     */
    void onAdsDismissed(String ourBlockId, int status);

    void onAdsFailure(String ourBlockId, int errorCode, String msg);

    void onAdSkip(long userTimeMs);

    void onTick(long millisUntilFinished);
}
