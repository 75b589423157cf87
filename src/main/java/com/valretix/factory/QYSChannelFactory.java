/*
 * Registers one "QYS" entry for each of five ad types: Video, Banner, Splash, Interstitial and
 * Template. injectTo copies the requested type's entry into a caller's map as key to
 * implementation class name. The table is built once in the static block and only read afterwards.
 */
package com.valretix.factory;

import com.valretix.plugins.bean.ChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * QYS数据注入工厂
 */

public class QYSChannelFactory {

    /**
     * Raw map from ad type to an ArrayList of ChannelInfo; each value must be such a list for the
     * cast in injectTo to hold.
     */
    private static final Map sPlatform = new HashMap();

    static {

        ArrayList<ChannelInfo> videoPlatform = new ArrayList();
        videoPlatform.add(new ChannelInfo("QYS",
                "com.valretix.room_qys.platfom.video.QYSVideo"));
        sPlatform.put("Video", videoPlatform);

        ArrayList<ChannelInfo> bannerPlatform = new ArrayList();
        bannerPlatform.add(new ChannelInfo("QYS",
                "com.valretix.room_qys.platfom.banner.QYSBanner"));
        sPlatform.put("Banner", bannerPlatform);

        ArrayList<ChannelInfo> splashPlatform = new ArrayList();
        splashPlatform.add(new ChannelInfo("QYS",
                "com.valretix.room_qys.platfom.splash.QYSSplash"));
        sPlatform.put("Splash", splashPlatform);

        ArrayList<ChannelInfo> interstitialPlatform = new ArrayList();
        interstitialPlatform.add(new ChannelInfo("QYS",
                "com.valretix.room_qys.platfom.interstitial.QYSInterstitial"));
        sPlatform.put("Interstitial", interstitialPlatform);

        ArrayList<ChannelInfo> templatePlatform = new ArrayList();
        templatePlatform.add(new ChannelInfo("QYS",
                "com.valretix.room_qys.platfom.template.QYSTemplate"));
        sPlatform.put("Template", templatePlatform);
    }

    /**
     * All types share the key "QYS", so injecting "Video" then "Banner" into one table leaves only
     * QYSBanner under that key.
     */
    public static void injectTo(String adsType,Map channelTable){

        if (channelTable == null){
            return;
        }

        // Types not registered here, such as "Feed" or "NativeV2", return null and leave the table
        // as it was.
        ArrayList<ChannelInfo> data = (ArrayList)sPlatform.get(adsType);
        if (data == null){
            return;
        }

        for (ChannelInfo channel : data){
            channelTable.put(channel.getKey(),channel.getQualifiedClassName());
        }
    }
    /**
     * Returns just the checker's class name as a string, without loading it.
     */
    public static String getCheckerClassName(){
        return "com.valretix.room_qys.check.QYSChecker";
    }
}
