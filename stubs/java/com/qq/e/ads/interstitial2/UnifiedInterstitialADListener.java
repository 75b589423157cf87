// Stand-in for the GDT ad SDK, written from the project's calls only (not the real SDK).
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {

    void onADReceive();

    void onNoAD(AdError error);

    void onVideoCached();

    void onADLeftApplication();

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADClosed();
}
