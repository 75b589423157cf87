package com.valretix.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class ContextUtil {

    private static final String PREF_NAME = "valretix_ids";
    private static final String KEY_UUID = "uuid";

    private ContextUtil() {
    }

    /**
     * 每次安装唯一的 id：第一次生成随机 UUID 并保存在 SharedPreferences 里
     */
    public static synchronized String getUUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
