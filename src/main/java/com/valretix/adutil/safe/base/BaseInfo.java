package com.valretix.adutil.safe.base;

import java.util.Collection;

/**
 * 某个版本的设备 id SDK 需要存在的 assets 和类
 */
public abstract class BaseInfo {

    /** 需要的 assets 文件，不能返回 null */
    public abstract Collection<String> getAssert();

    /** 需要的类，可以为 null */
    public abstract Collection<String> getClassName();
}
