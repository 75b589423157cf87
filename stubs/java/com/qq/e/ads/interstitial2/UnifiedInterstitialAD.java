// Stand-in for the GDT ad SDK, written from the project's calls only (not the real SDK).
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.GDTSdk;
import com.qq.e.comm.util.AdError;

import standin.StandIn;

/**
 * 新插屏(半屏 loadAD/show, 全屏 loadFullScreenAD/showFullScreenAD), 以对话框展示.
 */
public class UnifiedInterstitialAD {

    private final Activity mActivity;
    private final String mPosId;
    private final UnifiedInterstitialADListener mListener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        mActivity = activity;
        mPosId = posId;
        mListener = listener;
    }

    public void loadAD() {
        load(false);
    }

    public void loadFullScreenAD() {
        load(true);
    }

    public void show() {
        open(mActivity);
    }

    public void showFullScreenAD(Activity activity) {
        open(activity);
    }

    private void load(final boolean fullScreen) {
        StandIn.post(() -> {
            if (GDTSdk.getAppId() == null) {
                mListener.onNoAD(new AdError(4001, "GDT SDK not initialised: no app id"));
                return;
            }
            if (StandIn.isNoFill(mPosId)) {
                mListener.onNoAD(new AdError(5004, "no fill: " + mPosId));
                return;
            }
            mListener.onADReceive();
            if (fullScreen) {
                mListener.onVideoCached();
            }
        });
    }

    /**
     * Opens a text dialog rather than the ad creative the real SDK renders, and half-screen and
     * full-screen show the same dialog.
     */
    private void open(Activity activity) {
        StandIn.showDialog(activity, "GDT unified interstitial " + mPosId,
                v -> StandIn.post(mListener::onADClicked),
                () -> StandIn.post(mListener::onADClosed));
        StandIn.post(() -> {
            mListener.onADOpened();
            mListener.onADExposure();
        });
    }
}
