/*
 * Provides one shared TTAdManager per process. getInstance checks that the Toutiao SDK classes are
 * present, initializes the SDK with the application context, app key and app name, and caches the
 * manager. It returns null when the SDK is absent or init throws. The two-argument overload takes
 * the app name from PackageUtil. Presence is checked on seven class names through ReflectHelper,
 * and only a positive result is cached.
 */
package com.valretix.room_toutiao.platform.thirdparty;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.valretix.common.utils.LogUtil;
import com.valretix.common.utils.PackageUtil;
import com.valretix.core.helper.ReflectHelper;

public class ToutiaoManagerHolder {

    private static final String TAG = "ValretixAds_ToutiaoManagerHolder";

    private static final String CLASS_NAME_AD_NATIVE = "com.bytedance.sdk.openadsdk.TTAdNative";
    private static final String CLASS_NAME_AD_MANAGER = "com.bytedance.sdk.openadsdk.TTAdManager";
    private static final String CLASS_NAME_AD_SLOT = "com.bytedance.sdk.openadsdk.AdSlot";
    private static final String CLASS_NAME_FULL_SCREEN_VIDEO = "com.bytedance.sdk.openadsdk.TTFullScreenVideoAd";
    private static final String CLASS_NAME_NATIVE = "com.bytedance.sdk.openadsdk.TTNativeAd";
    private static final String CLASS_NAME_FEED = "com.bytedance.sdk.openadsdk.TTFeedAd";
    private static final String CLASS_NAME_EXPRESS = "com.bytedance.sdk.openadsdk.TTNativeExpressAd";

    private static volatile boolean sdkIncluded;
    /**
     * Read and written only inside the synchronized getInstance; it stays null after a failed init
     * so the next call tries again.
     */
    private static TTAdManager sTTAdManager;

    /**
     * 头条SDK只初始化一次; SDK缺失或初始化异常返回null
     */
    public static synchronized TTAdManager getInstance(String appKey, String appName, Context context) {
        // Once a manager exists, later calls return it and ignore their appKey, appName and
        // context.
        if (sTTAdManager == null) {
            if (!isSDKIncluded()) {
                LogUtil.w(TAG, "Toutiao SDK is not included.");
                return null;
            }
            try {
                sTTAdManager = TTAdSdk.init(context.getApplicationContext(), appKey, appName);
            } catch (Throwable t) {
                LogUtil.e(TAG, "Toutiao SDK init failed: " + t.getMessage());
                return null;
            }
        }
        return sTTAdManager;
    }

    public static TTAdManager getInstance(String appKey, Context context) {
        // The app name is looked up on every call, even when a manager is already cached.
        return getInstance(appKey, PackageUtil.getAppName(context), context);
    }

    public static boolean isSDKIncluded() {
        if (!sdkIncluded) {
            synchronized (ToutiaoManagerHolder.class) {
                if (!sdkIncluded) {
                    // The flag stays false while any of the seven classes is missing, so the
                    // lookup repeats on each call until all are found.
                    sdkIncluded = ReflectHelper.classExists(CLASS_NAME_AD_NATIVE)
                            && ReflectHelper.classExists(CLASS_NAME_AD_MANAGER)
                            && ReflectHelper.classExists(CLASS_NAME_AD_SLOT)
                            && ReflectHelper.classExists(CLASS_NAME_FULL_SCREEN_VIDEO)
                            && ReflectHelper.classExists(CLASS_NAME_NATIVE)
                            && ReflectHelper.classExists(CLASS_NAME_FEED)
                            && ReflectHelper.classExists(CLASS_NAME_EXPRESS);
                }
            }
        }
        return sdkIncluded;
    }
}
