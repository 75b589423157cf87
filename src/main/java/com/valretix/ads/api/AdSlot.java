/*
 * Request parameters built with chained setters that each return this. An AdSlot carries a block
 * id, an optional ADSize, a count that defaults to 1, and an express view size in dp that stays 0
 * by 0 until set.
 */
package com.valretix.ads.api;

/**
 * 广告请求参数, 由开发者创建
 */
public class AdSlot {
    private String blockId;
    private ADSize adSize;
    /**
     * Stays 1 when setAdCount is never called.
     */
    private int adCount = 1;
    private float expressViewAcceptedWidth;
    private float expressViewAcceptedHeight;

    public String getBlockId() {
        return blockId;
    }

    public AdSlot setBlockId(String blockId) {
        this.blockId = blockId;
        return this;
    }

    public ADSize getAdSize() {
        return adSize;
    }

    public AdSlot setAdSize(ADSize adSize) {
        this.adSize = adSize;
        return this;
    }

    public int getAdCount() {
        return adCount;
    }

    public AdSlot setAdCount(int adCount) {
        this.adCount = adCount;
        return this;
    }

    /** dp; width -1 or 0 = screen width */
    public float getExpressViewAcceptedWidth() {
        return expressViewAcceptedWidth;
    }

    /** dp; -2 = adaptive */
    public float getExpressViewAcceptedHeight() {
        return expressViewAcceptedHeight;
    }

    /**
     * Sets both dimensions together; the example app passes 320 by 50 for a banner.
     */
    public AdSlot setExpressViewAcceptedSize(float width, float height) {
        this.expressViewAcceptedWidth = width;
        this.expressViewAcceptedHeight = height;
        return this;
    }

    /**
     * Pair of ints fixed at construction and never changed.
     */
    public static class ADSize {
        private final int width;
        private final int height;

        /** -1 MATCH_PARENT, -2 WRAP_CONTENT */
        public ADSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
