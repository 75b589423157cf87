/*
 * Immutable pair of a key and a fully qualified class name, both fixed in the constructor.
 */
package com.valretix.plugins.bean;

/**
 * 三方平台名 -> 适配器类名
 */
public class ChannelInfo {
    private final String key;
    private final String qualifiedClassName;

    public ChannelInfo(String key, String qualifiedClassName) {
        this.key = key;
        this.qualifiedClassName = qualifiedClassName;
    }

    public String getKey() {
        return key;
    }

    public String getQualifiedClassName() {
        return qualifiedClassName;
    }
}
