/*
 * Initializes the GDT SDK with an app id at most once per process; later calls return early and
 * their appId is ignored.
 */
package com.valretix.room_gdt.platform.thirdparty;

import android.content.Context;

import com.qq.e.comm.GDTSdk;
import com.valretix.common.utils.LogUtil;

/**
 * GDT全局初始化, 只执行一次; SplashAD / UnifiedInterstitialAD 不带 appId, appId 只从这里交给 GDT SDK
 */
public class GDTManager {

    private static final String TAG = "ValretixAds_GDTManager";

    private static boolean sInit;

    public static synchronized void init(Context appContext, String appId) {
        if (sInit) {
            return;
        }
        GDTSdk.init(appContext, appId);
        // Set only after GDTSdk.init returns, so if init throws, the next call tries again.
        sInit = true;
        LogUtil.d(TAG, "GDT init, appId=" + appId);
    }
}
