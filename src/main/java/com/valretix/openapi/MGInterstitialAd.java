/*
 * Public interstitial contract with show and a validity check. InterstitialCallback reports load,
 * load failure, show, show failure, click and close.
 */
package com.valretix.openapi;

import com.valretix.openapi.base.MGNormalAd;

public interface MGInterstitialAd extends MGNormalAd {

    void show();

    boolean isValid();

    interface InterstitialCallback {

        void onLoaded();

        void onLoadedFailed(int code, String msg);

        void onShow();

        void onShowFailed(int code, String msg);

        void onClick();

        void onClose();
    }
}
