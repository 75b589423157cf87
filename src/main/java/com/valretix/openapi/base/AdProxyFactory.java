/*
 * Implements AdCreator by mapping each ad kind to its implementation class in the openapi.ad
 * package. Each method builds a new instance from the arguments it receives and returns it at
 * once, with no caching or checks; for splash and video, argument problems only show up when
 * loadAndShow or load runs. Splash, video and interstitial are identified by a block id string,
 * banner, native and express by an AdSlot, and feed by FeedAdParams.
 */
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
import com.valretix.openapi.ad.MGBannerAdImpl;
import com.valretix.openapi.ad.MGExpressAdImpl;
import com.valretix.openapi.ad.MGFeedAdImpl;
import com.valretix.openapi.ad.MGInterstitialAdImpl;
import com.valretix.openapi.ad.MGNativeImpl;
import com.valretix.openapi.ad.MGSplashImpl;
import com.valretix.openapi.ad.MGVideoAdImpl;

public class AdProxyFactory implements AdCreator {


    @Override
    public MGSplashAd splashObtain(Activity activity, String mediaBlockId, ViewGroup container,View skipView, MGSplashAd.SplashCallback listener) {
        // A null container or empty block id is accepted here; it only surfaces as onFailed once
        // loadAndShow is called on the returned object.
        return new MGSplashImpl(activity, mediaBlockId, container,skipView,listener);
    }

    @Override
    public MGVideoAd videoObtain(Activity activity, String mediaBlockId, MGVideoAd.VideoCallback callback) {
        // No SDK readiness check happens here; MGVideoAdImpl.load does that when the caller
        // invokes it.
        return new MGVideoAdImpl(activity, mediaBlockId, callback);
    }

    @Override
    public MGInterstitialAd interstitialObtain(Activity activity, String mediaBlockId, MGInterstitialAd.InterstitialCallback callback) {
        return new MGInterstitialAdImpl(activity, mediaBlockId, callback);
    }

    @Override
    public MGBannerAd bannerObtain(Activity activity, AdSlot adSlot,
                                   MGBannerAd.BannerAdCallback listener) {
        // The banner, native and express factories pass an AdSlot through instead of a block id
        // string.
        return new MGBannerAdImpl(activity, adSlot, listener);
    }

    @Override
    public MGNativeAd nativeAdObtain(Activity activity, AdSlot adSlot, MGNativeAd.NativeAdLoadCallback callback) {
        return new MGNativeImpl(activity,adSlot,callback);
    }

    @Override
    public MGExpressAd expressAdObtain(Activity activity, AdSlot adSlot, MGExpressAd.ExpressAdLoadCallback callback) {
        return new MGExpressAdImpl(activity,adSlot,callback);
    }

    @Override
    public MGFeedAd feedAdObtain(Activity activity, FeedAdParams feedAdParams, MGFeedAd.FeedADLoadCallback callback) {
        // The feed factory is the only one that takes FeedAdParams.
        return new MGFeedAdImpl(activity,feedAdParams,callback);
    }
}
