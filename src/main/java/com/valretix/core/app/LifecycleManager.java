/*
 * Process-wide holder for the splash Activity, kept in a WeakReference so that registering it does
 * not stop the Activity from being garbage collected.
 */
package com.valretix.core.app;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 记录当前的开屏Activity
 */
public class LifecycleManager {

    private static final LifecycleManager sInstance = new LifecycleManager();

    private WeakReference<Activity> mSplashActivity;

    public static LifecycleManager get() {
        return sInstance;
    }

    public void registerSplashActivity(Activity activity) {
        mSplashActivity = new WeakReference<>(activity);
    }
}
