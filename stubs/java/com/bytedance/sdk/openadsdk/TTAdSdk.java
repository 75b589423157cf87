// Stand-in for the Toutiao (Pangle) ad SDK, written from the project's calls; not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private TTAdSdk() {
    }

    public static TTAdManager init(Context context, String appId, String appName) {
        return new TTAdManager(context.getApplicationContext(), appId, appName);
    }
}
