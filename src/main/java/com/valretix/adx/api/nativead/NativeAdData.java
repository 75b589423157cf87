package com.valretix.adx.api.nativead;

import android.graphics.Bitmap;
import android.view.View;

import com.valretix.ads.widget.NativeAdContainer;

import java.util.List;

/**
 * 自有广告的原生数据
 */
public interface NativeAdData {

    List<String> getImageUrlList();

    String getImageUrl();

    String getIconUrl();

    String getTitle();

    String getDescription();

    String getActionText();

    Bitmap getAdLogo();

    int getAdType();

    void bindAdToView(NativeAdContainer container, List<View> clickViews, List<View> creativeViews,
                      NativeAdInteractionListener listener);
}
