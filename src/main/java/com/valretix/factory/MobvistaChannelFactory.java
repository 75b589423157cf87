/*
 * Registers Mobvista entries for five ad types and copies the entries for a requested type into a
 * caller's map, key to implementation class name. Most types carry the single key "Mobvista".
 * Interstitial adds a second key, "Mobvista-CY", which points to a different class.
 */
package com.valretix.factory;

import com.valretix.plugins.bean.ChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Mobvista的数据注入类
 */

public class MobvistaChannelFactory {

    /**
     * Built once in the static block; each value is an ArrayList of ChannelInfo, which injectTo
     * casts back.
     */
    private static final Map sPlatform = new HashMap();

    static {

        ArrayList<ChannelInfo> videoPlatform = new ArrayList();
        videoPlatform.add(new ChannelInfo("Mobvista",
                "com.valretix.room_mobvista.platform.video.MintegralVideo"));
        sPlatform.put("Video", videoPlatform);

        ArrayList<ChannelInfo> bannerPlatform = new ArrayList();
        bannerPlatform.add(new ChannelInfo("Mobvista",
                "com.valretix.room_mobvista.platform.banner.MintegralBannerAdapter"));
        sPlatform.put("Banner", bannerPlatform);

        ArrayList<ChannelInfo> interstitialPlatform = new ArrayList();
        interstitialPlatform.add(new ChannelInfo("Mobvista",
                "com.valretix.room_mobvista.platform.interstitial.MintegralInterstitial"));
        // The hyphen is part of the key, and map keys compare by equals, so a lookup must use
        // exactly "Mobvista-CY".
        interstitialPlatform.add(new ChannelInfo("Mobvista-CY",
                "com.valretix.room_mobvista.platform.interstitial.MintegralVideoInterstitial"));
        sPlatform.put("Interstitial", interstitialPlatform);

        ArrayList<ChannelInfo> templatePlatform = new ArrayList();
        templatePlatform.add(new ChannelInfo("Mobvista",
                "com.valretix.room_mobvista.platform.nativead.ExpressMintegralNativeAdAdapter"));
        sPlatform.put("Template", templatePlatform);

        ArrayList<ChannelInfo> feedPlatform = new ArrayList();
        feedPlatform.add(new ChannelInfo("Mobvista",
                "com.valretix.room_mobvista.platform.feed.MTGFeedAdAdapter"));
        sPlatform.put("Feed", feedPlatform);
    }

    /**
     * Every type uses the key "Mobvista", so injecting several types into one table leaves only
     * the last type's class under it; "Video" then "Feed" leaves MTGFeedAdAdapter.
     */
    public static void injectTo(String adsType,Map channelTable){

        if (channelTable == null){
            return;
        }

        // An unregistered type such as "Splash" or "Native" returns null and nothing is written.
        ArrayList<ChannelInfo> data = (ArrayList)sPlatform.get(adsType);
        if (data == null){
            return;
        }

        for (ChannelInfo channel : data){
            channelTable.put(channel.getKey(),channel.getQualifiedClassName());
        }
    }
    public static String getCheckerClassName(){
        return "com.valretix.room_mobvista.check.MobvistaChecker";
    }
}
