package com.valretix.adutil.parser;

/**
 * 一条原生广告的数据
 */
public class NativeAdBean {

    public String platformName;
    public String ourBlockId;
    /** Icon 图片 url，NativeDownloadManager 下载后为本地路径 */
    public String iconUrl;
    /** 大图片 url，NativeDownloadManager 下载后为本地路径 */
    public String imageUrl;
    public String title;
    public String desc;

    // 宿主应用自己的 icon、名称和描述（全局配置）
    public String icon;
    public String appName;
    public String appDesc;

    // icon 的 RGB 平均值，给模版着色
    public int red;
    public int green;
    public int blue;

    public String adId;
    public String clickUrl;
}
