/*
 * Loads express (template-rendered) feed ads from the third-party ad SDK for one configured block
 * and hands them to the mediation layer. loadAd validates the slot, app key and block id, moves
 * the status through its codes and sends report events, normalizes the accepted view size, then
 * starts an asynchronous request. On success each returned ad is wrapped in an
 * ExpressTTNativeAdInstance, the list is stored with setNativeADData, and the listener gets event
 * 1 carrying this adapter. Each failure sets status 4 and sends an AdError event. The Activity is
 * held weakly so the wrapped instances can fetch it later.
 */
package com.valretix.room_toutiao.platform.nativead;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.valretix.ads.api.AdError;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.common.utils.LogUtil;
import com.valretix.common.utils.PackageUtil;
import com.valretix.common.utils.ScreenUtil;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.platform.nativead.AbstractExpressNativePlatform;
import com.valretix.room_toutiao.platform.thirdparty.ToutiaoManagerHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 穿山甲信息流
 */
public class ExpressTTNativeAdAdapter extends AbstractExpressNativePlatform<ExpressNativeAdData> {

    private static final String TAG = "ValretixAds_ExpressTTNativeAdAdapter";
    /**
     * Held weakly so a pending request or stored ad does not keep the Activity alive; read back
     * through getActivity by instances built in the load callback.
     */
    private WeakReference<Activity> mActivityWR;

    public ExpressTTNativeAdAdapter(SupplierBlockInfo blockNeeded) {
        super(blockNeeded);
    }

    @Override
    public boolean isSDKIncluded() {
        return ToutiaoManagerHolder.isSDKIncluded();
    }

    @Override
    protected String getPlatformSDKVersion() {
        return "3.0.0.4";
    }

    @Override
    public void loadAd(Activity activity, final AdSlot adSlot) {
        super.loadAd(activity, adSlot);

        LogUtil.i(TAG, "[TouTiao] Start to load express native ad: AppKey=" + getThirdPartyAppKey() + "， TPBlockId=" + getThirdPartyBlockId());
        final AdEventListener eventListener = getAdEventListener();
        // Bad input is reported as event type -1 with code 4001, unlike load failures, which use
        // type 2. The listener may be null, so every notification is guarded.
        if (adSlot == null || TextUtils.isEmpty(getThirdPartyAppKey())
                || TextUtils.isEmpty(getThirdPartyBlockId())) {
            LogUtil.w("NullParams : [appKey=" + getThirdPartyAppKey() + "thirdBlockId=" +
                    getThirdPartyBlockId() + "]");
            setStatusCode(4);
            if (eventListener != null) {
                eventListener.onEvent(new AdEvent(-1, new AdError(4001, "Invalid arguments.")));
            }
            return;
        }

        // Stored only after validation passes, so a rejected call leaves any reference from an
        // earlier load in place.
        mActivityWR = new WeakReference<>(activity);
        setOurBlockId(adSlot.getBlockId());
        setStatusCode(1);
        reportEvent("03");

        LogUtil.i(TAG, String.format("[TouTiao] Express native view accepted width is %f, height is %f", adSlot.getExpressViewAcceptedWidth(), adSlot.getExpressViewAcceptedHeight()));
        float viewWidth = adSlot.getExpressViewAcceptedWidth();
        float viewHeight = adSlot.getExpressViewAcceptedHeight();
        // -1 表示全屏宽度，-2 表示自适应高度
        if (viewWidth == -1.0F
                || viewWidth == 0) {
            viewWidth = ScreenUtil.getScreenWidthDP(activity);
        }
        if (viewHeight == -2.0F) {
            viewHeight = 0;
        }

        String appName = PackageUtil.getAppName(activity);
        // The manager can be null, which the else branch reports as code 4002 instead of making a
        // request.
        TTAdManager ttAdManager = ToutiaoManagerHolder.getInstance(getThirdPartyAppKey(), appName, activity);
        if (ttAdManager != null) {
            // 创建TTAdNative对象，用于调用广告请求接口
            TTAdNative ttAdNative = ttAdManager.createAdNative(activity);
            //请求广告，调用feed广告异步请求接口
            ttAdNative.loadNativeExpressAd(new com.bytedance.sdk.openadsdk.AdSlot.Builder()
                    .setCodeId(getThirdPartyBlockId()) //广告位id
                    .setSupportDeepLink(true)
                    .setAdCount(adSlot.getAdCount())
                    .setExpressViewAcceptedSize(viewWidth, viewHeight)
                    .build(), new TTAdNative.NativeExpressAdListener() {
                //请求失败回调
                @Override
                public void onError(int errCode, String errMsg) {
                    LogUtil.e(TAG, String.format("[TouTiao] load express native ad failed, %d:%s", errCode, errMsg));
                    setStatusCode(4);
                    if (eventListener != null) {
                        // The SDK's own code and message are folded into the text, and a fixed
                        // code 1001 is reported.
                        eventListener.onEvent(new AdEvent(2, new AdError(1001, String.format("ErrorCode=%s, ErrorMessage=%s", errCode, errMsg))));
                    }
                }

                //请求成功回调
                @Override
                public void onNativeExpressAdLoad(final List<TTNativeExpressAd> ads) {
                    // Order on success: status 2, report "04", build and store the list, notify,
                    // then status 3 only after the listener call returns.
                    if (ads != null && ads.size() > 0) {
                        setStatusCode(2);
                        reportEvent("04");
                        List<ExpressNativeAdData> nativeAdInstanceList = new ArrayList<>(ads.size());
                        for (TTNativeExpressAd expressAd : ads) {
                            // The adapter is passed both as owner and as the listener that
                            // receives each instance's render, show, click and close events.
                            nativeAdInstanceList.add(new ExpressTTNativeAdInstance(ExpressTTNativeAdAdapter.this, expressAd, ExpressTTNativeAdAdapter.this));
                        }
                        setNativeADData(nativeAdInstanceList);
                        if (eventListener != null) {
                            eventListener.onEvent(new AdEvent(1, ExpressTTNativeAdAdapter.this));
                        }
                        setStatusCode(3);
                        return;
                    }

                    // A null or empty list counts as a failure with code 100101, even though the
                    // request itself returned.
                    LogUtil.e(TAG, "[TouTiao] load express native ad success, but ad instance list is empty");
                    setStatusCode(4);
                    if (eventListener != null) {
                        eventListener.onEvent(new AdEvent(2, new AdError(100101, "Ad request returned,  but ad data is empty.")));
                    }
                }
            });
        } else {
            LogUtil.e(TAG, "Toutiao2.0: Ad platform is not available.");
            setStatusCode(4);
            if (eventListener != null) {
                eventListener.onEvent(new AdEvent(2, new AdError(4002,
                        "Ad platform is not available.")));
            }
        }
    }

    /**
     * Returns null when no load has passed validation or the Activity has been garbage-collected.
     */
    Activity getActivity() {
        return mActivityWR != null ? mActivityWR.get() : null;
    }
}
