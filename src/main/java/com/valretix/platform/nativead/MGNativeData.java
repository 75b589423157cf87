/*
 * Wraps a NativeAdData. The getters pass straight through, and binding is intercepted to report
 * lifecycle events. bindAdToView posts event code 3 to the AdEventListener before delegating. It
 * then hands the wrapped object a listener that, for show, click and error, first posts event code
 * 4, 5 or -1 carrying this wrapper, then calls the caller's interaction listener on the main
 * thread.
 */
package com.valretix.platform.nativead;

import android.graphics.Bitmap;
import android.view.View;

import com.valretix.ads.api.AdError;
import com.valretix.ads.widget.NativeAdContainer;
import com.valretix.adx.api.nativead.NativeAdData;
import com.valretix.adx.api.nativead.NativeAdInteractionListener;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.openapi.MGNativeAd;

import java.util.List;

/**
 * 自有广告包装类
 */
class MGNativeData extends AbstractNativeData {

    private NativeAdData mRealNativeAdData;
    private AdEventListener mAdEventListener;

    /**
     * nativeAdData must be non-null because every getter dereferences it. adEventListener may be
     * null; each use checks it first.
     */
    MGNativeData(NativeAdData nativeAdData,AdEventListener adEventListener) {
        mRealNativeAdData = nativeAdData;
        mAdEventListener = adEventListener;
    }

    @Override
    public List<String> getImageUrlList() {
        return mRealNativeAdData.getImageUrlList();
    }

    @Override
    public String getImageUrl() {
        return mRealNativeAdData.getImageUrl();
    }

    @Override
    public String getIconUrl() {
        return mRealNativeAdData.getIconUrl();
    }

    @Override
    public String getTitle() {
        return mRealNativeAdData.getTitle();
    }

    @Override
    public String getDescription() {
        return mRealNativeAdData.getDescription();
    }

    @Override
    public  String getActionText() {
        return mRealNativeAdData.getActionText();
    }

    @Override
    public Bitmap getAdLogo() {
        return mRealNativeAdData.getAdLogo();
    }

    @Override
    public int getAdType() {
        return mRealNativeAdData.getAdType();
    }

    @Override
    public void bindAdToView(NativeAdContainer container, List<View> clickViews, List<View> creativeViews,final MGNativeAd.NativeAdInteractCallback interactionListener) {

        // Code 3 is sent once per bind call, before delegation and whatever the wrapped bind does
        // afterwards.
        if (mAdEventListener != null) {
            mAdEventListener.onEvent(new AdEvent(3, this));
        }

        // The callbacks go to the interactionListener argument, not to the field set by
        // setInteractListener.
        mRealNativeAdData.bindAdToView(container, clickViews, creativeViews,new NativeAdInteractionListener() {
            @Override
            public void onAdShow() {
                LogUtil.i("ValretixAds_MGFixedNativeAdData", "开始展示！");
                if(mAdEventListener!=null){
                    // MGNativeData.this passes the wrapper, not the anonymous listener, as the
                    // event source.
                    mAdEventListener.onEvent(new AdEvent(4,MGNativeData.this));
                }
                callShowAdCallback(interactionListener);
            }

            @Override
            public void onAdClick() {
                LogUtil.i("ValretixAds_MGFixedNativeAdData", "点击了广告！");
                if(mAdEventListener!=null){
                    mAdEventListener.onEvent(new AdEvent(5,MGNativeData.this));
                }
                callClickAdCallback(interactionListener);
            }

            @Override
            public void onAdError(int errorCode, String errorMsg) {
                LogUtil.i("ValretixAds_MGFixedNativeAdData", "出错了！");
                if(mAdEventListener!=null){
                    // The error event carries its own AdError built from the same code and
                    // message; a second AdError is made for the UI callback.
                    mAdEventListener.onEvent(new AdEvent(-1,MGNativeData.this,new AdError(errorCode,errorMsg)));
                }
                callErrorCallback(interactionListener, new AdError(errorCode, errorMsg));
            }
        });
    }
}
