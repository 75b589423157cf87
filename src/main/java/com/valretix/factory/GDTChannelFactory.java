/*
 * Maps seven ad types to GDT channel variants, each a key such as "GDT" or "GDT_V2" paired with
 * the class name that implements it. injectTo copies the whole list for one type into a caller's
 * map, so one call can add several keys; "Interstitial" adds four. The static block fills the
 * table on first use, and injectTo only reads it afterwards.
 */
package com.valretix.factory;

import com.valretix.plugins.bean.ChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GDTChannelFactory {

    /**
     * Raw map from ad type to an ArrayList of ChannelInfo; the cast in injectTo relies on every
     * value being such a list.
     */
    private static final Map sPlatform = new HashMap();

    static {

        ArrayList<ChannelInfo> nativePlatform = new ArrayList();
        nativePlatform.add(new ChannelInfo("GDT",
                "com.valretix.room_gdt.platform.nativead.GDTNative"));
        sPlatform.put("Native", nativePlatform);

        ArrayList<ChannelInfo> videoPlatform = new ArrayList();
        videoPlatform.add(new ChannelInfo("GDT",
                "com.valretix.room_gdt.platform.video.GDTVideo"));
        sPlatform.put("Video", videoPlatform);

        ArrayList<ChannelInfo> bannerPlatform = new ArrayList();
        // "GDT_V2" and "GDT_New" point to the same class, so either key in a caller's table
        // resolves to GDT2Banner.
        bannerPlatform.add(new ChannelInfo("GDT_V2",
                "com.valretix.room_gdt.platform.banner.GDT2Banner"));
        bannerPlatform.add(new ChannelInfo("GDT_New",
                "com.valretix.room_gdt.platform.banner.GDT2Banner"));
        bannerPlatform.add(new ChannelInfo("GDT",
                "com.valretix.room_gdt.platform.banner.GDTBanner"));
        sPlatform.put("Banner", bannerPlatform);

        ArrayList<ChannelInfo> splashPlatform = new ArrayList();
        splashPlatform.add(new ChannelInfo("GDT_YS",
                "com.valretix.room_gdt.platform.splash.GDT_YSSplash"));
        splashPlatform.add(new ChannelInfo("GDT",
                "com.valretix.room_gdt.platform.splash.GDTSplash"));
        sPlatform.put("Splash", splashPlatform);

        // Keys within each list are distinct, so the order of entries never decides which value
        // survives inside a single injectTo call.
        ArrayList<ChannelInfo> nativeAdv2Platform = new ArrayList();
        nativeAdv2Platform.add(new ChannelInfo("GDT",
                "com.valretix.room_gdt.platform.nativead.FixedGDTNativeAd"));
        nativeAdv2Platform.add(new ChannelInfo("GDT_V2",
                "com.valretix.room_gdt.platform.nativead.FixedGDTNativeAdV2"));
        sPlatform.put("NativeV2", nativeAdv2Platform);

        ArrayList<ChannelInfo> interstitialPlatform = new ArrayList();
        interstitialPlatform.add(new ChannelInfo("GDT_V2",
                "com.valretix.room_gdt.platform.interstitial.GDT2Interstitial"));
        interstitialPlatform.add(new ChannelInfo("GDT",
                "com.valretix.room_gdt.platform.interstitial.GDTInterstitial"));
        interstitialPlatform.add(new ChannelInfo("GDT_CY",
                "com.valretix.room_gdt.platform.interstitial.GDT_CYInterstitial"));
        interstitialPlatform.add(new ChannelInfo("GDT_YS",
                "com.valretix.room_gdt.platform.interstitial.GDT_YSInterstitial"));  //用第三方请求后台的模板广告数据
        sPlatform.put("Interstitial", interstitialPlatform);


        ArrayList<ChannelInfo> templatePlatform = new ArrayList();
        templatePlatform.add(new ChannelInfo("GDT_V2",
                "com.valretix.room_gdt.platform.nativead.ExpressGDTNativeAdV2"));
        templatePlatform.add(new ChannelInfo("GDT",
                "com.valretix.room_gdt.platform.nativead.ExpressGDTNativeAd"));
        sPlatform.put("Template", templatePlatform);

    }

    /**
     * Entries are written with put, so a key already in channelTable is overwritten: calling with
     * "Banner" then "NativeV2" leaves "GDT" mapped to FixedGDTNativeAd and "GDT_V2" to
     * FixedGDTNativeAdV2, while "GDT_New" still maps to GDT2Banner.
     */
    public static void injectTo(String adsType,Map channelTable){

        if (channelTable == null){
            return;
        }

        // Types with no list here, such as "Feed", return null and the method exits without
        // writing anything.
        ArrayList<ChannelInfo> data = (ArrayList)sPlatform.get(adsType);
        if (data == null){
            return;
        }

        for (ChannelInfo channel : data){
            channelTable.put(channel.getKey(),channel.getQualifiedClassName());
        }
    }
    public static String getCheckerClassName(){
        return "com.valretix.room_gdt.check.GDTChecker";
    }
}
