// Stand-in for the Toutiao (Pangle) ad SDK, written from the project's calls; not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.ValretixAdsConfig;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/** 自渲染广告 (loadNativeAd 与 loadFeedAd 共用), 文字由请求的 codeId 和序号生成 */
class TTFeedAdImpl implements TTFeedAd {

    private final String codeId;
    private final int index;
    private final TTImage icon = new TTImage(ValretixAdsConfig.SERVER_URL + "/icon.png");
    private final TTImage image = new TTImage(ValretixAdsConfig.SERVER_URL + "/image.png");

    TTFeedAdImpl(String codeId, int index) {
        this.codeId = codeId;
        this.index = index;
    }

    @Override
    public TTImage getIcon() {
        return icon;
    }

    @Override
    public List<TTImage> getImageList() {
        List<TTImage> images = new ArrayList<>();
        images.add(image);
        return images;
    }

    @Override
    public String getTitle() {
        return "Toutiao ad " + (index + 1);
    }

    @Override
    public String getDescription() {
        return "Toutiao native ad for " + codeId;
    }

    @Override
    public String getButtonText() {
        return "Open ad " + (index + 1);
    }

    @Override
    public Bitmap getAdLogo() {
        // This stub always returns null, unlike the Pangle SDK, where getAdLogo returns the ad's
        // logo bitmap.
        return null;
    }

    @Override
    public int getImageMode() {
        // 大图, 非视频
        return 3;
    }

    @Override
    public void registerViewForInteraction(ViewGroup root, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(v -> StandIn.post(() -> listener.onAdClicked(v, this)));
            }
        }
        if (creativeViews != null) {
            for (View view : creativeViews) {
                view.setOnClickListener(v -> StandIn.post(() -> listener.onAdCreativeClick(v, this)));
            }
        }
        StandIn.post(() -> listener.onAdShow(this));
    }
}
