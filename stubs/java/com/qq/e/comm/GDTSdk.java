// Stand-in for the GDT ad SDK, written from the project's calls only (not the real SDK).
package com.qq.e.comm;

import android.content.Context;
import android.text.TextUtils;

/**
 * 全局初始化: 记下 appId; 不带 appId 构造的广告(开屏, 新插屏)在初始化前加载会报错.
 */
public final class GDTSdk {

    private static volatile String sAppId;

    private GDTSdk() {
    }

    public static void init(Context appContext, String appId) {
        sAppId = appId;
    }

    /** 未初始化时为 null */
    public static String getAppId() {
        return TextUtils.isEmpty(sAppId) ? null : sAppId;
    }
}
