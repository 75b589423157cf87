/*
 * Native platform base over NativeData items; MGNativeImpl passes this class to NativeAdStrategy
 * to select its platforms.
 */
package com.valretix.platform.nativead;

import com.valretix.ads.api.NativeData;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.core.config.SupplierBlockInfo;

/**
 * 自渲染(固定位)原生广告平台基类: 与模板广告的基类相同, 数据项是 NativeData
 */
public abstract class AbstractFixedNativePlatform extends AbstractExpressNativePlatform<NativeData> {

    public AbstractFixedNativePlatform(SupplierBlockInfo blockInfo) {
        super(blockInfo);
    }

    @Override
    protected void report(ReportHelper.Builder builder) {
        ReportHelper.getInstance().reportNative(builder);
    }
}
