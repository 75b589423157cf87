// Stand-in for the Mintegral (Mobvista) ad SDK, written from the project's calls; not the real SDK.
package com.mintegral.msdk.out;

public interface OnMTGMediaViewListener {

    void onVideoAdClicked(Campaign campaign);

    void onRedirectionFailed(Campaign campaign, String url);

    void onEnterFullscreen();

    void onFinishRedirection(Campaign campaign, String url);

    void onExitFullscreen();

    void onStartRedirection(Campaign campaign, String url);

    void onVideoStart();
}
