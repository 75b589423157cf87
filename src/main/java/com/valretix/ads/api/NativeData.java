/*
 * Material of one self-rendered native ad: title, text, image and icon URLs, logo bitmap and type.
 * bindAdToView ties the app's own NativeAdContainer, click views and creative views to a callback.
 */
package com.valretix.ads.api;

import android.graphics.Bitmap;
import android.view.View;

import com.valretix.ads.widget.NativeAdContainer;
import com.valretix.openapi.MGNativeAd;

import java.util.List;

/**
 * 自渲染原生广告数据, 开发者取素材自行布局后调用 bindAdToView
 */
public interface NativeData {

    List<String> getImageUrlList();

    String getImageUrl();

    String getIconUrl();

    String getTitle();

    String getDescription();

    String getActionText();

    Bitmap getAdLogo();

    // 素材类型, 头条为 image mode (5 视频)
    int getAdType();

    void bindAdToView(NativeAdContainer container, List<View> clickViews, List<View> creativeViews,
                      MGNativeAd.NativeAdInteractCallback callback);
}
