package com.valretix.room_alliance.platform.video;

import android.app.Activity;

import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.core.IUIDestroy;
import com.valretix.platform.interstitial.BaseInsertPlatform;

public class AAV extends BaseInsertPlatform implements IUIDestroy {

    @Override
    public boolean isSDKIncluded() {
        return false;
    }

    @Override
    public int getStatusCode(String placementId) {
        return 0;
    }

    @Override
    public void preload(Activity activity, String placementId, String appId, String appKey, String appSecret, InterstitialAdEventListener callback) {

    }

    @Override
    public void show(Activity activity, String placementId, String appId) {

    }

    @Override
    public void onDestroy() {

    }
}
