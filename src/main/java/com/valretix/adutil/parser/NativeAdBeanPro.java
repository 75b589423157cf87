package com.valretix.adutil.parser;

/**
 * 交给原生平台 show/click/unbindView 的广告数据
 */
public class NativeAdBeanPro extends NativeAdBean {
}
