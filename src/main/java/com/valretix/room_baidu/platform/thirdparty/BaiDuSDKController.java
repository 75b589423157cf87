/*
 * Detects whether the Baidu ad SDK is packaged in the app and runs its global setup once. A lazily
 * created singleton carries the per-instance initialized flag that init consults. The static
 * isSDKIncluded check keeps a positive result across calls but recomputes a negative one.
 */
package com.valretix.room_baidu.platform.thirdparty;

import android.content.Context;

import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.valretix.common.utils.Utils;
import com.valretix.core.helper.ReflectHelper;

public class BaiDuSDKController {

    public static final String CLASS_NAME_VIDEO = "com.baidu.mobads.rewardvideo.RewardVideoAd";
    public static final String CLASS_NAME_BANNER = "com.baidu.mobads.AdView";
    public static final String CLASS_NAME_NATIVE = "com.baidu.mobad.feeds.BaiduNative";
    public static final String CLASS_NAME_INTERSTITIAL = "com.baidu.mobads.InterstitialAd";
    public static final String CLASS_NAME_SPLASH = "com.baidu.mobads.SplashAd";

    private static BaiDuSDKController controller;
    /**
     * Once true, isSDKIncluded returns at once without reflection; a false value is recomputed on
     * each call.
     */
    private static volatile boolean sdkIncluded;

    /**
     * Set only after both SDK settings have been applied, so later init calls do nothing.
     */
    private volatile boolean initialized;

    private BaiDuSDKController() {
    }

    public static BaiDuSDKController getInstance() {
        if (controller == null) {
            synchronized (BaiDuSDKController.class) {
                // Checked again under the class lock so that concurrent first callers create a
                // single instance.
                if (controller == null) {
                    controller = new BaiDuSDKController();
                }
            }
        }
        return controller;
    }

    /**
     * 百度SDK全局初始化,只执行一次.
     * 这里做的初始化包括:
     * 1.百度SDK 支持https设置
     * 2.设置sid.
     *
     * @param activity context
     * @param appKey   appKey
     */
    public void init(Context activity, String appKey) {
        if (!initialized) {
            // Switch the SDK to https links.
            AdSettings.setSupportHttps(true);
            // The appKey is passed to the SDK as the app sid.
            AdView.setAppSid(activity, appKey);
            initialized = true;
        }
    }

    public static boolean isSDKIncluded(Context context) {
        if (!sdkIncluded) {
            synchronized (BaiDuSDKController.class) {
                if (!sdkIncluded) {
                    // All five ad-format classes must resolve; any missing one leaves the result
                    // false.
                    boolean isClassNameExists = ReflectHelper.classExists(CLASS_NAME_VIDEO)
                            && ReflectHelper.classExists(CLASS_NAME_BANNER)
                            && ReflectHelper.classExists(CLASS_NAME_NATIVE)
                            && ReflectHelper.classExists(CLASS_NAME_INTERSTITIAL)
                            && ReflectHelper.classExists(CLASS_NAME_SPLASH);
                    sdkIncluded = isClassNameExists;
                    // With a null context only the class check counts; otherwise the asset must
                    // also exist, e.g. classes present but no asset gives false, and the next call
                    // checks again.
                    if (context != null) {
                        sdkIncluded = sdkIncluded && (Utils.exitsAssets(context, "bdxadsdk.jar")) ? true : false;
                    }
                }
            }
        }
        return sdkIncluded;
    }
}
