/*
 * Shows a Toutiao native ad inside the library's own interstitial template. preload checks its
 * arguments, gets the SDK manager and requests native ads, and the first ad returned is copied
 * into a NativeAdBean, wrapped in a TemplateFragment and marked cached. show hands the fragment to
 * InterstitialNativeManager. When the fragment's view is created, the SDK is given the views to
 * track, and its interaction listener then drives click and impression reports. mStatusCode runs 1
 * loading, 2 cached, 3 shown and 4 failed, and isFirstShow limits the impression report to once
 * per display.
 */
package com.valretix.room_toutiao.platform.interstitial;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.adutil.parser.NativeAdBean;
import com.valretix.adutil.parser.NativeCustomBean;
import com.valretix.adx.download.NativeDownloadManager;
import com.valretix.common.utils.LogUtil;
import com.valretix.common.utils.PackageUtil;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.listener.NativeDownloadListener;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.platform.interstitial.InterstitialNativeManager;
import com.valretix.platform.interstitial.NativeView;
import com.valretix.platform.interstitial.TemplateFragment;
import com.valretix.room_toutiao.platform.thirdparty.ToutiaoManagerHolder;

import java.util.List;

public class Toutiao_YSInterstitial extends BaseInsertPlatform {
    private static final String TAG = "ValretixAds_" + Toutiao_YSInterstitial.class.getSimpleName();
    private TTAdManager ttAdManager;
    private TTAdNative ttAdNative;
    /**
     * Built by createToutiaoFragment; show needs both this and mNativeCustomBean to be non-null.
     */
    private TemplateFragment mToutiaoFragment;
    private NativeCustomBean mNativeCustomBean;
    /**
     * Created on the first fragment build and reused afterwards. The fragment callback reads this
     * field when the view is created, which happens after it has been set.
     */
    private TTNativeAd.AdInteractionListener mToutiaoListener;
    private int mStatusCode = 0;// ad status code
    private InterstitialAdEventListener mListener; //our mlistener
    private String mOurBlockId = ""; //mOurBlockId value
    /**
     * Built on the first show and reused. It turns failure and close events from the template into
     * reports and calls on mListener.
     */
    private InterstitialAdEventListener mYSActivityListener;
    /**
     * Starts true, becomes false after the first SDK impression, and is reset to true on close so
     * the next display reports again.
     */
    private boolean isFirstShow = true;

    private void callbackFailed(InterstitialAdEventListener listener, String blockId, ValretixAdsError error, String msg) {
        if (listener != null) {
            listener.onAdFailed(blockId, error, msg);
        }
    }

    /**
     * Uses the same argument checks as the video platform, but runs on the calling thread and
     * creates the ad loader from the application context.
     */
    @Override
    public void preload(Activity activity, final String appKey, final String thirdBlockId, String appValue, String ourBlockId, InterstitialAdEventListener listener) {
        LogUtil.i(TAG, "preload Toutiao-YS : [appKey=" + appKey + ",blockId=" + thirdBlockId + ",ourBlockId=" + ourBlockId + "]");
        this.mListener = listener; //our mlistener
        this.mOurBlockId = ourBlockId;//our blockid

        // 回调参数合法性检测
        if (checkStringEmpty(mListener, ourBlockId, 2, ourBlockId) || checkStringEmpty(mListener, this.mOurBlockId, 1, appKey) || checkStringEmpty(mListener, this.mOurBlockId, 3, thirdBlockId) || isActivityNull(mListener, this.mOurBlockId, activity)) {
            return;
        }

        Context context = activity.getApplicationContext();
        //初始化
        String appName = PackageUtil.getAppName(context);
        // A null manager sets status 4 and sends a THIRD_PARTY_ERROR; no request is made.
        ttAdManager = ToutiaoManagerHolder.getInstance(appKey, appName, context);
        if (ttAdManager != null) {
            ttAdNative = ttAdManager.createAdNative(context);

        } else {
            LogUtil.e(TAG, "Toutiao: Ad platform is not available.");
            mStatusCode = 4;
            if (mListener != null) {
                mListener.onAdFailed(mOurBlockId, ValretixAdsError.THIRD_PARTY_ERROR, "Ad platform is not available.");
            }
            return;
        }

        //调load
        loadAd(activity, ttAdNative, thirdBlockId);
    }

