/*
 * Interstitial platform that does nothing: it reports the SDK as not included and status 0 for any
 * placement, and preload, show and onDestroy are empty, so no ad is loaded and no callback is ever
 * called.
 */
package com.valretix.room_alliance.platform.video;

import android.app.Activity;

import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.core.IUIDestroy;
import com.valretix.platform.interstitial.BaseInsertPlatform;

public class AAV extends BaseInsertPlatform implements IUIDestroy {

    @Override
    public boolean isSDKIncluded() {
        // Always false, whatever the classpath holds.
        return false;
    }

    @Override
    public int getStatusCode(String placementId) {
        return 0;
    }

    @Override
    public void preload(Activity activity, String appKey, String placementId, String appSecret, String ourBlockId, InterstitialAdEventListener callback) {

    }

    @Override
    public void show(Activity activity, String placementId, String ourBlockId) {

    }

    @Override
    public void onDestroy() {

    }
}
