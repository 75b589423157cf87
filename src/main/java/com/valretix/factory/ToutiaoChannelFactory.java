/*
 * Registers Toutiao entries for six ad types, several with more than one versioned key, and copies
 * one type's list into a caller's map as key to implementation class name. Interstitial and Feed
 * add the most entries, four and three. The static block builds the table on first use, and
 * injectTo only reads it.
 */
package com.valretix.factory;

import com.valretix.plugins.bean.ChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ToutiaoChannelFactory {

    /**
     * Raw map from ad type to an ArrayList of ChannelInfo; injectTo's cast depends on every value
     * being such a list.
     */
    private static final Map sPlatform = new HashMap();

    static {

        ArrayList<ChannelInfo> videoPlatform = new ArrayList();
        videoPlatform.add(new ChannelInfo("Toutiao",
                "com.valretix.room_toutiao.platform.video.ToutiaoVideo"));
        sPlatform.put("Video", videoPlatform);

        ArrayList<ChannelInfo> bannerPlatform = new ArrayList();
        // Banner adds two keys, "Toutiao_V2" and "Toutiao", each bound to a different banner
        // class.
        bannerPlatform.add(new ChannelInfo("Toutiao_V2",
                "com.valretix.room_toutiao.platform.banner.Toutiao2Banner"));
        bannerPlatform.add(new ChannelInfo("Toutiao",
                "com.valretix.room_toutiao.platform.banner.ToutiaoBanner"));
        sPlatform.put("Banner", bannerPlatform);

        ArrayList<ChannelInfo> splashPlatform = new ArrayList();
        splashPlatform.add(new ChannelInfo("Toutiao",
                "com.valretix.room_toutiao.platform.splash.ToutiaoSplash"));
        sPlatform.put("Splash", splashPlatform);

        ArrayList<ChannelInfo> nativeAdv2Platform = new ArrayList();
        nativeAdv2Platform.add(new ChannelInfo("Toutiao",
                "com.valretix.room_toutiao.platform.nativead.FixedToutiaoNativeAd"));
        sPlatform.put("NativeV2", nativeAdv2Platform);

        ArrayList<ChannelInfo> interstitialPlatform = new ArrayList();
        interstitialPlatform.add(new ChannelInfo("Toutiao",
                "com.valretix.room_toutiao.platform.interstitial.ToutiaoInterstitial"));  //普通插屏
        // Keys mix separators: "Toutiao-CY" uses a hyphen while "Toutiao_YS" and "Toutiao_V2" use
        // underscores, and lookups must match exactly.
        interstitialPlatform.add(new ChannelInfo("Toutiao-CY",
                "com.valretix.room_toutiao.platform.interstitial.ToutiaoVideoInterstitial"));
        interstitialPlatform.add(new ChannelInfo("Toutiao_YS",
                "com.valretix.room_toutiao.platform.interstitial.Toutiao_YSInterstitial"));  //用第三方请求后台的模板广告数据
        interstitialPlatform.add(new ChannelInfo("Toutiao_V2",
                "com.valretix.room_toutiao.platform.interstitial.Toutiao2Interstitial"));  //2.0版本的插屏
        sPlatform.put("Interstitial", interstitialPlatform);

        ArrayList<ChannelInfo> templatePlatform = new ArrayList();
        templatePlatform.add(new ChannelInfo("Toutiao",
                "com.valretix.room_toutiao.platform.nativead.ExpressTTNativeAdAdapter"));
        templatePlatform.add(new ChannelInfo("Toutiao_V2",
                "com.valretix.room_toutiao.platform.nativead.TTDrawExpress"));
        sPlatform.put("Template", templatePlatform);

        ArrayList<ChannelInfo> feedPlatform = new ArrayList();
        feedPlatform.add(new ChannelInfo("Toutiao_V2",
                "com.valretix.room_toutiao.platform.feed.TTDrawFeed"));
        // "Toutiao_V3" appears only in the Feed list, so only a Feed injection adds that key.
        feedPlatform.add(new ChannelInfo("Toutiao_V3",
                "com.valretix.room_toutiao.platform.feed.TTExpressDrawFeed"));
        feedPlatform.add(new ChannelInfo("Toutiao",
                "com.valretix.room_toutiao.platform.feed.TTFeedAdAdapter"));
        sPlatform.put("Feed", feedPlatform);
    }

    /**
     * Entries are written with put, so "Banner" then "Feed" leaves "Toutiao" mapped to
     * TTFeedAdAdapter and "Toutiao_V2" to TTDrawFeed in the same table.
     */
    public static void injectTo(String adsType,Map channelTable){

        if (channelTable == null){
            return;
        }

        // Types not listed here, including "Native" (only "NativeV2" is registered), return null
        // and nothing is written.
        ArrayList<ChannelInfo> data = (ArrayList)sPlatform.get(adsType);
        if (data == null){
            return;
        }

        for (ChannelInfo channel : data){
            channelTable.put(channel.getKey(),channel.getQualifiedClassName());
        }
    }
    public static String getCheckerClassName(){
        return "com.valretix.room_toutiao.check.ToutiaoChecker";
    }
}
