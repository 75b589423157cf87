// Stand-in for the GDT ad SDK, written from the project's calls only (not the real SDK).
package com.qq.e.ads.interstitial;

import com.qq.e.comm.util.AdError;

public interface InterstitialADListener {

    void onADReceive();

    void onNoAD(AdError error);

    void onADLeftApplication();

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADClosed();
}
