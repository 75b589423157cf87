/*
 * Immutable pairing of a block id with its NativeAdBean, both set once in the constructor and read
 * through getters.
 */
package com.valretix.adutil.parser;

/**
 * 原生广告加上自渲染模版需要的数据
 */
public class NativeCustomBean {

    private final String ourBlockId;
    private final NativeAdBean nativeAdBean;

    public NativeCustomBean(String ourBlockId, NativeAdBean nativeAdBean, String templatePath,
                            String time, String score, String actionText) {
        this.ourBlockId = ourBlockId;
        this.nativeAdBean = nativeAdBean;
    }

    public String getOurBlockId() {
        return ourBlockId;
    }

    public NativeAdBean getNativeAdBean() {
        return nativeAdBean;
    }
}
