/*
 * Adapts the Kuaishou feed-ad SDK to the express-native platform base class. loadAd checks the
 * slot and third-party keys, initializes the SDK through KuaiShouClient, and asks the SDK's
 * request manager for feed ads. ProxyLoadListener turns the SDK result into AdEvent callbacks on
 * the listener from getAdEventListener, wrapping each KsFeedAd and its feed view in
 * KuaiShouTeamplateAdData and caching the list via setNativeADData. registerInteractionListener
 * attaches ProxyInteractListener, so show, click and dislike callbacks send report events and
 * reach the caller's callback. The activity is held weakly in mActivity from loadAd until the load
 * callback, so loadAd must run before any load result is handled.
 */
package com.valretix.room_kuaishou.platform.natived;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsFeedAd;
import com.kwad.sdk.protocol.model.AdScene;
import com.valretix.ads.api.AdError;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.openapi.MGExpressAd;
import com.valretix.platform.nativead.AbstractExpressNativePlatform;
import com.valretix.room_kuaishou.thirdparty.KuaiShouClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class KuaiShouTemplateAd extends AbstractExpressNativePlatform<ExpressNativeAdData> {

    private static final String TAG = "ValretixAds_KuaiShouTemplateAd";
    /**
     * Weak reference to the activity passed to loadAd. ProxyLoadListener reads it and reports a
     * load failure instead of building views when it is unset or cleared.
     */
    WeakReference<Activity> mActivity = null;
    IAdRequestManager adRequestManager;

    public KuaiShouTemplateAd(SupplierBlockInfo supplierBlockInfo) {
        super(supplierBlockInfo);
    }

    @Override
    public boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    @Override
    public void loadAd(Activity activity, AdSlot adSlot) {
        // The base class handles the call first; the activity is then stored before validation, so
        // it is kept even when the arguments turn out invalid.
        super.loadAd(activity, adSlot);
        mActivity = new WeakReference<>(activity);
        LogUtil.i(TAG, "Start to load express native ad: AppKey=" + getThirdPartyAppKey() + "， TPBlockId=" +
                getThirdPartyBlockId());
        AdEventListener listener = getAdEventListener();

        // A missing slot, app key or block id ends the load before any SDK work. The status
        // becomes 4 and, if a listener exists, it gets an AdEvent of type 2 carrying error 4001.
        if (adSlot == null || TextUtils.isEmpty(getThirdPartyAppKey()) || TextUtils.isEmpty(getThirdPartyBlockId())) {
            LogUtil.w("NullParams : [appKey=" + getThirdPartyAppKey() + "thirdBlockId=" +
                    getThirdPartyBlockId() + "]");
            setStatusCode(4);
            if (null != listener) {
                AdError error = new AdError(4001, "Invalid arguments.");
                listener.onEvent(new AdEvent(2, error));
            }
            return;
        }
        // The block id, status 1 and report "03" are recorded only after the arguments pass
        // validation.
        setOurBlockId(adSlot.getBlockId());
        setStatusCode(1);
        reportEvent("03");
        //默认使用屏幕宽度 + wrap_content高度
        AdSlot.ADSize size = adSlot.getAdSize();
        // With no explicit size, the MATCH_PARENT and WRAP_CONTENT layout constants, not pixel
        // values, become the scene's width and height below.
        if (size == null) {
            size = new AdSlot.ADSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        KuaiShouClient.initSDK(activity, getThirdPartyAppKey());
        adRequestManager = KsAdSDK.getAdManager();
        if (null != adRequestManager) {
            try {
                // The third-party block id must parse as a long. A NumberFormatException, like any
                // other throwable from the request, lands in the catch and becomes error -1 with
                // the exception message.
                AdScene adScene =  new AdScene(Long.parseLong(getThirdPartyBlockId()));
                adScene.height = size.getHeight();
                adScene.width = size.getWidth();
                adScene.adNum = adSlot.getAdCount();
                // The proxy keeps the listener as it is at request time, and every load callback
                // for this request goes to that instance.
                adRequestManager.loadFeedAd(adScene, new ProxyLoadListener(getAdEventListener()));
            } catch (Throwable e) {
                LogUtil.e(TAG, "Unknown error for load ad: " + e.getMessage());
                setStatusCode(4);
                if (null != getAdEventListener()) {
                    AdError error = new AdError(-1,
                            "Unknown error for load ad: " + e.getMessage());
                    getAdEventListener().onEvent(new AdEvent(2, error));
                }

            }
        } else {
            // The SDK returned no request manager after initialization, so the load fails with
            // error 2008.
            LogUtil.w(TAG, "KuaiShow: Ad platform is not available.");
            setStatusCode(4);
            if (null != getAdEventListener()) {
                AdError error = new AdError(2008,
                        "third party instance failed");
                getAdEventListener().onEvent(new AdEvent(2, error));
            }
        }

    }

    /**
     * 注册事件回调
     */
    void registerInteractionListener(KsFeedAd ad, MGExpressAd.ExpressAdInteractCallback listener) {
        // The caller's callback is wrapped so that each interaction is reported before being
        // forwarded. A null callback still gets the reports.
        ad.setAdInteractionListener(new ProxyInteractListener(listener));
    }

    @Override
    protected String getPlatformSDKVersion() {
        return "2.6.8";
    }

    @Override
    public boolean isSDKIncluded() {
        return true;
    }


    /**
     * Each SDK interaction first sends its report event ("06" click, "05" show, "07" dislike) and
     * then forwards it to the callback, with a dislike mapped to onClose.
     */
    private class ProxyInteractListener implements KsFeedAd.AdInteractionListener {

        MGExpressAd.ExpressAdInteractCallback listener;

        private ProxyInteractListener(MGExpressAd.ExpressAdInteractCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onAdClicked() {
            LogUtil.d(TAG, "Click ads success...");
            reportEvent("06");
            if (null != listener) {
                listener.onClick();
            }
        }

        @Override
        public void onAdShow() {
            LogUtil.d(TAG, "Display ads success...");
            reportEvent("05");
            if (null != listener) {
                listener.onShow();
            }
        }

        @Override
        public void onDislikeClicked() {
            LogUtil.d(TAG, "onDislikeClicked()");
            reportEvent("07");
            if (null != listener) {
                listener.onClose();
            }
        }
    }


    private class ProxyLoadListener implements IAdRequestManager.FeedAdListener {
        AdEventListener mUserLoadEventListener;

        ProxyLoadListener(AdEventListener adEventListener) {
            mUserLoadEventListener = adEventListener;
        }

        /**
         * 获取广告加载失败信息
         * @param code 错误码
         * @param msg 错误信息
         */
        @Override
        public void onError(int code, String msg) {
            LogUtil.w(TAG, "Load ads failed");
            setStatusCode(4);
            // 调用调用方的回调
            if (null != mUserLoadEventListener) {
                // The SDK code and message are joined into one string under error 100103. For
                // example, code 5 with "timeout" gives "5:timeout".
                AdError error = new AdError(100103, code + ":" + msg);
                mUserLoadEventListener.onEvent(new AdEvent(2, error));
            }
        }

        /**
         * 广告数据加载成功
         * @param list
         */
        @Override
        public void onFeedAdLoad(List<KsFeedAd> list) {
            // This check runs first because every feed view is built from the activity. If the
            // activity is gone, the returned ads are dropped and error 6000 is sent.
            if (mActivity == null || mActivity.get() == null) {
                LogUtil.w(TAG, "Load ads failed, the activity is destroy");
                setStatusCode(4);
                if (null != mUserLoadEventListener) {
                    AdError error = new AdError(6000, "activity have been distroy");
                    mUserLoadEventListener.onEvent(new AdEvent(2, error));
                }
                return;
            }
            // 广告数据请求成功
            if (null != list && !list.isEmpty()) {
                LogUtil.i(TAG, "Express native ads load success : " + list);
                ArrayList<ExpressNativeAdData> adDatas = new ArrayList<>();
                for (KsFeedAd ksFeedAd : list) {
                    // Sound is enabled on each ad before its view is created.
                    ksFeedAd.setVideoSoundEnable(true);
                    // Each ad is wrapped with its feed view, with this platform passed for two of
                    // the constructor arguments.
                    adDatas.add(new KuaiShouTeamplateAdData(mActivity.get(), KuaiShouTemplateAd.this, ksFeedAd, ksFeedAd.getFeedView(mActivity.get()), KuaiShouTemplateAd.this));
                }
                // 将广告数据缓存
                setNativeADData(adDatas);

                // 调用调用方的回调
                setStatusCode(2);
                // Status 2 and report "04" are set before the listener runs, so getStatusCode
                // reads 2 during the callback. The type 1 event carries this platform so the
                // caller can read the cached data. Status moves to 3 only after the listener
                // returns.
                reportEvent("04");
                if (mUserLoadEventListener != null) {
                    mUserLoadEventListener.onEvent(new AdEvent(1, KuaiShouTemplateAd.this));
                }
                setStatusCode(3);
            } else {
                // A null or empty list counts as a failure and is reported as error 1001.
                LogUtil.w(TAG, "Load ads failed, method '#onADLoaded' is invoked, but no data return.");
                setStatusCode(4);
                if (null != mUserLoadEventListener) {
                    mUserLoadEventListener.onEvent(new AdEvent(2, new AdError(1001,
                            "No AD ready.")));
                }
            }
        }
    }

}
