/*
 * Base for native platforms that keep their loaded items as a generic list and pass their events
 * through this class to the strategy. It is itself an AdEventListener. onEvent turns event types 3
 * to 6 into report codes sent with the third-party name, SDK version and our block id. It then
 * forwards every event, reported or not, to the listener set by the strategy. loadAd resets the
 * held data, and report picks the report channel.
 */
package com.valretix.platform.nativead;

import android.app.Activity;

import com.valretix.ads.api.AdSlot;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;

import java.util.List;

/**
 * 模板(Express)广告平台基类
 * 数据项的渲染/曝光/点击/关闭事件经 onEvent 上报后转给策略
 */
public abstract class AbstractExpressNativePlatform<T> implements AdEventListener {

    private static final String TAG = "ValretixAds_AbstractExpressNativePlatform";

    /**
     * Required: loadAd, reportEvent and the key and id getters all read it.
     */
    private final SupplierBlockInfo mBlockInfo;
    private AdEventListener mAdEventListener;
    private List<T> mNativeADData;
    /**
     * Null until setOurBlockId runs; reports sent before then carry no block id.
     */
    private String mOurBlockId;
    private int mStatusCode = 0;

    public AbstractExpressNativePlatform(SupplierBlockInfo blockInfo) {
        mBlockInfo = blockInfo;
    }

    public void setAdEventListener(AdEventListener l) {
        mAdEventListener = l;
    }

    protected AdEventListener getAdEventListener() {
        return mAdEventListener;
    }

    /**
     * 子类先调用 super, 清掉上一次的数据
     */
    public void loadAd(Activity activity, AdSlot adSlot) {
        LogUtil.d(TAG, mBlockInfo.getThirdPartyName() + " loadAd");
        // Clears the previous list, so getNativeADData returns null until the subclass stores new
        // results.
        mNativeADData = null;
    }

    protected abstract String getPlatformSDKVersion();

    public abstract boolean isSDKIncluded();

    public boolean isSupported() {
        return true;
    }

    protected String getThirdPartyAppKey() {
        return mBlockInfo.getThirdPartyAppKey();
    }

    protected String getThirdPartyBlockId() {
        return mBlockInfo.getThirdPartyBlockId();
    }

    /**
     * 0 初始, 1 请求中, 2 已返回, 3 数据已交给调用方, 4 失败
     */
    protected void setStatusCode(int code) {
        mStatusCode = code;
    }

    protected void setOurBlockId(String ourBlockId) {
        mOurBlockId = ourBlockId;
    }

    public List<T> getNativeADData() {
        return mNativeADData;
    }

    protected void setNativeADData(List<T> data) {
        mNativeADData = data;
    }

    protected void reportEvent(String eventType) {
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId(mBlockInfo.getThirdPartyName())
                .setDspVersion(getPlatformSDKVersion())
                .setBlockId(mOurBlockId);
        report(builder);
    }

    /**
     * 模板广告按模板类型上报, 自渲染原生子类改为原生类型
     */
    protected void report(ReportHelper.Builder builder) {
        ReportHelper.getInstance().reportTemplate(builder);
    }

    @Override
    public void onEvent(AdEvent event) {
        // Example: type 4 sends report code "05" through report(), which is reportNative in
        // AbstractFixedNativePlatform, and the event then reaches the listener; a type such as 1
        // is only forwarded.
        switch (event.getType()) {
            case 3:
                reportEvent("14");
                break;
            case 4:
                reportEvent("05");
                break;
            case 5:
                reportEvent("06");
                break;
            case 6:
                reportEvent("07");
                break;
            default:
                break;
        }
        // Read once into a local so the null check and the call use the same listener.
        AdEventListener listener = mAdEventListener;
        if (listener != null) {
            listener.onEvent(event);
        }
    }
}
