// Stand-in for the Uniplay ad SDK, written from the project's calls only (not the real SDK).
package com.uniplay.adsdk.info;

public class NativeAdInfo {

    private final int index;
    private final String icon_url;
    private final String image_url;
    private final String title;
    private final String desc;

    /** only the stand-in creates infos */
    public NativeAdInfo(int index, String iconUrl, String imageUrl, String title, String desc) {
        this.index = index;
        this.icon_url = iconUrl;
        this.image_url = imageUrl;
        this.title = title;
        this.desc = desc;
    }

    public int getIndex() {
        return index;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
