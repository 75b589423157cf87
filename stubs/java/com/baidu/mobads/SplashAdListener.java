// Stand-in for the Baidu ad SDK, written from the project's calls only (not the real SDK).
package com.baidu.mobads;

public interface SplashAdListener {

    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdClick();
}
