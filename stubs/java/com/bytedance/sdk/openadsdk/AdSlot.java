// Stand-in for the Toutiao (Pangle) ad SDK, written from the project's calls; not the real SDK.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    private String codeId;
    /**
     * Only codeId, adCount and the express size are read in this stub, so deep link, image size,
     * orientation and native type have no effect.
     */
    private boolean supportDeepLink;
    private int imageWidth;
    private int imageHeight;
    private int orientation;
    private int nativeAdType;
    private int adCount;
    private float expressWidthDp;
    private float expressHeightDp;

    private AdSlot() {
    }

    String getCodeId() {
        return codeId;
    }

    // 至少返回一条广告
    int getAdCount() {
        return Math.max(1, adCount);
    }

    float getExpressWidthDp() {
        return expressWidthDp;
    }

    float getExpressHeightDp() {
        return expressHeightDp;
    }

    public static class Builder {

        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            slot.supportDeepLink = support;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imageWidth = width;
            slot.imageHeight = height;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public Builder setNativeAdType(int type) {
            slot.nativeAdType = type;
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = count;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            slot.expressWidthDp = widthDp;
            slot.expressHeightDp = heightDp;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
