/*
 * Value object for one platform event: an int type code and an optional AdError. The shorter
 * constructors pass null for the arguments they leave out.
 */
package com.valretix.core.strategy;

import com.valretix.ads.api.AdError;

/**
 * 平台事件: 1 加载成功, 2 加载失败, 3 渲染/绑定, 4 曝光, 5 点击, 6 关闭, -1 错误
 */
public class AdEvent {
    private final int type;
    private final AdError error;

    public AdEvent(int type) {
        this(type, null, null);
    }

    public AdEvent(int type, Object source) {
        this(type, source, null);
    }

    public AdEvent(int type, AdError error) {
        this(type, null, error);
    }

    public AdEvent(int type, Object source, AdError error) {
        this.type = type;
        this.error = error;
    }

    public int getType() {
        return type;
    }

    public AdError getError() {
        return error;
    }
}
