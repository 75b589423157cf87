/*
 * Public splash contract with a single loadAndShow entry point. SplashCallback reports failure,
 * readiness, show, click, close and remaining-time ticks.
 */
package com.valretix.openapi;

import com.valretix.openapi.base.MGNormalAd;

public interface MGSplashAd extends MGNormalAd {

    void loadAndShow();

    interface SplashCallback {

        void onFailed(int code, String msg);

        void onReady();

        void onShow();

        void onClick();

        void onClose();

        void onTick(long millisUntilFinished);
    }
}
