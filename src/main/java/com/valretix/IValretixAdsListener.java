/*
 * Callbacks for one ad, each keyed by our block id: ready, shown, clicked, dismissed with a finish
 * state, or failed.
 */
package com.valretix;

public interface IValretixAdsListener {

    void onAdsReady(String ourBlockId);

    void onAdsPresent(String ourBlockId);

    void onAdsClick(String ourBlockId);

    void onAdsDismissed(String ourBlockId, ValreTixAdSDK.FinishState state);

    void onAdsFailure(String ourBlockId, ValretixAdsError error, String msg);
}
