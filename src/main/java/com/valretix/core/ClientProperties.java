package com.valretix.core;

import android.content.Context;

public class ClientProperties {

    /** the Application, set by ValreTixAdSDK.init */
    public static Context sApplicationContext;

    /** the app key given to ValreTixAdSDK.init */
    public static String sAppKey;
}