    /**
     * Reports the request and sets status 1 before asking the SDK for native ads, so a failing
     * load always comes after the "03" report.
     */
    private void loadAd(Context context, TTAdNative ttAdNative, final String thirdBlockId) {

        //上报[请求]
        reportEvent("03");

        mStatusCode = 1;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(thirdBlockId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setNativeAdType(2)
                .build();

        ttAdNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {

            @Override
            public void onError(int code, String message) {

                // Code 40018 adds an extra log about package names that do not match. Every error
                // sets status 4 and passes the SDK message, prefixed with "toutiao:", in an
                // INTERNAL_ERROR.
                if (code == 40018) {
                    Log.e("tag_valretix", "Toutiao: The package names do not match." + message);

                }
                mStatusCode = 4;
                callbackFailed(mListener, mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "toutiao:" + message);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {

                // Only the first ad in the list is used. An empty list or a null first ad ends the
                // load with status 4.
                if (ads.isEmpty() || ads.get(0) == null) {
                    mStatusCode = 4;
                    callbackFailed(mListener, mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "no useful ttNativeAd");
                    return;
                }

                TTNativeAd ttNativeAd = ads.get(0);

                // The bean takes the icon URL, the first image URL, the title and the description,
                // and is tagged with the platform name and our block id.
                NativeAdBean bean = new NativeAdBean();
                bean.iconUrl = ttNativeAd.getIcon().getImageUrl();
                bean.imageUrl = ttNativeAd.getImageList().get(0).getImageUrl();
                bean.title = ttNativeAd.getTitle();
                bean.desc = ttNativeAd.getDescription();
                bean.platformName = "Toutiao_YS";
                bean.ourBlockId = mOurBlockId;

                //创建第三方广告样式
                createToutiaoFragment(bean, ttNativeAd);

            }
        });
    }

    /**
     * Downloads the bean's assets through NativeDownloadManager. On success it builds the
     * fragment; on failure it sets status 4 and sends an INTERNAL_ERROR.
     */
    private void downloadImage(final Context context, final String url, final String thirdBlockId, final NativeAdBean bean, final TTNativeAd ttNativeAd) {

        NativeDownloadManager.getInstance().download(context, url, bean, new NativeDownloadListener() {
            @Override
            public void onDownloadSucceeded(NativeAdBean bean) {

                LogUtil.i(TAG, "onDownloadSucceeded: " + thirdBlockId);

                //创建第三方广告样式
                createToutiaoFragment(bean, ttNativeAd);
            }

            @Override
            public void onDownloadFailed(NativeAdBean bean) {

                LogUtil.w(TAG, "onDownloadFailed: " + thirdBlockId);

                //回调
                mStatusCode = 4;
                callbackFailed(mListener, mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "Download failed icon or image");
            }
        });
    }

    private void createToutiaoFragment(NativeAdBean bean, final TTNativeAd ttNativeAd) {


        mNativeCustomBean = new NativeCustomBean(mOurBlockId, bean, "", "", "5", "");

        // When the template creates its view, registerViewForInteraction hands the SDK the root
        // layout and the clickable and creative view lists. The SDK then reports impressions and
        // clicks on those views through mToutiaoListener.
        mToutiaoFragment = TemplateFragment.newInstance(mNativeCustomBean, new TemplateFragment.IToutiaoListener() {
            @Override
            public void onCreateView(NativeView nativeView) {

                //第三方sdk 逻辑
                ttNativeAd.registerViewForInteraction(nativeView.getRootLayout(), nativeView.getClickableViewList(), nativeView.getCreativeViewList(), mToutiaoListener);
            }
        });

        if (mToutiaoListener == null) {
            mToutiaoListener = new ToutiaoInteractionListener();
        }

        //上报[cache]
        reportEvent("04");

        // The status becomes 2 after the "04" report and before onCacheReady, so a caller that
        // checks the status inside that callback sees it as cached.
        mStatusCode = 2;

        //回调
        if (mListener != null) {

            mListener.onCacheReady(mOurBlockId);
        }
    }

    /**
     * A non-empty ourBlockId replaces the stored id; an empty one keeps the id from preload or
     * from the last show.
     */
    @Override
    public void show(Activity activity, String thirdBlockId, String ourBlockId) {

        if (!TextUtils.isEmpty(ourBlockId)) {

            mOurBlockId = ourBlockId;
        }

        // Readiness here depends only on the fragment and the bean, not on mStatusCode. If either
        // is missing, the caller gets SHOW_ERROR.
        if (mToutiaoFragment == null || mNativeCustomBean == null) {

            callbackFailed(mListener, mOurBlockId, ValretixAdsError.SHOW_ERROR, "No ready but call show()");

            return;
        }

        //上报[展示]
        reportEvent("14");

        //创建插屏
        if (mYSActivityListener == null) {

            // onAdShow and onAdClick are left empty here because ToutiaoInteractionListener
            // reports impressions and clicks from the SDK's own callbacks.
            mYSActivityListener = new InterstitialAdEventListener() {
                @Override
                public void onAdShow(String blockId, String platform) {

                }

                @Override
                public void onAdFailed(String blockId, ValretixAdsError error, String errMsg) {

                    LogUtil.w(TAG, "onAdFailed " + error + " " + errMsg);
                    // A failure raised by the template sets status 4 and is passed on with the
                    // template's block id.
                    mStatusCode = 4;
                    callbackFailed(mListener, blockId, error, errMsg);
                }

                @Override
                public void onAdClick(String blockId) {

                }

                @Override
                public void onAdClose(String blockId) {

                    LogUtil.i(TAG, "onAdClose");
                    // Resetting the flag lets the next display report its impression again.
                    isFirstShow = true;

                    //上报[关闭]
                    reportEvent("07");

                    //回调
                    if (mListener != null) {
                        mListener.onAdClose(blockId);
                    }
                }

                @Override
                public void onCacheReady(String blockId) {
                }
            };
        }
        InterstitialNativeManager.getInstance().showToutiao(activity, mNativeCustomBean, mToutiaoFragment, mYSActivityListener);
    }

    /**
     * The DSP id is "Toutiao_YS", with platformPriceLevel appended when it is above zero; level 2
     * gives "Toutiao_YS2".
     */
    private void reportEvent(String eventType) {
        String dspId = "Toutiao_YS";
        if (platformPriceLevel > 0) {
            dspId = "Toutiao_YS" + platformPriceLevel;
        }
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId(dspId)
                .setBlockId(mOurBlockId)
                .setDspVersion("3.0.0.4") ;
        ReportHelper.getInstance().reportInterstitial(builder);
    }

    /**
     * Returns the one shared status for any block id, with no check on whether the fragment
     * exists.
     */
    @Override
    public int getStatusCode(String thirdBlockId) {

        return mStatusCode;
    }

    @Override
    public boolean isSDKIncluded() {
        return ToutiaoManagerHolder.isSDKIncluded();
    }

    /**
     * Clicks on the ad and on its creative are handled the same way: both send the "06" report and
     * call onAdClick with the current mOurBlockId.
     */
    private class ToutiaoInteractionListener implements TTNativeAd.AdInteractionListener {

        @Override
        public void onAdClicked(View view, TTNativeAd ad) {
            //上报[点击]
            reportEvent("06");

            LogUtil.i(TAG, "onAdClicked");
            if (mListener != null) {
                mListener.onAdClick(mOurBlockId);
            }
        }

        @Override
        public void onAdCreativeClick(View view, TTNativeAd ad) {

            LogUtil.v(TAG, "onAdCreativeClick");


            //上报[点击]
            reportEvent("06");

            LogUtil.i(TAG, "onAdClicked");
            if (mListener != null) {
                mListener.onAdClick(mOurBlockId);
            }
        }

        @Override
        public void onAdShow(TTNativeAd ad) {
            LogUtil.i(TAG, "onAdShow");
            // Repeated onAdShow calls in the same display are ignored, so "05", status 3 and the
            // onAdShow callback each happen once until onAdClose resets the flag.
            if (isFirstShow) {
                //上报[展示]
                reportEvent("05");
                mStatusCode = 3;

                if (mListener != null) {
                    mListener.onAdShow(mOurBlockId, "Toutiao_YS");
                }
                isFirstShow = false;
            }
        }
    }
}
