/*
 * Entry point that holds a process-wide readiness flag. init rejects a null context or empty key,
 * stores the application context and key, and sets the HTML path under the cache directory. It
 * then starts the device id lookup and two further setup calls.
 */
package com.valretix;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.valretix.core.ClientProperties;
import com.valretix.core.check.CheckerManager;
import com.valretix.core.stat.NewColorfulApi;
import com.valretix.env.Device;

/**
 * 聚合SDK入口: 先 init, 再用 AdProxyFactory 创建广告
 */
public class ValreTixAdSDK {

    /**
     * Set only as init's last step, so it stays false if the arguments are rejected or any step
     * throws.
     */
    private static volatile boolean sReady;

    public enum FinishState {
        COMPLETED, SKIPPED, ERROR
    }

    public static void init(Context context, String appKey) {
        if (context == null || TextUtils.isEmpty(appKey)) {
            Log.e("tag_valretix", "init failed: context and appKey won't be null");
            return;
        }
        ClientProperties.sApplicationContext = context.getApplicationContext();
        ClientProperties.sAppKey = appKey;
        ValretixAdsConfig.AD_HTML_ROOT_PATH = context.getCacheDir().getAbsolutePath() + "/valretix_html/";
        Device.getDeviceIds(context);
        NewColorfulApi.init(context, appKey);
        CheckerManager.checkSDK(context);
        sReady = true;
    }

    public static boolean isSdkReady() {
        return sReady;
    }
}
