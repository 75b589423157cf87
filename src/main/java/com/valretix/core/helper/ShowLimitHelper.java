/*
 * Counts shows per key per local calendar day in a private SharedPreferences file, storing
 * key_count and key_date. Every public call is synchronized on the class, and each one needs
 * ClientProperties.sApplicationContext to be set.
 */
package com.valretix.core.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.valretix.core.ClientProperties;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 三方广告位每天的展示次数, 持久化在 SharedPreferences
 */
public class ShowLimitHelper {

    private static final String PREFS = "valretix_show_limit";

    /**
     * Example: priority with B1 and T9 gives "p_B1_T9", and the ratio list would give "g_B1_T9".
     */
    public static String getKey(boolean isPriority, String ourBlockId, String thirdPartyBlockId) {
        return (isPriority ? "p" : "g") + "_" + ourBlockId + "_" + thirdPartyBlockId;
    }

    public static synchronized void insertShowLimit(String key) {
        if (!prefs().contains(key + "_date")) {
            prefs().edit().putInt(key + "_count", 0).putString(key + "_date", today()).apply();
        }
    }

    /** 日期不是今天的记录归零 */
    public static synchronized void syncShowLimit(String key) {
        if (!today().equals(prefs().getString(key + "_date", null))) {
            prefs().edit().putInt(key + "_count", 0).putString(key + "_date", today()).apply();
        }
    }

    /**
     * A limit of 0 or less means unlimited. The stored count is read as it is, without a day
     * check.
     */
    public static synchronized boolean outOfLimit(String key, int limit) {
        return limit > 0 && prefs().getInt(key + "_count", 0) >= limit;
    }

    /**
     * Resets a stale day first, then counts: with limit 3 and a stored 2, the new count is 3 and
     * it returns true.
     */
    public static synchronized boolean increaseAndCheckOutOutLimit(String key, int limit) {
        syncShowLimit(key);
        int count = prefs().getInt(key + "_count", 0) + 1;
        prefs().edit().putInt(key + "_count", count).apply();
        return count >= limit;
    }

    private static SharedPreferences prefs() {
        return ClientProperties.sApplicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
