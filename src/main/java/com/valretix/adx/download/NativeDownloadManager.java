/*
 * Downloads a native ad's icon and main image into a fixed folder under the app cache directory,
 * then replaces the bean's URL fields with the local absolute paths once both saves succeed.
 * download resolves the folder from the Context on the caller's thread. It then runs both saves in
 * order as one task on AsyncTaskExecutor and reports to the listener from that task. save handles
 * one URL: it skips an empty one, creates the folder on demand, streams the HTTP body into a file
 * and deletes a partly written file.
 */
package com.valretix.adx.download;

import android.content.Context;
import android.text.TextUtils;

import com.valretix.adutil.parser.NativeAdBean;
import com.valretix.common.utils.IdsUtil;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.tasks.AsyncTaskExecutor;
import com.valretix.listener.NativeDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载原生广告的 icon 和大图到 cacheDir/valretix_native/，把本地路径写回 bean
 */
public class NativeDownloadManager {

    private static final String TAG = "ValretixAds_NativeDownloadManager";

    private static final String DIR_NAME = "valretix_native";
    private static final int TIMEOUT = 15000;

    private NativeDownloadManager() {
    }

    /**
     * Holder idiom: the instance is built by class initialization the first time getInstance reads
     * it.
     */
    private static class SingleTon {
        private static final NativeDownloadManager instance = new NativeDownloadManager();
    }

    public static NativeDownloadManager getInstance() {
        return SingleTon.instance;
    }

    /**
     * 后台下载 bean.iconUrl 和 bean.imageUrl（空的跳过），回调在下载线程上
     */
    public void download(Context context, final String key, final NativeAdBean bean, final NativeDownloadListener listener) {
        final File dir = new File(context.getCacheDir(), DIR_NAME);
        AsyncTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String iconPath;
                String imagePath;
                try {
                    // The icon is saved before the image. If the image fails, onDownloadFailed
                    // gets the bean unchanged, because the fields are rewritten only after both
                    // saves return.
                    iconPath = save(bean.iconUrl, dir);
                    imagePath = save(bean.imageUrl, dir);
                } catch (Exception e) {
                    LogUtil.w(TAG, "download failed, key=" + key + ": " + e);
                    listener.onDownloadFailed(bean);
                    return;
                }
                // A null path means that URL was empty, so the original field value is kept.
                if (iconPath != null) {
                    bean.iconUrl = iconPath;
                }
                if (imagePath != null) {
                    bean.imageUrl = imagePath;
                }
                LogUtil.d(TAG, "download succeeded, key=" + key + ", icon=" + bean.iconUrl + ", image=" + bean.imageUrl);
                listener.onDownloadSucceeded(bean);
            }
        });
    }

    /**
     * 下载一个 url，返回本地绝对路径；url 为空时返回 null
     */
    private String save(String url, File dir) throws IOException {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("can not create " + dir);
        }
        // Example: for .../img/a.png?v=2 the name becomes the URL hash plus "_a.png", such as
        // "-1234_a.png", since hashCode may be negative. A URL ending in "/" yields an empty name
        // and falls back to the hash alone.
        String name = IdsUtil.getFileAllNameByUrl(url);
        if (TextUtils.isEmpty(name)) {
            // url 里没有文件名
            name = String.valueOf(url.hashCode());
        } else {
            // 不同路径或域名下的同名文件分开存放
            name = url.hashCode() + "_" + name;
        }
        File file = new File(dir, name);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            int code = conn.getResponseCode();
            // Only 200 counts as success; any other code, such as 204 or 206, fails the whole
            // download.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("http code " + code + " for " + url);
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            // ok stays false if reading or writing throws, so the finally block deletes the
            // partial file and the exception still reaches download.
            boolean ok = false;
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                ok = true;
            } finally {
                out.close();
                in.close();
                if (!ok) {
                    file.delete();
                }
            }
        } finally {
            conn.disconnect();
        }
        return file.getAbsolutePath();
    }
}
