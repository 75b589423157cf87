// Stand-in for the Mintegral (Mobvista) ad SDK, written from the project's calls; not the real SDK.
package com.mintegral.msdk.out;

import com.valretix.ValretixAdsConfig;

/** 一条原生广告; 按实例比较 (不重写 equals/hashCode) */
public class Campaign {

    private final String id;
    private final String appName;
    private final String appDesc;
    private final String iconUrl;
    private final String imageUrl;
    private final String adCall;
    private final int type;

    Campaign(String id) {
        this.id = id;
        this.appName = "Mintegral stand-in app";
        this.appDesc = "An ad from the Mintegral stand-in";
        this.iconUrl = ValretixAdsConfig.SERVER_URL + "/icon.png";
        this.imageUrl = ValretixAdsConfig.SERVER_URL + "/image.png";
        this.adCall = "Install";
        this.type = 1;
    }

    public String getId() {
        return id;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAdCall() {
        return adCall;
    }

    public int getType() {
        return type;
    }
}
