// Stand-in for the QYS ad SDK, written from the project's calls only (not the real SDK).
package com.quys.libs.open;

import android.app.Activity;

import standin.StandIn;

/**
 * 插屏: loadAd → onAdSuccess; showAd → 对话框, onAdReady(已展示); 点击 → onAdClick; 关闭 → onAdClose.
 */
public class QYInterstitialAd {

    private final Activity mActivity;
    private final String mId;
    private final QYInterstitialListener mListener;

    public QYInterstitialAd(Activity activity, String id, String subId, QYInterstitialListener listener) {
        mActivity = activity;
        mId = id;
        mListener = listener;
    }

    public void loadAd() {
        StandIn.post(() -> {
            if (QYSdk.getAppKey() == null) {
                mListener.onAdError(401, "QYS SDK not initialised: no app key");
            } else if (StandIn.isNoFill(mId)) {
                mListener.onAdError(204, "no fill: " + mId);
            } else {
                mListener.onAdSuccess();
            }
        });
    }

    public void showAd() {
        StandIn.showDialog(mActivity, "QYS interstitial " + mId,
                v -> StandIn.post(mListener::onAdClick),
                () -> StandIn.post(mListener::onAdClose));
        StandIn.post(mListener::onAdReady);
    }
}
