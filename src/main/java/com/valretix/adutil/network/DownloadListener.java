package com.valretix.adutil.network;

/**
 * HttpHelper.rangeDownload 的回调，在下载线程上执行
 */
public interface DownloadListener {

    void onDownloadStarted();

    /**
     * @param progress                  已下载的比例 0~1，总长度未知时为 0
     * @param alreadyDownloadByteLength 文件目前的字节数
     */
    void onDownloadProcess(double progress, long alreadyDownloadByteLength);

    void onDownloadCompleted();

    void onDownloadFailed(String failMsg);
}
