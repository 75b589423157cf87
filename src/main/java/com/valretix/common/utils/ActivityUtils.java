/*
 * Tells whether an Activity can still be used, checking whether it is finishing and, on API 17 and
 * above, whether it is destroyed.
 */
package com.valretix.common.utils;

import android.app.Activity;
import android.os.Build;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * activity 为空、正在销毁或已经销毁时返回 false
     */
    public static boolean isActivityActive(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return false;
        }
        return true;
    }
}
