/*
 * Common base for banner platforms. setConfig stores the supplier's keys, ids and load slot, and
 * subclasses load and show. Subclasses report progress through refreshLifeCycle, which records the
 * code as the current status and notifies the strategy's LifeCycleListener. Clicks reach the same
 * listener through reportClick, and reportEvent sends a banner report tagged with the platform
 * name, version and our block id. onDestroy detaches the listener and resets the status to 0, so
 * later lifecycle codes are still recorded but no longer delivered.
 */
package com.valretix.platform.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.valretix.ads.api.AdSlot;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.platform.core.IUIDestroy;

/**
 * Banner 平台基类
 * 生命周期码: 10 加载中, 11 加载成功, 12 加载失败, 13 展示, 14 展示失败, 16 关闭
 */
public abstract class BaseBannerPlatform implements IUIDestroy {

    private static final String TAG = "ValretixAds_BaseBannerPlatform";

    private String mThirdAppKey;
    private String mThirdBlockId;
    private String mAppSecret;
    private String mOurBlockId;
    private AdSlot mLoadParams;
    private LifeCycleListener mLifeCycleListener;
    /**
     * 0 means no lifecycle code yet, or destroyed; otherwise it holds the last code passed to
     * refreshLifeCycle.
     */
    private int mStatus = 0;

    /**
     * 生命周期回调, 由 banner 策略设置
     */
    public interface LifeCycleListener {

        void onLifeCycle(int code, String msg);

        void onClick();
    }

    /**
     * Must run before load or reportEvent; until then the getters and the reported block id are
     * null.
     */
    public void setConfig(SupplierBlockInfo info, AdSlot loadParams) {
        mThirdAppKey = info.getThirdPartyAppKey();
        mThirdBlockId = info.getThirdPartyBlockId();
        mAppSecret = info.getThirdPartyAppSecret();
        mOurBlockId = info.getOurBlockId();
        mLoadParams = loadParams;
    }

    public void setLifeCycleListener(LifeCycleListener l) {
        mLifeCycleListener = l;
    }

    public abstract void load(Activity activity);

    public abstract void show(ViewGroup container, Activity activity);

    public abstract boolean isSDKIncluded();

    public abstract String getDspName();

    public abstract String getDspVersion();

    @Override
    public void onDestroy() {
        LogUtil.d(TAG, getDspName() + " banner destroyed");
        mLifeCycleListener = null;
        mStatus = 0;
    }

    /**
     * 自动刷新间隔(ms), 0 表示不自动刷新
     */
    protected int getRealInterval() {
        return 0;
    }

    protected String getThirdAppKey() {
        return mThirdAppKey;
    }

    protected String getThirdBlockId() {
        return mThirdBlockId;
    }

    protected String getAppSecret() {
        return mAppSecret;
    }

    protected AdSlot getLoadParams() {
        return mLoadParams;
    }

    protected boolean isShowCloseButton() {
        return true;
    }

    public int getStatus() {
        return mStatus;
    }

    protected void refreshLifeCycle(int code) {
        refreshLifeCycle(code, null);
    }

    protected void refreshLifeCycle(int code, String msg) {
        LogUtil.d(TAG, getDspName() + " banner life cycle: " + code + (msg == null ? "" : ", " + msg));
        mStatus = code;
        // Read once into a local so the null check and the call use the same listener, even if
        // onDestroy clears the field in between.
        LifeCycleListener listener = mLifeCycleListener;
        if (listener != null) {
            listener.onLifeCycle(code, msg);
        }
    }

    /**
     * Each report carries the event type given here, getDspName() as dspId, getDspVersion(), and
     * the block id stored by setConfig.
     */
    protected void reportEvent(String eventType) {
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId(getDspName())
                .setDspVersion(getDspVersion())
                .setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportBanner(builder);
    }

    protected void reportClick() {
        LifeCycleListener listener = mLifeCycleListener;
        if (listener != null) {
            listener.onClick();
        }
    }
}
