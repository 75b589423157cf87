/*
 * Keeps Kuaishou entries for Video, Interstitial and Template, and injects the list for one ad
 * type into a caller-supplied map as key to implementation class name. The static block fills the
 * table first, and injectTo only reads it.
 */
package com.valretix.factory;

import com.valretix.plugins.bean.ChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 快手数据注入工厂
 */

public class KuaishouChannelFactory {

    /**
     * Raw map from ad type to an ArrayList of ChannelInfo, set up once and cast back to ArrayList
     * on each lookup.
     */
    private static final Map sPlatform = new HashMap();

    static {

        ArrayList<ChannelInfo> videoPlatform = new ArrayList();
        // Video registers two keys, "Kuaishou_V2" and "Kuaishou", so injecting "Video" adds two
        // entries that the caller tells apart by key.
        videoPlatform.add(new ChannelInfo("Kuaishou_V2",
                "com.valretix.room_kuaishou.platform.video.KuaiShouVideoV2"));
        videoPlatform.add(new ChannelInfo("Kuaishou",
                "com.valretix.room_kuaishou.platform.video.KuaiShouVideo"));
        sPlatform.put("Video", videoPlatform);

        ArrayList<ChannelInfo> interstitialPlatform = new ArrayList();
        interstitialPlatform.add(new ChannelInfo("Kuaishou",
                "com.valretix.room_kuaishou.platform.interstitial.KuaiShouIntestitial"));
        interstitialPlatform.add(new ChannelInfo("Kuaishou_CY_V2",
                "com.valretix.room_kuaishou.platform.interstitial.KuaiShou_CYInterstitialV2"));
        interstitialPlatform.add(new ChannelInfo("Kuaishou_CY",
                "com.valretix.room_kuaishou.platform.interstitial.KuaiShou_CYInterstitial"));
        sPlatform.put("Interstitial", interstitialPlatform);

        ArrayList<ChannelInfo> templatePlatform = new ArrayList();
        templatePlatform.add(new ChannelInfo("Kuaishou",
                "com.valretix.room_kuaishou.platform.natived.KuaiShouTemplateAd"));
        sPlatform.put("Template", templatePlatform);

    }

    /**
     * A null table or an unregistered type such as "Banner" returns with no change; otherwise put
     * replaces any existing value under the same key.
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
        // Only returns the name string; nothing here loads the class or checks that it exists.
        return "com.valretix.room_kuaishou.check.KuaiShouCheck";
    }
}
