// Stand-in for the Toutiao (Pangle) ad SDK, written from the project's calls; not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    private final Context appContext;
    private final String appId;
    private final String appName;

    TTAdManager(Context appContext, String appId, String appName) {
        this.appContext = appContext;
        this.appId = appId;
        this.appName = appName;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNativeImpl(context);
    }
}
