/*
 * Public template ad contract with two callbacks. One receives the loaded ExpressNativeAdData list
 * or a failure code, and the other reports render, render failure, show, click and close.
 */
package com.valretix.openapi;

import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.openapi.base.MGNormalAd;

import java.util.List;

public interface MGExpressAd extends MGNormalAd {

    interface ExpressAdLoadCallback {

        void onLoaded(List<ExpressNativeAdData> ads);

        void onLoadedFailed(int code, String msg);
    }

    interface ExpressAdInteractCallback {

        void onRender();

        void onRenderFailed(int code, String msg);

        void onShow();

        void onClick();

        void onClose();
    }
}
