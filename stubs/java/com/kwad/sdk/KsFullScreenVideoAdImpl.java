// Stand-in for the Kuaishou ad SDK, written from the project's calls; not the real SDK.
package com.kwad.sdk;

import android.app.Activity;

import com.kwad.sdk.export.i.KsFullScreenVideoAd;
import com.kwad.sdk.video.VideoPlayConfig;

import standin.StandIn;

class KsFullScreenVideoAdImpl implements KsFullScreenVideoAd {

    private FullScreenVideoAdInteractionListener listener;

    @Override
    public boolean isAdEnable() {
        // 加载成功才会创建
        return true;
    }

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showFullScreenVideoAd(final Activity activity, VideoPlayConfig config) {
        // The config is ignored, and closing the dialog always reports the video as played to the
        // end.
        StandIn.post(() -> {
            StandIn.showDialog(activity, "Kuaishou full-screen video",
                    v -> StandIn.post(() -> listener.onAdClicked()),
                    () -> StandIn.post(() -> {
                        listener.onVideoPlayEnd();
                        listener.onPageDismiss();
                    }));
            listener.onVideoPlayStart();
        });
    }
}
