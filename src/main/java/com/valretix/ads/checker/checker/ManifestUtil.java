/*
 * Reads the host app's own manifest through PackageManager, using the given context's package
 * name. One method collects component class names, and the other returns the application
 * meta-data. A missing package becomes a logged warning and an empty result instead of an
 * exception, so callers can test membership or read keys without null checks.
 */
package com.valretix.ads.checker.checker;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.valretix.common.utils.LogUtil;

import java.util.HashSet;
import java.util.Set;

public class ManifestUtil {

    private static final String TAG = "ValretixAds_ManifestUtil";

    /**
     * AndroidManifest 里声明的所有 activity、service、receiver、provider 的类名
     */
    public static Set<String> getManifestInfoList(Context context) {
        // A set, so a class name that appears more than once across the component arrays is kept
        // only once.
        Set<String> names = new HashSet<>();
        try {
            // The four GET_ flags are ORed so a single lookup fills all four component arrays. An
            // array is null when the app declares none of that kind, which is why addNames returns
            // early on null.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES
                            | PackageManager.GET_RECEIVERS | PackageManager.GET_PROVIDERS);
            addNames(names, info.activities);
            addNames(names, info.services);
            addNames(names, info.receivers);
            addNames(names, info.providers);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.w(TAG, "getManifestInfoList: " + e.getMessage());
        }
        return names;
    }

    private static void addNames(Set<String> names, ComponentInfo[] components) {
        if (components == null) {
            return;
        }
        for (ComponentInfo component : components) {
            names.add(component.name);
        }
    }

    /**
     * application 下的 meta-data，没有时返回空的 Bundle
     */
    public static Bundle getApplicationMetaDataInfoList(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // A manifest without meta-data leaves metaData null, so the fallback below returns an
            // empty Bundle.
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.w(TAG, "getApplicationMetaDataInfoList: " + e.getMessage());
        }
        return new Bundle();
    }
}
