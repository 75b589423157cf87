/*
 * Loads a QYS native express ad into a LinearLayout it creates, and hands it to the caller as a
 * single QYSTemplateData once loading succeeds. loadAd checks the slot and ids, initialises the
 * shared QYSController, sizes the container and starts the SDK load. The SDK callbacks then send
 * reports, update the inherited status, and notify either the AdEventListener or the interaction
 * callback. Later the caller renders through QYSTemplateData, which calls onRender to draw the ad
 * into the container that getAdView returns.
 */
package com.valretix.room_qys.platfom.template;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valretix.ads.api.AdError;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.openapi.MGExpressAd;
import com.valretix.platform.nativead.AbstractExpressNativePlatform;
import com.valretix.room_qys.platfom.thirdparty.QYSController;
import com.quys.libs.open.QYNativeAd;
import com.quys.libs.open.QYNativeListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: QYS 模板广告
 * <p>
 */
public class QYSTemplate extends AbstractExpressNativePlatform<ExpressNativeAdData> {
    private static final String TAG = "ValretixAds_QYSTemplate";
    private QYNativeAd ad;

    private WeakReference<Activity> mActivity;
    /**
     * Set only on a successful load and null until then, so getAdView and onRender depend on
     * onAdSuccess having run.
     */
    private ViewGroup adContainerForShow;
    /**
     * Container for the pending load, created by createContainer and handed to adContainerForShow
     * on success.
     */
    private ViewGroup adContainerForLoad;
    /**
     * Set through QYSTemplateData and used by the show, click and close callbacks, each of which
     * skips the call while it is null.
     */
    MGExpressAd.ExpressAdInteractCallback interactionListener;
    private AdEventListener eventListener;


    public QYSTemplate(SupplierBlockInfo supplierBlockInfo) {
        super(supplierBlockInfo);
    }

    @Override
    public void loadAd(final Activity activity, AdSlot adSlot) {
        super.loadAd(activity, adSlot);
        LogUtil.i(TAG, "Start to load express native ad: AppKey=" + getThirdPartyAppKey() + "\uff0c TPBlockId=" + getThirdPartyBlockId());
        eventListener = getAdEventListener();
        // A null slot or an empty app key or third-party block id sets status 4 and sends event 2
        // with AdError 4001, before anything is initialised or loaded.
        if (adSlot == null || TextUtils.isEmpty(getThirdPartyAppKey()) || TextUtils.isEmpty(getThirdPartyBlockId())) {
            LogUtil.w("NullParams : [appKey=" + getThirdPartyAppKey() + "thirdBlockId=" + getThirdPartyBlockId() + "]");
            setStatusCode(4);
            if (eventListener != null) {
                eventListener.onEvent(new AdEvent(2, new AdError(4001, "Invalid arguments.")));
            }
            return;
        }
        QYSController.getInstance().init(activity, getThirdPartyAppKey());
        // Our block id is set before the first report, so every reportEvent call carries it.
        setOurBlockId(adSlot.getBlockId());
        setStatusCode(1);
        reportEvent("03");

        AdSlot.ADSize size = adSlot.getAdSize();
        // With no size in the slot, the container fills its parent's width and wraps its content's
        // height.
        if (size == null) {
            size = new AdSlot.ADSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        createContainer(activity, size);

        // The third-party block id must hold two comma-separated parts, which are passed in order
        // as the SDK's two ids.
        String[] split = getThirdPartyBlockId().split(",");
        ad = new QYNativeAd(activity, split[0], split[1], new QYNativeListener() {
            @Override
            public void onAdSuccess() {
                // Moving the container to the show slot lets a later loadAd build a fresh load
                // container without touching the one being shown.
                adContainerForShow = adContainerForLoad;
                adContainerForLoad = null;
                LogUtil.d(TAG, "onAdSuccess: ");
                List<ExpressNativeAdData> dataList = new ArrayList<>();
                dataList.add(new QYSTemplateData(QYSTemplate.this));
                // The result is one data object wrapping this platform; status is 2 when the
                // report is sent and becomes 3 after success event 1 is fired.
                setNativeADData(dataList);
                setStatusCode(2);
                reportEvent("04");

                if (eventListener != null) {
                    eventListener.onEvent(new AdEvent(1, QYSTemplate.this));
                }
                setStatusCode(3);
            }

            @Override
            public void onAdError(int code, String message) {
                LogUtil.w(TAG, "Load ads failed. " + code + " " + message);
                setStatusCode(4);
                if (eventListener != null) {
                    // SDK failures are wrapped as AdError 1001, for example code 5 and message
                    // "timeout" give the text "5:timeout".
                    eventListener.onEvent(new AdEvent(2, new AdError(1001, code + ":" + message)));
                }
            }

            @Override
            public void onAdReady() {
                LogUtil.d(TAG, "Display ads success...");
                reportEvent("05");

                if (interactionListener != null) {
                    interactionListener.onShow();
                }
            }

            @Override
            public void onAdClick() {
                LogUtil.d(TAG, "Click ads success...");
                reportEvent("06");

                if (interactionListener != null) {
                    interactionListener.onClick();
                }
            }

            @Override
            public void onAdClose() {
                LogUtil.d(TAG, "Close ads success...");
                reportEvent("07");

                if (interactionListener != null) {
                    interactionListener.onClose();
                }
            }
        });
        ad.loadAd();
    }

    /**
     * Fires event 3 and then has the SDK draw into the show container, so it belongs after a
     * successful load.
     */
    public void onRender() {
        eventListener.onEvent(new AdEvent(3));
        ad.showAd(adContainerForShow);
    }

    public View getAdView() {
        return adContainerForShow;
    }

    public void setInteractListener(MGExpressAd.ExpressAdInteractCallback interactionListener) {
        this.interactionListener = interactionListener;
    }

    /**
     * Keeps a weak reference to the activity and builds a fresh LinearLayout sized from the slot's
     * width and height.
     */
    private void createContainer(Activity activity, AdSlot.ADSize size) {
        mActivity = new WeakReference<>(activity);
        adContainerForLoad = new LinearLayout(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size.getWidth(), size.getHeight());
        adContainerForLoad.setLayoutParams(layoutParams);
    }

    @Override
    protected String getPlatformSDKVersion() {
        return "3.1.5";
    }

    @Override
    public boolean isSDKIncluded() {
        return true;
    }
}
