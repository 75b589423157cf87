/*
 * Adapts a loaded QYSTemplate to ExpressNativeAdData by delegating the view, the interaction
 * callback and rendering to it; one instance is created on each successful load.
 */
package com.valretix.room_qys.platfom.template;

import android.view.View;

import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.openapi.MGExpressAd;

public class QYSTemplateData implements ExpressNativeAdData{
    private QYSTemplate platform;

    public QYSTemplateData(QYSTemplate qysTemplate) {
        this.platform = qysTemplate;
    }

    @Override
    public View getExpressNativeAdView() {
        return platform.getAdView();
    }

    @Override
    public int getAdPatternType() {
        return 0;
    }

    @Override
    public void setNativeAdInteractionListener(MGExpressAd.ExpressAdInteractCallback callback) {
        platform.setInteractListener(callback);
    }

    @Override
    public void render() {
        platform.onRender();
    }

    @Override
    public void destroy() {

    }
}
