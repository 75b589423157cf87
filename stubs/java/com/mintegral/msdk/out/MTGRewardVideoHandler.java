// Stand-in for the Mintegral (Mobvista) ad SDK, written from the project's calls; not the real SDK.
package com.mintegral.msdk.out;

import android.app.Activity;
import android.content.Context;

import standin.StandIn;

public class MTGRewardVideoHandler {

    private final Context context;
    private final String unitId;
    private RewardVideoListener listener;
    private volatile boolean ready;

    public MTGRewardVideoHandler(Context context, String unitId) {
        this.context = context;
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    /**
     * Makes no network request, unlike the real SDK, which downloads the ad; success is posted at
     * once unless the unit id is set to no fill.
     */
    public void load() {
        if (StandIn.isNoFill(unitId)) {
            StandIn.post(() -> listener.onVideoLoadFail("no fill"));
            return;
        }
        StandIn.post(() -> {
            ready = true;
            listener.onLoadSuccess(unitId);
            listener.onVideoLoadSuccess(unitId);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(final String rewardId) {
        if (!ready) {
            StandIn.post(() -> listener.onShowFail("not ready"));
            return;
        }
        // 一次加载只能展示一次
        ready = false;
        StandIn.post(() -> {
            StandIn.showDialog((Activity) context, "Mintegral reward video",
                    v -> StandIn.post(() -> listener.onVideoAdClicked(unitId)),
                    () -> StandIn.post(() -> {
                        listener.onVideoComplete(unitId);
                        listener.onEndcardShow(unitId);
                        listener.onAdClose(true, rewardId, 1f);
                    }));
            listener.onAdShow();
        });
    }
}
