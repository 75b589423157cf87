package com.valretix.ads.api;

import android.view.View;

import com.valretix.openapi.MGExpressAd;

/**
 * 模板广告数据
 */
public interface ExpressNativeAdData {

    View getExpressNativeAdView();

    void setNativeAdInteractionListener(MGExpressAd.ExpressAdInteractCallback callback);

    // 只渲染一次
    void render();

    void destroy();

    /**
     * 头条为 image mode (5 视频), 其他平台 0, 无数据 -1
     */
    int getAdPatternType();
}
