/*
 * Holds a fixed table from ad type to the channel keys and implementation class names that serve
 * it, and copies one type's entries into a map the caller passes in. Only "Video" is registered
 * here, so every other type leaves the caller's map untouched.
 */
package com.valretix.factory;

import com.valretix.plugins.bean.ChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 聚合搜素距具体三方渠道注入
 */

public class AllianceChannelFactory {

    /**
     * Filled once by the static block when the class is first used, so injectTo always sees the
     * full table; lookups by ad type are case-sensitive, so "video" finds nothing.
     */
    private static final Map sPlatform = new HashMap();

    static {

        ArrayList<ChannelInfo> videoPlatform = new ArrayList();
        videoPlatform.add(new ChannelInfo("Alliance",
                "com.valretix.room_alliance.platform.video.AAV"));
        sPlatform.put("Video", videoPlatform);

    }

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
        return "com.valretix.room_alliance.check.AllianceChecker";
    }
}
