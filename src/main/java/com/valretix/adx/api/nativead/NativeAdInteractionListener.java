package com.valretix.adx.api.nativead;

public interface NativeAdInteractionListener {

    void onAdShow();

    void onAdClick();

    void onAdError(int errorCode, String errorMsg);
}
