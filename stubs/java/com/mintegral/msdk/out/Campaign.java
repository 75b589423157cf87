// Stand-in for the Mintegral (Mobvista) ad SDK, written from the project's calls; not the real SDK.
package com.mintegral.msdk.out;

/** 一条原生广告; 按实例比较 (不重写 equals/hashCode) */
public class Campaign {

    private final String id;
    private final String appName;
    private final int type;

    Campaign(String id) {
        this.id = id;
        this.appName = "Mintegral stand-in app";
        this.type = 1;
    }

    public String getId() {
        return id;
    }

    public String getAppName() {
        return appName;
    }

    public int getType() {
        return type;
    }
}
