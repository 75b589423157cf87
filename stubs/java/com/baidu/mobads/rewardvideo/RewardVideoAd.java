// Stand-in for the Baidu ad SDK, written from the project's calls only (not the real SDK).
package com.baidu.mobads.rewardvideo;

import android.app.Activity;

import standin.StandIn;

/**
 * 激励视频: load → onVideoDownloadSuccess; show → 对话框, onAdShow; 关闭 → playCompletion, onAdClose(1.0f).
 */
public class RewardVideoAd {

    public interface RewardVideoAdListener {

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);
    }

    private final Activity mActivity;
    private final String mAdPlaceId;
    private final RewardVideoAdListener mListener;
    private boolean mPaused;

    /**
     * useSurfaceView is ignored here; in the Baidu SDK it chooses the kind of view the video is
     * drawn on.
     */
    public RewardVideoAd(Activity activity, String adPlaceId, RewardVideoAdListener listener, boolean useSurfaceView) {
        mActivity = activity;
        mAdPlaceId = adPlaceId;
        mListener = listener;
    }

    public void load() {
        StandIn.post(() -> {
            if (StandIn.isNoFill(mAdPlaceId)) {
                mListener.onAdFailed("no fill: " + mAdPlaceId);
            } else {
                mListener.onVideoDownloadSuccess();
            }
        });
    }

    /**
     * Closing the dialog always reports playCompletion and a play scale of 1.0, not the share
     * actually watched.
     */
    public void show() {
        StandIn.showDialog(mActivity, "Baidu reward video " + mAdPlaceId,
                v -> StandIn.post(mListener::onAdClick),
                () -> StandIn.post(() -> {
                    mListener.playCompletion();
                    mListener.onAdClose(1.0f);
                }));
        StandIn.post(mListener::onAdShow);
    }

    public void resume() {
        mPaused = false;
    }

    public void pause() {
        mPaused = true;
    }
}
