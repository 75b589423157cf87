/*
 * Registers one "Baidu" entry for each of six ad types: Native, Video, Banner, Splash, NativeV2
 * and Template. injectTo writes the entry for a requested type into a map the caller owns, as key
 * to implementation class name. The static initializer builds the table before any method runs,
 * and getCheckerClassName only returns a class name string.
 */
package com.valretix.factory;

import com.valretix.plugins.bean.ChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BaiduChannelFactory {

    /**
     * Raw map from ad-type string to an ArrayList of ChannelInfo; injectTo casts each value back
     * to ArrayList, so every value put here must be such a list.
     */
    private static final Map sPlatform = new HashMap();

    static {

        ArrayList<ChannelInfo> nativePlatform = new ArrayList();
        nativePlatform.add(new ChannelInfo("Baidu",
                "com.valretix.room_baidu.platform.nativead.BaiduNativeAd"));
        sPlatform.put("Native", nativePlatform);

        ArrayList<ChannelInfo> videoPlatform = new ArrayList();
        videoPlatform.add(new ChannelInfo("Baidu",
                "com.valretix.room_baidu.platform.video.BaiduVideo"));
        sPlatform.put("Video", videoPlatform);

        ArrayList<ChannelInfo> bannerPlatform = new ArrayList();
        bannerPlatform.add(new ChannelInfo("Baidu",
                "com.valretix.room_baidu.platform.banner.BaiduBanner"));
        sPlatform.put("Banner", bannerPlatform);

        ArrayList<ChannelInfo> splashPlatform = new ArrayList();
        splashPlatform.add(new ChannelInfo("Baidu",
                "com.valretix.room_baidu.platform.splash.BaiduSplash"));
        sPlatform.put("Splash", splashPlatform);

        ArrayList<ChannelInfo> nativeAdv2Platform = new ArrayList();
        nativeAdv2Platform.add(new ChannelInfo("Baidu",
                "com.valretix.room_baidu.platform.nativead.FixedBaiduNativeAd"));
        sPlatform.put("NativeV2", nativeAdv2Platform);

        ArrayList<ChannelInfo> templatePlatform = new ArrayList();
        templatePlatform.add(new ChannelInfo("Baidu",
                "com.valretix.room_baidu.platform.nativead.BaiduTemplate"));
        sPlatform.put("Template", templatePlatform);

    }

    /**
     * Every list here uses the key "Baidu", so injecting "Native" into a table that already holds
     * "Baidu" from another type replaces that value with the native class name.
     */
    public static void injectTo(String adsType,Map channelTable){

        if (channelTable == null){
            return;
        }

        // An ad type not registered above, such as "Interstitial" or "Feed", returns null and
        // leaves the table unchanged.
        ArrayList<ChannelInfo> data = (ArrayList)sPlatform.get(adsType);
        if (data == null){
            return;
        }

        for (ChannelInfo channel : data){
            channelTable.put(channel.getKey(),channel.getQualifiedClassName());
        }
    }
    public static String getCheckerClassName(){
        return "com.valretix.room_baidu.check.BaiduChecker";
    }
}
