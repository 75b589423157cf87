/*
 * Base for feed ad platforms driven by AdWaterfall. setConfig stores the supplier's name, keys and
 * waterfall block, and preload fetches ads. registerViewForInteraction and release bind and free
 * one ad by its key. countingShows wraps an interaction callback so each show is counted against
 * the stored block before the caller hears of it. postTask and isVisibleToUser are helpers for
 * subclasses that touch views.
 */
package com.valretix.platform.feed;

import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.ads.api.FeedAdLoadListener;
import com.valretix.core.bean.AdRequest;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.core.strategy.AdWaterfall;
import com.valretix.core.strategy.driver.bean.SplashBlock;
import com.valretix.openapi.MGFeedAd;

import java.util.List;

/**
 * 信息流平台基类
 */
public abstract class BaseFeedAdAdapter {

    // 配置里的渠道名, 用作 dspId
    protected String mSolicitedPlatformName;
    protected String mThirdPartyBlockId;
    protected String mThirdPartyAppKey;
    protected String mThirdPartyAppSecret;
    private SplashBlock mBlock;

    public void setConfig(SupplierBlockInfo info, SplashBlock block) {
        mSolicitedPlatformName = info.getThirdPartyName();
        mThirdPartyBlockId = info.getThirdPartyBlockId();
        mThirdPartyAppKey = info.getThirdPartyAppKey();
        mThirdPartyAppSecret = info.getThirdPartyAppSecret();
        mBlock = block;
    }

    /**
     * 展示回调转给调用方之前记一次展示
     */
    public MGFeedAd.FeedADInteractCallback countingShows(final MGFeedAd.FeedADInteractCallback callback) {
        return new MGFeedAd.FeedADInteractCallback() {
            @Override
            public void onShow() {
                // Counted before forwarding, using the block stored by setConfig, which is null if
                // setConfig has not run.
                AdWaterfall.countShow(mBlock);
                if (callback != null) {
                    callback.onShow();
                }
            }

            @Override
            public void onClick() {
                if (callback != null) {
                    callback.onClick();
                }
            }
        };
    }

    public abstract int getStatusCode();

    public abstract boolean isSDKIncluded();

    public abstract void preload(Context context, AdRequest adRequest, FeedAdLoadListener listener);

    /**
     * @param feedAdKey 平台用来索引广告数据的对象
     */
    public abstract void registerViewForInteraction(ViewGroup itemView, ViewGroup mediaContainerView, List<View> clickViews,
                                                    List<View> creativeViews, Object feedAdKey, MGFeedAd.FeedADInteractCallback listener);

    public abstract void release(Object feedAdKey);

    public boolean isTimeout() {
        return false;
    }

    /**
     * 在主线程执行
     */
    protected void postTask(Runnable task) {
        // On the main thread the task runs inline and synchronously; from any other thread it is
        // queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MainThreadScheduler.post(task);
        }
    }

    protected boolean isVisibleToUser(View view) {
        // True only if the view exists, it and its ancestors are visible and attached, and some
        // part of it lies on screen.
        return view != null && view.isShown() && view.getGlobalVisibleRect(new Rect());
    }
}
