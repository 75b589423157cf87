// Stand-in for the Kuaishou ad SDK, written from the project's calls; not the real SDK.
package com.kwad.sdk;

import android.app.Activity;

import com.kwad.sdk.export.i.KsRewardVideoAd;
import com.kwad.sdk.video.VideoPlayConfig;

import standin.StandIn;

class KsRewardVideoAdImpl implements KsRewardVideoAd {

    private RewardAdInteractionListener listener;

    @Override
    public boolean isAdEnable() {
        // 加载成功才会创建
        return true;
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showRewardVideoAd(final Activity activity, VideoPlayConfig config) {
        StandIn.post(() -> {
            StandIn.showDialog(activity, "Kuaishou reward video",
                    v -> StandIn.post(() -> listener.onAdClicked()),
                    () -> StandIn.post(() -> {
                        // 关闭时: 播放结束, 发放奖励, 再关闭页面
                        listener.onVideoPlayEnd();
                        // The reward is granted on every close, however little was watched, and
                        // the VideoPlayConfig is ignored.
                        listener.onRewardVerify();
                        listener.onPageDismiss();
                    }));
            listener.onVideoPlayStart();
        });
    }
}
