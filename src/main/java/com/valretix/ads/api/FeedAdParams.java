/*
 * Feed request parameters with chained setters that return this. The image size defaults to 0 by 0
 * and the ad count to 1 until set.
 */
package com.valretix.ads.api;

/**
 * 信息流广告请求参数, 由开发者创建
 */
public class FeedAdParams {
    private String blockId;
    private int imageAcceptedWidth;
    private int imageAcceptedHeight;
    private int adCount = 1;

    public String getBlockId() {
        return blockId;
    }

    public FeedAdParams setBlockId(String blockId) {
        this.blockId = blockId;
        return this;
    }

    public int getImageAcceptedWidth() {
        return imageAcceptedWidth;
    }

    public int getImageAcceptedHeight() {
        return imageAcceptedHeight;
    }

    /**
     * Width and height are always set together.
     */
    public FeedAdParams setImageAcceptedSize(int width, int height) {
        this.imageAcceptedWidth = width;
        this.imageAcceptedHeight = height;
        return this;
    }

    public int getAdCount() {
        return adCount;
    }

    public FeedAdParams setAdCount(int adCount) {
        this.adCount = adCount;
        return this;
    }
}
