// Stand-in for the QYS ad SDK, written from the project's calls only (not the real SDK).
package com.quys.libs.open;

import android.content.Context;
import android.text.TextUtils;

/**
 * 全局初始化: 记下 appKey; 初始化前加载的开屏, 插屏和模板广告都回调错误.
 */
public final class QYSdk {

    private static volatile String sAppKey;

    private QYSdk() {
    }

    public static void init(Context context, String appKey) {
        sAppKey = appKey;
    }

    /** 未初始化时为 null */
    static String getAppKey() {
        return TextUtils.isEmpty(sAppKey) ? null : sAppKey;
    }
}
