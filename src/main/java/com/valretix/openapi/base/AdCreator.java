package com.valretix.openapi.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.FeedAdParams;
import com.valretix.openapi.MGBannerAd;
import com.valretix.openapi.MGExpressAd;
import com.valretix.openapi.MGFeedAd;
import com.valretix.openapi.MGInterstitialAd;
import com.valretix.openapi.MGNativeAd;
import com.valretix.openapi.MGSplashAd;
import com.valretix.openapi.MGVideoAd;

/**
 * 创建各类广告对象
 */
public interface AdCreator {

    MGSplashAd splashObtain(Activity activity, String mediaBlockId, ViewGroup container, View skipView,
                            MGSplashAd.SplashCallback listener);

    MGVideoAd videoObtain(Activity activity, String mediaBlockId, MGVideoAd.VideoCallback callback);

    MGInterstitialAd interstitialObtain(Activity activity, String mediaBlockId,
                                        MGInterstitialAd.InterstitialCallback callback);

    MGBannerAd bannerObtain(Activity activity, AdSlot adSlot, MGBannerAd.BannerAdCallback listener);

    MGNativeAd nativeAdObtain(Activity activity, AdSlot adSlot, MGNativeAd.NativeAdLoadCallback callback);

    MGExpressAd expressAdObtain(Activity activity, AdSlot adSlot, MGExpressAd.ExpressAdLoadCallback callback);

    MGFeedAd feedAdObtain(Activity activity, FeedAdParams feedAdParams, MGFeedAd.FeedADLoadCallback callback);
}
