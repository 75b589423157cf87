/*
 * A BaseInfo whose getAssert returns an immutable empty list and whose getClassName returns four
 * fixed, fully qualified class names in a fixed-size list.
 */
package com.valretix.adutil.safe.info;

import com.valretix.adutil.safe.base.BaseInfo;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * 移动安全联盟 mdid SDK 1.0.13（MiitHelper13 使用）
 */
public class MiitInfo13 extends BaseInfo {

    @Override
    public Collection<String> getAssert() {
        return Collections.emptyList();
    }

    @Override
    public Collection<String> getClassName() {
        return Arrays.asList(
                "com.bun.miitmdid.core.JLibrary",
                "com.bun.miitmdid.core.MdidSdkHelper",
                "com.bun.supplier.IIdentifierListener",
                "com.bun.supplier.IdSupplier");
    }
}
