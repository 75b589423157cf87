// Stand-in for the QYS ad SDK, written from the project's calls only (not the real SDK).
package com.quys.libs.open;

public interface QYNativeListener {

    void onAdSuccess();

    void onAdError(int code, String message);

    void onAdReady();

    void onAdClick();

    void onAdClose();
}
