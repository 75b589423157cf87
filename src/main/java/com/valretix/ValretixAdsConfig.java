package com.valretix;

/**
 * 聚合SDK的静态设置
 */
public class ValretixAdsConfig {

    /** base URL of the configuration and statistics server, set by the app before init */
    public static String SERVER_URL;

    /** where the html templates are unzipped; init sets it under the app's cache directory */
    public static String AD_HTML_ROOT_PATH;

    public static boolean mintegralStatus = false;
}
