/*
 * Decides whether the device-id path described by a BaseInfo entry can be used in this app and, if
 * it can, runs the matching BaseMiiHelper to deliver ids to an AppIdsUpdater. getIds first calls
 * isSupport, which stores the first entry whose assets and classes are all present in
 * supporterInfo. getHelper then maps that entry to a helper, which is initialised, given the
 * updater and asked for ids, in that order. When no entry qualifies, the updater receives an
 * APPIDS built with its no-arg constructor.
 */
package com.valretix.adutil.safe;

import android.content.Context;

import com.valretix.ads.checker.checker.PackageChecker;
import com.valretix.adutil.safe.base.APPIDS;
import com.valretix.adutil.safe.base.AppIdsUpdater;
import com.valretix.adutil.safe.base.BaseInfo;
import com.valretix.adutil.safe.base.BaseMiiHelper;
import com.valretix.adutil.safe.info.MiitInfo13;
import com.valretix.adutil.safe.miit.MiitHelper13;
import com.valretix.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DevicesSafeHelper {

    private static final String TAG = "ValretixAds_DevicesSafeHelper";
    /**
     * Candidate entries, checked in list order; the constructor adds only a MiitInfo13.
     */
    private List<BaseInfo> miitInfo;
    /**
     * Set by isSupport as a side effect and read straight after by getIds; it lives on the shared
     * singleton instance.
     */
    private BaseInfo supporterInfo = null;

    private DevicesSafeHelper() {
        miitInfo = new ArrayList<>();
        miitInfo.add(new MiitInfo13());
    }

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, lazily and under
     * class-initialisation locking.
     */
    private static class SingleTon {
        private static final DevicesSafeHelper instance = new DevicesSafeHelper();
    }

    public static DevicesSafeHelper getInstance() {
        return SingleTon.instance;
    }

    public void getIds(Context context, AppIdsUpdater updater) throws Exception {
        if (isSupport(context)) {
            LogUtil.d(TAG, "support");
            if (supporterInfo != null) {
                BaseMiiHelper helper = getHelper(supporterInfo);
                if (helper != null) {
                    // The updater is attached after init and before getDeviceIds, so it is already
                    // in place when ids are requested.
                    helper.init(context);
                    helper.setAppIdsUpdate(updater);
                    helper.getDeviceIds(context);
                    return;
                }
            }
            LogUtil.d(TAG, "support, but supporter is null ??!!");
        } else {
            LogUtil.d(TAG, "not support");
            updater.onCatch(new APPIDS());
        }
    }

    protected BaseMiiHelper getHelper(BaseInfo info) {
        if (info instanceof MiitInfo13) {
            return new MiitHelper13();
        }
        return null;
    }

    public boolean isSupport(Context context) {
        for (BaseInfo info : miitInfo) {
            if (isMiitSupport(info, context)) {
                supporterInfo = info;
                return true;
            }
        }
        return false;
    }

    /**
     * An entry qualifies only if every asset path it lists exists and every class name it lists
     * loads; the first miss returns false at once. A null class list skips the class check.
     */
    private boolean isMiitSupport(BaseInfo info, Context context) {
        for (String filePath : info.getAssert()) {
            if (!PackageChecker.isAssetsFileExist(context, filePath)) {
                return false;
            }
        }
        if (info.getClassName() != null) {
            for (String className : info.getClassName()) {
                try {
                    Class.forName(className);
                } catch (ClassNotFoundException e) {
                    return false;
                }
            }
        }
        return true;
    }
}
