/*
 * Presence checks on the host app. An asset counts as present if it opens without an IOException.
 * A resource counts as present if getIdentifier returns a non-zero id.
 */
package com.valretix.ads.checker.checker;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class PackageChecker {

    /**
     * assets 下是否有这个文件，路径可以带目录，例如 "ow/OnewaySdk.jar"
     */
    public static boolean isAssetsFileExist(Context context, String path) {
        try {
            InputStream in = context.getAssets().open(path);
            // The stream is closed at once; only whether open succeeded matters.
            in.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 宿主里是否有这个资源，type 例如 "xml"、"drawable"、"layout"
     */
    public static boolean isResourceExist(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName()) != 0;
    }
}
