// Stand-in for the QYS ad SDK, written from the project's calls only (not the real SDK).
package com.quys.libs.open;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import standin.StandIn;

/**
 * 模板: loadAd → onAdSuccess; showAd(容器) 放入广告视图和关闭按钮 → onAdReady; 点击 → onAdClick; 关闭 → onAdClose.
 */
public class QYNativeAd {

    private final Activity mActivity;
    private final String mId;
    private final QYNativeListener mListener;

    public QYNativeAd(Activity activity, String id, String subId, QYNativeListener listener) {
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

    public void showAd(final ViewGroup container) {
        final View adView = StandIn.adView(mActivity, "QYS template " + mId, v -> StandIn.post(mListener::onAdClick));
        final View close = StandIn.adView(mActivity, "×", null);
        close.setOnClickListener(v -> {
            container.removeView(adView);
            container.removeView(close);
            StandIn.post(mListener::onAdClose);
        });
        container.addView(adView);
        container.addView(close);
        StandIn.post(mListener::onAdReady);
    }
}
