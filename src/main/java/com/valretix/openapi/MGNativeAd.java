/*
 * Public native ad contract. NativeAdLoadCallback delivers a list of NativeData or a failure code
 * and message, and NativeAdInteractCallback reports show, show failure and click.
 */
package com.valretix.openapi;

import com.valretix.ads.api.NativeData;
import com.valretix.openapi.base.MGNormalAd;

import java.util.List;

public interface MGNativeAd extends MGNormalAd {

    interface NativeAdLoadCallback {

        void onLoaded(List<NativeData> ads);

        void onLoadedFailed(int code, String msg);
    }

    interface NativeAdInteractCallback {

        void onShow();

        void onShowFailed(int code, String msg);

        void onClick();
    }
}
