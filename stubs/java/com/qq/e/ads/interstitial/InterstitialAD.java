// Stand-in for the GDT ad SDK, written from the project's calls only (not the real SDK).
package com.qq.e.ads.interstitial;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

import standin.StandIn;

/**
 * 插屏: loadAD → onADReceive; show → 对话框, onADOpened, onADExposure; 点击 → onADClicked; 关闭 → onADClosed.
 */
public class InterstitialAD {

    private final String mPosId;
    private InterstitialADListener mListener;

    public InterstitialAD(Activity activity, String appId, String posId) {
        mPosId = posId;
    }

    public void setADListener(InterstitialADListener listener) {
        mListener = listener;
    }

    public void loadAD() {
        StandIn.post(() -> {
            // Fill is decided locally by StandIn.isNoFill; GDT requests ads from its servers.
            if (StandIn.isNoFill(mPosId)) {
                mListener.onNoAD(new AdError(5004, "no fill: " + mPosId));
            } else {
                mListener.onADReceive();
            }
        });
    }

    public void show(Activity activity) {
        StandIn.showDialog(activity, "GDT interstitial " + mPosId,
                v -> StandIn.post(mListener::onADClicked),
                () -> StandIn.post(mListener::onADClosed));
        StandIn.post(() -> {
            mListener.onADOpened();
            mListener.onADExposure();
        });
    }
}
