/*
 * Checks whether the GDT ad SDK is on the classpath by looking up seven of its class names through
 * ReflectHelper. The answer is kept in a volatile flag with double-checked locking, and only a
 * true answer is kept, so while any class is missing every call repeats the lookup.
 */
package com.valretix.room_gdt.platform.thirdparty;

import android.content.Context;

import com.valretix.core.helper.ReflectHelper;

public class GDTAdHolder {

    private static final String CLASS_NAME_SPLASH = "com.qq.e.ads.splash.SplashAD";
    private static final String CLASS_NAME_SPLASH_LISTENER = "com.qq.e.ads.splash.SplashADListener";
    private static final String CLASS_NAME_INTERSTITIAL = "com.qq.e.ads.interstitial.InterstitialAD";
    private static final String CLASS_NAME_INTERSTITIAL2 = "com.qq.e.ads.interstitial2.UnifiedInterstitialAD";
    private static final String CLASS_NAME_NATIVE = "com.qq.e.ads.nativ.NativeAD";
    private static final String CLASS_NAME_NATIVE_DATA = "com.qq.e.ads.nativ.NativeADDataRef";
    private static final String CLASS_NAME_ERROR = "com.qq.e.comm.util.AdError";

    /**
     * Volatile so that a true value written inside the lock is seen by callers that read it
     * without taking the lock.
     */
    private static volatile boolean sdkIncluded;

    /**
     * GDT SDK 是否集成; 没有要检查的GDT资源文件, context 只用来判空
     */
    public static boolean isSDKIncluded(Context context) {
        if (!sdkIncluded) {
            synchronized (GDTAdHolder.class) {
                if (!sdkIncluded) {
                    // The && chain stops at the first missing class and leaves the flag false, so
                    // the next call checks again.
                    sdkIncluded = ReflectHelper.classExists(CLASS_NAME_SPLASH)
                            && ReflectHelper.classExists(CLASS_NAME_SPLASH_LISTENER)
                            && ReflectHelper.classExists(CLASS_NAME_INTERSTITIAL)
                            && ReflectHelper.classExists(CLASS_NAME_INTERSTITIAL2)
                            && ReflectHelper.classExists(CLASS_NAME_NATIVE)
                            && ReflectHelper.classExists(CLASS_NAME_NATIVE_DATA)
                            && ReflectHelper.classExists(CLASS_NAME_ERROR);
                }
            }
        }
        return sdkIncluded;
    }
}
