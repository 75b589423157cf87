// Stand-in for the Mintegral (Mobvista) ad SDK, written from the project's calls; not the real SDK.
package com.mintegral.msdk.out;

public interface BannerAdListener {

    void onLeaveApp();

    void showFullScreen();

    void closeFullScreen();

    void onClick();

    void onLoadFailed(String reason);

    void onLoadSuccessed();

    void onLogImpression();

    void onCloseBanner();
}
