// Stand-in for the Toutiao (Pangle) ad SDK, written from the project's calls; not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import standin.StandIn;

class TTFullScreenVideoAdImpl implements TTFullScreenVideoAd {

    private FullScreenVideoAdInteractionListener listener;

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showFullScreenVideoAd(final Activity activity) {
        StandIn.post(() -> {
            StandIn.showDialog(activity, "Toutiao full-screen video",
                    v -> StandIn.post(() -> listener.onAdVideoBarClick()),
                    () -> StandIn.post(() -> {
                        // 关闭时: 先播放完成, 再关闭
                        listener.onVideoComplete();
                        listener.onAdClose();
                    }));
            listener.onAdShow();
        });
    }
}
