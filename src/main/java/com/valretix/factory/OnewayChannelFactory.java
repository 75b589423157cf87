/*
 * Holds Oneway entries for Video, Interstitial and Feed, all under the key "Oneway". injectTo
 * writes the chosen type's single entry into a caller's map, using a table filled by the static
 * block before any call.
 */
package com.valretix.factory;

import com.valretix.plugins.bean.ChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * oneway数据注入工厂
 */

public class OnewayChannelFactory {

    /**
     * Raw map from ad type to an ArrayList of ChannelInfo; injectTo casts values back to that list
     * type.
     */
    private static final Map sPlatform = new HashMap();

    static {

        ArrayList<ChannelInfo> videoPlatform = new ArrayList();
        videoPlatform.add(new ChannelInfo("Oneway",
                "com.valretix.room_oneway.platform.video.OnewayVideo"));
        sPlatform.put("Video", videoPlatform);

        ArrayList<ChannelInfo> interstitialPlatform = new ArrayList();
        interstitialPlatform.add(new ChannelInfo("Oneway",
                "com.valretix.room_oneway.platform.interstitial.OnewayVideoInterstitial"));
        sPlatform.put("Interstitial", interstitialPlatform);

        ArrayList<ChannelInfo> feedPlatform = new ArrayList();
        feedPlatform.add(new ChannelInfo("Oneway",
                "com.valretix.room_oneway.platform.feed.OneWayFeedAdapter"));
        sPlatform.put("Feed", feedPlatform);
    }

    /**
     * A null table, or any type other than these three such as "Banner", returns without writing;
     * otherwise an existing "Oneway" entry is replaced by put.
     */
    public static void injectTo(String adsType,Map channelTable){

        if (channelTable == null){
            return;
        }

        ArrayList<ChannelInfo> data = (ArrayList)sPlatform.get(adsType);
        if (data == null){
            return;
        }

        for (ChannelInfo channel : data){
            channelTable.put(channel.getKey(),channel.getQualifiedClassName());
        }
    }
    public static String getCheckerClassName(){
        return "com.valretix.room_oneway.check.OnewayChecker";
    }
}
