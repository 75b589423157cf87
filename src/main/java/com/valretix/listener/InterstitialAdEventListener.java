/*
 * Events an interstitial platform sends during preload and display. InterstitialAdStrategy treats
 * a failure after the cache is ready as a show failure.
 */
package com.valretix.listener;

import com.valretix.ValretixAdsError;

public interface InterstitialAdEventListener {

    void onCacheReady(String blockId);

    void onAdShow(String blockId, String platformName);

    void onAdClick(String blockId);

    void onAdClose(String blockId);

    void onAdFailed(String blockId, ValretixAdsError error, String msg);
}
