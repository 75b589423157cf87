/*
 * Static helpers that read the host's channel meta-data, take the file name out of a URL, and
 * extract a zip into a folder while refusing any entry whose resolved path leaves that folder.
 */
package com.valretix.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class IdsUtil {

    private static final String TAG = "ValretixAds_IdsUtil";

    /** 渠道号：宿主 AndroidManifest application 下的 meta-data */
    private static final String META_CHANNEL = "VALRETIX_CHANNEL";

    private IdsUtil() {
    }

    /**
     * 宿主的渠道号，没有配置时返回 ""
     */
    public static String getChannel(Context context) {
        // Any failure, such as NameNotFoundException, is logged and falls through to the empty
        // string. A non-string meta-data value, such as a number, is turned into text by
        // String.valueOf.
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get(META_CHANNEL);
                if (channel != null) {
                    return String.valueOf(channel);
                }
            }
        } catch (Exception e) {
            LogUtil.w(TAG, "getChannel: " + e.getMessage());
        }
        return "";
    }

    /**
     * url 最后一段，不带参数和扩展名：.../tpl_v2.zip?x=1 -> tpl_v2
     */
    public static String getFileNameByUrl(String url) {
        String name = getFileAllNameByUrl(url);
        // dot > 0 keeps a leading-dot name whole: ".cfg" stays ".cfg", while "tpl.v2.zip" becomes
        // "tpl.v2".
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * url 最后一段，带扩展名，不带参数：.../tpl_v2.zip?x=1 -> tpl_v2.zip
     */
    public static String getFileAllNameByUrl(String url) {
        String path = url;
        // The fragment is cut first, then the query, then everything up to the last slash. A URL
        // ending in "/" yields "", and one with no slash is returned as cut.
        int end = path.indexOf('#');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        end = path.indexOf('?');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * 把 zip 解压到 outDirPath（覆盖已有文件）；zip 不存在、损坏、有跳出目录的条目或 IO 出错时返回 false
     */
    public static boolean uncompressZip(String zipFilePath, String outDirPath) {
        File zip = new File(zipFilePath);
        if (!zip.isFile()) {
            LogUtil.w(TAG, "uncompressZip: no zip file " + zipFilePath);
            return false;
        }
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zip);
            File outDir = new File(outDirPath);
            // A separator is appended to both canonical paths so that a sibling folder such as
            // out2 fails the prefix test for out, and an entry like ../x is rejected after
            // canonicalisation.
            String outRoot = outDir.getCanonicalPath() + File.separator;
            byte[] buffer = new byte[8192];
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(outDir, entry.getName());
                String targetPath = target.getCanonicalPath();
                if (!(targetPath + File.separator).startsWith(outRoot)) {
                    LogUtil.w(TAG, "uncompressZip: entry escapes the folder: " + entry.getName());
                    // The check runs per entry, so files extracted before the rejected entry stay
                    // on disk.
                    return false;
                }
                if (entry.isDirectory()) {
                    if (!target.isDirectory() && !target.mkdirs()) {
                        throw new IOException("can not create " + targetPath);
                    }
                    continue;
                }
                // Parents are created for file entries too, since a zip may list a file without a
                // separate directory entry.
                File parent = target.getParentFile();
                if (!parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("can not create " + parent);
                }
                InputStream in = zipFile.getInputStream(entry);
                // FileOutputStream truncates an existing file, which is how earlier contents get
                // overwritten.
                OutputStream out = new FileOutputStream(target);
                try {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    out.close();
                    in.close();
                }
            }
            return true;
        } catch (Exception e) {
            // IOException，或损坏 zip 的条目名引起的 IllegalArgumentException
            LogUtil.w(TAG, "uncompressZip failed: " + e);
            return false;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
