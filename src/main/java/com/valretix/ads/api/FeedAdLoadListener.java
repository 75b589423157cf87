/*
 * Load result from a feed platform: error code and message, or the loaded list.
 */
package com.valretix.ads.api;

import java.util.List;

/**
 * 信息流平台 -> 策略 的加载回调
 */
public interface FeedAdLoadListener {

    void onAdError(int code, String msg);

    void onAdLoaded(List<MGFeedData> ads);
}
