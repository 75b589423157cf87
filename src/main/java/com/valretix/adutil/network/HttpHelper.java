/*
 * Resumable file download run on AsyncTaskExecutor. rangeDownload queues the job; download takes
 * the resume offset from the existing file's size, and open builds a GET with timeouts and an
 * optional Range header. The response code decides whether the partial file is appended to or
 * rewritten from byte 0. The final byte count is checked against the announced length. The
 * listener gets started, then progress calls, then completed, or failed if anything throws,
 * including a listener call.
 */
package com.valretix.adutil.network;

import com.valretix.common.utils.LogUtil;
import com.valretix.core.tasks.AsyncTaskExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 断点续传下载（模版 zip）
 */
public class HttpHelper {

    private static final String TAG = "ValretixAds_HttpHelper";

    /**
     * 15 seconds each for connect and read, applied by open to every connection it makes.
     */
    private static final int TIMEOUT = 15000;

    private HttpHelper() {
    }

    private static class SingleTon {
        private static final HttpHelper instance = new HttpHelper();
    }

    public static HttpHelper getInstance() {
        return SingleTon.instance;
    }

    /**
     * 在下载线程上把 url 下载到 destFilePath；已有部分文件时用 Range 续传。回调也在下载线程上
     */
    public void rangeDownload(final String url, final String destFilePath, final DownloadListener listener) {
        AsyncTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Started runs on the worker thread before any network work. A Throwable from
                // download or from a progress callback ends in onDownloadFailed with no completed
                // call.
                listener.onDownloadStarted();
                try {
                    download(url, new File(destFilePath), listener);
                } catch (Throwable e) {
                    LogUtil.w(TAG, "rangeDownload failed: " + url + ", " + e);
                    listener.onDownloadFailed(e.toString());
                    return;
                }
                LogUtil.d(TAG, "rangeDownload completed: " + destFilePath);
                listener.onDownloadCompleted();
            }
        });
    }

    private void download(String url, File dest, DownloadListener listener) throws IOException {
        File parent = dest.getParentFile();
        // Missing parent directories are created; the download fails if they neither exist nor can
        // be made.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("can not create " + parent);
        }
        // Resume offset is the current file size: 4096 bytes already on disk gives Range
        // bytes=4096-, while no regular file gives 0.
        long start = dest.isFile() ? dest.length() : 0;
        HttpURLConnection conn = open(url, start);
        try {
            int code = conn.getResponseCode();
            if (start > 0 && code == 416) {
                // 服务器不接受这个范围（文件已完整或已变化）：删掉重新下载
                LogUtil.d(TAG, "range not satisfiable, download again from 0");
                conn.disconnect();
                start = 0;
                // The retry sends no Range header, and its code goes through the same checks
                // below.
                conn = open(url, 0);
                code = conn.getResponseCode();
            }
            boolean append;
            // Appending needs both a 206 and a non-zero offset. A 200 rewrites, since
            // FileOutputStream with append false truncates the file. Any other code fails,
            // including a 206 to a request with offset 0.
            if (code == HttpURLConnection.HTTP_PARTIAL && start > 0) {
                append = true;
            } else if (code == HttpURLConnection.HTTP_OK) {
                // 服务器忽略了 Range：从头写
                append = false;
                start = 0;
            } else {
                throw new IOException("http code " + code);
            }
            long length = conn.getContentLength();
            // Total is the offset plus this response's length, e.g. 4096 + 6000 = 10096.
            // getContentLength gives -1 when the length is unknown, and total is then -1.
            long total = length >= 0 ? start + length : -1;
            LogUtil.v(TAG, "download " + url + " from " + start + ", total " + total);

            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(dest, append);
            try {
                byte[] buffer = new byte[8192];
                long done = start;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    // Progress is done over total, so 5000 of 10096 reports about 0.495. When
                    // total is unknown or 0, progress stays 0 while the byte count still grows.
                    listener.onDownloadProcess(total > 0 ? (double) done / total : 0, done);
                }
                // With a known total, a stream that ends early, say at 9000 of 10096, throws and
                // leaves the partial file on disk for a later resume from 9000.
                if (total >= 0 && done != total) {
                    throw new IOException("incomplete download: " + done + "/" + total);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            // Disconnects whichever connection is current, the retried one included.
            conn.disconnect();
        }
    }

    private HttpURLConnection open(String url, long start) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("GET");
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        // Range is sent only for a positive offset, so a fresh download is a plain GET.
        if (start > 0) {
            conn.setRequestProperty("Range", "bytes=" + start + "-");
        }
        return conn;
    }
}
