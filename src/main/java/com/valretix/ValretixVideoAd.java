package com.valretix;

public final class ValretixVideoAd {

    public interface AdListener {

        void onAdLoaded();

        void onAdLoadFailed(int code, String msg);

        void onAdDisplayed(String blockId);

        void onAdClicked(String blockId);

        void onAdDismissed(String blockId, boolean isComplete);

        void onAdError(String blockId, int code, String msg);
    }
}
