/*
 * Runs KsAdSDK.init once, using double-checked locking on the class.
 */
package com.valretix.room_kuaishou.thirdparty;

import android.content.Context;

import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.SdkConfig;

public class KuaiShouClient {

    /**
     * volatile lets the unlocked first check see the write made under the lock.
     */
    private static volatile boolean sInit;

    public static void initSDK(Context context, String appKey) {
        if (sInit) {
            return;
        }
        synchronized (KuaiShouClient.class) {
            if (sInit) {
                return;
            }
            SdkConfig sdkConfig = new SdkConfig.Builder()
                    .appId(appKey)
                    .appName(context.getPackageName()) // 非必填
                    .showNotification(false) // 是否展示下载通知条
                    .debug(true) // 日志调试开关
                    .build();
            // 必须先初始化, 在进行后续操作
            KsAdSDK.init(context.getApplicationContext(), sdkConfig);
            // Set only after init returns, so if init throws, a later call retries.
            sInit = true;
        }
    }
}
