// Stand-in for the QYS ad SDK, written from the project's calls only (not the real SDK).
package com.quys.libs.open;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import standin.StandIn;

/**
 * 开屏: 构造即拉取并展示到容器 → onAdReady(已展示), 约5秒后 → onAdDismissed.
 */
public class QYSplashAd {

    private static final long SHOW_TIME_MS = 5000L;

    public QYSplashAd(final Activity activity, final ViewGroup container, final String id, String subId,
                      final QYSplashListener listener) {
        StandIn.post(() -> {
            if (QYSdk.getAppKey() == null) {
                listener.onAdError(401, "QYS SDK not initialised: no app key");
                return;
            }
            if (StandIn.isNoFill(id)) {
                listener.onAdError(204, "no fill: " + id);
                return;
            }
            final View adView = StandIn.adView(activity, "QYS splash " + id, v -> StandIn.post(listener::onAdClick));
            container.addView(adView);
            listener.onAdReady();
            StandIn.postDelayed(() -> {
                container.removeView(adView);
                listener.onAdDismissed();
            }, SHOW_TIME_MS);
        });
    }
}
