/*
 * Loads fixed-position (non-express) feed ads from the third-party ad SDK. loadAd validates its
 * inputs, sets status 1 and sends report "03", then reuses one lazily created TTAdNative. It
 * requests ads with a fixed image size and the slot's ad count. FeedLoadListener wraps each
 * returned TTFeedAd in a TouTiaoNativeData, stores the list with setNativeADData and notifies the
 * listener captured when the load started.
 */
package com.valretix.room_toutiao.platform.nativead;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.valretix.ads.api.AdError;
import com.valretix.ads.api.AdSlot;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.platform.nativead.AbstractFixedNativePlatform;
import com.valretix.room_toutiao.platform.thirdparty.ToutiaoManagerHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条固定位
 */
public class FixedToutiaoNativeAd extends AbstractFixedNativePlatform {

    private static String TAG = "ValretixAds_FixedToutiaoNativeAd";
    /**
     * Created on the first load that passes validation and reused afterwards, so it stays bound to
     * the Activity of that first call.
     */
    private TTAdNative mTTAdNative;

    public FixedToutiaoNativeAd(SupplierBlockInfo blockNeeded) {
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

        LogUtil.d(TAG, "Start to load TT fixed native ad: AppKey=" + getThirdPartyAppKey() + "， "
                + "TPBlockId=" + getThirdPartyBlockId());
        if (adSlot == null
                || TextUtils.isEmpty(getThirdPartyAppKey())
                || TextUtils.isEmpty(getThirdPartyBlockId())) {
            LogUtil.w("NullParams : [appKey=" + getThirdPartyAppKey() + "thirdBlockId=" + getThirdPartyBlockId() + "]");
            setStatusCode(4);
            if (getAdEventListener() != null) {
                getAdEventListener().onEvent(
                        new AdEvent(-1,
                                new AdError(4001, "Invalid arguments.")));
            }
            return;
        }

        setOurBlockId(adSlot.getBlockId());
        setStatusCode(1);
        reportEvent("03");

        if (mTTAdNative == null) {
            mTTAdNative = ToutiaoManagerHolder.getInstance(getThirdPartyAppKey(), activity).createAdNative(activity);
        }
        com.bytedance.sdk.openadsdk.AdSlot slot = new com.bytedance.sdk.openadsdk.AdSlot.Builder()
                .setCodeId(getThirdPartyBlockId()) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1280, 720)
                .setAdCount(adSlot.getAdCount())
                .build();
        mTTAdNative.loadFeedAd(
                slot,
                new FeedLoadListener(getAdEventListener()));
    }

    class FeedLoadListener implements TTAdNative.FeedAdListener {

        private AdEventListener listener;

        public FeedLoadListener(AdEventListener listener) {
            this.listener = listener;
        }

        @Override
        public void onError(int code, String msg) {
            LogUtil.w(TAG, "Load ads failed, ErrorCode= " + code + ", ErrorMsg= " + msg);
            // Unlike the express adapter, the SDK's error code and message are passed through
            // unchanged inside the AdError.
            setStatusCode(4);
            if (listener != null) {
                listener.onEvent(new AdEvent(2, new AdError(code, msg)));
            }
        }

        @Override
        public void onFeedAdLoad(List<TTFeedAd> ads) {
            if (ads != null && ads.size() > 0) {
                // Statuses 2 and 3 are both set before the wrappers are built and the listener is
                // notified, so the listener already sees status 3.
                setStatusCode(2);
                reportEvent("04");

                setStatusCode(3);
                // Raw list holding TouTiaoNativeData wrappers, one per returned ad, in SDK order.
                List nativeDataList = new ArrayList<>(ads.size());
                for (TTFeedAd ad : ads) {
                    nativeDataList.add(new TouTiaoNativeData(FixedToutiaoNativeAd.this, ad));
                }
                setNativeADData(nativeDataList);

                AdEvent event = new AdEvent(1, FixedToutiaoNativeAd.this);
                if (listener != null) {
                    listener.onEvent(event);
                }
            } else {
                LogUtil.w(TAG, "Load ads failed, method '#onNativeAdLoad' is invoked, but no data return.");
                // A null or empty result is reported as event type 2 with code -1.
                setStatusCode(4);
                if (listener != null) {
                    listener.onEvent(new AdEvent(2, new AdError(-1,"The method '#onNativeAdLoad' is invoked, but no data return.")));
                }
            }
        }
    }
}
