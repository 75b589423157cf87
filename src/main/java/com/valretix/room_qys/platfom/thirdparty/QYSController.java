package com.valretix.room_qys.platfom.thirdparty;

import android.content.Context;

import com.valretix.common.utils.LogUtil;

/**
 * QYS全局初始化, 只执行一次; 项目里没有QYS SDK的初始化调用, 这里只记下 app context 和 appKey
 */
public class QYSController {

    private static final String TAG = "ValretixAds_QYSController";

    private static volatile QYSController sInstance;

    private boolean initialized;
    private Context mAppContext;
    private String mAppKey;

    private QYSController() {
    }

    public static QYSController getInstance() {
        if (sInstance == null) {
            synchronized (QYSController.class) {
                if (sInstance == null) {
                    sInstance = new QYSController();
                }
            }
        }
        return sInstance;
    }

    public synchronized void init(Context context, String appKey) {
        if (initialized) {
            return;
        }
        mAppContext = context.getApplicationContext();
        mAppKey = appKey;
        initialized = true;
        LogUtil.d(TAG, "QYS init, appKey=" + appKey);
    }
}
