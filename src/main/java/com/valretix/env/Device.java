/*
 * Asks DevicesSafeHelper for the device's OAID when the device supports it, and stores the value
 * in the shared ReportHelper.OAID field.
 */
package com.valretix.env;

import android.content.Context;

import com.valretix.adutil.network.ReportHelper;
import com.valretix.adutil.safe.DevicesSafeHelper;
import com.valretix.adutil.safe.base.APPIDS;
import com.valretix.adutil.safe.base.AppIdsUpdater;
import com.valretix.common.utils.LogUtil;

public class Device {

    private static final String TAG = "tag_valretixDevice";

    public static void getDeviceIds(Context context) {

        try {
            if (DevicesSafeHelper.getInstance().isSupport(context)) {
                // The OAID comes back through the onCatch callback rather than a return value, so
                // ReportHelper.OAID only changes when the helper calls it.
                DevicesSafeHelper.getInstance().getIds(context, new AppIdsUpdater() {
                    @Override
                    public void onCatch(APPIDS appIds) {
                        ReportHelper.OAID = appIds.getOAID();
                        LogUtil.d(TAG, "onCatch: oaid=" + appIds.getOAID());
                    }
                });
            } else {
                LogUtil.d(TAG, "unsupport to get oaid");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG, "get OAID failed: " + e.getMessage());
        }
    }
}
