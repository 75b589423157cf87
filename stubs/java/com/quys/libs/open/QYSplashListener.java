// Stand-in for the QYS ad SDK, written from the project's calls only (not the real SDK).
package com.quys.libs.open;

public interface QYSplashListener {

    void onAdReady();

    void onAdError(int errorCode, String errorMessage);

    void onAdDismissed();

    void onAdClick();
}
