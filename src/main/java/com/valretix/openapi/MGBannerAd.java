/*
 * Public banner contract. show places the ad into a given ViewGroup, destroy releases it, and
 * BannerAdCallback reports load, show, click and close events with failure codes.
 */
package com.valretix.openapi;

import android.view.ViewGroup;

import com.valretix.openapi.base.MGNormalAd;

public interface MGBannerAd extends MGNormalAd {

    void show(ViewGroup container);

    void destroy();

    interface BannerAdCallback {

        void onLoaded();

        void onLoadedFailed(int code, String msg);

        void onShow();

        void onShowFailed(int code, String msg);

        void onClick();

        void onClose();
    }
}
