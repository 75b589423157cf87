/*
 * Reads the host app's label and versionCode from PackageManager for the current package.
 */
package com.valretix.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PackageUtil {

    private static final String TAG = "ValretixAds_PackageUtil";

    private PackageUtil() {
    }

    /**
     * 应用名称（application label）
     */
    public static String getAppName(Context context) {
        // Unlike getVersionCode, errors here are not caught and reach the caller.
        PackageManager pm = context.getPackageManager();
        return pm.getApplicationLabel(context.getApplicationInfo()).toString();
    }

    /**
     * 宿主的 versionCode，出错时返回 0
     */
    public static int getVersionCode(Context context) {
        // Returns 0 on any failure, so callers cannot tell an error apart from a real versionCode
        // of 0.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            LogUtil.w(TAG, "getVersionCode: " + e.getMessage());
            return 0;
        }
    }
}
