// Stand-in for the Kuaishou ad SDK, written from the project's calls; not the real SDK.
package com.kwad.sdk;

import android.content.Context;

import com.kwad.sdk.export.i.IAdRequestManager;

public class KsAdSDK {

    private static Context sContext;
    private static SdkConfig sConfig;
    private static IAdRequestManager sAdManager;

    private KsAdSDK() {
    }

    public static synchronized void init(Context context, SdkConfig config) {
        sContext = context.getApplicationContext();
        sConfig = config;
        sAdManager = new AdRequestManagerImpl();
    }

    /** 未初始化时为 null */
    public static synchronized IAdRequestManager getAdManager() {
        return sAdManager;
    }
}
