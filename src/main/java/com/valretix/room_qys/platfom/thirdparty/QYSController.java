/*
 * Lazily created singleton that initializes the QYS SDK with the application context and an app
 * key. getInstance uses double-checked locking on a volatile field. init is synchronized, and
 * after the first success later calls return early and ignore their arguments.
 */
package com.valretix.room_qys.platfom.thirdparty;

import android.content.Context;

import com.quys.libs.open.QYSdk;
import com.valretix.common.utils.LogUtil;

/**
 * QYS全局初始化, 只执行一次: 用 app context 和 appKey 初始化 QYS SDK
 */
public class QYSController {

    private static final String TAG = "ValretixAds_QYSController";

    private static volatile QYSController sInstance;

    private boolean initialized;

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
        QYSdk.init(context.getApplicationContext(), appKey);
        // Set only after QYSdk.init returns, so a call that throws leaves the flag false and a
        // later call retries.
        initialized = true;
        LogUtil.d(TAG, "QYS init, appKey=" + appKey);
    }
}
