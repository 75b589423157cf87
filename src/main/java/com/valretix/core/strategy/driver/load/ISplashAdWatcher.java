package com.valretix.core.strategy.driver.load;

import com.valretix.ValreTixAdSDK;
import com.valretix.core.strategy.driver.bean.SplashPlatform;

public interface ISplashAdWatcher {

    void onLoadedSuccess(SplashPlatform platform);

    void onPresent(SplashPlatform platform);

    void onClick();

    void onDismiss(SplashPlatform platform, ValreTixAdSDK.FinishState state);

    void onFailed(SplashPlatform platform, int errorCode, String msg);
}
