package com.valretix;

public interface ValretixSplashAdListener extends IValretixAdsListener {

    void onTick(long millisUntilFinished);
}
