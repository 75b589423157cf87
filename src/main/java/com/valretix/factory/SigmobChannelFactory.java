/*
 * Keeps Sigmob entries for Video, Splash and Interstitial and writes the entries for one ad type
 * into a caller's map as key to implementation class name. The static block fills the table before
 * injectTo can read it.
 */
package com.valretix.factory;

import com.valretix.plugins.bean.ChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Sigmob的数据注入类
 */

public class SigmobChannelFactory {

    /**
     * Raw map from ad type to an ArrayList of ChannelInfo, cast back to ArrayList on lookup.
     */
    private static final Map sPlatform = new HashMap();

    static {

        ArrayList<ChannelInfo> videoPlatform = new ArrayList();
        videoPlatform.add(new ChannelInfo("Sigmob",
                "com.valretix.room_sigmob.platform.video.SigMobVideo"));
        sPlatform.put("Video", videoPlatform);

        ArrayList<ChannelInfo> splashPlatform = new ArrayList();
        splashPlatform.add(new ChannelInfo("Sigmob",
                "com.valretix.room_sigmob.platform.splash.SigMobSplash"));
        sPlatform.put("Splash", splashPlatform);

        ArrayList<ChannelInfo> interstitialPlatform = new ArrayList();

        // Interstitial has two keys, "Sigmob_V2" and "Sigmob", so one injection adds both and the
        // caller picks a class by key.
        interstitialPlatform.add(new ChannelInfo("Sigmob_V2",
                "com.valretix.room_sigmob.platform.interstitial.SigmobInterstitialV2"));
        interstitialPlatform.add(new ChannelInfo("Sigmob",
                "com.valretix.room_sigmob.platform.interstitial.SigmobInterstitial"));
        sPlatform.put("Interstitial", interstitialPlatform);

    }

    /**
     * Null table or unregistered type such as "Banner" returns silently; existing keys in the
     * table are overwritten, so a later "Splash" call replaces "Sigmob" from Interstitial with
     * SigMobSplash.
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
        return "com.valretix.room_sigmob.check.SigmobChecker";
    }
}
