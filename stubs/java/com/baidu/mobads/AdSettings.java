// Stand-in for the Baidu ad SDK, written from the project's calls only (not the real SDK).
package com.baidu.mobads;

public class AdSettings {

    private static boolean sSupportHttps;

    public static void setSupportHttps(boolean supportHttps) {
        sSupportHttps = supportHttps;
    }
}
