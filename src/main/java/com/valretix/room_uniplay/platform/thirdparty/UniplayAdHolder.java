/*
 * Reports whether the Uniplay SDK is present by checking three of its class names through
 * ReflectHelper. A positive result is cached in a volatile flag with double-checked locking; the
 * private constructor prevents instances.
 */
package com.valretix.room_uniplay.platform.thirdparty;

import android.content.Context;

import com.valretix.core.helper.ReflectHelper;

public class UniplayAdHolder {

    private static final String CLASS_NAME_NATIVE = "com.uniplay.adsdk.AdNative";
    private static final String CLASS_NAME_NATIVE_LISTENER = "com.uniplay.adsdk.AdNativeListener";
    private static final String CLASS_NAME_NATIVE_INFO = "com.uniplay.adsdk.info.NativeAdInfo";

    private static volatile boolean sdkIncluded;

    private UniplayAdHolder() {
    }

    // Uniplay 没有 asset 需要检查, 只看类是否存在
    public static boolean isSDKIncluded(Context context) {
        // The context argument is not read. A false result is not cached, so each call repeats the
        // class lookup until all three classes are found.
        if (!sdkIncluded) {
            synchronized (UniplayAdHolder.class) {
                if (!sdkIncluded) {
                    sdkIncluded = ReflectHelper.classExists(CLASS_NAME_NATIVE)
                            && ReflectHelper.classExists(CLASS_NAME_NATIVE_LISTENER)
                            && ReflectHelper.classExists(CLASS_NAME_NATIVE_INFO);
                }
            }
        }
        return sdkIncluded;
    }
}
