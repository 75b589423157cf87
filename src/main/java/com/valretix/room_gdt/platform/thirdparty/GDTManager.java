package com.valretix.room_gdt.platform.thirdparty;

import android.content.Context;

import com.valretix.common.utils.LogUtil;

/**
 * GDT全局初始化, 只执行一次; 项目里没有GDT的初始化调用, 这里只记下 context 和 appId
 */
public class GDTManager {

    private static final String TAG = "ValretixAds_GDTManager";

    private static boolean sInit;
    private static Context sAppContext;
    private static String sAppId;

    public static synchronized void init(Context appContext, String appId) {
        if (sInit) {
            return;
        }
        sAppContext = appContext;
        sAppId = appId;
        sInit = true;
        LogUtil.d(TAG, "GDT init, appId=" + appId);
    }
}
