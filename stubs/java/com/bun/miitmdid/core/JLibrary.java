// Stand-in for the MIIT device-id SDK, written from the project's calls only (not the real SDK).
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    public static void InitEntry(Context context) {
        // 无需加载本地库
    }
}
