package com.valretix.common.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public final class Utils {

    private Utils() {
    }

    /**
     * assets 里是否有这个文件
     */
    public static boolean exitsAssets(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            in.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
