/*
 * Base for splash platforms: the host sets the skip view and ad container, then preload and show
 * run with the supplier's keys and both block ids. It declares the resume, pause and destroy hooks
 * of IUIDisplay and IUIDestroy without implementing them, so every concrete platform must.
 * reportCloseSplashAd does nothing unless overridden.
 */
package com.valretix.platform.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.listener.SplashAdListener;
import com.valretix.platform.core.IUIDestroy;
import com.valretix.platform.core.IUIDisplay;

/**
 * 开屏广告平台的基类
 */
public abstract class BaseSplashPlatform implements IUIDisplay, IUIDestroy {

    /**
     * 价格级别, 大于0时拼在上报的dspId后面
     */
    protected int platformPriceLevel;

    protected View mSkipView;

    protected ViewGroup mAdContainer;

    public void setSkipView(View skipView) {
        mSkipView = skipView;
    }

    public void setAdContainer(ViewGroup container) {
        mAdContainer = container;
    }

    public abstract void preload(Activity activity, String appKey, String appSecret, String thirdBlockId,
                                 String ourBlockId, SplashAdListener listener);

    public abstract void show(ViewGroup container, String thirdBlockId, String ourBlockId);

    public abstract int getStatusCode(String thirdBlockId);

    public abstract boolean isSDKIncluded();

    /**
     * 聚合自己关闭开屏时上报"07", 需要的平台覆写
     */
    public void reportCloseSplashAd() {
    }
}
