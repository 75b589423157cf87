// Stand-in for the Baidu ad SDK, written from the project's calls only (not the real SDK).
package com.baidu.mobads;

import android.content.Context;

public class AdView {

    private static String sAppSid;

    public static void setAppSid(Context context, String appSid) {
        sAppSid = appSid;
    }
}
